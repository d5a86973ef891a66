/*
 * Holds a single label resource id, assigned once when the class loads.
 */
package overlay;

public final class OverlayResources {
  public static final int LABEL_RES_ID;

  static {
    LABEL_RES_ID = 2131689845;
  }
}
