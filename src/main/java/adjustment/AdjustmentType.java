/*
 * Holds the string resource ids of the adjustment tool's button labels as int constants. The
 * private constructor prevents instances.
 */
package adjustment;

import ly.img.android.pesdk.R;

/**
 * Labels of the entries of the adjustment tool.
 */
public final class AdjustmentType {
    /**
     * Each of these thirteen names also appears in AdjustmentIcons, which adds UNDO and REDO that
     * have no label here.
     */
    public static final int RESET = R.string.pesdk_adjustments_button_reset;
    public static final int GAMMA = R.string.pesdk_adjustments_button_gammaTool;
    public static final int CLARITY = R.string.pesdk_adjustments_button_clarityTool;
    public static final int CONTRAST = R.string.pesdk_adjustments_button_contrastTool;
    public static final int SATURATION = R.string.pesdk_adjustments_button_saturationTool;
    public static final int BRIGHTNESS = R.string.pesdk_adjustments_button_brightnessTool;
    public static final int TEMPERATURE = R.string.pesdk_adjustments_button_temperatureTool;
    public static final int HIGHLIGHTS = R.string.pesdk_adjustments_button_highlightTool;
    public static final int EXPOSURE = R.string.pesdk_adjustments_button_exposureTool;
    public static final int SHADOWS = R.string.pesdk_adjustments_button_shadowTool;
    public static final int BLACKS = R.string.pesdk_adjustments_button_blacksTool;
    public static final int WHITES = R.string.pesdk_adjustments_button_whitesTool;
    public static final int SHARPNESS = R.string.pesdk_adjustments_button_sharpnessTool;

    private AdjustmentType() {
    }
}
