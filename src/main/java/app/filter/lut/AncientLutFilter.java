package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Ancient LUT filter implementation.
 */
public class AncientLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public AncientLutFilter() {
        super(
                "imgly_lut_ancient",
                ImageSource.create(LutImageResources.LUT_ANCIENT),
                REPEAT, REPEAT, SIZE);
    }
}
