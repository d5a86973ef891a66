package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Polasx LUT filter implementation.
 */
public class PolasxLutFilter extends LutFilterAsset {

    /**
     * These values are paired with the LUT_POLASX image. They are not shared, since some filters
     * here use 8 and 512.
     */
    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public PolasxLutFilter() {
        super(
                "imgly_lut_polasx",
                ImageSource.create(LutImageResources.LUT_POLASX),
                REPEAT, REPEAT, SIZE);
    }
}
