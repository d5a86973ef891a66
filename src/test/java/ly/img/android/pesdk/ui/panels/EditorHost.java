package ly.img.android.pesdk.ui.panels;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import ly.img.android.opengl.canvas.GlReleasable;
import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.ui.activity.EditorSettings;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

/** The host's part for the tool panel tests: starts the editor on an image file with a file output. */
public final class EditorHost {
    private EditorHost() {
    }

    @SuppressWarnings("deprecation")
    public static PhotoEditorActivity start(File source, File output) {
        return start(source, output, new SettingsList());
    }

    /** Starts the editor with the host's settings (a caller's configuration applied to them, say). */
    public static PhotoEditorActivity start(File source, File output, SettingsList settings) {
        settings.getSettingsModel(LoadSettings.class).setSource(Uri.fromFile(source));
        settings.getSettingsModel(PhotoEditorSaveSettings.class).setUserOutput(Uri.fromFile(output));
        Intent intent = EditorSettings.toIntent(new Intent(), settings);
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        settle(activity);
        return activity;
    }

    /** Writes an image of one colour as the source and starts the editor on it, with out.png of the folder as output. */
    @SuppressWarnings("deprecation")
    public static PhotoEditorActivity start(TemporaryFolder folder, int width, int height, int colour) throws IOException {
        return start(folder, width, height, colour, new SettingsList());
    }

    public static PhotoEditorActivity start(TemporaryFolder folder, int width, int height, int colour, SettingsList settings)
            throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File source = folder.newFile("source.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return start(source, folder.newFile("out.png"), settings);
    }

    /** Accepts the open tools until the main menu shows. */
    public static void accept(PhotoEditorActivity activity) {
        UiStateMenu menu = activity.getStateHandler().getStateModel(UiStateMenu.class);
        while (!menu.isAtGround()) {
            activity.findViewById(R.id.imgly_button_save).performClick();
            settle(activity);
        }
    }

    /** Accepts the open tools, saves, and returns the saved image. */
    public static Bitmap save(PhotoEditorActivity activity) {
        accept(activity);
        activity.findViewById(R.id.imgly_button_save).performClick();
        settle(activity);
        return BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getData().getPath());
    }

    /** Lets the GL thread, the worker and the main looper run until the editor is idle. */
    public static void settle(Activity activity) {
        for (int round = 0; round < 10 && !activity.isFinishing(); round++) {
            CountDownLatch glDone = new CountDownLatch(1);
            GlReleasable.runOnGlThread(glDone::countDown);
            CountDownLatch workerDone = new CountDownLatch(1);
            ThreadUtils.getWorker().addTask(new ThreadUtils.WorkerThreadRunnable("settle") {
                @Override
                public void run() {
                    workerDone.countDown();
                }
            });
            try {
                assertTrue(glDone.await(20, TimeUnit.SECONDS) && workerDone.await(20, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
