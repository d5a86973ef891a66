package app.sticker;

import static org.junit.Assert.*;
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

import assets.OverlayAsset;
import kotlin.Unit;
import org.junit.Test;
import registrar.ServiceRegistrar;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ly.img.android.opengl.canvas.GlReleasable;
import ly.img.android.pesdk.backend.model.constant.BlendMode;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.EditorSaveState;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayTargetTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    @SuppressWarnings("deprecation")
    private StateHandler editor() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        File file = File.createTempFile("source", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SettingsList settings = new SettingsList();
        settings.getSettingsModel(LoadSettings.class).setSource(Uri.fromFile(file));
        StateHandler handler = new StateHandler(activity, settings);
        new ServiceRegistrar(handler);
        return handler;
    }

    private Bitmap export(StateHandler handler) throws InterruptedException {
        List<Uri> results = new ArrayList<>();
        EditorSaveState saveState = handler.getStateModel(EditorSaveState.class);
        saveState.exportToTarget(activity, () -> { throw new AssertionError("no output"); }, () -> Unit.INSTANCE);
        saveState.startExport(activity, (stateHandler, sourceUri, resultUri) -> results.add(resultUri), null);
        CountDownLatch glThreadDone = new CountDownLatch(1);
        GlReleasable.runOnGlThread(glThreadDone::countDown);
        assertTrue(glThreadDone.await(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        return BitmapFactory.decodeFile(results.get(0).getPath());
    }

    @Test
    public void savedImageShowsTheOverlayWithItsBlendModeAndIntensity() throws Exception {
        StateHandler handler = editor();
        OverlaySettings overlay = handler.getStateModel(OverlaySettings.class);
        OverlayAsset golden = handler.getStateModel(AssetConfig.class).getAssetMapOfClass(OverlayAsset.class).findById("imgly_overlay_golden");
        overlay.setOverlayAsset(golden);
        overlay.setBlendMode(BlendMode.NORMAL);
        overlay.setIntensity(1f);
        int full = export(handler).getPixel(20, 15);
        assertNotEquals(Color.GRAY, full);

        overlay.setIntensity(0.5f);
        int half = export(handler).getPixel(20, 15);
        assertNotEquals(full, half);
        assertNotEquals(Color.GRAY, half);

        overlay.setOverlayAsset(OverlayAsset.DEFAULT);
        assertEquals(Color.GRAY, export(handler).getPixel(20, 15));
    }
}
