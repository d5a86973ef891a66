/*
 * Tests EditorSaveState exports of two-colour PNG sources. Each test builds a StateHandler from a
 * SettingsList that sets the source and, optionally, a user output. The export helper starts the
 * save, waits for the GL thread and the main looper, and asserts that progress is done. Results
 * and progress values collect in fields shared by all exports in one test, so a second export
 * appends to them. The tests cover export without a user target and then with one, a crop rect, a
 * failing temp target, a missing source, and a watermark.
 */
package ly.img.android.pesdk.backend.model.state;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import geometry.FloatRect;
import ly.img.android.opengl.canvas.GlReleasable;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.model.state.manager.SettingsListTest;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorSaveStateTest {
    /**
     * Built once per test instance; it is the context for every handler and export.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();
    /**
     * Each result listener call appends here. A second export in the same test adds a second
     * entry, and a missing source adds null.
     */
    private final List<Uri> results = new ArrayList<>();
    /**
     * Receives every progress value the export reports; the last one is checked to be 1.
     */
    private final List<Float> progress = new ArrayList<>();

    /** A 40 x 30 image: red on the left half, blue on the right. */
    private static File image(int width, int height, int left, int right) throws IOException {
        // Columns with x < width / 2 take the left colour and the rest take the right. For 40 px,
        // columns 0–19 are left and 20–39 are right.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, x < width / 2 ? left : right);
            }
        }
        File file = File.createTempFile("source", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @SuppressWarnings("deprecation")
    private StateHandler editorWith(Uri source, Uri userOutput) {
        SettingsList settings = new SettingsList();
        settings.getSettingsModel(LoadSettings.class).setSource(source);
        // Without a user output the save settings are left as they are, and the first test then
        // expects a temp PNG.
        if (userOutput != null) {
            settings.getSettingsModel(PhotoEditorSaveSettings.class).setUserOutput(userOutput);
        }
        return new StateHandler(activity, settings);
    }

    private void export(StateHandler handler) throws InterruptedException {
        EditorSaveState saveState = handler.getStateModel(EditorSaveState.class);
        // The error callback throws, so a target that cannot be prepared fails the test here.
        saveState.exportToTarget(activity, () -> { throw new AssertionError("no output"); }, () -> Unit.INSTANCE);
        saveState.startExport(activity, (stateHandler, sourceUri, resultUri) -> results.add(resultUri), progress::add);
        CountDownLatch glThreadDone = new CountDownLatch(1);
        GlReleasable.runOnGlThread(glThreadDone::countDown);
        // Waits up to 20 s for a task posted to the GL thread to run. A timeout fails the
        // assertion instead of hanging the test.
        assertTrue(glThreadDone.await(20, TimeUnit.SECONDS));
        // Runs what is queued on the main looper, such as the result and progress callbacks,
        // before ProgressState is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the export is done", handler.getStateModel(ProgressState.class).isDone());
    }

    private static Bitmap saved(Uri result) {
        assertNotNull(result);
        // decodeFile returns null when the file is not a readable image, and the assertion then
        // fails with a message.
        Bitmap bitmap = BitmapFactory.decodeFile(result.getPath());
        assertNotNull("a PNG was written", bitmap);
        return bitmap;
    }

    @Test
    public void exportsToATempFileAndThenToTheCallersFile() throws Exception {
        Uri source = Uri.fromFile(image(40, 30, Color.RED, Color.BLUE));
        export(editorWith(source, null));

        assertEquals(1, results.size());
        Bitmap temp = saved(results.get(0));
        assertTrue(results.get(0).getPath().endsWith(".png"));
        assertEquals(40, temp.getWidth());
        assertEquals(30, temp.getHeight());
        // x = 5 is in the red half (x < 20), and x = 35 is in the blue half.
        assertEquals(Color.RED, temp.getPixel(5, 15));
        assertEquals(Color.BLUE, temp.getPixel(35, 15));
        // The last progress reported must be exactly 1.
        assertEquals(1f, progress.get(progress.size() - 1), 0f);

        File target = File.createTempFile("target", ".png");
        export(editorWith(source, Uri.fromFile(target)));
        assertEquals(2, results.size());
        // The second export, with a user output set, reports that exact file as its result.
        assertEquals(Uri.fromFile(target), results.get(1));
        assertEquals(Color.BLUE, saved(results.get(1)).getPixel(35, 15));
    }

    @Test
    public void exportKeepsTheCropRect() throws Exception {
        StateHandler handler = editorWith(Uri.fromFile(image(40, 30, Color.RED, Color.BLUE)), null);
        // Keeps columns 20–40 of the 40 x 30 image, which is only the blue half.
        handler.getStateModel(TransformSettings.class).setCropRect(FloatRect.obtain(20, 0, 40, 30));

        export(handler);

        Bitmap saved = saved(results.get(0));
        assertEquals(20, saved.getWidth());
        assertEquals(30, saved.getHeight());
        // Cropped x = 2 is source x = 22, inside the blue half.
        assertEquals(Color.BLUE, saved.getPixel(2, 15));
    }

    @Test
    public void aTempTargetThatCannotBeMadeIsAnError() throws Exception {
        StateHandler handler = editorWith(Uri.fromFile(image(4, 4, Color.RED, Color.RED)), null);
        EditorSaveState saveState = handler.getStateModel(EditorSaveState.class);
        List<String> outcome = new ArrayList<>();
        // Runs exportToTarget with no temp directory available; startExport is not called in this
        // test.
        SettingsListTest.withoutTempDirectory(() -> saveState.exportToTarget(activity,
                () -> { outcome.add("error"); return Unit.INSTANCE; },
                () -> { outcome.add("success"); return Unit.INSTANCE; }));
        // Exactly one entry must be recorded: the error callback runs once and the success
        // callback does not run.
        assertEquals(List.of("error"), outcome);
    }

    @Test
    public void exportWithoutSourceEndsWithoutResult() throws Exception {
        export(editorWith(null, null));

        // Even with no source, the listener is called once and the result it passes is null.
        assertEquals(1, results.size());
        assertNull(results.get(0));
    }

    @SuppressWarnings("deprecation")
    @Test
    public void watermarkLandsAtItsAlignmentAndSize() throws Exception {
        Uri source = Uri.fromFile(image(40, 30, Color.RED, Color.RED));
        StateHandler handler = editorWith(source, null);
        WatermarkSettings watermark = handler.getStateModel(WatermarkSettings.class);
        watermark.setImage(ImageSource.create(Uri.fromFile(image(10, 10, Color.GREEN, Color.GREEN))));
        watermark.setSize(0.5f);
        watermark.setInset(0f);
        watermark.setAlignment(WatermarkSettings.Alignment.BOTTOM_RIGHT);

        export(handler);

        // 0.5 of the shorter side (30 px): a 15 px square in the bottom right corner.
        Bitmap saved = saved(results.get(0));
        // With no inset, the 15 px square spans x 25–39 and y 15–29. (27, 17) is inside it, (23,
        // 17) is just left of it and (27, 13) is just above it.
        assertEquals(Color.GREEN, saved.getPixel(27, 17));
        assertEquals(Color.RED, saved.getPixel(23, 17));
        assertEquals(Color.RED, saved.getPixel(27, 13));
    }
}
