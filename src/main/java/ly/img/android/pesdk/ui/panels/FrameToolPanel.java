/*
 * Lets the user pick a picture frame from a horizontal list and writes the choice into
 * FrameSettings. The constructor caches the settings and the frame asset map. onAttached must run
 * before any click, because it fills the list from UiConfigFrame, stores the aspect ratio the
 * filters read, and records whether a frame was already chosen. Each click sets the frame config,
 * and on detach a frame whose identifier is "imgly_frame_none" switches framing off through
 * setFrameEnabled(false).
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiConfigFrame;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.AnimatorEndListener;

import items.FrameItem;
import app.asset.CropRatio;
import app.asset.FrameAsset;
import assets.AssetMap;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import lists.MenuItemList;
import frame.ToolIds;
import frame.ToolLayouts;

public class FrameToolPanel extends AbstractToolPanel implements ItemAdapter.ItemClickListener<FrameItem> {

  private final static int layoutResource = ToolLayouts.frameToolPanel;
  private HorizontalListView listView;
  /**
   * Read only in onItemClick. It is set once per attach from the current frame identifier, so
   * every click during one attach sees the same value.
   */
  private boolean frameSelected = false;
  /**
   * Aspect taken from TransformSettings. Both filters test each asset against it, so it must be
   * set before a filter is installed.
   */
  private CropRatio transformSettings;
  private UiConfigFrame uiConfig;
  private AssetConfig assetConfig;
  private AssetMap<FrameAsset> frameAssets;
  private FrameSettings frameSettings;
  /**
   * Filtered view over UiConfigFrame's frame list; the adapter shows the items the installed
   * filter accepts.
   */
  private MenuItemList<FrameItem> items = new MenuItemList<>();

  @Keep
  public FrameToolPanel(StateHandler stateHandler) {
    super(stateHandler);

    frameSettings = stateHandler.getSettings(FrameSettings.class);
    assetConfig = stateHandler.getSettings(AssetConfig.class);
    frameAssets = assetConfig.getAssetMapOfClass(FrameAsset.class);
    uiConfig = stateHandler.getState(UiConfigFrame.class);
  }

  /**
   * An item passes if its asset is the empty frame, is dynamic, fits the cached aspect, or ignores
   * ratios. updateTransform installs this filter.
   */
  private boolean matchesLayerFilter(FrameItem item) {
    FrameAsset asset = item.getAsset(frameAssets);
    return asset.isNone()
        || asset.isDynamic()
        || asset.fitsRatio(transformSettings)
        || asset.ignoresRatio();
  }

  /**
   * Same test as matchesLayerFilter; onAttached installs this one.
   */
  private boolean matchesFrameFilter(FrameItem item) {
    FrameAsset asset = item.getAsset(frameAssets);
    return asset.isNone()
        || asset.isDynamic()
        || asset.fitsRatio(transformSettings)
        || asset.ignoresRatio();
  }

  /**
   * Fades the panel out while sliding it down by the list's height over 300 ms. With no list view
   * the offset is 0, so the panel only fades.
   */
  @Override
  protected Animator createExitAnimator(View toolPanel) {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(toolPanel, "alpha", 1f, 0f),
        ObjectAnimator.ofFloat(toolPanel, "translationY", 0f, (listView != null) ? listView.getHeight() : 0f)
    );
    animatorSet.addListener(new AnimatorEndListener(toolPanel));
    animatorSet.setDuration(300);
    return animatorSet;
  }

  /**
   * Reverse of the exit animation: it starts one list height below and transparent, and ends in
   * place and opaque.
   */
  @Override
  protected Animator createShowAnimator(View toolPanel) {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(toolPanel, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(toolPanel, "translationY", (listView != null) ? listView.getHeight() : 0f, 0f)
    );
    animatorSet.addListener(new AnimatorEndListener(toolPanel));
    animatorSet.setDuration(300);
    return animatorSet;
  }

  /**
   * Undo entries for this panel are saved at level 1 and cover both frame and layer list state.
   */
  @Override
  protected int getHistoryLevel() {
    return 1;
  }

  @Override
  protected Class<? extends Settings>[] getHistorySettings() {
    return new Class[]{
        FrameSettings.class, LayerListSettings.class
    };
  }

  @Override
  protected int getLayoutResource() {
    return layoutResource;
  }

  /**
   * Replaces the cached aspect with the new transform's aspect and reinstalls a filter, so items
   * are tested against the new ratio.
   */
  protected void updateTransform(TransformSettings ts) {
    transformSettings = ts.getAspect();
    items.setFilter(this::matchesLayerFilter);
  }

  @Override
  protected void onAttached(Context context, View tab) {
    super.onAttached(context, tab);
    // The layout may lack the list; the adapter hookup and both animators check for null.
    listView = tab.findViewById(ToolIds.frameList);


    // Read before the filter is installed, because the filter tests each asset against this
    // aspect.
    transformSettings = getStateHandler().getState(TransformSettings.class).getAspect();
    items.setSourceList(uiConfig.getFrameList());
    items.setFilter(this::matchesFrameFilter);

    ItemAdapter frameListAdapter = new ItemAdapter();
    frameListAdapter.setDataSource(items);
    // Preselects the item whose id matches the frame already stored in FrameSettings.
    frameListAdapter.setSelectedItem(items.findById(frameSettings.getFrameConfig().getIdentifier()));
    frameListAdapter.setItemClickListener(this);
    if (listView != null) {
      listView.setAdapter(frameListAdapter);
    }
    // True when a real frame was chosen before this attach. onItemClick then keeps the existing
    // scale instead of applying the asset default.
    frameSelected = !"imgly_frame_none"
        .equals(frameSettings.getFrameConfig().getIdentifier());
  }

  @Override
  protected int onBeforeDetach(View hiddenView, boolean animated) {
    return super.onBeforeDetach(hiddenView, animated);
  }

  @Override
  protected void onDetached() {
  }

  /**
   * If the empty-frame identifier is still chosen when the panel detaches, the frame is disabled
   * in FrameSettings.
   */
  @Override
  public void onDetach() {
    if ("imgly_frame_none"
        .equals(frameSettings.getFrameConfig().getIdentifier())) {
      frameSettings.setFrameEnabled(false);
    }
  }

  /**
   * Applies the clicked asset. Its default scale is used only when no frame was selected at attach
   * time. For example, starting from "imgly_frame_none", each pick in that attach gets its asset's
   * default scale; starting from a real frame, the current scale is kept.
   */
  @Override
  public void onItemClick(FrameItem item) {
    FrameAsset frameAsset = item.getAsset(assetConfig.getAssetMapOfClass(FrameAsset.class));
    frameSettings.setFrameConfig(frameAsset);
    if (!frameSelected) {
      frameSettings.setFrameScale(frameAsset.getDefaultScale());
    }
  }
}
