/*
 * Lets the user browse sticker categories and place image stickers. The category list drives
 * either a sticker grid or a custom fragment, and the chosen position is kept in UiStateSticker. A
 * sticker click adds a new image sticker layer, or swaps the image of the image sticker layer that
 * was selected at attach time. The add-image item opens the system picker, and the picked image is
 * registered as an asset and personal sticker, then applied on the main thread. While attached,
 * the panel listens to the sticker list so that removals re-select a category.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ly.img.android.AppContext;
import ly.img.android.MediaType;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.adapter.SelectableItem;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;
import ly.img.android.pesdk.ui.model.state.UiStateSticker;
import ly.img.android.pesdk.ui.widgets.DraggableExpandView;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.utils.AnimatorEndListener;

import items.AudioTrackListItem;
import items.StickerCategory;
import items.ImageStickerItem;
import items.AddImageItem;
import items.FragmentItem;
import app.asset.StickerAsset;
import fragments.CustomStickerFragment;
import fragments.StickerFragmentListener;
import sticker.StickerIds;
import sticker.StickerLayouts;
import sticker.StickerStringRes;

public class StickerToolPanel extends AbstractToolPanel
    implements
    ItemAdapter.ItemClickListener<AudioTrackListItem>,
    DataSourceArrayList.DataSourceListener,
    StickerFragmentListener {

  private static final int layoutResource = StickerLayouts.stickerToolPanel;

  private UiConfigSticker uiConfig;
  private AssetConfig assetConfig;
  private LayerListSettings layerSettings;
  private ItemAdapter stickerAdapter;
  private FragmentContainerView fragmentContainer;
  private ItemAdapter categoryAdapter;
  private HorizontalListView listView;
  private RecyclerView gridView;
  /**
   * Shared template for the gallery pick. onAttached fills in its type, and openImagePicker starts
   * a copy of it.
   */
  public static Intent pickImageIntent = new Intent(Intent.ACTION_PICK);
  /**
   * Image sticker layer selected when the panel attached, or null. It decides whether a sticker
   * click replaces an image or adds a layer.
   */
  private ImageStickerLayerSettings imageLayerSettings;
  private DraggableExpandView expandView;
  private UiStateSticker uiState;
  /**
   * Set by a sticker click so repeated clicks do nothing while it is placed. It is cleared on
   * detach and once the sticker is placed.
   */
  private boolean pickingImage = false;

  @Keep
  public StickerToolPanel(StateHandler stateHandler) {
    super(stateHandler);
    assetConfig = stateHandler.getSettings(AssetConfig.class);
    layerSettings = stateHandler.getSettings(LayerListSettings.class);
    uiConfig = stateHandler.getSettings(UiConfigSticker.class);
    uiState = stateHandler.getState(UiStateSticker.class);
  }

  /**
   * Insertions need no reaction; only removals can shift the selected category.
   */
  @Override
  public void onItemInserted(List list, int index) {
  }

  /**
   * Picker callback. Results other than OK are ignored, and a non-image URI only shows a toast. An
   * image is added to AssetConfig and to the personal sticker list before it is applied.
   */
  private void onImagePicked(int resultCode, Intent intent) {

    if (resultCode == Activity.RESULT_OK) {
      if (MediaType.getMediaType(intent.getData()) == MediaType.IMAGE) {
        StickerAsset asset = StickerAsset.create(intent.getData());
        StateHandler stateHandler = getStateHandler();
        stateHandler.requireSettings(AssetConfig.class).addConfigs(asset);

        stateHandler
            .requireSettings(UiConfigSticker.class)
            .addPersonalSticker(ImageStickerItem.create(asset));

        // Applied on the main thread because setStickerImage touches expandView.
        ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
          @Override
          public void run() {
            setStickerImage(asset);
          }
        });
      } else {
        Toast.makeText(AppContext.getContext(), StickerStringRes.unsupportedImageType,
            Toast.LENGTH_LONG).show();
      }
    }
  }

  /**
   * Removes, rather than detaches, every fragment whose tag contains the custom sticker marker,
   * all in one transaction. Nothing is committed if none match.
   */
  private void popCustomFragments() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = null;
    for (Fragment fragment : fragmentManager.getFragments()) {
      if (fragment.getTag() != null && fragment.getTag().contains("CUSTOM_STICKERS_FRAGMENT_TAG")) {
        if (transaction == null) {
          transaction = fragmentManager.beginTransaction();
        }
        transaction.remove(fragment);
      }
    }
    if (transaction != null) {
      // Unlike removeCustomFragments, this uses commit, which throws if the activity state has
      // already been saved.
      transaction.commit();
    }
  }

  @Override
  public void onItemRemoved(List list, int index) {
    // Posted to the list view with a 100 ms delay, so the selection check runs later on the UI
    // thread.
    listView.postDelayed(() -> onStickerRemoved(index), 100);
  }

  @Override
  public void onItemUpdated(List list, int index) {
  }

  @Override
  public void onItemReplaced(List list, int index) {
  }

  @Override
  public void onItemRangeInserted(List list, int index, int length) {
  }

  /**
   * The removed range runs from index to index + length, end exclusive. For example, index 2 with
   * length 3 covers positions 2, 3 and 4.
   */
  @Override
  public void onItemRangeRemoved(List list, int index, int length) {
    listView.postDelayed(() -> onStickersRangeRemoved(index, index + length), 100);
  }

  @Override
  public void onItemsMoved(List list, int fromIndex, int toIndex) {
  }

  @Override
  public void onListCleared(List list) {
  }

  /**
   * Detaches each matching fragment in its own transaction. Detached fragments stay in the
   * manager, so findCustomFragment can find them and reattach them later.
   */
  private void removeCustomFragments() {
    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
      if (fragment.getTag() != null && fragment.getTag().contains("CUSTOM_STICKERS_FRAGMENT_TAG")) {
        getSupportFragmentManager()
            .beginTransaction()
            .detach(fragment)
            .commitAllowingStateLoss();
      }
    }
  }

  /**
   * If the selected category was the one removed, the item that now sits at that index is selected
   * in its place.
   */
  private void onStickerRemoved(int index) {
    if (uiState.getSelectedCategory() == index) {
      categoryAdapter.selectItemAt(index);
    }
  }

  /**
   * Same rule for a range. For example, with selection 3, removing 2 to 5 reselects index 3.
   */
  private void onStickersRangeRemoved(int fromPosition, int toPosition) {
    if (uiState.getSelectedCategory() >= fromPosition && uiState.getSelectedCategory() < toPosition) {
      categoryAdapter.selectItemAt(uiState.getSelectedCategory());
    }
  }

  /**
   * Fades and slides down by the category list's height over 300 ms. listView is not null-checked
   * here, so it must already be set.
   */
  @Override
  protected Animator createExitAnimator(View toolPanel) {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(toolPanel, "alpha", 1f, 0f),
        ObjectAnimator.ofFloat(toolPanel, "translationY", 0f, listView.getHeight())
    );
    animatorSet.addListener(new AnimatorEndListener(toolPanel));
    animatorSet.setDuration(300);
    return animatorSet;
  }

  /**
   * Animates the category list and the expand view rather than toolPanel. Both fade in; the list
   * rises from its own height, and the expand view rises from half of its height.
   */
  @Override
  protected Animator createShowAnimator(View toolPanel) {
    // @off
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(listView, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(expandView, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(listView, "translationY", listView.getHeight(), 0f),
        ObjectAnimator.ofFloat(expandView, "translationY", expandView.getHeight() / 2.f, 0f)
    );
    animatorSet.addListener(new AnimatorEndListener(listView, expandView));
    animatorSet.setDuration(300);
    return animatorSet;
    // @on
  }

  /**
   * Undo entries cover only the layer list, which is where addImageSticker puts new sticker
   * layers.
   */
  @Override
  protected Class<? extends Settings>[] getHistorySettings() {
    return new Class[]{
        LayerListSettings.class
    };
  }

  @Override
  protected int getLayoutResource() {
    return layoutResource;
  }

  /**
   * Posted from onItemClick, so the collapse runs after the click has set the new content.
   */
  private void updateExpandView() {
    expandView.collapse();
  }

  private void refreshExpandView() {
    expandView.collapse();
  }

  @Override
  protected void onAttached(Context context, View tab) {
    super.onAttached(context, tab);
    // Written into the shared static intent on every attach, so picks are limited to images from
    // the external media store.
    pickImageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    pickImageIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
    // Captured once per attach. Selecting another layer later does not change which layer sticker
    // clicks modify.
    imageLayerSettings = getCurrentImageSettings();

    gridView = tab.findViewById(StickerIds.stickerGrid);
    listView = tab.findViewById(StickerIds.categoryList);
    expandView = tab.findViewById(StickerIds.expandView);
    fragmentContainer = tab.findViewById(StickerIds.fragmentContainer);

    DataSourceArrayList<AudioTrackListItem> itemSource = uiConfig.getStickerLists();
    // Registered so that category removals can update the selection; removed on detach.
    itemSource.addListener(this);
    if (listView != null) {
      categoryAdapter = new ItemAdapter();
      categoryAdapter.setDataSource(itemSource);
      categoryAdapter.setItemClickListener(this);
      listView.setAdapter(categoryAdapter);
    }
    if (gridView != null) {
      stickerAdapter = new ItemAdapter();
      stickerAdapter.setItemClickListener(this);
      gridView.setAdapter(stickerAdapter);
    }

    // Starts at the stored category. If that item is neither a StickerCategory nor a FragmentItem,
    // the loop scans from index 0 for the first one that is. For example, with item 0 a plain item
    // and item 1 a category, the loop checks item 0 again, then stops at item 1. If nothing
    // matches before the count runs out, the last item scanned is selected.
    int i = 0;
    SelectableItem category = categoryAdapter.getItem(uiState.getSelectedCategory());
    while (!(category == null || category instanceof StickerCategory || category instanceof FragmentItem) && i < categoryAdapter.getItemCount()) {
      category = categoryAdapter.getItem(i);
      i++;
    }
    if (category != null) {
      categoryAdapter.scrollToItem(category);
      categoryAdapter.setSelectedItem(category);
    }
  }

  /**
   * An animated hide also clears the selected layer.
   */
  @Override
  protected int onBeforeDetach(View hiddenView, boolean animated) {
    if (animated) {
      layerSettings.setSelected(null);
    }
    return super.onBeforeDetach(hiddenView, animated);
  }

  /**
   * Clearing pickingImage here lets the next attach accept sticker clicks again.
   */
  @Override
  protected void onDetached() {
    pickingImage = false;
    uiConfig.getStickerLists().removeListener(this);
    removeCustomFragments();
  }

  /**
   * Dispatches by item type. Clicks on image stickers are ignored while pickingImage is set.
   */
  @Override
  public void onItemClick(AudioTrackListItem item) {
    if (!pickingImage && item instanceof ImageStickerItem) {
      pickingImage = true;
      ImageStickerItem imageStickerItem = (ImageStickerItem) item;
      StickerAsset asset = imageStickerItem.getAsset(assetConfig.getAssetMapOfClass(StickerAsset.class));
      setStickerImage(asset);
    } else if (item instanceof AddImageItem) {
      openImagePicker();
    } else if (item instanceof StickerCategory) {
      // Switching to a grid category removes custom fragments outright. Switching between fragment
      // categories only detaches them.
      gridView.setVisibility(View.VISIBLE);
      fragmentContainer.setVisibility(View.GONE);
      popCustomFragments();
      // Storing the adapter position lets the next attach and the removal handlers restore this
      // selection.
      int position = categoryAdapter.indexOf(item);
      uiState.setSelectedCategory(position);
      gridView.scrollToPosition(0);
      stickerAdapter.setDataSource(((StickerCategory) item).getStickers());
      if (expandView != null) {
        expandView.post(this::updateExpandView);
      }
    } else if (item instanceof FragmentItem) {
      // Looked up by the marker plus the item id, which is the same tag used when the fragment is
      // added below.
      CustomStickerFragment fragment = findCustomFragment(item.getId());
      gridView.setVisibility(View.GONE);
      fragmentContainer.setVisibility(View.VISIBLE);
      int position = categoryAdapter.indexOf(item);
      uiState.setSelectedCategory(position);

      if (fragment == null) {
        Class<? extends CustomStickerFragment> fragmentClass = ((FragmentItem) item).getFragmentClass();
        // newInstance needs an accessible no-argument constructor; any failure is only printed.
        try {
          fragment = fragmentClass.newInstance();
          fragment.setStickerListener(this);
          getSupportFragmentManager()
              .beginTransaction()
              .add(StickerIds.fragmentContainer, fragment,
                  "CUSTOM_STICKERS_FRAGMENT_TAG" + item.getId())
              .commitAllowingStateLoss();
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        // Every custom fragment is detached first, including this one. It is then attached again
        // in a later transaction, so it is the one shown.
        removeCustomFragments();
        getSupportFragmentManager()
            .beginTransaction()
            .attach(fragment)
            .commitAllowingStateLoss();
      }
      if (expandView != null) {
        expandView.post(this::refreshExpandView);
      }
    }
  }

  /**
   * Returns the fragment tagged for this item id, or null if none has been added yet.
   */
  private CustomStickerFragment findCustomFragment(String identifier) {
    Fragment fragment = getSupportFragmentManager().findFragmentByTag(
        "CUSTOM_STICKERS_FRAGMENT_TAG" + identifier);
    if (fragment != null) {
      return (CustomStickerFragment) fragment;
    }
    return null;
  }

  /**
   * Returns null unless the selected layer is an image sticker layer.
   */
  private ImageStickerLayerSettings getCurrentImageSettings() {
    AbsLayerSettings settings = layerSettings.getSelectedLayer();
    if (settings instanceof ImageStickerLayerSettings) {
      return (ImageStickerLayerSettings) settings;
    }
    return null;
  }

  /**
   * Starts a copy of the shared intent, and onImagePicked receives the result. If no picker app
   * exists, a toast is shown instead.
   */
  protected void openImagePicker() {
    EditorActivity activity = getActivity();
    Intent intent = new Intent(pickImageIntent);
    try {
      activity.startActivityForResultWithCallback(intent, this::onImagePicked);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(AppContext.getContext(), StickerStringRes.imagePickerMissing,
          Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Creates a layer for the asset, adds and selects it, then saves a history entry through
   * saveLocalState.
   */
  public void addImageSticker(StickerAsset asset) {
    SpriteLayerSettings layer = getStateHandler().createLayerSettings(ImageStickerLayerSettings.class, asset);
    layerSettings.addLayer(layer);
    layerSettings.setSelected(layer);
    saveLocalState();
  }

  /**
   * With no captured layer, each call adds a new layer, since imageLayerSettings stays null.
   * Otherwise the captured layer's image is replaced. In both cases pickingImage is cleared and
   * the expand view is expanded.
   */
  public void setStickerImage(StickerAsset asset) {
    if (imageLayerSettings == null) {
      addImageSticker(asset);
      pickingImage = false;
    } else {
      imageLayerSettings.setImageSource(asset);

      // An asset with NO_OPTIONS resets both option index and flag to 0.
      if (StickerAsset.Options.NO_OPTIONS.equals(asset.getOptions())) {
        imageLayerSettings.setOptionIndex(0);
        imageLayerSettings.setOptionFlag(0);
      }

      pickingImage = false;
    }
    if (expandView != null) {
      expandView.expand();
    }
  }
}
