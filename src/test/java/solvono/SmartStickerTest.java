/*
 * Checks the text and image of the smart stickers in the solvono package: the date sticker gives
 * today's date and draws visible pixels, the weekday sticker gives today's name, and the weather
 * sticker shows the temperature that the weather service gives to a running data provider.
 */
package solvono;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import provider.StickerDataProvider;
import weather.WeatherService;

/**
 * Robolectric's native graphics mode draws real pixels into bitmaps, which the pixel check in the
 * date test relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartStickerTest {
  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * The expected strings are built with Locale.US, so the default locale is set to match before
   * each test.
   */
  @Before public void useEnglish() {
    Locale.setDefault(Locale.US);
  }

  @Test public void dateStickerDrawsTodaysDate() {
    // "MMMM d, yyyy" gives the full month name, the day without padding and a four-digit year.
    assertEquals(new SimpleDateFormat("MMMM d, yyyy", Locale.US).format(new Date()), new DateSticker4(context).generateText());
    Bitmap bitmap = ImageSource.create(DateSticker4.class).getBitmap();
    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    // Only checks that the rendered bitmap is not fully transparent black, not what it shows.
    assertTrue(Arrays.stream(pixels).anyMatch(pixel -> pixel != 0));
  }

  @Test public void weekdayStickerShowsTodaysName() {
    // The weekdays array is indexed by Calendar.DAY_OF_WEEK, which counts from 1 for Sunday; index
    // 0 holds an empty string.
    String today = new DateFormatSymbols(Locale.US).getWeekdays()[Calendar.getInstance().get(Calendar.DAY_OF_WEEK)];
    assertEquals(today, new WeekdaySticker0(context).generateText());
  }

  @Test public void weatherStickerShowsTheProvidersTemperature() {
    StickerDataProvider provider = new StickerDataProvider();
    provider.attach(new StateHandler(context));
    // The provider is attached and started before the value is given, so the sticker can read the
    // temperature from it.
    provider.start();
    WeatherService.INSTANCE.give(21.4f);
    // 21.4 is shown as the whole number 21 followed by a degree sign.
    assertEquals("21°", new WeatherCloudSticker0(context).generateText());
    provider.stop();
  }
}
