package ly.img.android.pesdk.ui.panels;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import ly.img.android.opengl.canvas.GlReleasable;
import ly.img.android.pesdk.R;
import items.BaseItem;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.ui.activity.EditorSettings;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.DelayedCallback;
import ly.img.android.pesdk.utils.ThreadUtils;

/** The host's part for the tool panel tests: starts the editor on an image file with a file output. */
public final class EditorHost {
    private EditorHost() {
    }

    public static PhotoEditorActivity start(File source, File output) {
        return start(source, output, new SettingsList());
    }

    /** Starts the editor with the host's settings (a caller's configuration or an export format set on them, say). */
    @SuppressWarnings("deprecation")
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
        return start(write(folder, "source.png", bitmap, Bitmap.CompressFormat.PNG), folder.newFile("out.png"), settings);
    }

    /** Writes the image as a new file of the folder in the format. */
    public static File write(TemporaryFolder folder, String name, Bitmap bitmap, Bitmap.CompressFormat format) throws IOException {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
        return file;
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

    /** Clicks the first item of the list that the test picks, scrolled into view. */
    public static void click(Activity activity, int listId, Predicate<BaseItem> which) {
        RecyclerView list = activity.findViewById(listId);
        ItemAdapter adapter = (ItemAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof BaseItem && which.test((BaseItem) adapter.getItem(i))) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                settle(activity);
                return;
            }
        }
        throw new AssertionError("nothing to click in the list");
    }

    /** Opens a tool from the main menu. */
    public static void openTool(Activity activity, String toolId) {
        click(activity, R.id.imgly_tool_list, item -> toolId.equals(item.getId()));
    }

    /** A finger dragged over the preview in a few steps, from (x0, y0) to (x1, y1) of the image. */
    public static void drag(PhotoEditorActivity activity, float x0, float y0, float x1, float y1) {
        View preview = activity.findViewById(R.id.imgly_editor_preview);
        float[] points = {x0, y0, x1, y1};
        activity.getStateHandler().getStateModel(EditorShowState.class).getCanvasTransformation().mapPoints(points);
        long time = SystemClock.uptimeMillis();
        for (int step = 0; step <= 4; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = points[0] + (points[2] - points[0]) * Math.min(step, 3) / 3f;
            float y = points[1] + (points[3] - points[1]) * Math.min(step, 3) / 3f;
            MotionEvent event = MotionEvent.obtain(time, time + step * 20, action, x, y, 0);
            preview.dispatchTouchEvent(event);
            event.recycle();
        }
        settle(activity);
    }

    /** Lets the GL thread, the worker, the delayed callbacks and the main looper run until the editor is idle. */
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
                // A delayed callback's timer posts to the main looper when it ends; left running, it would post into the next test.
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if (thread.getClass().getEnclosingClass() == DelayedCallback.class) {
                        thread.join();
                    }
                }
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
