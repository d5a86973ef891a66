package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Bw LUT filter implementation.
 */
public class BwLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public BwLutFilter() {
        super(
                "imgly_lut_bw",
                ImageSource.create(LutImageResources.LUT_BW),
                REPEAT, REPEAT, SIZE);
    }
}
