/*
 * Holds the resource ids of the sticker tool's messages and labels, taken from the SDK's R class.
 * Three of them name single strings, and optionNames names a string array.
 */
package sticker;

import ly.img.android.pesdk.R;

/**
 * Strings of the sticker tool.
 */
public final class StickerStringRes {
    public static final int unsupportedImageType = R.string.imgly_sticker_unsupported_image_type;
    public static final int removeBackgroundLabel = R.string.pesdk_common_remove_bg;
    public static final int imagePickerMissing = R.string.imgly_sticker_image_picker_missing;
    public static final int optionNames = R.array.imgly_sticker_option_names;

    private StickerStringRes() {
    }
}
