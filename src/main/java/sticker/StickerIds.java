/*
 * Collects the view ids used in the sticker tool's layouts as int constants, each taken from the
 * SDK's generated R.id class, so other code can name those views through this one holder.
 */
package sticker;

import ly.img.android.pesdk.R;

/**
 * View ids of the sticker tool's layouts.
 */
public final class StickerIds {
    public static final int stickerGrid = R.id.imgly_sticker_grid;
    public static final int categoryList = R.id.imgly_sticker_category_list;
    public static final int expandView = R.id.imgly_sticker_expand_view;
    public static final int fragmentContainer = R.id.imgly_sticker_fragment_container;
    public static final int optionList = R.id.imgly_sticker_option_list;
    public static final int quickOptionList = R.id.imgly_sticker_quick_option_list;

    private StickerIds() {
    }
}
