/*
 * Resource ids of the views in the frame tool's layouts: the frame list, the option lists and the
 * option slider.
 */
package frame;

import ly.img.android.pesdk.R;

/**
 * View ids of the frame tool's layouts.
 */
public final class ToolIds {
    public static final int frameList = R.id.imgly_frame_list;
    public static final int optionList = R.id.imgly_frame_option_list;
    public static final int quickOptionList = R.id.imgly_frame_quick_option_list;
    public static final int optionSlider = R.id.imgly_frame_option_slider;

    private ToolIds() {
    }
}
