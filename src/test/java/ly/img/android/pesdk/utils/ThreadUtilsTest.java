/*
 * Checks where ThreadUtils runs tasks: inline when called on the main thread, posted to the main
 * looper when called from another thread, and on a worker thread named after the task.
 */
package ly.img.android.pesdk.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadUtilsTest {

  @Test public void runsInlineOnTheMainThreadAndPostsFromAWorker() throws Exception {
    List<String> runs = new ArrayList<>();
    // Robolectric runs the test on the main thread, so the task has already run when
    // runOnMainThread returns.
    ThreadUtils.runOnMainThread(() -> runs.add("inline"));
    assertEquals(List.of("inline"), runs);

    Thread worker = new Thread(() -> ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
      @Override public void run() {
        runs.add(ThreadUtils.isMainThread() ? "posted on main" : "posted elsewhere");
      }
    }));
    worker.start();
    worker.join();
    // The worker has ended, yet only the inline entry is present: its task was posted, not run.
    assertEquals(1, runs.size());
    // Idling the main looper runs the posted task, and it finds itself on the main thread.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("inline", "posted on main"), runs);
  }

  @Test public void namedTasksRunOnTheWorker() throws Exception {
    CountDownLatch done = new CountDownLatch(1);
    String[] ranOn = new String[1];
    // The task named "LoadSource" is expected to run on a thread with that name. The latch waits
    // up to 5 seconds for it to finish.
    new ThreadUtils.WorkerThreadRunnable("LoadSource") {
      @Override public void run() {
        ranOn[0] = ThreadUtils.isMainThread() ? "main" : Thread.currentThread().getName();
        done.countDown();
      }
    }.call();
    assertTrue(done.await(5, TimeUnit.SECONDS));
    assertEquals("LoadSource", ranOn[0]);
  }
}
