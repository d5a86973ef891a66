package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Soft LUT filter implementation.
 */
public class SoftLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public SoftLutFilter() {
        super(
                "imgly_lut_soft",
                ImageSource.create(LutImageResources.LUT_SOFT),
                REPEAT, REPEAT, SIZE);
    }
}
