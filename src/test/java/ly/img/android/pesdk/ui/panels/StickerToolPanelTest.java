package ly.img.android.pesdk.ui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import items.ColorItem;
import items.ImageStickerItem;
import items.StickerCategory;
import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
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

    private void start() throws Exception {
        activity = EditorHost.start(folder, 100, 100, Color.GRAY);
        menu = activity.getStateHandler().getStateModel(UiStateMenu.class);
        layers = activity.getStateHandler().getStateModel(LayerListSettings.class);
    }

    /** Opens the sticker tool and taps the first sticker of its first category. */
    private ImageStickerItem tapFirstSticker() {
        menu.openTool("imgly_tool_sticker_selection");
        EditorHost.settle(activity);
        StickerToolPanel panel = (StickerToolPanel) menu.getSelectedPanel();
        ItemAdapter categories = (ItemAdapter) ((androidx.recyclerview.widget.RecyclerView)
            activity.findViewById(R.id.imgly_sticker_category_list)).getAdapter();
        StickerCategory category = (StickerCategory) categories.getItem(0);
        panel.onItemClick(category);
        ImageStickerItem sticker = category.getStickers().get(0);
        panel.onItemClick(sticker);
        EditorHost.settle(activity);
        return sticker;
    }

    @Test
    public void tappingAnEmoticonAddsASelectedStickerDrawnOnTheSavedImage() throws Exception {
        start();
        ImageStickerItem sticker = tapFirstSticker();

        ImageStickerLayerSettings layer = (ImageStickerLayerSettings) layers.getSelectedLayer();
        assertEquals(sticker.getId(), layer.getStickerConfig().getIdentifier());

        Bitmap saved = EditorHost.save(activity);
        assertNotEquals(Color.GRAY, saved.getPixel(50, 50));
    }

    @Test
    public void theOptionsColourAndDeleteTheStickerAndUndoBringsItBack() throws Exception {
        start();
        tapFirstSticker();
        ImageStickerLayerSettings layer = (ImageStickerLayerSettings) layers.getSelectedLayer();
        int before = layers.getLayerSettingsList().size();

        menu.openTool("imgly_tool_sticker_tint");
        EditorHost.settle(activity);
        ColorOptionStickerTintToolPanel tint = (ColorOptionStickerTintToolPanel) menu.getSelectedPanel();
        ColorItem colour = tint.getColorList().get(3);
        tint.onItemClick(colour);
        assertEquals(colour.getColorSource().resolveColor(), layer.getTintColor());
        menu.closeTool();
        EditorHost.settle(activity);

        StickerOptionToolPanel options = (StickerOptionToolPanel) menu.getSelectedPanel();
        options.onItemClick(activity.getStateHandler().getStateModel(ly.img.android.pesdk.ui.model.state.UiConfigSticker.class)
            .getQuickOptionList().get(1));
        assertFalse(layers.getLayerSettingsList().contains(layer));

        options.undoLocalState();
        EditorHost.settle(activity);
        assertEquals(before, layers.getLayerSettingsList().size());
    }
}
