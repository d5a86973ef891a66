/*
 * Checks DelayedCallback's timing with real sleeps and an idled Robolectric main looper, so a
 * dispatch can only run where the test idles the looper.
 */
package ly.img.android.pesdk.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DelayedCallbackTest {

  @Test public void firesOnceForTheLatestDeadline() throws Exception {
    List<String> dispatched = new ArrayList<>();
    DelayedCallback<String> callback = new DelayedCallback<String>().setListener(dispatched::add);
    String first = "first";
    String second = "second";
    String third = "third";

    // The first value is scheduled for 1000 ms at t=0, and the second for 1000 ms at t=300, with
    // its deadline at 1300. When the looper is idled at t=1100, nothing has been dispatched.
    callback.schedule(1000, first);
    Thread.sleep(300);
    callback.schedule(1000, second);
    Thread.sleep(800); // the first deadline has passed, the latest not
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(), dispatched);

    // By t=1800 the latest deadline has passed, and both values arrive in one go, in the order
    // they were scheduled.
    Thread.sleep(700);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(first, second), dispatched);

    // A later 10 ms schedule is dispatched by the next idle, 300 ms on.
    callback.schedule(10, third);
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(first, second, third), dispatched);
  }
}
