package ly.img.android.pesdk.backend.frame;

/**
 * The Orientation of the Frame
 */
public enum FrameOrientation {
  /**
   * Order fixes ordinal(): Horizontal 0, Vertical 1.
   */
  Horizontal,
  Vertical
}
