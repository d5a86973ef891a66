package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Blueshadows LUT filter implementation.
 */
public class BlueshadowsLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public BlueshadowsLutFilter() {
        super(
                "imgly_lut_blueshadows",
                ImageSource.create(LutImageResources.LUT_BLUESHADOWS),
                REPEAT, REPEAT, SIZE);
    }
}
