package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Lenin LUT filter implementation.
 */
public class LeninLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public LeninLutFilter() {
        super(
                "imgly_lut_lenin",
                ImageSource.create(LutImageResources.LUT_LENIN),
                REPEAT, REPEAT, SIZE);
    }
}
