package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Bleachedblue LUT filter implementation.
 */
public class BleachedblueLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public BleachedblueLutFilter() {
        super(
                "imgly_lut_bleachedblue",
                ImageSource.create(LutImageResources.LUT_BLEACHEDBLUE),
                REPEAT, REPEAT, SIZE);
    }
}
