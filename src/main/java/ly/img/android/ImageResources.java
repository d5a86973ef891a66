package ly.img.android;

import ly.img.android.pesdk.R;

/**
 * Image resource ids.
 */
public final class ImageResources {

    /**
     * The image shown when no other is at hand (a plain grey placeholder).
     */
    public static final int defaultImage = R.drawable.imgly_default_image;

    private ImageResources() {
    }
}
