/*
 * Holds the drawable resource ids for the adjustment tool's entries and for its reset, undo and
 * redo buttons as int constants. The private constructor prevents instances.
 */
package adjustment;

import ly.img.android.pesdk.R;

/**
 * Icons of the entries and options of the adjustment tool.
 */
public final class AdjustmentIcons {
    /**
     * UNDO and REDO have no label in AdjustmentType; the other thirteen constants share their
     * names with its constants.
     */
    public static final int RESET = R.drawable.imgly_icon_reset;
    public static final int GAMMA = R.drawable.imgly_icon_option_gamma;
    public static final int CLARITY = R.drawable.imgly_icon_option_clarity;
    public static final int CONTRAST = R.drawable.imgly_icon_option_contrast;
    public static final int SATURATION = R.drawable.imgly_icon_option_saturation;
    public static final int BRIGHTNESS = R.drawable.imgly_icon_option_brightness;
    public static final int TEMPERATURE = R.drawable.imgly_icon_option_tempature;
    public static final int HIGHLIGHTS = R.drawable.imgly_icon_option_highlight;
    public static final int EXPOSURE = R.drawable.imgly_icon_option_exposure;
    public static final int SHADOWS = R.drawable.imgly_icon_option_shadow;
    public static final int BLACKS = R.drawable.imgly_icon_option_blacks;
    public static final int WHITES = R.drawable.imgly_icon_option_whites;
    public static final int SHARPNESS = R.drawable.imgly_icon_option_sharpness;
    public static final int UNDO = R.drawable.imgly_icon_undo;
    public static final int REDO = R.drawable.imgly_icon_redo;

    private AdjustmentIcons() {
    }
}
