package sticker;

import ly.img.android.pesdk.R;

/**
 * Strings of the sticker tool.
 */
public final class StickerStringRes {
    public static final int removeBackgroundLabel = R.string.pesdk_common_remove_bg;

    private StickerStringRes() {
    }
}
