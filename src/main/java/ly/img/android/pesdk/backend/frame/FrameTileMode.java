/*
 * Lists the two tile modes a frame can use: Stretch or Repeat.
 */
package ly.img.android.pesdk.backend.frame;

public enum FrameTileMode {
  Stretch,
  Repeat
}
