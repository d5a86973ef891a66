/*
 * Checks that MediaType.getMediaType classifies file URIs by type: a JPEG photo, an MP4 clip and a
 * text file give IMAGE, VIDEO and UNKNOWN.
 */
package ly.img.android;

import static org.junit.Assert.*;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaTypeTest {

  @Test public void typeFollowsTheMimeTypeOfTheFile() {
    // The extension is in upper case here, and the type must still be IMAGE.
    assertEquals(MediaType.IMAGE, MediaType.getMediaType(Uri.parse("file:///sdcard/photo.JPG")));
    assertEquals(MediaType.VIDEO, MediaType.getMediaType(Uri.parse("file:///sdcard/clip.mp4")));
    assertEquals(MediaType.UNKNOWN, MediaType.getMediaType(Uri.parse("file:///sdcard/notes.txt")));
  }
}
