package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A simple Food LUT filter implementation.
 */
public class FoodLutFilter extends LutFilterAsset {

    /**
     * These values go with the LUT_FOOD image. Fixie, Fridge, Front and Sin use 8 and 512 instead.
     */
    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public FoodLutFilter() {
        super(
                "imgly_lut_food",
                ImageSource.create(LutImageResources.LUT_FOOD),
                REPEAT, REPEAT, SIZE);
    }
}
