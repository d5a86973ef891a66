/*
 * Registers the built-in overlay assets with the asset configuration and, if the overlay tool's
 * list is still empty, fills it with matching entries. The constructor does all the work. It
 * fetches AssetConfig and UiConfigOverlay from the container, then adds the default asset plus six
 * image overlays, each with its own blend mode. Finally it adds a "none" item and six labelled
 * thumbnails whose ids repeat the asset id strings.
 */
package overlay;

import ly.img.android.pesdk.backend.model.constant.BlendMode;
import ly.img.android.pesdk.backend.model.state.AssetConfig;

import assets.OverlayAsset;

import assets.AssetMap;

import services.ServiceContainer;

import config.ConfigList;
import items.OverlayItem;
import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay;

public final class OverlayPresets {
  public OverlayPresets(ServiceContainer container) {
    AssetConfig assetConfig = container.getStateModel(AssetConfig.class);
    AssetMap overlayMap = assetConfig.getAssetMapOfClass(OverlayAsset.class);
    // The default asset is added first, ahead of the six image overlays.
    overlayMap.add(OverlayAsset.DEFAULT);
    // Each asset pairs an id with an image, a blend mode and an intensity of 1.0. The items below
    // reuse these same id strings.
    overlayMap.add(new OverlayAsset("imgly_overlay_golden", OverlayImages.golden, BlendMode.LIGHTEN, 1.0F));
    overlayMap.add(new OverlayAsset("imgly_overlay_lightleak1", OverlayImages.lightLeak, BlendMode.SCREEN, 1.0F));
    overlayMap.add(new OverlayAsset("imgly_overlay_rain", OverlayImages.rain, BlendMode.OVERLAY, 1.0F));
    overlayMap.add(new OverlayAsset("imgly_overlay_mosaic", OverlayImages.mosaic, BlendMode.MULTIPLY, 1.0F));
    overlayMap.add(new OverlayAsset("imgly_overlay_paper", OverlayImages.paper, BlendMode.MULTIPLY, 1.0F));
    overlayMap.add(new OverlayAsset("imgly_overlay_vintage", OverlayImages.vintage, BlendMode.OVERLAY, 1.0F));
    // The overlay list of the tool shows these assets, unless the caller set a list of its own.
    ConfigList<OverlayItem> overlays = container.getStateModel(UiConfigOverlay.class).getOverlays();
    // A list holding even one entry is left as is, so the defaults are never appended to custom
    // items.
    if (overlays.isEmpty()) {
      // The "none" entry comes first and is the only one without a thumbnail, so its image is
      // null.
      overlays.add(new OverlayItem("imgly_overlay_none", R.string.imgly_overlay_name_none, null));
      overlays.add(new OverlayItem("imgly_overlay_golden", R.string.imgly_overlay_name_golden, ImageSource.create(OverlayImages.golden)));
      overlays.add(new OverlayItem("imgly_overlay_lightleak1", R.string.imgly_overlay_name_lightleak1, ImageSource.create(OverlayImages.lightLeak)));
      overlays.add(new OverlayItem("imgly_overlay_rain", R.string.imgly_overlay_name_rain, ImageSource.create(OverlayImages.rain)));
      overlays.add(new OverlayItem("imgly_overlay_mosaic", R.string.imgly_overlay_name_mosaic, ImageSource.create(OverlayImages.mosaic)));
      overlays.add(new OverlayItem("imgly_overlay_paper", R.string.imgly_overlay_name_paper, ImageSource.create(OverlayImages.paper)));
      overlays.add(new OverlayItem("imgly_overlay_vintage", R.string.imgly_overlay_name_vintage, ImageSource.create(OverlayImages.vintage)));
    }
  }
}
