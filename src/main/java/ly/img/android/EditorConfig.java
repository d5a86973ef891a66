package ly.img.android;

/**
 * The render operations of the editor, by class name, in the order they run. Nested arrays are read in place;
 * an operation whose class is not in the build is left out (see ClassArrayUtils.recursiveClassArrayLoad).
 */
public final class EditorConfig {

    private static final String OPERATOR = "ly.img.android.pesdk.backend.operator.rox.";

    /**
     * The operations every render runs, from the loaded source to the finished image.
     */
    private static final Object[] IMAGE_OPERATIONS = {
            OPERATOR + "RoxLoadOperation",
            OPERATOR + "RoxFilterOperation",
            OPERATOR + "RoxAdjustOperation",
            OPERATOR + "RoxClarityOperation",
            OPERATOR + "RoxSharpnessOperation",
            OPERATOR + "RoxFocusOperation",
            OPERATOR + "RoxLayerCombineOperation",
            OPERATOR + "RoxCropMaskOperation",
            OPERATOR + "RoxWatermarkOperation",
    };

    /**
     * The operations of the preview: the image operations, then the one drawing to the screen.
     */
    public static final Object[] roxOperations = {IMAGE_OPERATIONS, OPERATOR + "RoxScreenOperation"};

    /**
     * The operations of an export: the image operations, then the one saving the result.
     */
    public static final Object[] classRegistry = {IMAGE_OPERATIONS, OPERATOR + "RoxSaveOperation"};

    private EditorConfig() {
    }
}
