package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Blues LUT filter implementation.
 */
public class BluesLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public BluesLutFilter() {
        super(
                "imgly_lut_blues",
                ImageSource.create(LutImageResources.LUT_BLUES),
                REPEAT, REPEAT, SIZE);
    }
}
