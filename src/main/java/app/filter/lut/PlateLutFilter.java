package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Plate LUT filter implementation.
 */
public class PlateLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public PlateLutFilter() {
        super(
                "imgly_lut_plate",
                ImageSource.create(LutImageResources.LUT_PLATE),
                REPEAT, REPEAT, SIZE);
    }
}
