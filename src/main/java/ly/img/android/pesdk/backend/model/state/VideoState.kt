package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.utils.PausableClock

open class VideoState : ImglyState() {
  private var presentationTime = 0L
  private var fixedTimeInNano = 0L
  private val loadState: LoadState by lazy { getState(LoadState::class.java) }
  private val trimSettings: TrimSettings by lazy { getState(TrimSettings::class.java) }

  private val playbackClock = PausableClock()

  init {
    // Property reference is created here, its result is not used.
    playbackClock::getTime
  }

  var durationInNano: Long = -1L
    get() {
      // -1 marks an unknown duration. The source is queried on every read until it returns format
      // info, and after that the value is cached.
      if (field == -1L) {
        val sourceInfo = loadState.videoSource?.fetchFormatInfo()
        if (sourceInfo != null) {
          field = sourceInfo.durationInNano
        }
      }
      return field
    }
    private set

  var playing = true
    private set

  var seekTimeInNano = -1L
    private set

  init {
    // Property references are created here, their results are not used.
    this::durationInNano
    this::framePresentationTimeInNano
    this::seekTimeInNano
  }

  /**
   * Presentation time is relative to the trimmed start. Adding clampedStartTime turns it into a
   * position in the full video.
   */
  val framePresentationTimeInNano: Long
    get() = presentationTime + trimSettings.clampedStartTime

  protected fun resetPreview() {
    updatePreviewTime(0)
    setPresentationTime(0L)
  }

  protected fun clampPlaybackTime() {
    // The loop range is set only when no fixed time is in place.
    if (fixedTimeInNano <= 0) {
      playbackClock.setLoop(trimSettings.clampedStartTime, trimSettings.endTime)
    }
  }

  fun setPresentationTime(value: Long) {
    // Marks a change only when the value actually differs, so listeners aren't notified for
    // repeated values.
    if (presentationTime != value) {
      presentationTime = value
      markChanged("VideoState.PRESENTATION_TIME")
    }
  }

  open fun startVideo() {
    playing = true
    // PausableClock.start lets the clock advance from its base time.
    playbackClock.start()
    markChanged("VideoState.VIDEO_START")
  }

  open fun stopVideo() {
    playing = false
    playbackClock.setBaseTime(playbackClock.time)
    markChanged("VideoState.VIDEO_STOP")
  }

  /**
   * Defaults to the current playing state. While playing, the clock runs on from the given time
   * (PausableClock.startAt lets it advance). Otherwise it stands at that time (setBaseTime).
   */
  fun updatePreviewTime(currentTimeInMs: Long, playing: Boolean = this.playing) {
    if (playing) {
      playbackClock.startAt(currentTimeInMs)
    } else {
      playbackClock.setBaseTime(currentTimeInMs)
    }
  }
}
