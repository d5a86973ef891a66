package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Bleached LUT filter implementation.
 */
public class BleachedLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public BleachedLutFilter() {
        super(
                "imgly_lut_bleached",
                ImageSource.create(LutImageResources.LUT_BLEACHED),
                REPEAT, REPEAT, SIZE);
    }
}
