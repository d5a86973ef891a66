package ly.img.android.pesdk.backend.model.state

import geometry.ImageSize

import ly.img.android.EditorMode
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * This class holds the load state of the source which should be rendered by the editor.
 */
open class LoadState : ImglyState() {
  /**
   * Describes the source type of this loaded state.
   */
  enum class SourceType {
    UNKNOWN,
    /**
     * Marks if the source is broken and cannot be set to the editor
     */
    BROKEN,

    IMAGE,

    VIDEO,

    @Suppress("unused")
    MOTION_PHOTO
  }

  private var loadScheduled = false

  /**
   * Holds the source image, only available in [EditorMode.PESDK].
   */
  var imageSource: ImageSource? = null
    get() = field.takeIf { product == EditorMode.PESDK }
    protected set

  /**
   * Holds the source video, only available in [EditorMode.VESDK].
   */
  var videoSource: VideoSource? = null
    get() = field.takeIf { product == EditorMode.VESDK }

  private val loadSettings: LoadSettings by lazy { getStateModel(LoadSettings::class.java) }

  /**
   * What kind of source is set to this [LoadState].
   */
  var sourceType: SourceType = SourceType.UNKNOWN

  /**
   * Only the PESDK and VESDK products can report an unsupported source. For them, UNKNOWN and
   * BROKEN also count as unsupported.
   */
  private val isSourceUnsupported: Boolean
    get() = (product == EditorMode.PESDK && sourceType != SourceType.IMAGE)
        || (product == EditorMode.VESDK && sourceType != SourceType.VIDEO)

  private fun notifySourceErrors() {
    if (sourceType == SourceType.BROKEN) markChanged("LoadState.SOURCE_IS_BROKEN")
    if (isSourceUnsupported) markChanged("LoadState.SOURCE_IS_UNSUPPORTED")
  }

  /**
   * Returns the size of the image or video source, or [ImageSize.EMPTY] if not known.
   */
  val sourceSize: ImageSize
    get() = imageSource?.size
        ?: videoSource?.fetchFormatInfo()?.rotatedSize
        ?: ImageSize.EMPTY

  /**
   * True if the source could not be decoded.
   */
  open val isBroken: Boolean
    get() = sourceType == SourceType.BROKEN

  /**
   * If the source type is known.
   */
  open val isSourceKnown: Boolean
    get() = sourceType != SourceType.UNKNOWN

  open fun loadSourceInfo() {
    val source = loadSettings.source
    if (source == null) {
      sourceType = SourceType.BROKEN
      this.imageSource = null
      loadScheduled = false
      markChanged("LoadState.IS_READY")
      notifySourceErrors()
      return
    }

    // The image decoder is tried first. A video is probed only when no image source is held, so
    // the image and the type of a former source are dropped when the new one is not an image.
    val imageSource: ImageSource = ImageSource.create(source)
    if (imageSource.isSupportedImage) {
      this.imageSource = imageSource
      sourceType = SourceType.IMAGE
    } else {
      this.imageSource = null
      sourceType = SourceType.UNKNOWN
    }

    // The imageSource getter returns null outside PESDK, so in other products the video probe
    // always runs.
    if (this.imageSource == null) {
      // videoSource keeps the created source even when fetchFormatInfo returns null. Only
      // sourceType records success.
      videoSource = VideoSource.create(source).also {
        if (it.fetchFormatInfo() != null) {
          videoSource = it
          sourceType = SourceType.VIDEO
        }
      }
    }
    loadScheduled = false
    // A source that is neither image nor video ends as BROKEN, so isSourceKnown is true after
    // loading.
    if (sourceType == SourceType.UNKNOWN) {
      sourceType = SourceType.BROKEN
    }
    // IS_READY is signalled before the broken or unsupported events.
    markChanged("LoadState.IS_READY")
    notifySourceErrors()
  }

  /**
   * Loads the source info of the given [LoadState] in the background.
   */
  private class SourceInfoTask(name: String, private val state: LoadState) : ThreadUtils.WorkerThreadRunnable(name) {

    override fun run() {
      state.loadSourceInfo()
      state.markChanged("LoadState.SOURCE_INFO")
    }
  }

  protected open fun onEditorShow(editorShowState: EditorShowState) {
    // Ignores repeat calls while a load is pending. loadSourceInfo clears the flag when it
    // finishes.
    if (!editorShowState.isReady() || loadScheduled) return

    loadScheduled = true

    // identityHashCode(null) is 0, so the task name is always "ImageSourcePathLoad0".
    SourceInfoTask("ImageSourcePathLoad" + System.identityHashCode(null), this).call()
  }

  /**
   * Marks the source of this [LoadState] as preloaded.
   */
  fun notifySourcePreloaded() {
    markChanged("LoadState.SOURCE_PRELOADED")
  }
}
