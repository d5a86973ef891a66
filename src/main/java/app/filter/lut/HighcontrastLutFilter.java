package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Highcontrast LUT filter implementation.
 */
public class HighcontrastLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public HighcontrastLutFilter() {
        super(
                "imgly_lut_highcontrast",
                ImageSource.create(LutImageResources.LUT_HIGHCONTRAST),
                REPEAT, REPEAT, SIZE);
    }
}
