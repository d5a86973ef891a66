package app.asset;

import android.graphics.Matrix;

import frame.FrameLayout2;

/**
 * A frame drawn around the image. A frame with a layout is dynamic: its parts are laid out
 * along the edges, so it fits every crop ratio.
 */
public class FrameAsset extends Asset {

    public static final FrameAsset NONE = new FrameAsset("imgly_frame_none", null, 0f);

    private final FrameLayout2 frameLayout;
    private final float defaultScale;

    public FrameAsset(String id, FrameLayout2 frameLayout, float defaultScale) {
        super(id);
        this.frameLayout = frameLayout;
        this.defaultScale = defaultScale;
    }

    public FrameLayout2 getFrameLayout() {
        return frameLayout;
    }

    /**
     * Frame width relative to the image size.
     */
    public float getDefaultScale() {
        return defaultScale;
    }

    /**
     * Frames made for several ratios share a group; these frames stand alone.
     */
    public int getGroupId() {
        return -1;
    }

    /**
     * A frame keeps no state of its own to revert to.
     */
    public boolean isRevertible() {
        return false;
    }

    public boolean isNone() {
        return NONE.equals(this);
    }

    public boolean isDynamic() {
        return frameLayout != null;
    }

    public boolean fitsRatio(CropRatio ratio) {
        return isDynamic();
    }

    public boolean ignoresRatio() {
        return isDynamic();
    }

    /**
     * True if the frame can stay on a canvas with this transformation: no frame and dynamic frames can.
     */
    public boolean isTouchable(Matrix canvasTransformation) {
        return isNone() || isDynamic();
    }

    @Override
    public Class<? extends Asset> getConfigType() {
        return FrameAsset.class;
    }
}
