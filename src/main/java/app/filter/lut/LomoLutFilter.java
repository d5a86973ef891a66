package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Lomo LUT filter implementation.
 */
public class LomoLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public LomoLutFilter() {
        super(
                "imgly_lut_lomo",
                ImageSource.create(LutImageResources.LUT_LOMO),
                REPEAT, REPEAT, SIZE);
    }
}
