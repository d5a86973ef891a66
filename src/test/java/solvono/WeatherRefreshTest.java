/*
 * Checks that a new temperature from the weather service reaches an image sticker layer made from
 * the weather smart sticker: once the main looper has run, the layer must have fired its CONFIG
 * change event.
 */
package solvono;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.asset.StickerAsset;
import java.util.ArrayList;
import java.util.List;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import weather.WeatherService;

@RunWith(RobolectricTestRunner.class)
public class WeatherRefreshTest {
  @Test public void aProviderUpdateRefreshesTheWeatherStickersOnTheLayerList() {
    StateHandler handler = new StateHandler(RuntimeEnvironment.getApplication(), new SettingsList());
    // The sticker's image source is the weather smart sticker class itself, not a bitmap.
    StickerAsset weather = new StickerAsset("weather", ImageSource.create(WeatherCloudSticker0.class));
    ImageStickerLayerSettings layer = handler.createLayerSettings(ImageStickerLayerSettings.class, weather);
    // The layer is put on the layer list; the refresh is expected to reach stickers on that list.
    handler.getStateModel(LayerListSettings.class).addLayer(layer);
    List<String> changes = new ArrayList<>();
    // Collects the name of each event the layer fires.
    layer.addListener(changes::add);

    WeatherService.INSTANCE.give(12f);
    // Runs the main thread work that the update queued; the event is expected only after this.
    shadowOf(Looper.getMainLooper()).idle();

    // On failure the message shows every event that was recorded.
    assertTrue(changes.toString(), changes.contains("ImageStickerLayerSettings.CONFIG"));
  }
}
