package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * An Evening LUT filter implementation.
 */
public class EveningLutFilter extends LutFilterAsset {

    /**
     * REPEAT feeds both repeat arguments, so they always match. Some filters here pair 8 with 512
     * instead.
     */
    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public EveningLutFilter() {
        super(
                "imgly_lut_evening",
                ImageSource.create(LutImageResources.LUT_EVENING),
                REPEAT, REPEAT, SIZE);
    }
}
