package ly.img.android.pesdk.backend.model.state.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ly.img.android.opengl.canvas.GlReleasable;
import ly.img.android.pesdk.backend.model.state.EditorSaveState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.panels.TextDesignToolPanel;

/**
 * Pending: with no preview, TransformSettings' crop rect is empty at export, so the show state's canvas matrix is NaN,
 * StickerRenderer2.fitToScreen stores a NaN size and loadBitmapCache's roundToLong throws (export ends with no result).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextDesignExportTest {
    @Test
    public void anInvertedDesignIsDrawnOnTheSavedImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        File source = File.createTempFile("source", ".png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SettingsList settings = new SettingsList();
        settings.getSettingsModel(LoadSettings.class).setSource(Uri.fromFile(source));
        StateHandler handler = new StateHandler(activity, settings);
        new registrar.ServiceRegistrar(handler);
        new TextDesignToolPanel(handler).setText("Hello");
        TextDesignLayerSettings design = (TextDesignLayerSettings) handler.getStateModel(LayerListSettings.class).getSelectedLayer();
        design.setColor(Color.RED);
        design.setInverted(true);

        List<Uri> results = new ArrayList<>();
        EditorSaveState saveState = handler.getStateModel(EditorSaveState.class);
        saveState.exportToTarget(activity, () -> { throw new AssertionError("no output"); }, () -> Unit.INSTANCE);
        saveState.startExport(activity, (stateHandler, sourceUri, resultUri) -> results.add(resultUri), value -> { });
        for (int round = 0; round < 10 && results.isEmpty(); round++) {
            CountDownLatch glThreadDone = new CountDownLatch(1);
            GlReleasable.runOnGlThread(glThreadDone::countDown);
            assertTrue(glThreadDone.await(20, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }

        Bitmap saved = BitmapFactory.decodeFile(results.get(results.size() - 1).getPath());
        assertEquals(Color.GRAY, saved.getPixel(1, 1));
        int red = 0;
        for (int x = 0; x < 100; x++) for (int y = 0; y < 100; y++) if (saved.getPixel(x, y) == Color.RED) red++;
        assertNotEquals(0, red);
    }
}
