package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A K6 LUT filter implementation.
 */
public class K6LutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public K6LutFilter() {
        super(
                "imgly_lut_k6",
                ImageSource.create(LutImageResources.LUT_K6),
                REPEAT, REPEAT, SIZE);
    }
}
