package ly.img.android.pesdk.ui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import items.BaseItem;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign;

@RunWith(RobolectricTestRunner.class)
public class TextDesignToolPanelTest {
    private StateHandler start() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        StateHandler handler = new StateHandler(activity, new SettingsList());
        // As the ui package's IMGLYEvents does when the editor starts.
        new registrar.ServiceRegistrar(handler);
        return handler;
    }

    private static BaseItem option(StateHandler handler, int id) {
        for (BaseItem item : handler.getStateModel(UiConfigTextDesign.class).W()) {
            if (item.getItemId() == id) return item;
        }
        throw new AssertionError("no option " + id);
    }

    @Test
    public void addingADesignGivesASelectedLayerWithItsText() {
        StateHandler handler = start();
        new TextDesignToolPanel(handler).setText("Hello text design");

        LayerListSettings layers = handler.getStateModel(LayerListSettings.class);
        assertTrue(layers.getSelectedLayer() instanceof TextDesignLayerSettings);
        TextDesignLayerSettings design = (TextDesignLayerSettings) layers.getSelectedLayer();
        assertEquals("Hello text design", design.Y0());
        assertEquals("imgly_text_design_blocks", design.O0().getIdentifier());
    }

    @Test
    public void theOptionsInvertAndDeleteTheSelectedDesign() {
        StateHandler handler = start();
        new TextDesignToolPanel(handler).setText("Invert me");
        LayerListSettings layers = handler.getStateModel(LayerListSettings.class);
        TextDesignLayerSettings design = (TextDesignLayerSettings) layers.getSelectedLayer();
        TextDesignOptionToolPanel options = new TextDesignOptionToolPanel(handler);

        options.onItemClick(option(handler, UiConfigTextDesign.INVERT));
        assertTrue(design.g1());
        options.onItemClick(option(handler, UiConfigTextDesign.DELETE));
        assertFalse(layers.getLayerSettingsList().contains(design));
    }
}
