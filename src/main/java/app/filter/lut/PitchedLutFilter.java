package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Pitched LUT filter implementation.
 */
public class PitchedLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public PitchedLutFilter() {
        super(
                "imgly_lut_pitched",
                ImageSource.create(LutImageResources.LUT_PITCHED),
                REPEAT, REPEAT, SIZE);
    }
}
