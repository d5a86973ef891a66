/*
 * Shows a colour list and a quick-option list for the selected text design and applies clicks to
 * that design. onAttached builds a colour adapter and an option adapter, both with this panel as
 * click listener, and then calls setSelection to show the invert and to-front states. A colour
 * click sets the design's colour. An option click opens the text design tool, changes the design
 * or the layer order, or undoes or redoes a step. handleToolStackChanged and handleHistoryChanged
 * both go through handleLayerListChanged, which closes the tool when no design is selected and
 * otherwise calls setSelection.
 */
package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import items.BaseItem;
import items.ColorItem;
import items.EnabledImageItem;
import items.StickerSpacerItem;
import items.ToggleOptionEntity;
import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;

/**
 * Options of the selected text design (the quick options and colours of {@link UiConfigTextDesign}):
 * add another, delete, invert, flip, bring to front, undo, redo, colour. Its events come through
 * {@link TextDesignOptionEventHandler}.
 */
public class TextDesignOptionToolPanel extends AbstractToolPanel implements ItemAdapter.ItemClickListener<BaseItem> {
    public static final String TOOL_ID = "imgly_tool_text_design_options";

    private final LayerListSettings layerListSettings;
    private final UiConfigTextDesign uiConfig;
    private final UiStateMenu uiStateMenu;
    /**
     * Only the option adapter is kept as a field, because setSelection invalidates its items; the
     * colour adapter exists only inside onAttached.
     */
    private ItemAdapter optionAdapter;

    @Keep
    public TextDesignOptionToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        layerListSettings = stateHandler.getStateModel(LayerListSettings.class);
        uiConfig = stateHandler.getStateModel(UiConfigTextDesign.class);
        uiStateMenu = stateHandler.getStateModel(UiStateMenu.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.imgly_panel_tool_text_design_options;
    }

    @Override
    protected Class[] getHistorySettings() {
        return new Class[]{LayerListSettings.class};
    }

    @Override
    protected void onAttached(Context context, View view) {
        super.onAttached(context, view);
        ItemAdapter colorAdapter = new ItemAdapter();
        colorAdapter.setDataSource(uiConfig.getColors());
        colorAdapter.setItemClickListener(this);
        ((HorizontalListView) view.findViewById(R.id.imgly_text_design_color_list)).setAdapter(colorAdapter);
        // Names are applied before the option adapter is built. setSelection runs last because it
        // needs optionAdapter.
        nameOptions(uiConfig.getQuickOptions(), context.getResources().getStringArray(R.array.imgly_text_design_option_names));
        optionAdapter = new ItemAdapter();
        optionAdapter.setDataSource(uiConfig.getQuickOptions());
        optionAdapter.setItemClickListener(this);
        ((HorizontalListView) view.findViewById(R.id.imgly_text_design_option_list)).setAdapter(optionAdapter);
        setSelection();
    }

    @Override
    protected void onDetached() {
    }

    private TextDesignLayerSettings currentTextDesign() {
        return layerListSettings.getSelectedLayer() instanceof TextDesignLayerSettings
            ? (TextDesignLayerSettings) layerListSettings.getSelectedLayer() : null;
    }

    @Override
    public void onItemClick(BaseItem item) {
        // currentTextDesign() is null when no layer or a non-design layer is selected; in that
        // case both colour and option clicks are ignored.
        TextDesignLayerSettings textDesign = currentTextDesign();
        if (textDesign == null) {
            return;
        }
        // Colour items are handled before the switch, so their ids never reach the option cases.
        if (item instanceof ColorItem) {
            // The pipette entry has no colour of its own.
            if (!(item instanceof StickerSpacerItem)) {
                // The colour is resolved from the item's colour source at click time, and each
                // pick is saved as one history step.
                textDesign.setColor(((ColorItem) item).getColorSource().resolveColor());
                saveLocalState();
            }
            return;
        }
        switch (item.getItemId()) {
            case UiConfigTextDesign.ADD:
                // Clearing the selection makes TextDesignToolPanel.setText add a new design layer
                // instead of changing this one.
                layerListSettings.setSelected(null);
                uiStateMenu.openTool(TextDesignToolPanel.TOOL_ID);
                break;
            case UiConfigTextDesign.DELETE:
                layerListSettings.removeLayer(textDesign);
                // A delete is saved with saveEndState, while every other change here uses
                // saveLocalState.
                saveEndState();
                break;
            case UiConfigTextDesign.INVERT:
                // The toggle starts from the current value, so two clicks return to the starting
                // state, and each click is saved as its own step.
                textDesign.setInverted(!textDesign.isInverted());
                saveLocalState();
                break;
            case UiConfigTextDesign.FLIP:
                textDesign.flipHorizontal();
                saveLocalState();
                break;
            case UiConfigTextDesign.TO_FRONT:
                layerListSettings.bringLayerToFront(textDesign);
                saveLocalState();
                break;
            case UiConfigTextDesign.UNDO:
                undoLocalState();
                break;
            case UiConfigTextDesign.REDO:
                redoLocalState();
                break;
            default:
                break;
        }
    }

    /** The tool stack changed: the options follow the selected design. */
    public void handleToolStackChanged(UiStateMenu menu) {
        if (menu.getSelectedPanel() == this) {
            // This reuses handleLayerListChanged, so a tool stack change with no design selected
            // closes this tool.
            handleLayerListChanged();
        }
    }

    /** A touch on the design ended: the change becomes one history step. */
    public void handleLayerTouchEnd(UiStateMenu menu) {
        if (menu.getSelectedPanel() == this) {
            saveLocalState();
        }
    }

    /** The history changed. */
    public void handleHistoryChanged(HistoryState historyState) {
        // The HistoryState argument is not read; the options are rebuilt from whatever layer is
        // selected now.
        handleLayerListChanged();
    }

    /** A double tap on the design opens its text. */
    public void handleLayerDoubleTapped() {
        // The text tool opens without clearing the selection, so setText there changes this
        // design's text.
        if (currentTextDesign() != null) {
            uiStateMenu.openTool(TextDesignToolPanel.TOOL_ID);
        }
    }

    /** The layers or the selection changed: without a selected design the options close. */
    public void handleLayerListChanged() {
        if (!isAttached()) {
            return;
        }
        TextDesignLayerSettings textDesign = currentTextDesign();
        if (textDesign == null) {
            if (uiStateMenu.getSelectedPanel() == this) {
                uiStateMenu.closeTool();
            }
            return;
        }
        setSelection();
    }

    /** Shows the state of the selected design in the options: invert on or off, to front enabled. */
    public void setSelection() {
        TextDesignLayerSettings textDesign = currentTextDesign();
        // optionAdapter is null before onAttached, so calls made before then do nothing.
        if (textDesign == null || optionAdapter == null) {
            return;
        }
        for (BaseItem item : uiConfig.getQuickOptions()) {
            // Every ToggleOptionEntity in the list mirrors the inverted flag. TO_FRONT is disabled
            // when the design is already the top layer.
            if (item instanceof ToggleOptionEntity) {
                ((ToggleOptionEntity) item).setActivated(textDesign.isInverted());
                optionAdapter.invalidateItem(item);
            } else if (item.getItemId() == UiConfigTextDesign.TO_FRONT && item instanceof EnabledImageItem) {
                ((EnabledImageItem) item).setEnabled(!layerListSettings.isTopLayer(textDesign));
                optionAdapter.invalidateItem(item);
            }
        }
    }
}
