/*
 * Tests when LoadState loads the source and which events it sends. Two tests use a handler whose
 * event dispatcher routes LoadState events through LoadStateEventSync. In those tests, loading
 * begins once EditorShowState is set ready, and each source set after that loads again. The third
 * test calls loadSourceInfo directly without a dispatcher. It then checks the exact event list for
 * a missing source and for a PNG.
 */
package ly.img.android.pesdk.backend.model.state;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

@RunWith(RobolectricTestRunner.class)
public class LoadStateTest {

    /** A state handler whose load state takes its events, as the editor's does. */
    private static StateHandler loadingHandler() {
        StateHandler handler = new StateHandler(RuntimeEnvironment.getApplication(), new SettingsList());
        // Adds a dispatcher whose only mapping is LoadState to LoadStateEventSync, so events are
        // routed for LoadState alone.
        handler.addEventDispatcher(new ImglyEventDispatcher(handler) {
            @Override
            protected Class<?> getEventClass(Object object) {
                return findInMap(Collections.singletonMap(LoadState.class, LoadStateEventSync.class), object);
            }
        });
        return handler;
    }

    @SuppressWarnings("deprecation")
    @Test
    public void theSourceLoadsOnceTheEditorIsShown() throws Exception {
        StateHandler handler = loadingHandler();
        LoadState loadState = handler.getStateModel(LoadState.class);
        CountDownLatch ready = new CountDownLatch(1);
        loadState.addListener(event -> {
            if (event.equals("LoadState.IS_READY")) ready.countDown();
        });
        handler.getStateModel(LoadSettings.class).setSource(Uri.fromFile(png()));
        // Right after the source is set, IS_READY has not been seen yet.
        assertEquals(1, ready.getCount());

        // Marking the editor shown is what the test waits on for IS_READY, with up to 5 s allowed.
        handler.getStateModel(EditorShowState.class).setReady();

        assertTrue(ready.await(5, TimeUnit.SECONDS));
        assertEquals(LoadState.SourceType.IMAGE, loadState.getSourceType());
    }

    @SuppressWarnings("deprecation")
    @Test
    public void eachSourceSetAfterTheEditorIsReadyLoadsInTurn() throws Exception {
        StateHandler handler = loadingHandler();
        LoadState loadState = handler.getStateModel(LoadState.class);
        LoadSettings loadSettings = handler.getStateModel(LoadSettings.class);
        // A semaphore, unlike a one-shot latch, lets the test wait for each IS_READY in turn, one
        // permit per event.
        Semaphore ready = new Semaphore(0);
        loadState.addListener(event -> {
            if (event.equals("LoadState.IS_READY")) ready.release();
        });

        handler.getStateModel(EditorShowState.class).setReady();
        assertTrue(ready.tryAcquire(5, TimeUnit.SECONDS));
        // Ready with no source set yet, so the state is broken.
        assertTrue(loadState.isBroken());

        loadSettings.setSource(Uri.fromFile(png()));
        assertTrue("a source set later loads", ready.tryAcquire(5, TimeUnit.SECONDS));
        assertEquals(LoadState.SourceType.IMAGE, loadState.getSourceType());

        // createTempFile leaves the file empty, so this source cannot be decoded.
        File broken = File.createTempFile("broken", ".png");
        broken.deleteOnExit();
        loadSettings.setSource(Uri.fromFile(broken));
        assertTrue(ready.tryAcquire(5, TimeUnit.SECONDS));
        assertEquals(LoadState.SourceType.BROKEN, loadState.getSourceType());
        // Loading the broken file must also drop the image source that the previous PNG set.
        assertNull("the former image is dropped", loadState.getImageSource());
    }

    private static File png() throws Exception {
        File png = File.createTempFile("source", ".png");
        png.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A new ARGB_8888 bitmap is fully transparent, and 4 x 3 is the size checked below as
            // 4.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    @SuppressWarnings("deprecation")
    @Test
    public void missingSourceIsBrokenAndAnImageIsReady() throws Exception {
        StateHandler handler = new StateHandler(RuntimeEnvironment.getApplication(), new SettingsList());
        LoadState loadState = handler.getStateModel(LoadState.class);
        List<String> events = new ArrayList<>();
        loadState.addListener(events::add);

        // Called directly on a handler without the dispatcher, and the events are read right after
        // this call returns.
        loadState.loadSourceInfo();
        assertTrue(loadState.isBroken());
        // For a missing source, all three events arrive in this order: ready, broken, unsupported.
        assertEquals(List.of("LoadState.IS_READY", "LoadState.SOURCE_IS_BROKEN", "LoadState.SOURCE_IS_UNSUPPORTED"), events);

        handler.getStateModel(LoadSettings.class).setSource(Uri.fromFile(png()));
        // Cleared after setting the source so that only the events from the next load are counted.
        events.clear();

        loadState.loadSourceInfo();
        assertEquals(LoadState.SourceType.IMAGE, loadState.getSourceType());
        assertEquals(4, loadState.getSourceSize().width);
        // A readable image sends only IS_READY.
        assertEquals(List.of("LoadState.IS_READY"), events);
    }
}
