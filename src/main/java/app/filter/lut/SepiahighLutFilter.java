package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A simple Sepiahigh LUT filter implementation.
 */
public class SepiahighLutFilter extends LutFilterAsset {

    /**
     * REPEAT is passed twice, keeping both repeat arguments equal. Fixie, Fridge, Front and Sin
     * use 8 and 512 instead.
     */
    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public SepiahighLutFilter() {
        super(
                "imgly_lut_sepiahigh",
                ImageSource.create(LutImageResources.LUT_SEPIAHIGH),
                REPEAT, REPEAT, SIZE);
    }
}
