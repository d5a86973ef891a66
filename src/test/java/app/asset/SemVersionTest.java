/*
 * Checks that SemVersion parses loose version strings into major, minor and patch numbers,
 * compares them numerically and rejects a string that has no digits.
 */
package app.asset;

import static org.junit.Assert.*;

import java.text.ParseException;
import org.junit.Test;

public class SemVersionTest {
  @Test public void parsesAndOrdersVersions() throws Exception {
    // The leading v and the -beta suffix are dropped, and the missing patch becomes 0, so the
    // result prints as 1.12.0.
    SemVersion v = SemVersion.parse("v1.12-beta");
    assertEquals("1.12.0", v.toString());
    // The comparison is by number, not by text: minor 12 is larger than minor 2.
    assertTrue(v.compareTo(SemVersion.parse("1.2.9")) > 0);
    assertTrue(v.compareTo(SemVersion.parse("2")) < 0);
    assertEquals(0, v.compareTo(new SemVersion(1, 12, 0)));
    // A parsed version equals the same version built from its three numbers.
    assertEquals(new SemVersion(1, 12, 0), v);
  }

  @Test(expected = ParseException.class)
  public void refusesAStringWithoutDigits() throws Exception {
    SemVersion.parse("latest");
  }
}
