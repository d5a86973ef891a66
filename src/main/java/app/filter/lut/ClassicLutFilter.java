package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Classic LUT filter implementation.
 */
public class ClassicLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public ClassicLutFilter() {
        super(
                "imgly_lut_classic",
                ImageSource.create(LutImageResources.LUT_CLASSIC),
                REPEAT, REPEAT, SIZE);
    }
}
