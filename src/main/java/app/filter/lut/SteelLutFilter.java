package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Steel LUT filter implementation.
 */
public class SteelLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public SteelLutFilter() {
        super(
                "imgly_lut_steel",
                ImageSource.create(LutImageResources.LUT_STEEL),
                REPEAT, REPEAT, SIZE);
    }
}
