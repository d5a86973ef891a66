package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Pro400 LUT filter implementation.
 */
public class Pro400LutFilter extends LutFilterAsset {

    /**
     * REPEAT is passed twice, so both repeat arguments stay equal. Some filters here use 8 and
     * 512.
     */
    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public Pro400LutFilter() {
        super(
                "imgly_lut_pro400",
                ImageSource.create(LutImageResources.LUT_PRO400),
                REPEAT, REPEAT, SIZE);
    }
}
