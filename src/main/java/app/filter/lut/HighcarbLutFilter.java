package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Highcarb LUT filter implementation.
 */
public class HighcarbLutFilter extends LutFilterAsset {

    /**
     * REPEAT is passed twice, keeping both repeat arguments equal. Fixie, Fridge, Front and Sin
     * use 8 and 512.
     */
    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public HighcarbLutFilter() {
        super(
                "imgly_lut_highcarb",
                ImageSource.create(LutImageResources.LUT_HIGHCARB),
                REPEAT, REPEAT, SIZE);
    }
}
