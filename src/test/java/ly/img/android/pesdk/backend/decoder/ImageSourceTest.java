/*
 * Tests ImageSource on PNG and JPEG files written to a temporary folder. It also tests a file that
 * cannot be decoded, a missing file and an emoticon drawable. It checks the detected format, the
 * reported size, the pixels read back, and scaling to a requested size.
 */
package ly.img.android.pesdk.backend.decoder;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stickers.EmoticonDrawables;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSourceTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Writes a red 64 x 48 bitmap in the given format. PNG ignores the quality value of 90, while
   * JPEG is lossy, which is why only the PNG pixel is compared exactly.
   */
  private Uri write(String name, Bitmap.CompressFormat format) throws IOException {
    Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.RED);
    File file = folder.newFile(name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(format, 90, out);
    }
    return Uri.fromFile(file);
  }

  @Test public void decodesPngAndJpegFiles() throws IOException {
    ImageSource png = ImageSource.create(write("a.png", Bitmap.CompressFormat.PNG));
    assertTrue(png.isSupportedImage());
    assertEquals(ImageFileFormat.PNG, png.getImageFormat());
    assertEquals(64, png.getSize().width);
    assertEquals(48, png.getSize().height);
    assertEquals(Color.RED, png.getBitmap().getPixel(10, 10));

    ImageSource jpeg = ImageSource.create(write("b.jpg", Bitmap.CompressFormat.JPEG));
    assertEquals(ImageFileFormat.JPEG, jpeg.getImageFormat());
    // Asking for 32 x 24 with false gives exactly that size, half the 64 x 48 source on each side.
    Bitmap half = jpeg.getBitmap(32, 24, false);
    assertEquals(32, half.getWidth());
    assertEquals(24, half.getHeight());
    // With true and a 20 x 10 request, only the width is checked, and it must be 20.
    assertEquals(20, jpeg.getBitmap(20, 10, true).getWidth());
  }

  @Test public void refusesABrokenFile() throws IOException {
    File file = folder.newFile("broken.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      // Nine bytes that do not form a complete image.
      out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4, 5});
    }
    ImageSource broken = ImageSource.create(Uri.fromFile(file));
    assertFalse(broken.isSupportedImage());
    assertTrue(broken.getSize().isEmpty());
    assertNull(broken.getBitmap());
    // A file that does not exist is unsupported as well.
    assertFalse(ImageSource.create(Uri.fromFile(new File(file.getParent(), "missing.jpg"))).isSupportedImage());
  }

  @Test public void drawsADrawableAtTheAskedSize() {
    ImageSource sticker = ImageSource.create(EmoticonDrawables.imgly_sticker_emoticons_grin);
    // A drawable source counts as vector and still reports a size.
    assertTrue(sticker.isVector());
    assertFalse(sticker.getSize().isEmpty());
    Bitmap bitmap = sticker.getBitmap(40, 40, true);
    assertEquals(40, bitmap.getWidth());
    // Drawn at 40 x 40, the centre pixel must have this exact colour.
    assertEquals(0xFFFFC83D, bitmap.getPixel(20, 20));
  }
}
