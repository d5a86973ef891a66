package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Celsius LUT filter implementation.
 */
public class CelsiusLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public CelsiusLutFilter() {
        super(
                "imgly_lut_celsius",
                ImageSource.create(LutImageResources.LUT_CELSIUS),
                REPEAT, REPEAT, SIZE);
    }
}
