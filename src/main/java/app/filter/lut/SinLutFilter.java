package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A simple Sin LUT filter implementation.
 */
public class SinLutFilter extends LutFilterAsset {

    /**
     * These values go with the LUT_SIN image. Most filters in this package use 5 and 128 instead.
     */
    private static final int REPEAT = 8;
    private static final int SIZE = 512;

    /**
     * Create this filter without any settings.
     */
    public SinLutFilter() {
        super(
                "imgly_lut_sin",
                ImageSource.create(LutImageResources.LUT_SIN),
                REPEAT, REPEAT, SIZE);
    }
}
