/*
 * Lets the user type a text and add it as a new, selected text layer. The constructor takes the
 * layer list and the text UI state from the state handler, and onAttached fills the input with the
 * remembered text and wires the add button to addText. addText stores the text in the UI state and
 * builds a TextStyle from that state's colour, background colour and alignment. It then creates
 * the layer through the state handler, adds and selects it, and calls saveLocalState.
 */
package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import app.asset.TextStyle;
import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiStateText;

/**
 * The text tool: the user enters a text and adds it as a new, selected text layer styled from the text UI state.
 */
public class TextToolPanel extends AbstractToolPanel {

    private final LayerListSettings layerListSettings;
    private final UiStateText uiStateText;
    private EditText textInput;

    public TextToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        layerListSettings = stateHandler.getStateModel(LayerListSettings.class);
        uiStateText = stateHandler.getStateModel(UiStateText.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.imgly_panel_tool_text;
    }

    @Override
    protected Class[] getHistorySettings() {
        // History steps of this panel cover the layer list, which is what addText changes.
        return new Class[]{LayerListSettings.class};
    }

    @Override
    protected void onAttached(Context context, View panelView) {
        super.onAttached(context, panelView);
        textInput = panelView.findViewById(R.id.imgly_text_input);
        textInput.setText(uiStateText.getText());
        // The field is read at click time, so the button adds whatever text the field holds then.
        panelView.findViewById(R.id.imgly_text_add).setOnClickListener(view -> addText(textInput.getText().toString()));
    }

    /** Adds the text as a new selected text layer; an empty text adds nothing. */
    public TextLayerSettings addText(String text) {
        if (text.isEmpty()) {
            return null;
        }
        uiStateText.setText(text);
        TextStyle style = new TextStyle(uiStateText.getColor(), uiStateText.getTextBackgroundColor(),
                uiStateText.getAlignment(), text, null);
        TextLayerSettings layer = getStateHandler().createLayerSettings(TextLayerSettings.class, style);
        layerListSettings.addLayer(layer);
        layerListSettings.setSelected(layer);
        saveLocalState();
        return layer;
    }

    @Override
    protected void onDetached() {
        textInput = null;
    }
}
