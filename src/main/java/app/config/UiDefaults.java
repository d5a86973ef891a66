package app.config;

/**
 * Sizes shared by the editor's on-image controls.
 */
public final class UiDefaults {
    /** Stroke width of the selection frame's lines, before scaling by density. */
    public static float lineWidth = 2f;

    private UiDefaults() {
    }
}
