package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Summer LUT filter implementation.
 */
public class SummerLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public SummerLutFilter() {
        super(
                "imgly_lut_summer",
                ImageSource.create(LutImageResources.LUT_SUMMER),
                REPEAT, REPEAT, SIZE);
    }
}
