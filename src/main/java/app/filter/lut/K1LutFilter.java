package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A K1 LUT filter implementation.
 */
public class K1LutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public K1LutFilter() {
        super(
                "imgly_lut_k1",
                ImageSource.create(LutImageResources.LUT_K1),
                REPEAT, REPEAT, SIZE);
    }
}
