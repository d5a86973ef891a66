package app.filter.lut;

import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A Gobblin LUT filter implementation.
 */
public class GobblinLutFilter extends LutFilterAsset {

    /**
     * REPEAT feeds both repeat arguments, so they always match. Some filters here pair 8 with 512.
     */
    private static final int REPEAT = 5;
    private static final int SIZE = 128;

    /**
     * Create this filter without any settings.
     */
    public GobblinLutFilter() {
        super(
                "imgly_lut_gobblin",
                ImageSource.create(LutImageResources.LUT_GOBBLIN),
                REPEAT, REPEAT, SIZE);
    }
}
