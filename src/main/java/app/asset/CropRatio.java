package app.asset;

/**
 * A crop aspect ratio. A ratio without a width or height is the free crop.
 */
public class CropRatio extends Asset {

    public static final CropRatio FREE_CROP = new CropRatio("imgly_crop_free", 0, 0, false);

    /**
     * What an item without a ratio falls back to: no fixed ratio.
     */
    public static final CropRatio NONE = FREE_CROP;

    private final int width;
    private final int height;

    /**
     * The last argument marks a crop mask ratio; no caller reads it back.
     */
    public CropRatio(String id, int width, int height, boolean mask) {
        super(id);
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isFree() {
        return width <= 0 || height <= 0;
    }

    /**
     * width / height, or 0 for the free crop.
     */
    public double getAspect() {
        return isFree() ? 0 : width / (double) height;
    }

    @Override
    public Class<? extends Asset> getConfigType() {
        return CropRatio.class;
    }
}
