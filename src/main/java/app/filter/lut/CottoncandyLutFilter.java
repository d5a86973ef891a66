package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Cottoncandy LUT filter implementation.
 */
public class CottoncandyLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public CottoncandyLutFilter() {
        super(
                "imgly_lut_cottoncandy",
                ImageSource.create(LutImageResources.LUT_COTTONCANDY),
                REPEAT, REPEAT, SIZE);
    }
}
