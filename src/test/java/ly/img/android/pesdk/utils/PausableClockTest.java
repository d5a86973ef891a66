/*
 * Checks that PausableClock holds its base time until started, advances in nanoseconds while
 * running, freezes when reset, and wraps inside a loop.
 */
package ly.img.android.pesdk.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class PausableClockTest {

  @Test public void standsStillUntilStartedAndFreezesWhereItStands() throws Exception {
    PausableClock clock = new PausableClock();
    // The clock has not been started, so it still reads 100 after a 5 ms sleep.
    clock.setBaseTime(100);
    Thread.sleep(5);
    assertEquals(100, clock.getTime());

    clock.start(); // lets the clock advance from 100
    Thread.sleep(5);
    long running = clock.getTime();
    // A 5 ms sleep must add at least 5,000,000, so the running time counts in nanoseconds.
    assertTrue(running >= 100 + 5_000_000L);

    // This is the Kotlin default-argument bridge: mask 1 leaves the first parameter at its
    // default. After the call the clock stays at the value read next.
    PausableClock.setBaseTime$default(clock, 0, 1, null);
    long frozen = clock.getTime();
    assertTrue(frozen >= running);
    Thread.sleep(5);
    assertEquals(frozen, clock.getTime());
  }

  @Test public void staysInsideTheLoop() throws Exception {
    PausableClock clock = new PausableClock();
    clock.setLoop(1000, 1500);
    // With a loop of 1000 to 1500, which is 500 long, the base 1700 wraps to 1700−500 = 1200.
    clock.setBaseTime(1700);
    assertEquals(1200, clock.getTime());

    clock.start();
    for (int i = 0; i < 20; i++) {
      long time = clock.getTime();
      assertTrue(time >= 1000 && time < 1500);
      Thread.sleep(1);
    }
  }
}
