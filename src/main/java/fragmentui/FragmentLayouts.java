package fragmentui;

import ly.img.android.pesdk.R;

/**
 * Layout of a list item that opens a custom sticker source.
 */
public final class FragmentLayouts {
    public static final int fragmentItem = R.layout.imgly_list_item_image;

    private FragmentLayouts() {
    }
}
