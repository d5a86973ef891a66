/*
 * Registers a "none" entry and four image frames in the asset config's frame map, then fills the
 * frame tool's item list from that map. Each frame is a layout of top, left, right and bottom
 * parts built from image sources. The side parts have start, middle and end images, while the top
 * and bottom parts have one. Everything runs in the constructor, which gets both state models from
 * the service container. Registration must come before the loop, because the loop reads the filled
 * map.
 */
package app.frames;

import assets.AssetMap;

import static ly.img.android.pesdk.backend.decoder.ImageSource.create;
import ly.img.android.pesdk.backend.frame.FrameInsideOrientation;
import ly.img.android.pesdk.backend.frame.FrameTileMode;
import ly.img.android.pesdk.backend.model.state.AssetConfig;

import app.asset.FrameAsset;

import frame.FrameLayout2;
import frame.FramePart;

import services.ServiceContainer;

import items.FrameItem;
import ly.img.android.pesdk.ui.model.state.UiConfigFrame;
import ly.img.android.pesdk.utils.DataSourceIdItemList;

public final class FrameRegistrar {

  public FrameRegistrar(ServiceContainer services) {
    AssetConfig assetConfig = services.getStateModel(AssetConfig.class);
    AssetMap<FrameAsset> frames = assetConfig.getAssetMapOfClass(FrameAsset.class);
    // The empty entry is added before the image frames. The list loop gives it a null preview
    // instead of reading its layout.
    frames.add(FrameAsset.NONE);

    // Only this frame uses the horizontal inside orientation and repeat-tiles its top and bottom
    // images. It also passes 0.075F where the other three pass 0.1F.
    frames.add(new FrameAsset(
      "imgly_frame_dia",
      new FrameLayout2(
        FrameInsideOrientation.HorizontalInside,
        new FramePart(create(FrameImages.diaTop), FrameTileMode.Repeat),
        new FramePart(create(FrameImages.diaLeftStart), create(FrameImages.diaLeftMiddle), FrameTileMode.Stretch, create(FrameImages.diaLeftEnd)),
        new FramePart(create(FrameImages.diaRightStart), create(FrameImages.diaRightMiddle), FrameTileMode.Stretch, create(FrameImages.diaRightEnd)),
        new FramePart(create(FrameImages.diaBottom), FrameTileMode.Repeat)
      ),
      0.075F)
    );

    // In this frame and the next two, all four parts stretch and the orientation is vertical
    // inside, so they differ only in their images.
    frames.add(new FrameAsset(
      "imgly_frame_art_decor",
      new FrameLayout2(
        FrameInsideOrientation.VerticalInside,
        new FramePart(create(FrameImages.artDecorTop), FrameTileMode.Stretch),
        new FramePart(create(FrameImages.artDecorLeftStart), create(FrameImages.artDecorLeftMiddle), FrameTileMode.Stretch, create(FrameImages.artDecorLeftEnd)),
        new FramePart(create(FrameImages.artDecorRightStart), create(FrameImages.artDecorRightMiddle), FrameTileMode.Stretch, create(FrameImages.artDecorRightEnd)),
        new FramePart(create(FrameImages.artDecorBottom), FrameTileMode.Stretch)
      ),
      0.1F)
    );

    frames.add(new FrameAsset(
      "imgly_frame_black_passepartout",
      new FrameLayout2(
        FrameInsideOrientation.VerticalInside,
        new FramePart(create(FrameImages.blackPassepartoutTop), FrameTileMode.Stretch),
        new FramePart(create(FrameImages.blackPassepartoutLeftStart), create(FrameImages.blackPassepartoutLeftMiddle), FrameTileMode.Stretch, create(FrameImages.blackPassepartoutLeftEnd)),
        new FramePart(create(FrameImages.blackPassepartoutRightStart), create(FrameImages.blackPassepartoutRightMiddle), FrameTileMode.Stretch, create(FrameImages.blackPassepartoutRightEnd)),
        new FramePart(create(FrameImages.blackPassepartoutBottom), FrameTileMode.Stretch)
      ),
      0.1F)
    );

    frames.add(new FrameAsset(
      "imgly_frame_wood_passepartout",
      new FrameLayout2(
        FrameInsideOrientation.VerticalInside,
        new FramePart(create(FrameImages.woodPassepartoutTop), FrameTileMode.Stretch),
        new FramePart(create(FrameImages.woodPassepartoutLeftStart), create(FrameImages.woodPassepartoutLeftMiddle), FrameTileMode.Stretch, create(FrameImages.woodPassepartoutLeftEnd)),
        new FramePart(create(FrameImages.woodPassepartoutRightStart), create(FrameImages.woodPassepartoutRightMiddle), FrameTileMode.Stretch, create(FrameImages.woodPassepartoutRightEnd)),
        new FramePart(create(FrameImages.woodPassepartoutBottom), FrameTileMode.Stretch)
      ),
      0.1F)
    );

    // The frame tool lists these frames, unless the caller set a list of its own.
    DataSourceIdItemList<FrameItem> frameList = services.getStateModel(UiConfigFrame.class).getFrameList();
    // A list that already holds any item is left as it is, and no registered frame is merged into
    // it.
    if (frameList.isEmpty()) {
      for (FrameAsset frame : frames) {
        // The preview is the middle image of the top part. The second argument is always null
        // here.
        frameList.add(new FrameItem(frame.getIdentifier(), null, frame.isNone() ? null : frame.getFrameLayout().getTop().getMiddle()));
      }
    }
  }
}
