/*
 * Runs the filter, frame, overlay and emoticon registrars against one AssetConfig and spot-checks
 * what they registered: the filter count, the no-filter and no-overlay defaults, a LUT and a
 * duotone filter, a frame's scale and layout, an overlay's blend mode and a sticker's options.
 */
package app;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.asset.FrameAsset;
import app.asset.StickerAsset;
import app.filter.lut.LutAssetRegistration;
import app.frames.FrameRegistrar;
import assets.OverlayAsset;
import filters.DuoToneFilter;
import filters.FilterAsset;
import filters.LutFilterAsset;
import ly.img.android.pesdk.backend.frame.FrameInsideOrientation;
import ly.img.android.pesdk.backend.model.constant.BlendMode;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import overlay.OverlayPresets;
import services.ServiceContainer;
import stickers.EmoticonStickerLoader;

@RunWith(RobolectricTestRunner.class)
public class RegistrarsTest {
  @Test public void registrarsFillTheAssetConfig() {
    AssetConfig config = new AssetConfig();
    ServiceContainer services = new ServiceContainer() {
      @Override public <T> T getStateModel(Class<T> stateClass) {
        // Requests for AssetConfig, or any type it is an instance of, get the shared config. Any
        // other state class gets a fresh instance built with its no-argument constructor.
        if (stateClass.isInstance(config)) return stateClass.cast(config);
        try {
          // the UI lists the frame and overlay registrars fill
          return stateClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
          // A state class without a public no-argument constructor fails the test here, with the
          // reflective cause attached.
          throw new AssertionError(e);
        }
      }
    };
    // Each registrar does its registering while it is constructed, so creating it is enough.
    new LutAssetRegistration(services);
    new FrameRegistrar(services);
    new OverlayPresets(services);
    new EmoticonStickerLoader(services);

    int filters = 0;
    for (FilterAsset ignored : config.getAssetMapOfClass(FilterAsset.class)) filters++;
    // The count covers every FilterAsset in the config, LUT and duotone filters included.
    assertEquals(70, filters);
    assertSame(FilterAsset.NONE, config.findAssetOfClass(FilterAsset.class, "imgly_filter_none"));
    LutFilterAsset fixie = (LutFilterAsset) config.findAssetOfClass(FilterAsset.class, "imgly_lut_fixie");
    assertEquals(64, fixie.getLutSize());
    assertNotNull(fixie.getLutImage());
    assertTrue(config.findAssetOfClass(FilterAsset.class, "imgly_duotone_peach") instanceof DuoToneFilter);

    FrameAsset dia = config.findAssetOfClass(FrameAsset.class, "imgly_frame_dia");
    // A delta of 0 demands exactly 0.075.
    assertEquals(0.075f, dia.getDefaultScale(), 0f);
    assertEquals(FrameInsideOrientation.HorizontalInside, dia.getFrameLayout().getMode());
    assertNotNull(config.findAssetOfClass(FrameAsset.class, "imgly_frame_wood_passepartout"));

    // assertSame checks that the shared DEFAULT instance itself is registered under
    // imgly_overlay_none, not an equal copy.
    assertSame(OverlayAsset.DEFAULT, config.findAssetOfClass(OverlayAsset.class, "imgly_overlay_none"));
    assertEquals(BlendMode.SCREEN,
        config.findAssetOfClass(OverlayAsset.class, "imgly_overlay_lightleak1").getDefaultBlendMode());

    StickerAsset chicken = config.findAssetOfClass(StickerAsset.class, "imgly_sticker_emoticons_chicken");
    assertEquals(StickerAsset.Options.NO_OPTIONS, chicken.getOptions());
    assertTrue(chicken.getImageSource().isVector());
  }
}
