package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Seventies LUT filter implementation.
 */
public class SeventiesLutFilter extends LutFilterAsset {

    /**
     * These values go with the LUT_SEVENTIES image. Fixie, Fridge, Front and Sin use 8 and 512
     * instead.
     */
    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public SeventiesLutFilter() {
        super(
                "imgly_lut_seventies",
                ImageSource.create(LutImageResources.LUT_SEVENTIES),
                REPEAT, REPEAT, SIZE);
    }
}
