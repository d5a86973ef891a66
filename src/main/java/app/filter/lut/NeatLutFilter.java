package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Neat LUT filter implementation.
 */
public class NeatLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public NeatLutFilter() {
        super(
                "imgly_lut_neat",
                ImageSource.create(LutImageResources.LUT_NEAT),
                REPEAT, REPEAT, SIZE);
    }
}
