package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Cool LUT filter implementation.
 */
public class CoolLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public CoolLutFilter() {
        super(
                "imgly_lut_cool",
                ImageSource.create(LutImageResources.LUT_COOL),
                REPEAT, REPEAT, SIZE);
    }
}
