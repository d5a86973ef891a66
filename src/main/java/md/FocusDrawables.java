package md;

import ly.img.android.pesdk.R;

/**
 * Drawable ids of the focus tool's handles.
 */
public final class FocusDrawables {
    public static final int centerHandle = R.drawable.imgly_focus_center_handle;
    public static final int edgeHandle = R.drawable.imgly_focus_edge_handle;

    private FocusDrawables() {
    }
}
