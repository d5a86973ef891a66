package ly.img.android.pesdk.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import items.BaseItem;
import items.ToolItem;
import ly.img.android.opengl.canvas.GlReleasable;
import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File image() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = folder.newFile("source.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @SuppressWarnings("deprecation")
    private PhotoEditorActivity start(File source, File output) {
        SettingsList settings = new SettingsList();
        settings.getSettingsModel(LoadSettings.class).setSource(Uri.fromFile(source));
        settings.getSettingsModel(PhotoEditorSaveSettings.class).setUserOutput(Uri.fromFile(output));
        Intent intent = EditorSettings.toIntent(new Intent(), settings);
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        settle(activity);
        return activity;
    }

    /** Lets the worker, GL and main threads finish what the editor queued, until the activity ends or 10 rounds. */
    private static void settle(Activity activity) {
        for (int round = 0; round < 10 && !activity.isFinishing(); round++) {
            CountDownLatch glDone = new CountDownLatch(2);
            GlReleasable.runOnGlThread(glDone::countDown);
            new ThreadUtils.WorkerThreadRunnable("settle") {
                @Override
                public void run() {
                    glDone.countDown();
                }
            }.call();
            long end = System.currentTimeMillis() + 20000;
            while (glDone.getCount() > 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                SystemClock.sleep(5);
            }
            assertEquals(0, glDone.getCount());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void startsOnTheImageWithTheToolsAndOpensAndClosesATool() throws Exception {
        PhotoEditorActivity activity = start(image(), folder.newFile("out.png"));

        RecyclerView tools = activity.findViewById(R.id.imgly_tool_list);
        ItemAdapter adapter = (ItemAdapter) tools.getAdapter();
        assertTrue(adapter.getItemCount() > 0);
        ToolItem transform = (ToolItem) adapter.getItem(0);
        assertEquals("imgly_tool_transform", transform.getId());

        tools.findViewHolderForAdapterPosition(0).itemView.performClick();
        UiStateMenu menu = activity.getStateHandler().getStateModel(UiStateMenu.class);
        assertEquals("imgly_tool_transform", menu.getCurrentTool().getId());
        assertEquals(activity.getString(R.string.imgly_editor_cancel),
                ((android.widget.Button) activity.findViewById(R.id.imgly_button_cancel)).getText().toString());

        activity.findViewById(R.id.imgly_button_cancel).performClick();
        settle(activity);
        assertTrue(menu.isAtGround());
        assertFalse(activity.isFinishing());
    }

    private static void clickQuickOption(PhotoEditorActivity activity, int itemId) {
        RecyclerView options = activity.findViewById(R.id.imgly_quick_option_list);
        ItemAdapter adapter = (ItemAdapter) options.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (((BaseItem) adapter.getItem(i)).getItemId() == itemId) {
                options.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        fail("no quick option " + itemId);
    }

    @Test
    public void undoAndRedoOfTheMainMenuStepThroughTheEditorHistory() throws Exception {
        PhotoEditorActivity activity = start(image(), folder.newFile("out.png"));
        BackgroundRemovalSettings removal = activity.getStateHandler().getStateModel(BackgroundRemovalSettings.class);
        removal.setRemoveBackground(true);
        activity.getStateHandler().getStateModel(HistoryState.class).saveHistory(0, new Class[]{BackgroundRemovalSettings.class});
        settle(activity);

        clickQuickOption(activity, 0);
        assertFalse(removal.getRemoveBackground());
        clickQuickOption(activity, 1);
        assertTrue(removal.getRemoveBackground());
    }

    @Test
    public void saveReturnsTheUriOfTheWrittenPng() throws Exception {
        File output = folder.newFile("out.png");
        PhotoEditorActivity activity = start(image(), output);

        activity.findViewById(R.id.imgly_button_save).performClick();
        settle(activity);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Uri result = shadowOf(activity).getResultIntent().getData();
        assertEquals(Uri.fromFile(output), result);
        Bitmap saved = BitmapFactory.decodeFile(result.getPath());
        assertEquals(40, saved.getWidth());
        assertEquals(Color.RED, saved.getPixel(20, 15));
    }

    @Test
    public void closeAtTheMainMenuReturnsCanceled() throws Exception {
        PhotoEditorActivity activity = start(image(), folder.newFile("out.png"));

        activity.findViewById(R.id.imgly_button_cancel).performClick();
        settle(activity);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void aBrokenImageReportsTheSourceError() throws Exception {
        File broken = folder.newFile("broken.png");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not an image".getBytes());
        }
        PhotoEditorActivity activity = start(broken, folder.newFile("out.png"));

        assertEquals(activity.getString(R.string.imgly_editor_source_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
