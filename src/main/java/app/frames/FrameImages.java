/*
 * Holds the drawable resource ids of framing images as int constants, in four sets of eight. Each
 * set has one top image and one bottom image, and a start, a middle and an end image for each of
 * the left and right sides. Each value is read from the generated R class, so it always matches
 * the drawable of that name.
 */
package app.frames;

import ly.img.android.pesdk.R;

/**
 * Drawable ids of the frame parts.
 */
public final class FrameImages {

    /**
     * Sets are listed alphabetically by style, and parts alphabetically within a set, so the order
     * of declarations says nothing about drawing order. Look parts up by name.
     */
    public static final int artDecorBottom = R.drawable.imgly_frame_art_decor_bottom;
    public static final int artDecorLeftEnd = R.drawable.imgly_frame_art_decor_left_end;
    public static final int artDecorLeftMiddle = R.drawable.imgly_frame_art_decor_left_middle;
    public static final int artDecorLeftStart = R.drawable.imgly_frame_art_decor_left_start;
    public static final int artDecorRightEnd = R.drawable.imgly_frame_art_decor_right_end;
    public static final int artDecorRightMiddle = R.drawable.imgly_frame_art_decor_right_middle;
    public static final int artDecorRightStart = R.drawable.imgly_frame_art_decor_right_start;
    public static final int artDecorTop = R.drawable.imgly_frame_art_decor_top;
    /**
     * This set has the same eight parts as the one above, with its own images. A new style needs
     * all eight drawables, named in the same imgly_frame_<style>_<part> pattern.
     */
    public static final int blackPassepartoutBottom = R.drawable.imgly_frame_black_passepartout_bottom;
    public static final int blackPassepartoutLeftEnd = R.drawable.imgly_frame_black_passepartout_left_end;
    public static final int blackPassepartoutLeftMiddle = R.drawable.imgly_frame_black_passepartout_left_middle;
    public static final int blackPassepartoutLeftStart = R.drawable.imgly_frame_black_passepartout_left_start;
    public static final int blackPassepartoutRightEnd = R.drawable.imgly_frame_black_passepartout_right_end;
    public static final int blackPassepartoutRightMiddle = R.drawable.imgly_frame_black_passepartout_right_middle;
    public static final int blackPassepartoutRightStart = R.drawable.imgly_frame_black_passepartout_right_start;
    public static final int blackPassepartoutTop = R.drawable.imgly_frame_black_passepartout_top;
    public static final int diaBottom = R.drawable.imgly_frame_dia_bottom;
    public static final int diaLeftEnd = R.drawable.imgly_frame_dia_left_end;
    public static final int diaLeftMiddle = R.drawable.imgly_frame_dia_left_middle;
    public static final int diaLeftStart = R.drawable.imgly_frame_dia_left_start;
    public static final int diaRightEnd = R.drawable.imgly_frame_dia_right_end;
    public static final int diaRightMiddle = R.drawable.imgly_frame_dia_right_middle;
    public static final int diaRightStart = R.drawable.imgly_frame_dia_right_start;
    public static final int diaTop = R.drawable.imgly_frame_dia_top;
    public static final int woodPassepartoutBottom = R.drawable.imgly_frame_wood_passepartout_bottom;
    public static final int woodPassepartoutLeftEnd = R.drawable.imgly_frame_wood_passepartout_left_end;
    public static final int woodPassepartoutLeftMiddle = R.drawable.imgly_frame_wood_passepartout_left_middle;
    public static final int woodPassepartoutLeftStart = R.drawable.imgly_frame_wood_passepartout_left_start;
    public static final int woodPassepartoutRightEnd = R.drawable.imgly_frame_wood_passepartout_right_end;
    public static final int woodPassepartoutRightMiddle = R.drawable.imgly_frame_wood_passepartout_right_middle;
    public static final int woodPassepartoutRightStart = R.drawable.imgly_frame_wood_passepartout_right_start;
    public static final int woodPassepartoutTop = R.drawable.imgly_frame_wood_passepartout_top;

    /**
     * The constructor is private, so the class only groups its constants and is never
     * instantiated.
     */
    private FrameImages() {
    }
}
