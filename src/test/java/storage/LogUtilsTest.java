/*
 * Checks the length limit of LogUtils.logTruncated: a 124-character message is logged unchanged,
 * while a 125-character one is cut to its first 124 characters with "..." added.
 */
package storage;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {
  @Test public void cutsOnlyMessagesLongerThan124() {
    String exact = "a".repeat(124);
    LogUtils.logTruncated(exact);
    LogUtils.logTruncated(exact + "b");
    // The messages are expected under the LogSink tag only after flush, in the order they were
    // given.
    LogUtils.flush();
    assertEquals(exact, ShadowLog.getLogsForTag("LogSink").get(0).msg);
    assertEquals(exact + "...", ShadowLog.getLogsForTag("LogSink").get(1).msg);
  }
}
