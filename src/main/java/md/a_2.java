package md;

import ly.img.android.pesdk.R;

/**
 * Drawable ids of the focus tool's handles: a, the centre handle; b, the edge handle.
 */
public final class a_2 {
    public static final int a = R.drawable.imgly_focus_center_handle;
    public static final int b = R.drawable.imgly_focus_edge_handle;

    private a_2() {
    }
}
