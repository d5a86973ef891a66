package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Colorful LUT filter implementation.
 */
public class ColorfulLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public ColorfulLutFilter() {
        super(
                "imgly_lut_colorful",
                ImageSource.create(LutImageResources.LUT_COLORFUL),
                REPEAT, REPEAT, SIZE);
    }
}
