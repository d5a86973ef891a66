package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.TimeUtils
import java.util.concurrent.TimeUnit

/**
 * Settings class, that will hold all settings specific for video trimming
 */
open class TrimSettings(parcel: Parcel? = null) : ImglySettings(parcel) {

  /**
   * Defaults to SILENT. Reverting never restores it (RevertStrategy.NONE).
   */
  var forceTrimMode: ForceTrim by ImglySettings.SettingDefinition(
      ForceTrim.SILENT, ForceTrim::class.java, RevertStrategy.NONE, true,
      arrayOf<String>(), ToolType.TRIM, null, null, null, null
  )

  enum class ForceTrim {
    ALWAYS,
    SILENT,
    IF_NEEDED
  }

  //region Value definitions
  /**
   * Mute the video
   */
  var isMuted: Boolean by ImglySettings.SettingDefinition(
      false, Boolean::class.javaObjectType, RevertStrategy.NONE, true,
      arrayOf("TrimSettings.MUTE_STATE"), null, null, null, null, null
  )

  /**
   * allowEndFrameShiftingValue defines if the start time is shifted on changing the end time,
   * instead of clamping the start time against the end time.
   */
  private var allowEndFrameShiftingValue: Boolean by ImglySettings.SettingDefinition(
      false, Boolean::class.javaObjectType, RevertStrategy.NONE, true,
      arrayOf<String>(), null, null, null, null, null
  )

  /**
   * A private value of the start time in nanoseconds
   */
  private var startTimeValue: Long by ImglySettings.SettingDefinition(
      0L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
      arrayOf("TrimSettings.START_TIME"), ToolType.TRIM, null, null, null, null
  )

  /**
   * A private value of the [endTime] in nanoseconds
   */
  private var endTimeValue: Long by ImglySettings.SettingDefinition(
      -1L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
      arrayOf("TrimSettings.END_TIME"), ToolType.TRIM, null, null, null, null
  )

  /**
   * A private value of the minimal video length [minimalVideoLength] nanoseconds
   */
  private var minimalVideoLengthValue: Long by ImglySettings.SettingDefinition(
      500_000_000L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
      arrayOf("TrimSettings.MIN_TIME"), ToolType.TRIM, null, null, null, null
  )

  /**
   * A private value of the maximal video length [maximumVideoLength] nanoseconds
   */
  private var maximumVideoLengthInNanosecondsValue: Long by ImglySettings.SettingDefinition(
      -1L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
      arrayOf("TrimSettings.MAX_TIME"), ToolType.TRIM, null, null, null, null
  )
  //endregion

  final override fun isToolEnabled(toolType: ToolType?): Boolean {
    // A specific tool type is enabled only if that feature is present. A null tool type always
    // counts as enabled.
    toolType?.let {
      return hasFeature(it)
    }
    return true
  }

  //region setter / getter

  /**
   * Returns the end time of the trimmed video, or the video duration if there is none.
   */
  val videoLength: Long get() = endTime.takeIf { it > 0 } ?: getState(VideoState::class).durationInNano

  /**
   * Returns the time where the [VideoState] should be end.
   */
  val endTime: Long
    get() {
      // An unknown duration (-1) or a tiny one (0 or 1) leaves the end uncapped, by using
      // Long.MAX_VALUE.
      val duration = videoDuration.takeIf { it > 1 } ?: Long.MAX_VALUE
      val startTimeValue = startTimeValue
      var endTimeValue = endTimeValue
      // A non-positive stored end means "no trim", so the full video duration is used. When a
      // maximum length is set, that end is stored through setEndTime so the limit gets applied.
      if (endTimeValue <= 0) {
        endTimeValue = videoDuration
        if (maximumVideoLengthInNanosecondsValue != -1L) {
          setEndTime(endTimeValue)
        }
      }

      // Keeps end - start within [min, max], capped at the duration. Example: start 2s, min 0.5s,
      // max 10s, duration 8s gives a range of [2.5s, 8s].
      return MathUtils.clamp(
          endTimeValue,
          (startTimeValue + minimalVideoLength).coerceAtMost(duration),
          (startTimeValue + maximumVideoLength).coerceAtMost(duration)
      )
    }

  /**
   * Returns the maximal length of the trimmed video, clamped between the minimal length and the video duration.
   */
  val maximumVideoLength: Long
    get() {
      val maximumLength = maximumVideoLengthInNanosecondsValue
      // A non-positive stored value means no limit, so the full duration applies. Example: max
      // 30s, min 0.5s, duration 12s gives 12s.
      return if (maximumLength > 0) {
        MathUtils.clamp(maximumLength, minimalVideoLengthValue, videoDuration)
      } else {
        videoDuration
      }
    }

  /**
   * Set the min length that the [VideoState] could be trimmed in NanoSeconds.
   *
   * @note the time must be at least 0.5sec, if you set it lower it will be automatically clamped.
   */
  fun setMinimalVideoLengthInNanoseconds(lengthInNano: Long) {
    // Enforces a 0.5 s floor (500_000_000 ns), so a value of 0 becomes 0.5 s.
    minimalVideoLengthValue = lengthInNano.coerceAtLeast(500_000_000)
  }

  /**
   * Set the min length that the [VideoState] could be trimmed.
   *
   * @note the time must be at least 0.5sec, if you set it lower it will be automatically clamped.
   */
  fun setMinimalVideoLength(value: Long, unit: TimeUnit) {
    setMinimalVideoLengthInNanoseconds(TimeUtils.convert(value, unit, TimeUnit.NANOSECONDS))
  }

  val minimalVideoLength: Long get() = minimalVideoLengthValue

  /**
   * Get a startTime frame that will be between the maximal and minimal length.
   *
   * Get a clamped startTime value.
   */
  val clampedStartTime: Long
    get() {
      val startTime = startTimeValue
      val endTime = endTime

      // Start must lie between end - max and end - min, and never below 0. Example: end 10s, max
      // 4s, min 1s gives a start in [6s, 9s].
      val maxTimeWithCurrentEndTime = endTime - maximumVideoLength
      val maxTimeWithCurrentMinTime = endTime - minimalVideoLength

      return MathUtils.clamp(startTime, maxTimeWithCurrentEndTime.coerceAtLeast(0), maxTimeWithCurrentMinTime.coerceAtLeast(0))
    }
  //endregion

  //region is / set
  /**
   * Set the maximal that the [VideoState] could be trimmed in NanoSeconds.
   *
   * @note the time must be 0.5sec, if you set it lower it will be automatically clamped.
   */
  fun setMaximumVideoLengthInNanoseconds(lengthInNanoseconds: Long) {
    maximumVideoLengthInNanosecondsValue = when {
      // Any negative value stores -1, which means unlimited. A value of 0 or more is raised to at
      // least 0.5 s.
      lengthInNanoseconds >= 0 -> lengthInNanoseconds.coerceAtLeast(500_000_000)
      else -> -1L
    }
  }

  /**
   * Set the maximal that the [VideoState] could be trimmed
   *
   * @note the time must be 0.5sec, if you set it lower it will be automatically clamped.
   */
  fun setMaximumVideoLength(value: Long, unit: TimeUnit) {
    setMaximumVideoLengthInNanoseconds(TimeUtils.convert(value, unit, TimeUnit.NANOSECONDS))
  }

  /**
   * Set the time where the [VideoState] should be end.
   */
  fun setEndTime(timeInNanoseconds: Long) {
    // Deactivate trim
    if (timeInNanoseconds <= 0) {
      // Returns early when trim is already disabled with the same value.
      if (endTimeValue == timeInNanoseconds) {
        return
      }
      // Allow end frame shifting
    } else if (allowEndFrameShiftingValue) {
      // In shifting mode, start is shifted into the window of the new end, which is stored
      // unclamped.
      startTimeValue = MathUtils.clamp(
          startTimeValue,
          (timeInNanoseconds - maximumVideoLength).coerceAtLeast(0),
          (timeInNanoseconds - minimalVideoLength).coerceAtLeast(0)
      )
    } else {
      // Normal case
      val startTime = startTimeValue
      // Unlike the endTime getter, a duration of 0 counts as known here. Only a negative duration
      // removes the cap.
      val duration = videoDuration.takeIf { it >= 0 } ?: Long.MAX_VALUE

      // Same window as the endTime getter: [start + min, start + max], capped at the duration.
      endTimeValue = MathUtils.clamp(
          timeInNanoseconds,
          (startTime + minimalVideoLength).coerceAtMost(duration),
          (startTime + maximumVideoLength).coerceAtMost(duration)
      )
      return
    }
    endTimeValue = timeInNanoseconds
  }

  /**
   * Set the time where the [VideoState] should be started trimmed.
   *
   * Unless end frame shifting is allowed, the time is clamped by the maximal and minimal length.
   */
  fun setStartTime(timeInNanoseconds: Long) {
    var startTime = timeInNanoseconds
    // Clamps start against the current end using the same window as clampedStartTime.
    if (!allowEndFrameShiftingValue) {
      val endTime = endTime
      startTime = MathUtils.clamp(
          startTime,
          (endTime - maximumVideoLength).coerceAtLeast(0),
          (endTime - minimalVideoLength).coerceAtLeast(0)
      )
    }
    startTimeValue = startTime
  }

  //endregion

  /**
   * Length of the trimmed portion of the Video
   */
  val trimDuration get() = videoLength - clampedStartTime

  /**
   * Reads -1 while the video source's duration is still unknown.
   */
  val videoDuration: Long get() = getState(VideoState::class).durationInNano

  @Throws(CloneNotSupportedException::class)
  public override fun clone(): Any {
    return super.clone()
  }

  internal companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<TrimSettings> {
      // Restores the settings from a parcel through the ImglySettings constructor.
      override fun createFromParcel(source: Parcel) = TrimSettings(source)
      override fun newArray(size: Int) = arrayOfNulls<TrimSettings>(size)
    }
  }
}
