package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Lomo100 LUT filter implementation.
 */
public class Lomo100LutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public Lomo100LutFilter() {
        super(
                "imgly_lut_lomo100",
                ImageSource.create(LutImageResources.LUT_LOMO100),
                REPEAT, REPEAT, SIZE);
    }
}
