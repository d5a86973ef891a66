package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Eighties LUT filter implementation.
 */
public class EightiesLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public EightiesLutFilter() {
        super(
                "imgly_lut_eighties",
                ImageSource.create(LutImageResources.LUT_EIGHTIES),
                REPEAT, REPEAT, SIZE);
    }
}
