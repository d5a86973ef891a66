/*
 * Copies three theme colors from ThemeColorValues into static fields once, when the class is first
 * loaded.
 */
package theme;

import ly.img.android.ThemeColorValues;

public final class ThemeColors {
  public static int backgroundColor;
  public static int textColor;
  public static int accentColor;

  private ThemeColors() {
  }

  static {
    new ThemeColors();
    backgroundColor = ThemeColorValues.backgroundColor;
    textColor = ThemeColorValues.textColor;
    accentColor = ThemeColorValues.accentColor;
  }
}
