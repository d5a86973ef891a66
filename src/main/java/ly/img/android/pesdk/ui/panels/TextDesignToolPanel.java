/*
 * Takes typed text and applies it to a text design layer. onAttached fills the input with the
 * selected design's text, if there is one, and wires the add button to setText. setText either
 * updates the selected design, or creates a layer from the first configured design, adds it and
 * selects it; either way it then saves one local history step.
 */
package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Keep;

import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign;

/**
 * The text design tool: the typed text is set in the first design of {@link UiConfigTextDesign} as a
 * new, selected layer; with a design selected, the text of that design changes instead.
 */
public class TextDesignToolPanel extends AbstractToolPanel {
    public static final String TOOL_ID = "imgly_tool_text_design";

    private final LayerListSettings layerListSettings;
    private final UiConfigTextDesign uiConfig;
    private EditText textInput;

    @Keep
    public TextDesignToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        layerListSettings = stateHandler.getStateModel(LayerListSettings.class);
        uiConfig = stateHandler.getStateModel(UiConfigTextDesign.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.imgly_panel_tool_text_design;
    }

    @Override
    protected Class[] getHistorySettings() {
        return new Class[]{LayerListSettings.class};
    }

    @Override
    protected void onAttached(Context context, View view) {
        super.onAttached(context, view);
        textInput = view.findViewById(R.id.imgly_text_design_input);
        TextDesignLayerSettings selected = selectedTextDesign();
        if (selected != null) {
            textInput.setText(selected.getText());
        }
        view.findViewById(R.id.imgly_text_design_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // The text is read when the button is clicked, not when the panel attaches, so
                // edits made after attaching are included.
                setText(textInput.getText().toString());
            }
        });
    }

    @Override
    protected void onDetached() {
    }

    private TextDesignLayerSettings selectedTextDesign() {
        return layerListSettings.getSelectedLayer() instanceof TextDesignLayerSettings
            ? (TextDesignLayerSettings) layerListSettings.getSelectedLayer() : null;
    }

    /** Sets the text in the selected design, or in a new design layer, which becomes selected. */
    public void setText(String text) {
        // Blank input such as "  " returns before any layer is created or any history is saved;
        // non-blank text is stored untrimmed, spaces included.
        if (text.trim().isEmpty()) {
            return;
        }
        TextDesignLayerSettings selected = selectedTextDesign();
        if (selected != null) {
            selected.setText(text);
        } else {
            // At least one configured design is needed, since get(0) supplies the design of every
            // new layer.
            TextDesignLayerSettings layer = getStateHandler().createLayerSettings(
                TextDesignLayerSettings.class, uiConfig.getTextDesigns().get(0).getTextDesign(), text);
            layerListSettings.addLayer(layer);
            // Selecting the new layer makes a second setText change that layer rather than add
            // another one.
            layerListSettings.setSelected(layer);
        }
        saveLocalState();
    }
}
