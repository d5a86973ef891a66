package ly.img.android;

import ly.img.android.pesdk.R;

/**
 * Colour resource ids of the selection frame.
 */
public final class FrameColors {
    public static final int lineColor = R.color.imgly_frame_line_color;
    public static final int cornerColor = R.color.imgly_frame_corner_color;

    private FrameColors() {
    }
}
