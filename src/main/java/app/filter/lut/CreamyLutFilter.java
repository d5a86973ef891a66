package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Creamy LUT filter implementation.
 */
public class CreamyLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public CreamyLutFilter() {
        super(
                "imgly_lut_creamy",
                ImageSource.create(LutImageResources.LUT_CREAMY),
                REPEAT, REPEAT, SIZE);
    }
}
