package filters;

import android.graphics.Bitmap;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A filter given by a colour lookup table: an image of hTiles x vTiles tiles, one tile per blue
 * level, each tile mapping red and green. size is the width of the table image in pixels.
 */
public class LutFilterAsset extends FilterAsset implements FilterAsset.Adjustable {

    private final ImageSource lut;
    private final int hTiles;
    private final int vTiles;
    private final int size;

    public LutFilterAsset(String id, ImageSource lut, int hTiles, int vTiles, int size) {
        super(id);
        this.lut = lut;
        this.hTiles = hTiles;
        this.vTiles = vTiles;
        this.size = size;
    }

    public Bitmap getLutImage() {
        return lut.getBitmap();
    }

    /**
     * Levels per colour channel: one tile for each.
     */
    public int getLutSize() {
        return hTiles * vTiles;
    }

    /**
     * Half a pixel of the table image, so lookups hit pixel centres.
     */
    public float getLutOffset() {
        return 0.5f / size;
    }

    /**
     * Previews show the filter at full strength.
     */
    public float getIntensity() {
        return 1f;
    }
}
