/*
 * Runs the export lifecycle of an editor session: it chooses where the result goes and in which
 * format, then starts rendering. startExport either hands the export to an attached canvas view or
 * renders headlessly on the GL thread, repeating frames until finishExport clears the exporting
 * flag. finishExport delivers the stored callback on the main thread, publishes gallery results
 * and marks the state changed. resetOutput, run by exportToTarget, clears the cached URI and
 * format so that resolveExportType recomputes them for each export.
 */
package ly.img.android.pesdk.backend.model.state

import android.app.Activity
import android.content.Context
import android.net.Uri
import java.io.File
import java.io.IOException
import ly.img.android.EditorConfig
import ly.img.android.EditorMode
import ly.img.android.opengl.canvas.GlReleasable
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.ExportFormat
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.RoxOperation
import ly.img.android.pesdk.backend.operator.rox.RoxRenderer
import ly.img.android.pesdk.backend.operator.rox.saver.AbstractRoxSaver
import ly.img.android.pesdk.utils.ClassArrayUtils.recursiveClassArrayLoad
import ly.img.android.pesdk.utils.FileSaver
import ly.img.android.pesdk.utils.Log2
import ly.img.android.pesdk.utils.ThreadUtils

class EditorSaveState : ImglyState() {

  /**
   * Volatile so that the headless render loop in startExport sees the false written by
   * finishExport, which can run on another thread.
   */
  @Volatile
  private var exporting: Boolean = false

  private var outputUri: Uri? = null
  private var saver: AbstractRoxSaver? = null
  private var callback: SaveCallback? = null
  /**
   * Null means the format is not resolved yet; resolveExportType fills it in and resetOutput
   * clears it.
   */
  private var exportType: ExportFormat? = ExportFormat.AUTO

  internal fun setSaver(roxSaver: AbstractRoxSaver?) {
    saver = roxSaver
  }

  internal fun getSaver(): AbstractRoxSaver? {
    return saver
  }

  fun setOutputUri(u: Uri?) {
    outputUri = u
  }

  fun getOutputUri(): Uri? {
    return outputUri
  }

  /**
   * ORs presence checks for several settings, so any single present key makes this true. The
   * composition key counts only in VESDK mode, and trim is ignored when onlyOverriddenVideo is
   * true. Layers are checked by state presence rather than by key.
   */
  fun requiresRendering(onlyOverriddenVideo: Boolean): Boolean {
    var requires = false

    requires = requires or hasKey("ly.img.android.pesdk.backend.model.state.TransformSettings")
    requires = requires or hasKey("ly.img.android.pesdk.backend.model.state.FilterSettings")
    requires = requires or hasKey("ly.img.android.pesdk.backend.model.state.FocusSettings")
    requires = requires or hasKey("ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings")
    requires = requires or hasKey("ly.img.android.pesdk.backend.model.state.AudioOverlaySettings")
    requires = requires or hasKey("ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings")

    if (product === EditorMode.VESDK) {
      requires = requires or hasKey("ly.img.android.pesdk.backend.model.state.VideoCompositionSettings")
    }

    if (!onlyOverriddenVideo) {
      requires = requires or hasKey("ly.img.android.pesdk.backend.model.state.TrimSettings")
    }
    requires = requires or hasState(LayerListSettings::class.java)

    return requires

  }

  fun isExporting(): Boolean {
    return exporting
  }

  /**
   * Only the canvas-view path of startExport stores a callback here. The headless path leaves it
   * null, so this method then skips the callback.
   */
  fun finishExport() {
    if (callback != null) {
      val loadSettings = getStateModel(LoadSettings::class.java)
      val source2 = loadSettings.source

      // Source, URI and handler are captured before posting, so the main-thread callback gets the
      // values that exist at finish time.
      val tempUri = outputUri
      val handler = stateHandler
      ThreadUtils.runOnMainThread(object : ThreadUtils.Task() {
        override fun run() {
          callback?.onSaveFinished(handler, source2, tempUri)
          // Cleared after running, so one startExport produces at most one notification.
          callback = null
        }
      })
    }
    exporting = false

    val out = outputUri
    // Publishing happens only for gallery output that actually received a URI.
    if (getState(SaveSettings::class).outputType === OutputType.GALLERY_URI &&
      out != null) {
      FileSaver.publishGalleryUri(out)
    }
    markChanged("EditorSaveState.EXPORT_DONE")
  }

  fun exportToTarget(
    activity: Activity,
    onError: () -> Unit,
    onSuccess: () -> Unit
  ) {
    // Clears any previous URI and cached format, so a stale target is never reused and the format
    // is resolved again.
    resetOutput()
    val save = getState(SaveSettings::class)
    when (save.outputType) {
      OutputType.TEMP -> {
        // The temp file's suffix comes from the resolved format, so an AUTO setting with a PNG
        // image gives the PNG extension.
        val ending = resolveExportType().extension
        try {
          val file = File.createTempFile("imgly_", ending)
          outputUri = Uri.fromFile(file)
          onSuccess()
        } catch (e: IOException) {
          e.printStackTrace()
          onError()
        }
      }
      OutputType.USER_URI -> {
        outputUri = save.outputUri
        onSuccess()
      }
      // Gallery creation reports its URI asynchronously, so onSuccess or onError runs from that
      // lambda rather than before this method returns.
      OutputType.GALLERY_URI -> {
        FileSaver.createGalleryUri(
          activity,
          resolveExportType(),
          save.outputFolder ?: "",
          SaveSettings.placeholderResolver(save.outputName
            ?: System.currentTimeMillis().toString())
        ) { uri ->
          outputUri = uri
          // A null URI from the gallery is treated as a failure.
          if (outputUri == null) onError()
          else onSuccess()
        }
      }
      else -> {
        // Do nothing
      }
    }
  }

  fun resetOutput() {
    outputUri = null
    exportType = null
  }

  /**
   * Uses the cached type if there is one, otherwise the SaveSettings format. AUTO becomes
   * VIDEO_MP4 for non-image sources. For images, PNG or GIF sources give IMAGE_PNG, and any other
   * format, including a missing image source, gives IMAGE_JPEG. A pending show state then forces
   * IMAGE_PNG. The result is cached until resetOutput.
   */
  fun resolveExportType(): ExportFormat {
    var current = exportType
    if (current == null) {
      val saveSettings = getState(SaveSettings::class)
      current = saveSettings.exportFormat
    }

    if (current === ExportFormat.AUTO) {

      val loadState = getStateModel(LoadState::class.java)
      // A headless export resolves the type before the source was measured.
      if (!loadState.isSourceKnown) loadState.loadSourceInfo()
      if (loadState.sourceType !== LoadState.SourceType.IMAGE) {
        current = ExportFormat.VIDEO_MP4
      } else {
        val imageFormat =
          loadState.imageSource?.imageFormat ?: ImageFileFormat.UNSUPPORTED
        current = when (imageFormat) {
          ImageFileFormat.PNG, ImageFileFormat.GIF -> ExportFormat.IMAGE_PNG
          else -> ExportFormat.IMAGE_JPEG
        }
      }

      val showState = getState(EditorShowState::class)
      if (showState.isPending) {
        current = ExportFormat.IMAGE_PNG
      }

    }
    exportType = current
    return current
  }

  fun interface SaveCallback {
    fun onSaveFinished(stateHandler: StateHandler, sourceUri: Uri?, resultUri: Uri?)
  }

  /**
   * With a canvas view, the view drives rendering and finishExport later fires the stored
   * callback. Without a view, the callback stays local and rendering runs headlessly under the
   * render lock, which is released on the main thread after the callback.
   */
  fun startExport(context: Context?, callback: SaveCallback, progressListener: ProgressState.ProgressListener?) {
    exporting = true
    markChanged("EditorSaveState.EXPORT_START")
    val editor = getStateModel(EditorShowState::class.java)
    val view = editor.getCanvasView()
    if (view != null) {
      this.callback = callback
      if (progressListener != null) {
        getStateModel(ProgressState::class.java).setProgressListener(progressListener)
      }
      view.triggerExport()
    } else {
      this.callback = null
      ThreadUtils.acquireRenderLock()
      GlReleasable.runOnGlThread(
        Runnable {
          val stateHandler = this.stateHandler
            ?: StateHandler(context, owner as SettingsList)
          val load = stateHandler[LoadState::class]
          load.loadSourceInfo()

          val showState = stateHandler[EditorShowState::class]
          // Headless rendering uses fixed 1000 by 1000 canvas bounds.
          showState.setCanvasBounds(0, 0, 1000, 1000)

          val renderer = RoxRenderer(stateHandler, true)
          renderer.addOperations(*operations)

          if (progressListener != null) {
            stateHandler[ProgressState::class]
              .setProgressListener(progressListener)
          }

          stateHandler[ProgressState::class].startExport()

          Log2.debug("Renderer", "start rendering")
          // The do-while renders at least one frame and stops only after finishExport sets
          // exporting to false.
          do {
            Log2.debug("Renderer", "render frame")
            renderer.render(false)
            Log2.debug("Renderer", "after render frame")
          } while (isExporting())
          // The renderer is released before the result is posted to the main thread.
          renderer.release()
          Log2.debug("Renderer", "render done")

          val source2 = stateHandler[LoadSettings::class].source
          val out = getOutputUri()

          ThreadUtils.runOnMainThread(
            object : ThreadUtils.Task() {
              override fun run() {
                callback.onSaveFinished(stateHandler, source2, out)
                ThreadUtils.releaseRenderLock()
              }
            }
          )
        })
    }
  }

  fun exportWithCallback(context: Context?, callback: (StateHandler, Uri?, Uri?) -> Unit) {
    // Wraps the lambda as a SaveCallback and sets no progress listener.
    startExport(context, SaveCallback(callback), null)
  }

  /**
   * Loaded from the class registry again on every access; the headless path spreads it into the
   * renderer.
   */
  val operations: Array<Class<out RoxOperation>>
    get() {
      return recursiveClassArrayLoad(EditorConfig.classRegistry, RoxOperation::class.java)
    }
}
