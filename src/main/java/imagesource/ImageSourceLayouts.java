package imagesource;

import ly.img.android.pesdk.R;

/**
 * The layout of items that show an image source: the image item layout.
 */
public final class ImageSourceLayouts {
    public static final int imageSourceItem = R.layout.imgly_list_item_image;

    private ImageSourceLayouts() {
    }
}
