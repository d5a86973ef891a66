/*
 * Keeps VideoState consistent with trimming, source loading and export: the four TrimSettings time
 * events and LoadState.SOURCE_INFO each make it clamp its playback time, and
 * EditorSaveState.EXPORT_START makes it reset its preview. All six are synchronous events, with
 * none handled on worker or UI threads. add replays these calls for an object registered after
 * such events were recorded.
 */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.events.$EventCall_EditorSaveState_EXPORT_START;
import ly.img.android.events.$EventCall_LoadState_SOURCE_INFO;
import ly.img.android.events.$EventCall_TrimSettings_END_TIME;
import ly.img.android.events.$EventCall_TrimSettings_MAX_TIME;
import ly.img.android.events.$EventCall_TrimSettings_MIN_TIME;
import ly.img.android.events.$EventCall_TrimSettings_START_TIME;
import events.EventSubscriber;

/**
 * @see VideoState
 */
@Deprecated
public class VideoStateEventSync extends EventSubscriber
        implements $EventCall_TrimSettings_MAX_TIME.Synchrony<VideoState>,
        $EventCall_TrimSettings_START_TIME.Synchrony<VideoState>,
        $EventCall_TrimSettings_END_TIME.Synchrony<VideoState>,
        $EventCall_EditorSaveState_EXPORT_START.Synchrony<VideoState>,
        $EventCall_TrimSettings_MIN_TIME.Synchrony<VideoState>,
        $EventCall_LoadState_SOURCE_INFO.Synchrony<VideoState> {
    /**
     * Five of these events recompute the time range. Only EXPORT_START calls resetPreview.
     */
    private static final String[] subscribedEvents = {
            "TrimSettings.MAX_TIME",
            "TrimSettings.START_TIME",
            "TrimSettings.END_TIME",
            "EditorSaveState.EXPORT_START",
            "TrimSettings.MIN_TIME",
            "LoadState.SOURCE_INFO"
    };
    /**
     * Empty, since every handled event is in the synchronous list.
     */
    private static final String[] observedEvents = {};
    private static final String[] ignoredEvents = {};

    @SuppressWarnings("Unchecked")
    @Override
    public synchronized void add(Object element) {
        final VideoState ts = (VideoState) element;
        super.add(ts);

        // However many of the five clamping events were recorded, clampPlaybackTime runs at most
        // once here; with START_TIME and END_TIME both recorded it is still a single call.
        if (calledEvents.contains("TrimSettings.START_TIME") || calledEvents.contains("TrimSettings.END_TIME") || calledEvents.contains("TrimSettings.MIN_TIME") || calledEvents.contains("TrimSettings.MAX_TIME") || calledEvents.contains("LoadState.SOURCE_INFO")) {
            ts.clampPlaybackTime();
        }
        // Checked separately after the clamp, so a VideoState added after both a trim change and
        // an export start is clamped first and then has its preview reset.
        if (calledEvents.contains("EditorSaveState.EXPORT_START")) {
            ts.resetPreview();
        }
    }

    @Override
    public String[] getSynchronyEventNames() {
        return subscribedEvents;
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return ignoredEvents;
    }

    @Override
    public void onEditorSaveStateExportStart(VideoState element, boolean hasChanged) {
        element.resetPreview();
    }

    /**
     * Each trim or source event runs the same clamp, so which of them arrives does not change the
     * method that runs.
     */
    @Override
    public void onTrimSettingsMaxTime(VideoState element, boolean hasChanged) {
        element.clampPlaybackTime();
    }

    @Override
    public void onTrimSettingsStartTime(VideoState element, boolean hasChanged) {
        element.clampPlaybackTime();
    }

    @Override
    public void onTrimSettingsEndTime(VideoState element, boolean hasChanged) {
        element.clampPlaybackTime();
    }

    @Override
    public void onTrimSettingsMinTime(VideoState element, boolean hasChanged) {
        element.clampPlaybackTime();
    }

    @Override
    public void onLoadStateSourceInfo(VideoState element, boolean hasChanged) {
        element.clampPlaybackTime();
    }

    @Override
    public String[] getUiEventNames() {
        return observedEvents;
    }
}
