/*
 * Shows two lists of options for the selected image sticker and acts on their clicks. onAttached
 * names the items of both lists from one string array, builds an ItemAdapter for each with this
 * panel as click listener, and then calls refreshOptions to set the enabled and activated states.
 * A click either opens another tool, changes the sticker or the layer order and saves a local
 * history step, or undoes or redoes a step. Most handler methods called by
 * StickerOptionEventHandler end in refreshOptions. refreshOptions closes this tool when no image
 * sticker is selected.
 */
package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import java.util.List;

import items.ActivatableImageItem;
import items.BaseItem;
import items.EnabledImageItem;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import sticker.StickerIds;
import sticker.StickerLayouts;
import sticker.StickerStringRes;

/**
 * Options of the selected image sticker (the quick options and options of {@link UiConfigSticker}):
 * add another sticker, delete, flip, bring to front, undo, redo; tint, ink, background, replace.
 * Its events come through {@link StickerOptionEventHandler}.
 */
public class StickerOptionToolPanel extends AbstractToolPanel implements ItemAdapter.ItemClickListener<BaseItem> {
  public static final String TOOL_ID = "imgly_tool_sticker_options";

  /**
   * These are the item ids that onItemClick and refreshOptions compare with getItemId(); an item
   * whose id matches none of them falls to the default branch and does nothing.
   */
  private static final int ADD = 0;
  private static final int COLORIZE = 1;
  private static final int SOLID = 2;
  private static final int FLIP = 3;
  private static final int TO_FRONT = 6;
  private static final int DELETE = 7;
  private static final int REDO = 8;
  private static final int UNDO = 9;
  private static final int REPLACE = 14;
  private static final int BACKGROUND = 15;

  private final LayerListSettings layerListSettings;
  private final UiConfigSticker uiConfig;
  private final UiStateMenu uiStateMenu;
  private ItemAdapter quickOptionAdapter;
  private ItemAdapter optionAdapter;

  @Keep
  public StickerOptionToolPanel(StateHandler stateHandler) {
    super(stateHandler);
    layerListSettings = stateHandler.getStateModel(LayerListSettings.class);
    uiConfig = stateHandler.getStateModel(UiConfigSticker.class);
    uiStateMenu = stateHandler.getStateModel(UiStateMenu.class);
  }

  @Override
  protected int getLayoutResource() {
    return StickerLayouts.stickerOptionToolPanel;
  }

  @Override
  protected Class[] getHistorySettings() {
    return new Class[]{LayerListSettings.class};
  }

  @Override
  protected void onAttached(Context context, View view) {
    super.onAttached(context, view);
    // The same name array serves both lists. refreshOptions runs last because it invalidates items
    // through the two adapters built just before it.
    String[] names = context.getResources().getStringArray(StickerStringRes.optionNames);
    nameOptions(uiConfig.getQuickOptionList(), names);
    nameOptions(uiConfig.getOptionList(), names);
    quickOptionAdapter = showList(view.findViewById(StickerIds.quickOptionList), uiConfig.getQuickOptionList());
    optionAdapter = showList(view.findViewById(StickerIds.optionList), uiConfig.getOptionList());
    refreshOptions();
  }

  private ItemAdapter showList(HorizontalListView listView, List<BaseItem> items) {
    ItemAdapter adapter = new ItemAdapter();
    adapter.setDataSource(items);
    adapter.setItemClickListener(this);
    listView.setAdapter(adapter);
    return adapter;
  }

  @Override
  protected void onDetached() {
  }

  private ImageStickerLayerSettings currentSticker() {
    return layerListSettings.getSelectedLayer() instanceof ImageStickerLayerSettings
        ? (ImageStickerLayerSettings) layerListSettings.getSelectedLayer() : null;
  }

  @Override
  public void onItemClick(BaseItem item) {
    ImageStickerLayerSettings sticker = currentSticker();
    // Without a selected image sticker every click is ignored, including ADD, UNDO and REDO.
    if (sticker == null) {
      return;
    }
    switch (item.getItemId()) {
      case ADD:
        // The selection is cleared first, so the selection tool opens with no sticker selected;
        // REPLACE opens the same tool and leaves the current sticker selected.
        layerListSettings.setSelected(null);
        uiStateMenu.openTool("imgly_tool_sticker_selection");
        break;
      case COLORIZE:
        uiStateMenu.openTool("imgly_tool_sticker_tint");
        break;
      case SOLID:
        uiStateMenu.openTool("imgly_tool_sticker_ink");
        break;
      case FLIP:
        sticker.flipHorizontal();
        // Each action that changes the sticker or the layer order is followed by saveLocalState,
        // while UNDO and REDO only move through history and save nothing.
        saveLocalState();
        break;
      case TO_FRONT:
        layerListSettings.bringLayerToFront(sticker);
        saveLocalState();
        break;
      case DELETE:
        layerListSettings.removeLayer(sticker);
        saveLocalState();
        break;
      case UNDO:
        undoLocalState();
        break;
      case REDO:
        redoLocalState();
        break;
      case REPLACE:
        // The sticker tool replaces the image of the sticker selected when it opens.
        uiStateMenu.openTool("imgly_tool_sticker_selection");
        break;
      case BACKGROUND:
        // When removal is unsupported, the click changes nothing and no history step is saved;
        // refreshOptions also disables this item in that case.
        if (sticker.isBackgroundRemovalSupported()) {
          sticker.toggleBackgroundRemoval();
          saveLocalState();
        }
        break;
      default:
        break;
    }
  }

  /** The tool stack changed: the options follow the selected sticker. */
  public void handleToolStackChanged(UiStateMenu menu) {
    // This is reached through the toolStackDispatcher of StickerOptionEventHandler, which passes
    // the UiStateMenu model; the options refresh only while this panel is the selected one.
    if (menu.getSelectedPanel() == this) {
      refreshOptions();
    }
  }

  /** A touch on the sticker ended: the change becomes one history step. */
  public void handleLayerTouchEnd(UiStateMenu menu) {
    // This is reached through touchEndDispatcher for LAYER_TOUCH_END and RESELECTED_LAYER; a touch
    // that ends while another panel is selected saves nothing here.
    if (menu.getSelectedPanel() == this) {
      saveLocalState();
    }
  }

  /** The layers or the selection changed: without a selected sticker the options close. */
  public void refreshOptions() {
    // Both adapters used below are assigned only in onAttached, so the method returns early until
    // isAttached() holds.
    if (!isAttached()) {
      return;
    }
    ImageStickerLayerSettings sticker = currentSticker();
    if (sticker == null) {
      // The tool is closed only when this panel is the selected one, so a selection change made
      // while another tool is open leaves that tool alone.
      if (uiStateMenu.getSelectedPanel() == this) {
        uiStateMenu.closeTool();
      }
      return;
    }
    for (BaseItem item : uiConfig.getQuickOptionList()) {
      if (item instanceof EnabledImageItem) {
        // Every EnabledImageItem in the quick list is invalidated, but only TO_FRONT, UNDO and
        // REDO get a new enabled state; for example, a sticker that is already the top layer
        // disables TO_FRONT.
        if (item.getItemId() == TO_FRONT) {
          ((EnabledImageItem) item).setEnabled(!layerListSettings.isTopLayer(sticker));
        } else if (item.getItemId() == UNDO) {
          ((EnabledImageItem) item).setEnabled(getHistoryState().canUndo(getHistoryLevel()));
        } else if (item.getItemId() == REDO) {
          ((EnabledImageItem) item).setEnabled(getHistoryState().canRedo(getHistoryLevel()));
        }
        quickOptionAdapter.invalidateItem(item);
      }
    }
    for (BaseItem item : uiConfig.getOptionList()) {
      // Only the BACKGROUND item of the option list is updated. It is enabled when removal is
      // supported and activated when the background is already removed.
      if (item.getItemId() == BACKGROUND && item instanceof ActivatableImageItem) {
        ((ActivatableImageItem) item).setEnabled(sticker.isBackgroundRemovalSupported());
        ((ActivatableImageItem) item).setActivated(sticker.isBackgroundRemoved());
        optionAdapter.invalidateItem(item);
      }
    }
  }

  /** The history changed. */
  public void handleHistoryChanged(HistoryState historyState) {
    // The HistoryState argument is not read; the options are recomputed from the current selection
    // and history level.
    refreshOptions();
  }

  /** A step was undone or redone: the options show the restored sticker. */
  public void handleHistoryStep() {
    // StickerOptionEventHandler calls this right after handleHistoryChanged on REDO and
    // HISTORY_CREATED, so refreshOptions runs twice in a row for those events.
    refreshOptions();
  }

  /** Background removal became (un)supported. */
  public void handleBackgroundRemovalSupportChanged() {
    refreshOptions();
  }

  /** A colour of the sticker changed. */
  public void handleColorChanged() {
    refreshOptions();
  }

  /** The sticker's asset changed. */
  public void handleConfigChanged() {
    refreshOptions();
  }

  /** The background removal was switched. */
  public void handleRemoveBackgroundChanged() {
    refreshOptions();
  }
}
