/*
 * Checks the directory paths that PathProvider returns for the app context.
 */
package storage;

import static org.junit.Assert.*;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PathProviderTest {
  @Test public void directoriesOfTheApp() {
    Context context = RuntimeEnvironment.getApplication();
    // The cache directory is the code cache directory, not the one from getCacheDir.
    assertEquals(context.getCodeCacheDir().getPath(), PathProvider.getCacheDirectory(context));
    assertEquals(context.getFilesDir().getPath(), PathProvider.getFilesDirectory(context));
    String flutter = PathProvider.getAppFlutterDirectory(context);
    // The flutter directory must exist on disk once its path has been asked for, and its name ends
    // in "flutter".
    assertTrue(new File(flutter).isDirectory());
    assertTrue(flutter.endsWith("flutter"));
  }
}
