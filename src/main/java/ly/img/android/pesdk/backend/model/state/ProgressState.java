package ly.img.android.pesdk.backend.model.state;

import java.util.concurrent.atomic.AtomicBoolean;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.utils.ProgressTracker;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * class that represents the current state of the export process
 */
public class ProgressState extends ImglyState {

    private ProgressTracker progressTracker = new ProgressTracker();
    private AtomicBoolean exporting = new AtomicBoolean(false);
    private AtomicBoolean done = new AtomicBoolean(false);

    private ProgressListener listener = null;
    /**
     * The listener is read once into a local, so a listener cleared in the meantime is not called.
     * The progress is read when the task runs, not when it is posted.
     */
    private ThreadUtils.Task mainThreadUpdater = new ThreadUtils.Task() {
        @Override
        public void run() {
            ProgressListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onProgressChanged(getProgress());
            }
        }
    };

    /**
     * Only the call that switches exporting from true to false marks the export done, sends
     * EXPORT_FINISH and resets the tracker. Repeated calls do nothing.
     */
    public synchronized void finishExport() {
        if (exporting.compareAndSet(true, false)) {
            done.set(true);
            markChanged("ProgressState.EXPORT_FINISH");
            progressTracker.reset();
        }
    }

    public void startExport() {
        // Only the first call while not exporting clears done and sends EXPORT_START.
        if (exporting.compareAndSet(false, true)) {
            done.set(false);
            markChanged("ProgressState.EXPORT_START");
        }
    }

    public void reportProgress(int task, int max, int current) {
        updateProgress(task, max, current);
    }

    /**
     * notify the editor that the current progress should be updated
     */
    public void updateProgress(int task, long max, long current) {
        progressTracker.setProgress(task, max, current);
        markChanged("ProgressState.EXPORT_PROGRESS");
        if (listener != null) {
            ThreadUtils.runOnMainThread(mainThreadUpdater);
        }
    }

    /**
     * add a {@link ProgressListener} to be updated with the progress changes
     */
    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * returns the current progress of 0.0 to 1.0 of the current export process
     */
    public float getProgress() {
        return progressTracker.getProgress();
    }

    public boolean isExporting() {
        return exporting.get();
    }

    public boolean isDone() {
        return done.get();
    }

    public interface ProgressListener {
        /**
         * notify the listener when a progress change has happened
         */
        void onProgressChanged(float progress);
    }

}
