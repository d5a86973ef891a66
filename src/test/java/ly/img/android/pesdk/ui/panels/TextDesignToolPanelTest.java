package ly.img.android.pesdk.ui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

@RunWith(RobolectricTestRunner.class)
public class TextDesignToolPanelTest {
    @Test
    public void addingADesignGivesASelectedLayerWithItsText() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        StateHandler handler = new StateHandler(activity, new SettingsList());
        // As the ui package's IMGLYEvents does when the editor starts.
        new registrar.ServiceRegistrar(handler);

        new TextDesignToolPanel(handler).setText("Hello text design");

        LayerListSettings layers = handler.getStateModel(LayerListSettings.class);
        assertTrue(layers.getSelectedLayer() instanceof TextDesignLayerSettings);
        TextDesignLayerSettings design = (TextDesignLayerSettings) layers.getSelectedLayer();
        assertEquals("Hello text design", design.Y0());
        assertEquals("imgly_text_design_blocks", design.O0().getIdentifier());
    }
}
