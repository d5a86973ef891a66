package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Ad1920 LUT filter implementation.
 */
public class Ad1920LutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public Ad1920LutFilter() {
        super(
                "imgly_lut_ad1920",
                ImageSource.create(LutImageResources.LUT_AD1920),
                REPEAT, REPEAT, SIZE);
    }
}
