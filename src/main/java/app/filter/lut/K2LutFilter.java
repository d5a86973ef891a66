package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A K2 LUT filter implementation.
 */
public class K2LutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public K2LutFilter() {
        super(
                "imgly_lut_k2",
                ImageSource.create(LutImageResources.LUT_K2),
                REPEAT, REPEAT, SIZE);
    }
}
