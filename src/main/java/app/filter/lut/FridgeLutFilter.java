package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A simple Fridge LUT filter implementation.
 */
public class FridgeLutFilter extends LutFilterAsset {

    /**
     * These values go with the LUT_FRIDGE image. Most filters in this package use 5 and 128
     * instead.
     */
    private static final int REPEAT = 8;
    private static final int SIZE = 512;

    /**
     * Create this filter without any settings.
     */
    public FridgeLutFilter() {
        super(
                "imgly_lut_fridge",
                ImageSource.create(LutImageResources.LUT_FRIDGE),
                REPEAT, REPEAT, SIZE);
    }
}
