package ly.img.android;

/**
 * The editor tools; a product ({@link EditorMode}) supports a subset of them.
 */
public enum ToolType {
    TRANSFORM,
    FILTER,
    ADJUSTMENTS,
    FOCUS,
    STICKER,
    TEXT,
    TEXT_DESIGN,
    OVERLAY,
    FRAME,
    BRUSH,
    TRIM(true),
    COMPOSITION(true),
    AUDIO(true);

    private final boolean videoOnly;

    ToolType() {
        this(false);
    }

    ToolType(boolean videoOnly) {
        this.videoOnly = videoOnly;
    }

    boolean isVideoOnly() {
        return videoOnly;
    }
}
