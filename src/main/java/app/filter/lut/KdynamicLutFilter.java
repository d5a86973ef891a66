package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Kdynamic LUT filter implementation.
 */
public class KdynamicLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public KdynamicLutFilter() {
        super(
                "imgly_lut_kdynamic",
                ImageSource.create(LutImageResources.LUT_KDYNAMIC),
                REPEAT, REPEAT, SIZE);
    }
}
