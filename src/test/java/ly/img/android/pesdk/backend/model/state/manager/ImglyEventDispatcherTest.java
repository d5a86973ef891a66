/*
 * Checks how ImglyEventDispatcher delivers one state event: on the firing thread, on the main
 * thread and on a worker thread. It also checks that an event already fired is replayed to an
 * object registered later. A hand-written subscriber takes the place of a generated one for a
 * Target class. Its three callbacks record which thread they ran on. A handler with a dispatcher
 * that maps Target to that subscriber is built for each test. The LoadSettings source change is
 * the event fired.
 */
package ly.img.android.pesdk.backend.model.state.manager;

import static org.junit.Assert.*;

import android.net.Uri;
import android.os.Looper;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import events.EventSubscriber;
import ly.img.android.events.$EventCall_LoadSettings_SOURCE;
import ly.img.android.pesdk.backend.model.state.LoadSettings;

@RunWith(RobolectricTestRunner.class)
public class ImglyEventDispatcherTest {

    /**
     * Records per callback kind ("sync", "main", "worker") the thread that ran it. The map is
     * concurrent because the callbacks write from three threads.
     */
    public static class Target {
        final Map<String, Thread> threads = new ConcurrentHashMap<>();
        /**
         * The worker callback runs on another thread, so the test waits on this latch before
         * reading the map.
         */
        final CountDownLatch worker = new CountDownLatch(1);
        /**
         * Set by TargetSubscriber.add when the event had already fired before the target was
         * added.
         */
        boolean replayed;
    }

    /** A subscriber of the kind the generated ones are: one event on each thread kind, replayed in add. */
    public static class TargetSubscriber extends EventSubscriber implements
            $EventCall_LoadSettings_SOURCE.Synchrony<Target>,
            $EventCall_LoadSettings_SOURCE.MainThread<Target>,
            $EventCall_LoadSettings_SOURCE.WorkerThread<Target> {
        private static final String[] EVENTS = {"LoadSettings.SOURCE"};

        /**
         * Runs super.add first so the object is registered. It then looks in calledEvents, the
         * events fired so far, to mark a replay.
         */
        @Override
        public synchronized void add(Object object) {
            super.add(object);
            if (calledEvents.contains("LoadSettings.SOURCE")) {
                ((Target) object).replayed = true;
            }
        }

        /**
         * Synchrony callback: this is expected to run on whichever thread changed the state.
         */
        @Override
        public void onLoadSettingsSource(Target target, boolean force) {
            target.threads.put("sync", Thread.currentThread());
        }

        @Override
        public void applyOnMainThread(Target target, boolean force) {
            target.threads.put("main", Thread.currentThread());
        }

        @Override
        public void applyOnWorkerThread(Target target, boolean force) {
            target.threads.put("worker", Thread.currentThread());
            target.worker.countDown();
        }

        /**
         * All three name lists return the same single event, so each thread kind fires on it.
         */
        @Override
        public String[] getSynchronyEventNames() {
            return EVENTS;
        }

        @Override
        public String[] getUiEventNames() {
            return EVENTS;
        }

        @Override
        public String[] getWorkerThreadEventNames() {
            return EVENTS;
        }
    }

    /**
     * Each call gives a fresh handler whose dispatcher only knows Target.
     */
    @SuppressWarnings("deprecation")
    private static StateHandler handlerWithTargets() {
        StateHandler handler = new StateHandler(RuntimeEnvironment.getApplication(), new SettingsList());
        handler.addEventDispatcher(new ImglyEventDispatcher(handler) {
            @Override
            protected Class<?> getEventClass(Object object) {
                // The map has Target as its only key. SpecialTarget gets the replay only if
                // findInMap finds its superclass's entry.
                return findInMap(Collections.singletonMap(Target.class, TargetSubscriber.class), object);
            }
        });
        return handler;
    }

    @Test
    public void eachThreadKindRunsOnItsThread() throws Exception {
        StateHandler handler = handlerWithTargets();
        Target target = new Target();
        handler.register(target);
        Thread[] firing = new Thread[1];

        // The event fires from this thread, so the firing thread differs from the main thread and
        // the three kinds can be told apart.
        Thread background = new Thread(() -> {
            firing[0] = Thread.currentThread();
            handler.getStateModel(LoadSettings.class).setSource(Uri.parse("file:///a.jpg"));
        });
        background.start();
        background.join();
        // join covers only the firing thread; the worker callback may still be pending, hence the
        // bounded 5 s wait.
        assertTrue(target.worker.await(5, TimeUnit.SECONDS));
        // The main-thread callback is posted to the main looper. Robolectric runs it only when the
        // looper is idled.
        ShadowLooper.idleMainLooper();

        assertSame(firing[0], target.threads.get("sync"));
        assertSame(Looper.getMainLooper().getThread(), target.threads.get("main"));
        // The worker callback must run on neither the firing thread nor the main thread.
        assertNotSame(firing[0], target.threads.get("worker"));
        assertNotSame(Looper.getMainLooper().getThread(), target.threads.get("worker"));
    }

    /** Registered through its superclass. */
    public static class SpecialTarget extends Target {
    }

    @Test
    public void aTargetRegisteredLaterGetsTheReplay() {
        StateHandler handler = handlerWithTargets();
        Target early = new Target();
        // Nothing has fired yet, so registering the first target must not count as a replay.
        handler.register(early);
        assertFalse(early.replayed);

        handler.getStateModel(LoadSettings.class).setSource(Uri.parse("file:///a.jpg"));
        // Registered only after the source change, so the event reaches it through the replay in
        // add.
        Target late = new SpecialTarget();
        handler.register(late);

        assertTrue(late.replayed);
    }
}
