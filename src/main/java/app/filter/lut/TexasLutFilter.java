package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Texas LUT filter implementation.
 */
public class TexasLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public TexasLutFilter() {
        super(
                "imgly_lut_texas",
                ImageSource.create(LutImageResources.LUT_TEXAS),
                REPEAT, REPEAT, SIZE);
    }
}
