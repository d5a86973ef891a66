package overlay;

import ly.img.android.pesdk.backend.model.constant.BlendMode;
import ly.img.android.pesdk.backend.model.state.AssetConfig;

import assets.OverlayAsset;

import assets.AssetMap;

import services.ServiceContainer;

public final class OverlayPresets {
  public OverlayPresets(ServiceContainer container) {
    AssetConfig assetConfig = container.getStateModel(AssetConfig.class);
    AssetMap overlayMap = assetConfig.getAssetMapOfClass(OverlayAsset.class);
    overlayMap.add(OverlayAsset.DEFAULT);
    overlayMap.add(new OverlayAsset("imgly_overlay_golden", OverlayImages.golden, BlendMode.LIGHTEN, 1.0F));
    overlayMap.add(new OverlayAsset("imgly_overlay_lightleak1", OverlayImages.lightLeak, BlendMode.SCREEN, 1.0F));
    overlayMap.add(new OverlayAsset("imgly_overlay_rain", OverlayImages.rain, BlendMode.OVERLAY, 1.0F));
    overlayMap.add(new OverlayAsset("imgly_overlay_mosaic", OverlayImages.mosaic, BlendMode.MULTIPLY, 1.0F));
    overlayMap.add(new OverlayAsset("imgly_overlay_paper", OverlayImages.paper, BlendMode.MULTIPLY, 1.0F));
    overlayMap.add(new OverlayAsset("imgly_overlay_vintage", OverlayImages.vintage, BlendMode.OVERLAY, 1.0F));
  }
}
