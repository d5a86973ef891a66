package solvono;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import geometry.Size;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartTextStickerTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Before public void useEnglish() {
    Locale.setDefault(Locale.US);
  }

  @Test public void dateStickerDrawsTodaysDate() {
    DateSticker4 sticker = new DateSticker4(context);
    assertEquals(new SimpleDateFormat("MMMM d, yyyy", Locale.US).format(new Date()), sticker.generateText());
    Size size = sticker.calculateSize();
    Bitmap bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
    sticker.draw(new Canvas(bitmap));
    int[] pixels = new int[size.width * size.height];
    bitmap.getPixels(pixels, 0, size.width, 0, 0, size.width, size.height);
    assertTrue(Arrays.stream(pixels).anyMatch(pixel -> pixel != 0));
  }

  @Test public void weekdayStickerShowsTodaysName() {
    String today = new DateFormatSymbols(Locale.US).getWeekdays()[Calendar.getInstance().get(Calendar.DAY_OF_WEEK)];
    assertEquals(today, new WeekdaySticker0(context).generateText());
  }
}
