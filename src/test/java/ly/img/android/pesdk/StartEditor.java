/*
 * Launches the photo editor activity through its settings intent, with a source image and an
 * output file given as system properties. It then lays out the editor's window at a fixed size and
 * saves a drawing of it as a PNG. The run fails at once when no image file is given. Output paths
 * are made absolute and their parent directories created before any file is written.
 */
package ly.img.android.pesdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.ui.activity.EditorSettings;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;
import ly.img.android.pesdk.ui.panels.EditorHost;

/**
 * A host app under Robolectric: starts the photo editor on the image file given as -Dimage=..., with the file
 * -Doutput=... (default target/start-editor/edited.png) as output, and saves a screenshot of the editor window
 * to -Dscreenshot=... (default target/start-editor/window.png). Not part of the default test run:
 * {@code mvn test -Dtest=StartEditor -Dimage=photo.jpg}
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartEditor {

    @Test
    @SuppressWarnings("deprecation")
    public void start() throws Exception {
        // An empty default gives a File that is not a file, so a run without -Dimage stops here
        // with a message.
        File image = new File(System.getProperty("image", ""));
        if (!image.isFile()) {
            throw new IllegalArgumentException("Give the image file: -Dimage=<file>");
        }
        // Made absolute so getParentFile below never returns null for a bare relative name.
        File output = new File(System.getProperty("output", "target/start-editor/edited.png")).getAbsoluteFile();
        File screenshot = new File(System.getProperty("screenshot", "target/start-editor/window.png")).getAbsoluteFile();
        output.getParentFile().mkdirs();
        screenshot.getParentFile().mkdirs();

        SettingsList settings = new SettingsList();
        settings.getSettingsModel(LoadSettings.class).setSource(Uri.fromFile(image.getAbsoluteFile()));
        // The user output file is passed to the editor through the save settings.
        settings.getSettingsModel(PhotoEditorSaveSettings.class).setUserOutput(Uri.fromFile(output));
        // Puts the settings into the intent the editor activity is started with.
        Intent intent = EditorSettings.toIntent(new Intent(), settings);
        // setup() drives the activity through create, start and resume before the window is read.
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        EditorHost.settle(editor);

        View window = editor.getWindow().getDecorView();
        // The configured screen is 360 x 640 dp at xhdpi, which is twice the base density. That
        // gives 720 x 1280 px, and the window is measured to exactly that size.
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 720, 1280);
        Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // Draws the laid-out window into the bitmap, which is then saved as the screenshot.
        window.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Editor window: " + screenshot);
    }
}
