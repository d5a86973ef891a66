package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Sunset LUT filter implementation.
 */
public class SunsetLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public SunsetLutFilter() {
        super(
                "imgly_lut_sunset",
                ImageSource.create(LutImageResources.LUT_SUNSET),
                REPEAT, REPEAT, SIZE);
    }
}
