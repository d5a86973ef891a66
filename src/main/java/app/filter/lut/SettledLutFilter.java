package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Settled LUT filter implementation.
 */
public class SettledLutFilter extends LutFilterAsset {

    /**
     * These values go with the LUT_SETTLED image. Other filters here use 8 and 512, so check
     * before copying.
     */
    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public SettledLutFilter() {
        super(
                "imgly_lut_settled",
                ImageSource.create(LutImageResources.LUT_SETTLED),
                REPEAT, REPEAT, SIZE);
    }
}
