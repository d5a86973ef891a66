/*
 * Runs the editor's main menu, which has a horizontal tool list and an optional row of quick
 * options. Clicks on the tool list only select a menu in UiStateMenu. The quick options come from
 * UiConfigMainMenu and pass through a filter that hides the background removal item until
 * showBackgroundRemoval is called. refreshItemStates copies history, trim, video and background
 * removal state into each toggle item's enabled flag and redraws it. Background removal is
 * optional at runtime, so reads and toggles of its settings catch NoClassDefFoundError and treat
 * the feature as off.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.AnimatorEndListener;
import ly.img.android.pesdk.utils.DataSourceArrayList;

import items.EnabledImageItem;
import items.ToolItem;
import items.BaseItem;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import lists.MenuItemList;
import menu.MenuIds;
import menu.MenuLayouts;
import runtime.ClassLoaderCheck;

public class MenuToolPanel extends AbstractToolPanel
    implements ItemAdapter.ItemClickListener<ToolItem> {

  private final static int layoutResource = MenuLayouts.menuToolPanel;

  private final UiConfigMainMenu menuConfig;
  private final UiStateMenu menuState;
  private final HistoryState historyState;
  private final VideoState videoState;
  private final TrimSettings trimSettings;
  /**
   * Adapter and filtered list for the quick-option row. Both stay null when the layout has no such
   * row.
   */
  private ItemAdapter
      menuAdapter;
  private MenuItemList<BaseItem> itemList;
  private RecyclerView recyclerView;
  /**
   * Read by the item filter, and changed only through showBackgroundRemoval and
   * hideBackgroundRemoval.
   */
  private boolean backgroundRemovalSupported = false;

  @Keep
  public MenuToolPanel(StateHandler stateHandler) {
    super(stateHandler);
    menuState = stateHandler.getState(UiStateMenu.class);
    menuConfig = stateHandler.getState(UiConfigMainMenu.class);
    videoState = stateHandler.getState(VideoState.class);
    trimSettings = stateHandler.getState(TrimSettings.class);
    historyState = stateHandler.getState(HistoryState.class);
  }

  /**
   * Fades out and slides down by the panel's own height over 300 ms.
   */
  @Override
  protected Animator createExitAnimator(View toolPanel) {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(toolPanel, "alpha", 1f, 0f),
        ObjectAnimator.ofFloat(toolPanel, "translationY", 0f, toolPanel.getHeight())
    );
    animatorSet.addListener(new AnimatorEndListener(toolPanel));
    animatorSet.setDuration(300);
    return animatorSet;
  }

  /**
   * The duration is 0, so the panel appears at once in its final state instead of animating in.
   */
  @Override
  protected Animator createShowAnimator(View toolPanel) {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(toolPanel, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(toolPanel, "translationY", toolPanel.getHeight(), 0f)
    );
    animatorSet.addListener(new AnimatorEndListener(toolPanel));
    animatorSet.setDuration(0);
    return animatorSet;
  }

  /**
   * Level 0 is the level refreshItemStates queries for undo and redo, and the level the background
   * removal toggle saves to.
   */
  @Override
  protected int getHistoryLevel() {
    return 0;
  }

  /**
   * Supplier that getHistorySettings hands to ClassLoaderCheck.
   */
  private static Class backgroundRemovalClass() {
    return BackgroundRemovalSettings.class;
  }

  /**
   * Tracks only BackgroundRemovalSettings when ClassLoaderCheck returns its class. A null result
   * falls back to the superclass's list.
   */
  @Override
  protected Class[] getHistorySettings() {
    Class removalSettings = ClassLoaderCheck.get(MenuToolPanel::backgroundRemovalClass);
    if (removalSettings != null) {
      return new Class[]{removalSettings};
    }
    return super.getHistorySettings();
  }

  @Override
  protected int getLayoutResource() {
    return layoutResource;
  }

  /**
   * INVISIBLE rather than GONE keeps the row's space in the layout while another panel is
   * selected.
   */
  public void onMenuStateChanged(UiStateMenu state) {
    if (recyclerView != null) {
      recyclerView.setVisibility(state.getSelectedPanel() == this ? View.VISIBLE : View.INVISIBLE);
    }
  }

  @Override
  protected void onAttached(Context context, View tab) {
    super.onAttached(context, tab);
    // The tool list is read from the settings object here, while the quick options use the
    // menuConfig cached in the constructor.
    UiConfigMainMenu menuOptions = getStateHandler().getSettings(UiConfigMainMenu.class);

    // Unlike the quick-option row, this view is not null-checked, so the layout has to contain it.
    HorizontalListView toolsView = tab.findViewById(MenuIds.toolList);
    ItemAdapter toolsAdapter = new ItemAdapter();
    toolsAdapter.setDataSource(menuOptions.getToolList());
    toolsAdapter.setItemClickListener(this);
    toolsView.setAdapter(toolsAdapter);

    // The quick-option row is optional. Without it, itemList and menuAdapter stay null and
    // refreshItemStates does nothing.
    recyclerView = tab.findViewById(MenuIds.quickOptionList);
    if (recyclerView != null) {
      menuAdapter = new ItemAdapter();
      itemList = new MenuItemList<>();
      itemList.setSourceList(getItemSource());
      // The filter reads backgroundRemovalSupported, so showBackgroundRemoval and hideBackgroundRemoval must refilter through notifyChanged.
      itemList.setFilter(this::isItemEnabled);
      menuAdapter.setDataSource(itemList);
      menuAdapter.setItemClickListener(new MenuItemClickListener());
      recyclerView.setAdapter(menuAdapter);
    }
    // Syncs the enabled flags once the adapter exists, so the toggles show current state the first
    // time they are displayed.
    refreshItemStates();
  }

  /**
   * Every item that is not type 4 passes. A type 4 item also gets its enabled flag synced here,
   * and it passes only while background removal is supported.
   */
  private boolean isItemEnabled(BaseItem item) {
    // Type 4 is the background removal toggle, shown only while background removal is supported.
    if (4 != item.getItemId()) {
      return true;
    }
    if (item instanceof EnabledImageItem) {
      // Stays false if BackgroundRemovalSettings cannot be loaded, because the catch leaves this
      // value untouched.
      boolean enabled = false;
      try {
        enabled = getStateHandler().requireSettings(BackgroundRemovalSettings.class).getRemoveBackground();
      } catch (NoClassDefFoundError ignore) {
      }
      ((EnabledImageItem) item).setEnabled(enabled);
    }
    return backgroundRemovalSupported;
  }

  @Override
  protected void onDetached() {
  }

  /**
   * Overridable source of quick options; by default it is the main menu config's list.
   */
  protected DataSourceArrayList<BaseItem> getItemSource() {
    return menuConfig.getQuickOptionsList();
  }

  /**
   * Redo and undo act on the panel's local state. The quick-option listener calls them for items 1
   * and 0.
   */
  public void redo() {
    redoLocalState();
  }

  public void undo() {
    undoLocalState();
  }

  /**
   * Acts only when the flag changes: it refilters the list, then redraws the adapter. Repeated
   * calls do nothing.
   */
  protected void showBackgroundRemoval() {
    if (!backgroundRemovalSupported) {
      backgroundRemovalSupported = true;
      if (itemList != null) {
        itemList.notifyChanged();
        if (menuAdapter != null) {
          menuAdapter.notifyDataSetChanged();
        }
      }
    }
  }

  /**
   * Mirror of showBackgroundRemoval. After refiltering, the type 4 item drops out of the list.
   */
  protected void hideBackgroundRemoval() {
    if (backgroundRemovalSupported) {
      backgroundRemovalSupported = false;
      if (itemList != null) {
        itemList.notifyChanged();
        if (menuAdapter != null) {
          menuAdapter.notifyDataSetChanged();
        }
      }
    }
  }

  /**
   * Selecting a tool only updates UiStateMenu; a null item is ignored.
   */
  @Override
  public void onItemClick(ToolItem item) {
    if (item != null) {
      menuState.setSelectedMenu(item.getId());
    }
  }

  /**
   * Walks the filtered items and sets each toggle's flag from live state. For example, item 0 is
   * on when historyState.canUndo(0) is true, item 2 while video plays, and item 3 while muted.
   */
  protected void refreshItemStates() {
    if (itemList != null) {
      for (BaseItem item : itemList) {
        if (item instanceof EnabledImageItem) {
          EnabledImageItem imageItem = (EnabledImageItem) item;
          // Only the clause whose id matches can be true, so each id is tied to exactly one state.
          boolean enabled = (imageItem.getItemId() == 1
              && historyState.canRedo(0))
              || (imageItem.getItemId() == 0
              && historyState.canUndo(0))
              || (imageItem.getItemId() == 3
              && trimSettings.isMuted())
              || (imageItem.getItemId() == 2
              && videoState.getPlaying());

          // Item 4 replaces the false computed above with the removal flag. If the class cannot be
          // loaded, enabled stays false.
          if (imageItem.getItemId() == 4) {
            try {
              enabled = getStateHandler().requireSettings(BackgroundRemovalSettings.class).getRemoveBackground();
            } catch (NoClassDefFoundError ignore) {
            }

          }

          imageItem.setEnabled(enabled);
          // The flag was changed in place, so the adapter is told to redraw just this item.
          menuAdapter.invalidateItem(item);
        }
      }
    }
  }

  /**
   * Handles quick-option clicks by item id: 0 undo, 1 redo, 2 play or stop, 3 mute, 4 background
   * removal. Any other id does nothing.
   */
  protected class MenuItemClickListener implements ItemAdapter.ItemClickListener<BaseItem> {

    @Override
    public void onItemClick(BaseItem item) {

      switch (item.getItemId()) {

        case 0: {
          undo();
          break;
        }
        case 1: {
          redo();
          break;
        }
        case 3: {
          trimSettings.setMuted(!trimSettings.isMuted());
          break;
        }
        case 2: {
          // Chooses stop or start from the current playing flag, so each click toggles playback.
          if (videoState.getPlaying()) {
            videoState.stopVideo();
          } else {
            videoState.startVideo();
          }
          break;
        }
        case 4: {
          try {
            // Toggles removal and then saves a history entry at level 0 for the panel's history
            // settings. If the class cannot be loaded, nothing is toggled or saved.
            BackgroundRemovalSettings sticker = getStateHandler().requireSettings(BackgroundRemovalSettings.class);
            sticker.toggleRemoveBackground();
            getHistoryState().saveHistory(getHistoryLevel(), historySettings);
          } catch (NoClassDefFoundError ignore) {
          }
          break;
        }
      }
    }
  }
}
