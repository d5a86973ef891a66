package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Twilight LUT filter implementation.
 */
public class TwilightLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public TwilightLutFilter() {
        super(
                "imgly_lut_twilight",
                ImageSource.create(LutImageResources.LUT_TWILIGHT),
                REPEAT, REPEAT, SIZE);
    }
}
