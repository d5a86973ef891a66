/*
 * Tracks whether a GL-releasable operation needs re-running, using two volatile flags that both
 * start true. It tells one optional listener each time the operation is flagged, and releasing the
 * operation drops that listener.
 */
package ly.img.android.pesdk.backend.operator.preview;

import ly.img.android.opengl.canvas.GlReleasable;

public abstract class DirtyFlagOperation extends GlReleasable {
    private volatile boolean dirty = true;
    private volatile boolean pendingDirty = true;

    private DirtyListener listener;

    protected DirtyFlagOperation() {
    }

    public void setDirtyListener(DirtyListener listener) {
        this.listener = listener;
    }

    /**
     * Flags as dirty.
     */
    public void flagAsDirty() {
        // This runs before dirty is set, so pendingDirty turns true only if it was already true or
        // the operation was already dirty. Starting from both false, a first call leaves
        // pendingDirty false.
        pendingDirty |= dirty;
        dirty = true;
        // The field is read into a local, so an onRelease on another thread that nulls it between
        // the check and the call cannot cause a null dereference.
        DirtyListener listener = this.listener;
        if (listener != null) {
            listener.onDirty(DirtyFlagOperation.this);
        }
    }

    @Override
    public void onRelease() {
        listener = null;
    }

    @Override
    public String toString() {
        return "GlOperation{" +
                "id=" + getClass().getName() +
                '}';
    }

    public interface DirtyListener {
        void onDirty(DirtyFlagOperation glOperation);
    }
}
