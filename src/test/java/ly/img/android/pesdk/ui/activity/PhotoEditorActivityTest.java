/*
 * Runs the photo editor on small generated images through EditorHost and checks what a user sees
 * and gets back. The tests cover opening and cancelling a tool, the main menu's quick options,
 * scrolling the tool list, undo and redo from the main menu, saving as PNG or JPEG, and closing. A
 * source that cannot be decoded must end the editor with an error. Results are read from the
 * activity's shadow: its finishing flag, result code and result intent. settle lets posted work
 * finish before any check.
 */
package ly.img.android.pesdk.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import items.BaseItem;
import items.ToolItem;
import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.constant.ImageFormat;
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.panels.EditorHost;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startsOnTheImageWithTheToolsAndOpensAndClosesATool() throws Exception {
        // A 40 x 30 all-red image.
        PhotoEditorActivity activity = EditorHost.start(folder, 40, 30, Color.RED);

        RecyclerView tools = activity.findViewById(R.id.imgly_tool_list);
        ItemAdapter adapter = (ItemAdapter) tools.getAdapter();
        assertTrue(adapter.getItemCount() > 0);
        // The first item of the tool list must be the transform tool.
        ToolItem transform = (ToolItem) adapter.getItem(0);
        assertEquals("imgly_tool_transform", transform.getId());

        // A real click on the tool's view makes the menu state open that tool.
        tools.findViewHolderForAdapterPosition(0).itemView.performClick();
        UiStateMenu menu = activity.getStateHandler().getStateModel(UiStateMenu.class);
        assertEquals("imgly_tool_transform", menu.getCurrentTool().getId());
        // While a tool is open, the cancel button is labelled with the editor's cancel string.
        assertEquals(activity.getString(R.string.imgly_editor_cancel),
                ((android.widget.Button) activity.findViewById(R.id.imgly_button_cancel)).getText().toString());

        // settle lets the close finish before the menu is read.
        activity.findViewById(R.id.imgly_button_cancel).performClick();
        EditorHost.settle(activity);
        // Cancel inside a tool returns to the main menu and does not end the activity.
        assertTrue(menu.isAtGround());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void thePhotoMainMenuHasNoVideoQuickOptionsAndAnImmediateScrollJumpsTheToolList() throws Exception {
        PhotoEditorActivity activity = EditorHost.start(folder, 40, 30, Color.RED);
        ItemAdapter quick = (ItemAdapter) ((RecyclerView) activity.findViewById(R.id.imgly_quick_option_list)).getAdapter();
        for (int i = 0; i < quick.getItemCount(); i++) {
            int id = ((BaseItem) quick.getItem(i)).getItemId();
            // Item ids 2 and 3 must not appear in the photo editor's main menu, as the message
            // says.
            assertTrue("play or mute shown", id != 2 && id != 3);
        }

        HorizontalListView tools = activity.findViewById(R.id.imgly_tool_list);
        int last = tools.getAdapter().getItemCount() - 1;
        // At this size the last tool is not fully visible at first.
        assertTrue(tools.getLinearLayoutManager().findLastCompletelyVisibleItemPosition() < last);
        // The second argument asks for the scroll to happen at once, not animated.
        tools.scrollItemToVisibleArea(((ItemAdapter) tools.getAdapter()).getItem(last), true);
        // The list is measured and laid out again at its own size so the scroll is applied before
        // visible positions are read.
        tools.measure(View.MeasureSpec.makeMeasureSpec(tools.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(tools.getHeight(), View.MeasureSpec.EXACTLY));
        tools.layout(tools.getLeft(), tools.getTop(), tools.getRight(), tools.getBottom());
        assertEquals(last, tools.getLinearLayoutManager().findLastCompletelyVisibleItemPosition());
    }

    /**
     * Clicks the quick option with the given item id through its view holder. The test fails if no
     * such option exists.
     */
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
        PhotoEditorActivity activity = EditorHost.start(folder, 40, 30, Color.RED);
        BackgroundRemovalSettings removal = activity.getStateHandler().getStateModel(BackgroundRemovalSettings.class);
        // The flag is turned on and then saved as a level-0 history step, so the main menu has a
        // step to undo.
        removal.setRemoveBackground(true);
        activity.getStateHandler().getStateModel(HistoryState.class).saveHistory(0, new Class[]{BackgroundRemovalSettings.class});
        EditorHost.settle(activity);

        // The assertions expect option 0 to take the flag back to false and option 1 to bring it
        // back to true.
        clickQuickOption(activity, 0);
        assertFalse(removal.getRemoveBackground());
        clickQuickOption(activity, 1);
        assertTrue(removal.getRemoveBackground());
    }

    @Test
    public void saveReturnsTheUriOfTheWrittenPng() throws Exception {
        PhotoEditorActivity activity = EditorHost.start(folder, 40, 30, Color.RED);
        // The output file that EditorHost sets up for the editor.
        File output = new File(folder.getRoot(), "out.png");

        activity.findViewById(R.id.imgly_button_save).performClick();
        EditorHost.settle(activity);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Uri result = shadowOf(activity).getResultIntent().getData();
        // The result intent carries a file uri to the output.
        assertEquals(Uri.fromFile(output), result);
        Bitmap saved = BitmapFactory.decodeFile(result.getPath());
        assertEquals(40, saved.getWidth());
        // The centre pixel (20, 15) of the 40 x 30 image must still be red, so the image was saved
        // unchanged.
        assertEquals(Color.RED, saved.getPixel(20, 15));
    }

    @Test
    public void aJpegSourceSavesAJpeg() throws Exception {
        File source = source("source.jpg", Bitmap.CompressFormat.JPEG);
        // With a JPEG source and no export format set, the output is JPEG too.
        assertSavesJpeg(EditorHost.start(source, folder.newFile("out.jpg")));
    }

    @Test
    public void aPngSourceSavesAJpegWhenAsked() throws Exception {
        File source = source("source.png", Bitmap.CompressFormat.PNG);
        SettingsList settings = new SettingsList();
        // The export format set in the settings wins over the PNG source.
        settings.getSettingsModel(PhotoEditorSaveSettings.class).setImageExportFormat(ImageFormat.JPEG);
        assertSavesJpeg(EditorHost.start(source, folder.newFile("out.jpg"), settings));
    }

    /** Writes a 40 x 30 red image in the format. */
    private File source(String name, Bitmap.CompressFormat format) throws Exception {
        // The same 40 x 30 red image, encoded in the given format.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return EditorHost.write(folder, name, bitmap, format);
    }

    /** Saves and checks that a 40 x 30 JPEG was written. */
    private static void assertSavesJpeg(PhotoEditorActivity activity) {
        Bitmap saved = EditorHost.save(activity);
        assertEquals(40, saved.getWidth());
        assertEquals(30, saved.getHeight());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Decoding only the bounds reads the header, which is enough to fill in outMimeType
        // without decoding pixels.
        BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getData().getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
    }

    @Test
    public void closeAtTheMainMenuReturnsCanceled() throws Exception {
        PhotoEditorActivity activity = EditorHost.start(folder, 40, 30, Color.RED);

        // At the main menu, cancel closes the editor itself.
        activity.findViewById(R.id.imgly_button_cancel).performClick();
        EditorHost.settle(activity);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void aBrokenImageReportsTheSourceError() throws Exception {
        File broken = folder.newFile("broken.png");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            // A file named .png whose bytes are plain text, so no image can be decoded from it.
            out.write("not an image".getBytes());
        }
        PhotoEditorActivity activity = EditorHost.start(broken, folder.newFile("out.png"));

        // The failure shows the source error toast and closes the editor with RESULT_CANCELED.
        assertEquals(activity.getString(R.string.imgly_editor_source_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
