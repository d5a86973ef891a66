package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Breeze LUT filter implementation.
 */
public class BreezeLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public BreezeLutFilter() {
        super(
                "imgly_lut_breeze",
                ImageSource.create(LutImageResources.LUT_BREEZE),
                REPEAT, REPEAT, SIZE);
    }
}
