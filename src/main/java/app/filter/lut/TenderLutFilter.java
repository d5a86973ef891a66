package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Tender LUT filter implementation.
 */
public class TenderLutFilter extends LutFilterAsset {

    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public TenderLutFilter() {
        super(
                "imgly_lut_tender",
                ImageSource.create(LutImageResources.LUT_TENDER),
                REPEAT, REPEAT, SIZE);
    }
}
