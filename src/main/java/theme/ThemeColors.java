package theme;

import ly.img.android.h_2;

public final class ThemeColors {
  public static int backgroundColor;
  public static int textColor;
  public static int accentColor;

  private ThemeColors() {
  }

  static {
    new ThemeColors();
    backgroundColor = h_2.c;
    textColor = h_2.d;
    accentColor = h_2.b;
  }
}
