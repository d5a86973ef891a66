/*
 * Checks which tool types each editor mode supports: TRIM only in VESDK, FILTER in PESDK and in no
 * tool for UNKNOWN.
 */
package ly.img.android;

import static org.junit.Assert.*;

import org.junit.Test;

public class EditorModeTest {

  @Test public void videoToolsOnlyInTheVideoEditor() {
    assertTrue(EditorMode.PESDK.supports(ToolType.FILTER));
    assertFalse(EditorMode.PESDK.supports(ToolType.TRIM));
    assertTrue(EditorMode.VESDK.supports(ToolType.TRIM));
    assertFalse(EditorMode.UNKNOWN.supports(ToolType.FILTER));
  }
}
