package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Elder LUT filter implementation.
 */
public class ElderLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public ElderLutFilter() {
        super(
                "imgly_lut_elder",
                ImageSource.create(LutImageResources.LUT_ELDER),
                REPEAT, REPEAT, SIZE);
    }
}
