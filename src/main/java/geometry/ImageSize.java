package geometry;

/** The pixel size of an image; {@link #EMPTY} when it is not known. */
public class ImageSize {

  public static final ImageSize EMPTY = new ImageSize(0, 0);

  public final int width;
  public final int height;

  public ImageSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public boolean isEmpty() {
    return width <= 0 || height <= 0;
  }
}
