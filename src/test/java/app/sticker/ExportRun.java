/*
 * Builds an editor state on a one-colour PNG written to a temp file and runs one export of it,
 * returning the saved image as a Bitmap. The constructor sets that file as the LoadSettings source
 * before the StateHandler is made. export() then starts the save, waits on the GL thread and the
 * main looper, and decodes the first result URI. Each export() call collects results in its own
 * list, so tests can call it several times on one instance and change settings between calls.
 */
package app.sticker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import org.robolectric.Robolectric;
import registrar.ServiceRegistrar;

import ly.img.android.opengl.canvas.GlReleasable;
import ly.img.android.pesdk.backend.model.state.EditorSaveState;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/** An editor state on a one-colour 40 x 30 image, with its packages started, and its export. */
final class ExportRun {
    /**
     * A plain Robolectric activity that serves as the context for the handler and for each export.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).get();
    final StateHandler handler;

    /**
     * Uses the 40 x 30 size that most tests read pixels from, such as the centre at (20, 15).
     */
    ExportRun(int color) throws Exception {
        this(color, 40, 30);
    }

    @SuppressWarnings("deprecation")
    ExportRun(int color, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The PNG keeps the colour exactly, so export tests can compare pixels with assertEquals.
        File file = File.createTempFile("source", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SettingsList settings = new SettingsList();
        settings.getSettingsModel(LoadSettings.class).setSource(Uri.fromFile(file));
        handler = new StateHandler(activity, settings);
        // Constructed only for its effect on the handler; the instance itself is not kept.
        new ServiceRegistrar(handler);
    }

    Bitmap export() throws InterruptedException {
        List<Uri> results = new ArrayList<>();
        EditorSaveState saveState = handler.getStateModel(EditorSaveState.class);
        // The error callback throws, so a failure to prepare the output target fails the test at
        // once.
        saveState.exportToTarget(activity, () -> { throw new AssertionError("no output"); }, () -> Unit.INSTANCE);
        saveState.startExport(activity, (stateHandler, sourceUri, resultUri) -> results.add(resultUri), null);
        CountDownLatch glThreadDone = new CountDownLatch(1);
        // Blocks for up to 20 s until a task posted to the GL thread has run, and asserts that it
        // did.
        GlReleasable.runOnGlThread(glThreadDone::countDown);
        assertTrue(glThreadDone.await(20, TimeUnit.SECONDS));
        // Idles the main looper so callbacks posted there, such as the result listener, run before
        // results is read.
        shadowOf(Looper.getMainLooper()).idle();
        // If no result arrived, results.get(0) throws IndexOutOfBoundsException rather than
        // returning null.
        return BitmapFactory.decodeFile(results.get(0).getPath());
    }
}
