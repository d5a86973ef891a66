package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Nogreen LUT filter implementation.
 */
public class NogreenLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public NogreenLutFilter() {
        super(
                "imgly_lut_nogreen",
                ImageSource.create(LutImageResources.LUT_NOGREEN),
                REPEAT, REPEAT, SIZE);
    }
}
