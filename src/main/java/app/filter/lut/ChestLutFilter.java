package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Chest LUT filter implementation.
 */
public class ChestLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public ChestLutFilter() {
        super(
                "imgly_lut_chest",
                ImageSource.create(LutImageResources.LUT_CHEST),
                REPEAT, REPEAT, SIZE);
    }
}
