package coreui;

import ly.img.android.pesdk.R;

/**
 * The layouts of the list items; an item's view type is its layout.
 */
public final class ItemLayouts {
    public static final int spaceItem = R.layout.imgly_list_item_space;
    public static final int imageItem = R.layout.imgly_list_item_image;
    public static final int activatableImageItem = R.layout.imgly_list_item_activatable_image;

    private ItemLayouts() {
    }
}
