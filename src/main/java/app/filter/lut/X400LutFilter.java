package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A X400 LUT filter implementation.
 */
public class X400LutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public X400LutFilter() {
        super(
                "imgly_lut_x400",
                ImageSource.create(LutImageResources.LUT_X400),
                REPEAT, REPEAT, SIZE);
    }
}
