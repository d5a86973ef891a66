package ly.img.android.pesdk.backend.frame;

/**
 * The inside Orientation of the Frame
 */
public enum FrameInsideOrientation {
  /**
   * Order fixes ordinal(): HorizontalInside 0, VerticalInside 1.
   */
  HorizontalInside,
  VerticalInside
}
