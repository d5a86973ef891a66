package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Lucid LUT filter implementation.
 */
public class LucidLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public LucidLutFilter() {
        super(
                "imgly_lut_lucid",
                ImageSource.create(LutImageResources.LUT_LUCID),
                REPEAT, REPEAT, SIZE);
    }
}
