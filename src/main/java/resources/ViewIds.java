/*
 * Constants for the view ids of the overlay tool's layout, read from the R class.
 */
package resources;

import ly.img.android.pesdk.R;

/**
 * View ids of the overlay tool's layout.
 */
public final class ViewIds {
    public static final int optionsBar = R.id.imgly_overlay_options_bar;
    public static final int opacitySlider = R.id.imgly_overlay_opacity_slider;
    public static final int overlayList = R.id.imgly_overlay_list;
    public static final int blendModeList = R.id.imgly_overlay_blend_mode_list;

    /**
     * Private, so no instance can be made outside the class.
     */
    private ViewIds() {
    }
}
