package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Pale LUT filter implementation.
 */
public class PaleLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public PaleLutFilter() {
        super(
                "imgly_lut_pale",
                ImageSource.create(LutImageResources.LUT_PALE),
                REPEAT, REPEAT, SIZE);
    }
}
