package crop;

/**
 * Layouts of the transform tool.
 */
public final class CropLayouts {
    public static final int cyclingItem = R.layout.imgly_list_item_crop;

    private CropLayouts() {
    }
}
