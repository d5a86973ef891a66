package ly.img.android.pesdk.utils;

import android.util.SparseArray;

/**
 * The progress of a job made of several tasks: each task reports its own part done, the job's progress is
 * the mean of the tasks reported so far.
 */
public class ProgressTracker {

    private final SparseArray<Float> taskProgress = new SparseArray<>();

    /**
     * @param task    the task number.
     * @param max     the amount of work of the task.
     * @param current the amount done.
     */
    public synchronized void setProgress(int task, long max, long current) {
        taskProgress.put(task, max > 0 ? Math.min(1f, (float) current / max) : 1f);
    }

    /**
     * @return the progress from 0.0 to 1.0.
     */
    public synchronized float getProgress() {
        if (taskProgress.size() == 0) {
            return 0f;
        }
        float sum = 0f;
        for (int i = 0; i < taskProgress.size(); i++) {
            sum += taskProgress.valueAt(i);
        }
        return sum / taskProgress.size();
    }

    /**
     * Forgets every task.
     */
    public synchronized void reset() {
        taskProgress.clear();
    }
}
