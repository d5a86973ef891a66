/*
 * Checks trimming of a 10 s, 640 x 360 video in a VESDK editor. Robolectric's metadata retriever
 * supplies the video's size and length. The setup wires a state handler so that VideoState
 * receives state events, then opens the video and keeps the trim and video states. One test checks
 * how start and end times are clamped against the minimum and maximum length. The other lets
 * playback run past the end of a short trim range and reads the private playback clock.
 */
package ly.img.android.pesdk.backend.model.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import ly.img.android.EditorMode;
import ly.img.android.pesdk.backend.decoder.VideoSource;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.utils.PausableClock;

@RunWith(RobolectricTestRunner.class)
public class VideoTrimTest {
    /**
     * Trim times are in nanoseconds. SECOND * 5 / 2 is exactly 2.5 s as a long.
     */
    private static final long SECOND = 1_000_000_000L;

    private TrimSettings trim;
    private VideoState video;
    /** Held here: the states know their handler only weakly. */
    private StateHandler handler;

    /** A VESDK editor whose video lasts 10 s. */
    @Before
    @SuppressWarnings("deprecation")
    public void openTenSecondVideo() {
        // The shadow retriever keys its metadata by DataSource, so the same uri is also given to
        // VideoSource.create below.
        Uri uri = Uri.parse("file:///clip.mp4");
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        // The duration value is in milliseconds: 10000 ms is the 10 s length of the video.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        handler = new StateHandler(RuntimeEnvironment.getApplication(), EditorMode.VESDK, new SettingsList());
        // What the accessor map's VideoState entry does, while that map is not in the build.
        handler.addEventDispatcher(new ImglyEventDispatcher(handler) {
            @Override
            protected Class<?> getEventClass(Object object) {
                return object instanceof VideoState ? VideoStateEventSync.class : null;
            }
        });
        handler.getStateModel(LoadState.class).setVideoSource(VideoSource.create(uri));
        video = handler.getStateModel(VideoState.class);
        trim = handler.getStateModel(TrimSettings.class);
    }

    @Test
    public void startAndEndAreClampedAgainstMinimumAndMaximumLength() {
        // With these bounds a range must last from 1 s to 3 s.
        trim.setMinimalVideoLength(1, TimeUnit.SECONDS);
        trim.setMaximumVideoLength(3, TimeUnit.SECONDS);

        // Worked through with the start still at 0: the 3 s maximum holds the 8 s end at 3 s. A
        // 2.5 s start would then leave 0.5 s, under the 1 s minimum, so the clamped start is 3 - 1
        // = 2 s.
        trim.setEndTime(8 * SECOND);
        trim.setStartTime(SECOND * 5 / 2);

        assertEquals(3 * SECOND, trim.getEndTime());
        assertEquals(2 * SECOND, trim.getClampedStartTime());
    }

    @Test
    public void playbackLoopsInsideTheTrimRange() throws Exception {
        // This leaves a trim range of 0.5 s, from 2 s to 2.5 s.
        trim.setEndTime(SECOND * 5 / 2);
        trim.setStartTime(2 * SECOND);
        // Stopping before starting makes playback begin afresh with the trim range just set.
        video.stopVideo();
        video.startVideo();

        // 700 ms is longer than the 0.5 s range, so a clock that did not wrap would now read past
        // 2.5 s.
        Thread.sleep(700);

        // The clock is private to VideoState, so reflection reads it. Its time is compared in the
        // same nanosecond units as SECOND.
        Field clock = VideoState.class.getDeclaredField("playbackClock");
        clock.setAccessible(true);
        long time = ((PausableClock) clock.get(video)).getTime();
        assertTrue("time " + time, time >= 2 * SECOND && time < SECOND * 5 / 2);
    }
}
