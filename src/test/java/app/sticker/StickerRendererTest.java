package app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.asset.StickerAsset;
import kotlin.Unit;
import ly.img.android.opengl.canvas.GlReleasable;
import ly.img.android.pesdk.backend.model.state.EditorSaveState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import stickers.EmoticonDrawables;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerRendererTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();
    private final List<Uri> results = new ArrayList<>();

    @SuppressWarnings("deprecation")
    private StateHandler editorWithGreyImage() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        File file = File.createTempFile("source", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SettingsList settings = new SettingsList();
        settings.getSettingsModel(LoadSettings.class).setSource(Uri.fromFile(file));
        return new StateHandler(activity, settings);
    }

    private Bitmap export(StateHandler handler) throws Exception {
        EditorSaveState saveState = handler.getStateModel(EditorSaveState.class);
        saveState.exportToTarget(activity, () -> { throw new AssertionError("no output"); }, () -> Unit.INSTANCE);
        saveState.startExport(activity, (stateHandler, sourceUri, resultUri) -> results.add(resultUri), progress -> { });
        CountDownLatch glThreadDone = new CountDownLatch(1);
        GlReleasable.runOnGlThread(glThreadDone::countDown);
        assertTrue(glThreadDone.await(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(results.get(results.size() - 1));
        return BitmapFactory.decodeFile(results.get(results.size() - 1).getPath());
    }

    @Test
    public void stickerLayerIsDrawnOnTheSavedImage() throws Exception {
        StateHandler handler = editorWithGreyImage();
        StickerAsset asset = new StickerAsset("imgly_sticker_emoticons_grin",
            EmoticonDrawables.imgly_sticker_emoticons_grin, StickerAsset.Options.NO_OPTIONS);
        ImageStickerLayerSettings layer = handler.createLayerSettings(ImageStickerLayerSettings.class, asset);
        layer.Q1(0.5, 0.5, 0f, 0.5);
        handler.getStateModel(LayerListSettings.class).addLayer(layer);

        // As LayerListSettings does once the image rect is known.
        layer.getLayerHandler().setBounds(new Rect(0, 0, 100, 100));
        Bitmap saved = export(handler);

        assertNotEquals(Color.GRAY, saved.getPixel(50, 50));
        assertEquals(Color.GRAY, saved.getPixel(2, 2));
    }
}
