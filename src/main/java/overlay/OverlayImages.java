/*
 * Constants for the drawable resource ids of the overlay images, read from the app's R class.
 */
package overlay;

import ly.img.android.pesdk.R;

/**
 * Drawable ids of the overlay images.
 */
public final class OverlayImages {

    public static final int golden = R.drawable.imgly_overlay_golden;
    public static final int lightLeak = R.drawable.imgly_overlay_light_leak;
    public static final int rain = R.drawable.imgly_overlay_rain;
    public static final int mosaic = R.drawable.imgly_overlay_mosaic;
    public static final int paper = R.drawable.imgly_overlay_paper;
    public static final int vintage = R.drawable.imgly_overlay_vintage;

    /**
     * Private, so no instance can be made outside the class; it holds only constants.
     */
    private OverlayImages() {
    }
}
