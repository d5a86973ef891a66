package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Mellow LUT filter implementation.
 */
public class MellowLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public MellowLutFilter() {
        super(
                "imgly_lut_mellow",
                ImageSource.create(LutImageResources.LUT_MELLOW),
                REPEAT, REPEAT, SIZE);
    }
}
