package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Winter LUT filter implementation.
 */
public class WinterLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public WinterLutFilter() {
        super(
                "imgly_lut_winter",
                ImageSource.create(LutImageResources.LUT_WINTER),
                REPEAT, REPEAT, SIZE);
    }
}
