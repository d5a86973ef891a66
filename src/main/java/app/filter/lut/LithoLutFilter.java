package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Litho LUT filter implementation.
 */
public class LithoLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public LithoLutFilter() {
        super(
                "imgly_lut_litho",
                ImageSource.create(LutImageResources.LUT_LITHO),
                REPEAT, REPEAT, SIZE);
    }
}
