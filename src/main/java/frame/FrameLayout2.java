package frame;

import ly.img.android.pesdk.backend.frame.FrameInsideOrientation;

/**
 * The four edges of a dynamic frame; the mode tells which pair of edges runs inside the other.
 */
public class FrameLayout2 {

    private final FrameInsideOrientation mode;
    private final FramePart top;
    private final FramePart left;
    private final FramePart right;
    private final FramePart bottom;

    public FrameLayout2(FrameInsideOrientation mode, FramePart top, FramePart left, FramePart right, FramePart bottom) {
        this.mode = mode;
        this.top = top;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
    }

    public FrameInsideOrientation getMode() {
        return mode;
    }

    public FramePart getTop() {
        return top;
    }

    public FramePart getLeft() {
        return left;
    }

    public FramePart getRight() {
        return right;
    }

    public FramePart getBottom() {
        return bottom;
    }
}
