package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Quozi LUT filter implementation.
 */
public class QuoziLutFilter extends LutFilterAsset {

    /**
     * REPEAT feeds both repeat arguments, so they always match. Some filters here pair 8 with 512.
     */
    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public QuoziLutFilter() {
        super(
                "imgly_lut_quozi",
                ImageSource.create(LutImageResources.LUT_QUOZI),
                REPEAT, REPEAT, SIZE);
    }
}
