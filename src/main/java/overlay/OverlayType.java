package overlay;

import ly.img.android.pesdk.R;

/**
 * Label string ids of the blend modes of the overlay tool, one per blend mode of the same name.
 */
public final class OverlayType {

    public static final int NORMAL = R.string.imgly_blend_mode_normal;
    public static final int MULTIPLY = R.string.imgly_blend_mode_multiply;
    public static final int OVERLAY = R.string.imgly_blend_mode_overlay;
    public static final int SCREEN = R.string.imgly_blend_mode_screen;
    public static final int LIGHTEN = R.string.imgly_blend_mode_lighten;
    public static final int SOFT_LIGHT = R.string.imgly_blend_mode_soft_light;
    public static final int HARD_LIGHT = R.string.imgly_blend_mode_hard_light;
    public static final int DARKEN = R.string.imgly_blend_mode_darken;
    public static final int COLOR_BURN = R.string.imgly_blend_mode_color_burn;

    private OverlayType() {
    }
}
