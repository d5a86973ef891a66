package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Orchid LUT filter implementation.
 */
public class OrchidLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public OrchidLutFilter() {
        super(
                "imgly_lut_orchid",
                ImageSource.create(LutImageResources.LUT_ORCHID),
                REPEAT, REPEAT, SIZE);
    }
}
