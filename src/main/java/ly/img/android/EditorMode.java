package ly.img.android;

/**
 * The editor product a settings list belongs to: the photo editor (PESDK) or the video editor (VESDK).
 * Enums are {@link java.io.Serializable}, so a mode travels through a Parcel with writeSerializable.
 */
public enum EditorMode {
    UNKNOWN,
    PESDK,
    VESDK;

    /**
     * @param toolType a tool
     * @return true if the tool can be used in this product: the photo editor has every tool but the
     * video ones, the video editor has all of them, an unknown product none.
     */
    public boolean supports(ToolType toolType) {
        switch (this) {
            case PESDK:
                return !toolType.isVideoOnly();
            case VESDK:
                return true;
            default:
                return false;
        }
    }
}
