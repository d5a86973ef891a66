package resources;

import ly.img.android.pesdk.R;

/**
 * Drawables of the sticker options the configuration builds.
 */
public final class StickerDrawableRes {
    public static final int removeBackgroundIcon = R.drawable.imgly_icon_bgremoval;

    private StickerDrawableRes() {
    }
}
