package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Pola669 LUT filter implementation.
 */
public class Pola669LutFilter extends LutFilterAsset {

    /**
     * These values go with the LUT_POLA669 image. Other filters here use 8 and 512, so check
     * before copying.
     */
    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public Pola669LutFilter() {
        super(
                "imgly_lut_pola669",
                ImageSource.create(LutImageResources.LUT_POLA669),
                REPEAT, REPEAT, SIZE);
    }
}
