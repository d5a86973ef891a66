package ly.img.android.pesdk.ui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import items.ColorItem;
import items.ImageStickerItem;
import items.StickerCategory;
import ly.img.android.opengl.canvas.GlReleasable;
import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.ui.activity.EditorSettings;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerToolPanelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PhotoEditorActivity activity;
    private UiStateMenu menu;
    private LayerListSettings layers;

    @SuppressWarnings("deprecation")
    private void start() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        File source = folder.newFile("source.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SettingsList settings = new SettingsList();
        settings.getSettingsModel(LoadSettings.class).setSource(Uri.fromFile(source));
        settings.getSettingsModel(PhotoEditorSaveSettings.class).setUserOutput(Uri.fromFile(folder.newFile("out.png")));
        activity = Robolectric.buildActivity(PhotoEditorActivity.class, EditorSettings.toIntent(new Intent(), settings)).setup().get();
        settle(activity);
        menu = activity.getStateHandler().getStateModel(UiStateMenu.class);
        layers = activity.getStateHandler().getStateModel(LayerListSettings.class);
    }

    private static void settle(Activity activity) throws InterruptedException {
        for (int round = 0; round < 10 && !activity.isFinishing(); round++) {
            CountDownLatch glDone = new CountDownLatch(1);
            GlReleasable.runOnGlThread(glDone::countDown);
            assertTrue(glDone.await(20, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the sticker tool and taps the first sticker of its first category. */
    private ImageStickerItem tapFirstSticker() throws InterruptedException {
        menu.openTool("imgly_tool_sticker_selection");
        settle(activity);
        StickerToolPanel panel = (StickerToolPanel) menu.getSelectedPanel();
        ItemAdapter categories = (ItemAdapter) ((androidx.recyclerview.widget.RecyclerView)
            activity.findViewById(R.id.imgly_sticker_category_list)).getAdapter();
        StickerCategory category = (StickerCategory) categories.getItem(0);
        panel.onItemClick(category);
        ImageStickerItem sticker = category.getStickers().get(0);
        panel.onItemClick(sticker);
        settle(activity);
        return sticker;
    }

    @Test
    public void tappingAnEmoticonAddsASelectedStickerDrawnOnTheSavedImage() throws Exception {
        start();
        ImageStickerItem sticker = tapFirstSticker();

        ImageStickerLayerSettings layer = (ImageStickerLayerSettings) layers.getSelectedLayer();
        assertEquals(sticker.getId(), layer.getStickerConfig().getIdentifier());

        while (!menu.isAtGround()) {
            activity.findViewById(R.id.imgly_button_save).performClick();
            settle(activity);
        }
        activity.findViewById(R.id.imgly_button_save).performClick();
        settle(activity);
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getData().getPath());
        assertNotEquals(Color.GRAY, saved.getPixel(50, 50));
    }

    @Test
    public void theOptionsColourAndDeleteTheStickerAndUndoBringsItBack() throws Exception {
        start();
        tapFirstSticker();
        ImageStickerLayerSettings layer = (ImageStickerLayerSettings) layers.getSelectedLayer();
        int before = layers.getLayerSettingsList().size();

        menu.openTool("imgly_tool_sticker_tint");
        settle(activity);
        ColorOptionStickerTintToolPanel tint = (ColorOptionStickerTintToolPanel) menu.getSelectedPanel();
        ColorItem colour = tint.getColorList().get(3);
        tint.onItemClick(colour);
        assertEquals(colour.getColorSource().resolveColor(), layer.getTintColor());
        menu.closeTool();
        settle(activity);

        StickerOptionToolPanel options = (StickerOptionToolPanel) menu.getSelectedPanel();
        options.onItemClick(activity.getStateHandler().getStateModel(ly.img.android.pesdk.ui.model.state.UiConfigSticker.class)
            .getQuickOptionList().get(1));
        assertFalse(layers.getLayerSettingsList().contains(layer));

        options.undoLocalState();
        settle(activity);
        assertEquals(before, layers.getLayerSettingsList().size());
    }
}
