package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A simple Fixie LUT filter implementation.
 */
public class FixieLutFilter extends LutFilterAsset {

    /**
     * REPEAT feeds both repeat arguments, so they always match. Most filters here use 5 and 128
     * instead.
     */
    private static final int REPEAT = 8;
    private static final int SIZE = 512;

    /**
     * Create this filter without any settings.
     */
    public FixieLutFilter() {
        super(
                "imgly_lut_fixie",
                ImageSource.create(LutImageResources.LUT_FIXIE),
                REPEAT, REPEAT, SIZE);
    }
}
