package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Keen LUT filter implementation.
 */
public class KeenLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public KeenLutFilter() {
        super(
                "imgly_lut_keen",
                ImageSource.create(LutImageResources.LUT_KEEN),
                REPEAT, REPEAT, SIZE);
    }
}
