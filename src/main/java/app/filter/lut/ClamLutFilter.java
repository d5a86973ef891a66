package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Clam LUT filter implementation.
 */
public class ClamLutFilter extends LutFilterAsset {

    /**
     * REPEAT is passed twice, so both repeat arguments stay equal. Some filters here use 8 and
     * 512.
     */
    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public ClamLutFilter() {
        super(
                "imgly_lut_clam",
                ImageSource.create(LutImageResources.LUT_CLAM),
                REPEAT, REPEAT, SIZE);
    }
}
