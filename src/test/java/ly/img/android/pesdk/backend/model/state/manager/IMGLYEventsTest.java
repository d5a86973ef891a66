package ly.img.android.pesdk.backend.model.state.manager;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeNoException;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.Asset;
import ly.img.android.StringIds;
import ly.img.android.pesdk.backend.model.state.AssetConfig;

@RunWith(RobolectricTestRunner.class)
public class IMGLYEventsTest {
    private static final String[] PACKAGES = {
            "ly.img.android.pesdk.ui", "ly.img.android.pesdk.ui.adjustment", "ly.img.android.pesdk.ui.filter",
            "ly.img.android.pesdk.backend.filter", "ly.img.android.pesdk.backend.focus",
            "ly.img.android.pesdk.backend.frame", "ly.img.android.pesdk.backend.overlay",
            "ly.img.android.pesdk.backend.sticker", "ly.img.android.pesdk.backend.text",
            "ly.img.android.pesdk.backend.text_design",
    };

    /**
     * Runs once every package's IMGLYEvents is part of the build.
     */
    @SuppressWarnings({"deprecation", "unchecked"})
    @Test
    public void eventsClassOfTheStringResourceStartsEveryPackage() {
        Context context = RuntimeEnvironment.getApplication();
        Class<?>[] dispatchers = new Class<?>[PACKAGES.length];
        Class<? extends Asset> frames = null;
        Class<? extends Asset> stickers = null;
        try {
            frames = Class.forName("app.asset.FrameAsset").asSubclass(Asset.class);
            stickers = Class.forName("app.asset.StickerAsset").asSubclass(Asset.class);
            for (int i = 0; i < PACKAGES.length; i++) {
                dispatchers[i] = Class.forName(PACKAGES[i] + ".IMGLYEvents");
            }
        } catch (ClassNotFoundException e) {
            assumeNoException(e);
        }
        assertEquals(context.getString(StringIds.eventsPackage) + ".IMGLYEvents", SettingsList.eventsClass.getName());

        StateHandler handler = new StateHandler(context, new SettingsList());

        for (Class<?> dispatcher : dispatchers) {
            assertTrue(dispatcher.getName(), handler.hasEventDispatcher((Class<? extends ImglyEventDispatcher>) dispatcher));
        }
        AssetConfig assets = handler.getStateModel(AssetConfig.class);
        assertTrue(assets.getAssetMapOfClass(frames).iterator().hasNext());
        assertTrue(assets.getAssetMapOfClass(stickers).iterator().hasNext());
    }
}
