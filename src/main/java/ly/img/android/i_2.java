package ly.img.android;

import ly.img.android.pesdk.R;

/**
 * Colour resource ids of the selection frame: c the edge lines, d the corners.
 */
public final class i_2 {
    public static final int c = R.color.imgly_frame_line_color;
    public static final int d = R.color.imgly_frame_corner_color;

    private i_2() {
    }
}
