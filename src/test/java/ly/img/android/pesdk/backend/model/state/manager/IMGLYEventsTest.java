package ly.img.android.pesdk.backend.model.state.manager;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.FrameAsset;
import app.asset.StickerAsset;
import filters.FilterAsset;
import assets.OverlayAsset;
import ly.img.android.StringIds;
import ly.img.android.pesdk.backend.model.state.AssetConfig;

@RunWith(RobolectricTestRunner.class)
public class IMGLYEventsTest {
    /**
     * The events class named by the string resource starts every package's dispatcher, and their services fill
     * the asset config.
     */
    @SuppressWarnings("deprecation")
    @Test
    public void eventsClassOfTheStringResourceStartsEveryPackage() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(StringIds.eventsPackage) + ".IMGLYEvents", SettingsList.eventsClass.getName());
        assertSame(ly.img.android.pesdk.ui.IMGLYEvents.class, SettingsList.eventsClass);

        StateHandler handler = new StateHandler(context, new SettingsList());

        for (Class<? extends ImglyEventDispatcher> dispatcher : java.util.List.of(
                ly.img.android.pesdk.ui.IMGLYEvents.class,
                ly.img.android.pesdk.ui.adjustment.IMGLYEvents.class,
                ly.img.android.pesdk.ui.filter.IMGLYEvents.class,
                ly.img.android.pesdk.backend.filter.IMGLYEvents.class,
                ly.img.android.pesdk.backend.focus.IMGLYEvents.class,
                ly.img.android.pesdk.backend.frame.IMGLYEvents.class,
                ly.img.android.pesdk.backend.overlay.IMGLYEvents.class,
                ly.img.android.pesdk.backend.sticker.IMGLYEvents.class)) {
            assertTrue(dispatcher.getName(), handler.hasEventDispatcher(dispatcher));
        }
        AssetConfig assets = handler.getStateModel(AssetConfig.class);
        assertTrue(assets.getAssetMapOfClass(FilterAsset.class).iterator().hasNext());
        assertTrue(assets.getAssetMapOfClass(FrameAsset.class).iterator().hasNext());
        assertTrue(assets.getAssetMapOfClass(OverlayAsset.class).iterator().hasNext());
        assertTrue(assets.getAssetMapOfClass(StickerAsset.class).iterator().hasNext());
    }
}
