/*
 * Holds the editor's on-screen view state: the canvas rectangle, an optional bottom overlap limit,
 * the loaded image size, readiness and lifecycle flags, and the canvas matrix that places the
 * cropped image in the canvas. Zoom requests from resetZoom, zoomToCropRect, refreshCropRect and
 * onImageLoaded all go through zoomToRect. zoomToRect works out a fitting scale and two centre
 * points. It then writes the matrix at once through applyScale, or animates toward it with a
 * reused ValueAnimator whose end listener finishes with applyScale. Readers get the matrix joined
 * with the image transformation through getCanvasTransformation, which creates and fits it on
 * first use. Most mutators announce themselves through markChanged event names.
 */
package ly.img.android.pesdk.backend.model.state

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Rect
import ly.img.android.EditorConfig
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.operator.rox.RoxOperation
import ly.img.android.pesdk.backend.views.EditorView
import ly.img.android.pesdk.utils.ClassArrayUtils
import ly.img.android.pesdk.utils.ThreadUtils
import java.lang.ref.WeakReference
import kotlin.math.min
import geometry.FloatRect
import geometry.MatrixPool

class EditorShowState: ImglyState() {

  /**
   * Canvas zoom matrix; null until first read, and replaced frame by frame with the evaluated
   * matrix while an animation runs.
   */
  private var canvasTransformation: MatrixPool? = null
  /**
   * Created by the first animateTransformation call and reused after that; each new zoom cancels
   * the running one first.
   */
  private var animator: ValueAnimator? = null
  /**
   * Set on image load; makes isPending report true for PNG sources.
   */
  private var isPngSource: Boolean = false
  private var pending: Boolean = false
  private var isResumed = false
  private var isReady = false
  private var isPreviewReady = false

  private val transformSettings by lazy { resolveState(TransformSettings::class.java) }
  private val loadState by lazy { resolveState(LoadState::class.java) }

  /**
   * Bit flags tested by hasCanvasMode.
   */
  private var canvasMode = DEFAULT_CANVAS_MODE

  /**
   * A 1x1 placeholder; getImageRect treats a width of 1 or less as not yet loaded.
   */
  private var imageRect = Rect(0, 0, 1, 1)
  /**
   * One permanent instance, updated in place by onImageLoaded and handed out as is by
   * getImageBounds.
   */
  private val imageBounds = FloatRect.permanent(0f, 0f, 1f, 1f)


  private val canvasRect = Rect()

  /**
   * Target for getCanvasRectCopy, so zoomToRect allocates no Rect; it is overwritten on every
   * call.
   */
  private val scratchRect = Rect()

  private var scale = 1f
  private var canvasView = WeakReference<EditorView?>(null)
  /**
   * Y limit for the usable bottom of the canvas; -1, or any value of 0 or less, means no limit.
   */
  private var stageOverlap = -1

  /**
   * Reused centre-point buffers for zoomToRect; the animator listener copies them, so the next
   * zoom may overwrite them.
   */
  private val sourcePositions = floatArrayOf(0f, 0f)
  private val destinationPositions = floatArrayOf(0f, 0f)

  /**
   * Rebuilt from EditorConfig.roxOperations on every read.
   */
  val roxOperationClasses: Array<Class<out RoxOperation>>
    get() = ClassArrayUtils.recursiveClassArrayLoad(EditorConfig.roxOperations, RoxOperation::class.java)

  /**
   * Fills out with the canvas rect, clips its bottom to stageOverlap, then moves it to the origin
   * keeping its size. Example: canvas (0,100,1080,2000) with overlap 1500 gives bottom 1500, then
   * (0,0,1080,1400).
   */
  fun toCanvasRect(out: Rect): Rect {
    out.set(canvasRect)
    // Use stage overlap to zoom to region even if there are bottom overlapping views
    if (stageOverlap > 0) {
      out.bottom = min(canvasRect.bottom, stageOverlap)
    }
    out.offsetTo(0, 0)
    return out
  }

  /**
   * Float form of toCanvasRect, with the same clip and move to the origin.
   */
  fun toCanvasRectF(out: FloatRect): FloatRect {
    out.set(canvasRect)
    // Use stage overlap to zoom to region even if there are bottom overlapping views
    if (stageOverlap > 0) {
      out.setBottom(min(canvasRect.bottom, stageOverlap).toFloat())
    }
    out.offsetTo(0f, 0f)
    return out
  }

  fun getScale(): Float {
    return scale
  }

  fun getCanvasHeight(): Int {
    return canvasRect.height()
  }


  fun getCanvasWidth(): Int {
    return canvasRect.width()
  }

  /**
   * Cancelling first stops a running animation from overwriting this matrix with later frames; the
   * scale field is only updated here, not by animation frames.
   */
  fun applyScale(matrixScale: Float, sourcePos: FloatArray, destinationPos: FloatArray) {
    animator?.cancel()
    scale = matrixScale
    // The GL thread's first render may zoom the matrix while the main thread zooms it on image load:
    // the matrix is written and read under this object's lock, so the writes never interleave.
    synchronized(this) { canvasTransformation?.setTransform(matrixScale, 0f, false, sourcePos, destinationPos) }
    markChanged("EditorShowState.TRANSFORMATION")
  }

  /**
   * Applies the exact target through applyScale only when the animation ran to its end; a
   * cancelled run leaves the last animated matrix in place.
   */
  private inner class TransformAnimatorListener : Animator.AnimatorListener {

    /**
     * Own copies of the positions, because zoomToRect reuses its arrays for the next request.
     */
    val sourcePositions = floatArrayOf(0f, 0f)
    val destinationPositions = floatArrayOf(0f, 0f)
    var targetScale = 0f
    var cancelled: Boolean = false

    override fun onAnimationStart(animation: Animator) {
      cancelled = false
    }

    override fun onAnimationEnd(animation: Animator) {
      if (!cancelled) {
        applyScale(targetScale, sourcePositions, destinationPositions)
      }
    }

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {
      cancelled = true
    }
  }

  private val transformAnimatorListener = TransformAnimatorListener()

  /**
   * Animates from a copy of the current matrix to the target; each frame swaps
   * canvasTransformation for the evaluated matrix through setCanvasTransformation.
   */
  fun animateTransformation(delay:Int, duration:Int,  matrixScale: Float, sourcePos: FloatArray, destinationPos: FloatArray) {
    animator?.cancel()
    val current = MatrixPool.obtain(canvasTransformation)
    val next = MatrixPool.obtain()
    // Target transformation: the requested scale without rotation
    next.setTransform(matrixScale, 0f, false, sourcePos, destinationPos)
    val a = animator
    if (a == null) {
      animator = ObjectAnimator.ofObject(MatrixPool.TYPE_EVALUATOR, current, next).apply {
        addUpdateListener { animator ->
          setCanvasTransformation(animator.animatedValue as MatrixPool)
        }
        addListener(transformAnimatorListener)
      }
    } else {
      // Reuses the existing animator with new start and end values.
      a.setObjectValues(current, next)
    }
    // Clears a flag that the cancel above may have set, so the end handler applies this new
    // target.
    transformAnimatorListener.cancelled = false
    transformAnimatorListener.targetScale = matrixScale
    sourcePos.copyInto(transformAnimatorListener.sourcePositions)
    destinationPos.copyInto(transformAnimatorListener.destinationPositions)

    animator?.run {
      startDelay = delay.toLong()
      setDuration(duration.toLong())
      start()
    }
  }

  /**
   * Zoom to a crop rect.
   *
   * @param rect the crop rect to zoom to.
   * @param additionalScale an additional scale.
   * @param animate if true an animation is played.
   */
  fun zoomToRect(rect: FloatRect, additionalScale: Float, animate: Boolean) {
    // Scale fits the rect, enlarged by additionalScale, inside the canvas. Example: canvas
    // 1000x800 and rect 500x200 with additionalScale 1 give min(2, 4) = 2. A zero-sized canvas
    // would give 0, which the floor raises to 0.0001.
    val dstRect = getCanvasRectCopy()
    val newZoom = min(dstRect.width() / (rect.width() * additionalScale), dstRect.height() / (rect.height() * additionalScale))
        .coerceAtLeast(0.0001f)
    // The rect's centre is mapped onto the canvas centre.
    sourcePositions[0] = rect.centerX()
    sourcePositions[1] = rect.centerY()
    destinationPositions[0] = dstRect.centerX().toFloat()
    destinationPositions[1] = dstRect.centerY().toFloat()
    // Delay and duration are in milliseconds.
    if (animate) {
      animateTransformation(200,
          500, newZoom, sourcePositions,
          destinationPositions)
    } else {
      applyScale(newZoom, sourcePositions,
          destinationPositions)
    }
  }

  fun resetCanvasTransformation(transformSettings: TransformSettings?) {
    // The crop rect comes from the pool and is recycled right away, which is safe because
    // zoomToRect copies only its centre. A null argument throws.
    val crop = transformSettings!!.obtainCropRect()
    zoomToRect(crop, currentScale, false)
    crop.recycle()
  }

  /**
   * Zoom to a crop rect.
   *
   * @param rect the crop rect to zoom to.
   * @param animated if true an animation is played.
   */
  fun zoomToCropRect(rect: FloatRect, animated: Boolean) {
    zoomToRect(rect, currentScale, animated)
  }

  val isPending: Boolean
    get() = isPngSource || pending

  /**
   * Off the main thread, a placeholder is replaced by the loaded source size; on the main thread
   * the placeholder stays until onImageLoaded runs.
   */
  fun getImageRect(): Rect {
    if (imageRect.width() <= 1 && !ThreadUtils.isMainThread()) {
      imageRect = Rect(0, 0, loadState.sourceSize.width, loadState.sourceSize.height)
    }
    return imageRect
  }

  /**
   * Zooms to the whole image rect rather than the crop, scaled by the selected layer's zoom.
   */
  fun resetZoom(animate: Boolean) {
    val rect = transformSettings.getImageRect(FloatRect.obtain())
    zoomToRect(rect, currentScale, animate)
    rect.recycle()
  }

  /**
   * Fills the given rect in place with the transformed crop rect and returns that same instance; a
   * null argument throws.
   */
  fun transformToCanvas(imageCoordinateRect: FloatRect?): FloatRect {
    val transformation = resolveState(TransformSettings::class.java)
    // The crop rect, transformed like the image: what an export saves and the canvas zooms to.
    val imageTransformation = transformation.obtainImageTransformation()
    transformation.getCropRect(imageCoordinateRect!!, imageTransformation)
    imageTransformation.recycle()
    return imageCoordinateRect
  }

  fun setCanvasMode(canvasMode: Int) {
    this.canvasMode = canvasMode
    markChanged("EditorShowState.CANVAS_MODE")
  }

  /**
   * Returns the canvas view on which this Editor is being displayed.
   */
  fun getCanvasView(): EditorView? {
    return canvasView.get()
  }

  /**
   * Returns the image bounds.
   */
  fun getImageBounds(): FloatRect {
    return imageBounds
  }

  private fun setCanvasTransformation(transformation: MatrixPool) {
    this.canvasTransformation = transformation
    markChanged("EditorShowState.TRANSFORMATION")
  }

  /**
   * The selected layer's zoom scale, or 1 when no layer is selected.
   */
  val currentScale: Float
    get() {
      val selectedStage: AbsLayerSettings? = resolveState(LayerListSettings::class.java).getSelectedLayer()
      return selectedStage?.getZoomScale() ?: 1f
    }

  fun setCanvasView(editorView: EditorView?) {
    this.canvasView = WeakReference(editorView)
  }

  fun onPreviewDisabled(allStagesReady: Boolean) {
  }

  fun setCanvasBounds(left: Int, top: Int, width: Int, height: Int): EditorShowState {
    // Width and height are turned into right and bottom edges; returns this so calls can be
    // chained.
    canvasRect.set(left, top, left + width, top + height)
    markChanged("EditorShowState.CHANGE_SIZE")
    return this
  }


  /**
   * The drawable canvas rect.
   *
   * @return the size of the canvas as [Rect]
   */
  fun getCanvasRect(): Rect {
    return canvasRect
  }

  fun setStageOverlap(stageOverlap: Int) {
    this.stageOverlap = stageOverlap
    markChanged("EditorShowState.STAGE_OVERLAP")
  }

  fun isResumed(): Boolean {
    return isResumed
  }

  fun isReadyAndPreviewed(): Boolean {
    return isReady && isPreviewReady
  }

  fun isReady(): Boolean {
    return isReady
  }

  fun notifyLayerEventCanceled() {
    markChanged("EditorShowState.CANCELED_LAYER_EVENT")
  }

  fun notifyLayerDoubleTapped() {
    markChanged("EditorShowState.LAYER_DOUBLE_TAPPED")
  }

  fun notifyLayerTouchEnd() {
    markChanged("EditorShowState.LAYER_TOUCH_END")
  }

  fun notifyLayerTouchStart() {
    markChanged("EditorShowState.LAYER_TOUCH_START")
  }

  fun invalidateUiOverlay() {
    markChanged("EditorShowState.UI_OVERLAY_INVALID")
  }

  fun onShutdown() {
    markChanged("EditorShowState.SHUTDOWN")
  }

  fun onPause() {
    // The event fires before the flag changes, so listeners still see isResumed as true.
    markChanged("EditorShowState.PAUSE")
    isResumed = false
  }

  fun setReady() {
    isReady = true
    markChanged("EditorShowState.IS_READY")
  }

  fun onReleased() {

  }

  fun onImageLoaded(loadState: LoadState) {
    // Does nothing until the source has a size and the canvas has a positive width and height.
    if (!loadState.sourceSize.isEmpty() && canvasRect.width() > 0 && canvasRect.height() > 0) {
      isPngSource = loadState.imageSource?.getImageFormat() === ImageFileFormat.PNG

      imageRect = Rect(0, 0, loadState.sourceSize.width, loadState.sourceSize.height)
      imageBounds.set(getImageRect())

      markChanged("EditorShowState.IMAGE_RECT")

      // The first fit to the crop rect runs on the main thread; the pooled rect is recycled after
      // the zoom.
      ThreadUtils.runOnMainThread(object : ThreadUtils.Task() {
        override fun run() {
          val initialRect = transformToCanvas(FloatRect.obtain())
          zoomToCropRect(initialRect, false)
          initialRect.recycle()
        }
      })
    }
  }

  fun notifyPreviewDirty() {
    markChanged("EditorShowState.PREVIEW_DIRTY")
  }

  /**
   * PREVIEW_IS_READY fires only on the first render; PREVIEW_RENDERED fires on every call.
   */
  fun onPreviewRendered() {
    if (!isPreviewReady) {
      isPreviewReady = true
      markChanged("EditorShowState.PREVIEW_IS_READY")
    }
    markChanged("EditorShowState.PREVIEW_RENDERED")
  }

  fun onResume() {
    // The event fires while isResumed is still false.
    markChanged("EditorShowState.RESUME")
    isResumed = true
  }

  /**
   * True only when every bit of the argument is set. Example: mode 0xF with query 0x3 is true;
   * mode 0x5 with query 0x3 gives 0x1, so false.
   */
  fun hasCanvasMode(canvasMode: Int): Boolean {
    return (this.canvasMode and canvasMode) == canvasMode
  }

  /**
   * Posts the same refit to the crop rect that onImageLoaded uses.
   */
  fun refreshCropRect() {
    ThreadUtils.runOnMainThread(object : ThreadUtils.Task() {
      override fun run() {
        val initialRect = transformToCanvas(FloatRect.obtain())
        zoomToCropRect(initialRect, false)
        initialRect.recycle()
      }
    })
  }

  /**
   * Writes into rect and returns it; both arguments must be non-null.
   */
  fun transformRect(transformation: MatrixPool?, rect: FloatRect?): FloatRect {
    val transformSettings = resolveState(TransformSettings::class.java)
    return transformSettings.getCropRect(rect!!, transformation!!)
  }

  /**
   * Returns the crop rect mapped by the current canvas transformation.
   *
   * @return the crop rect as canvas coordinates
   */
  fun computeCropRect(): FloatRect {
    // The joined matrix is recycled in finally, even if mapping throws; the returned rect comes
    // from FloatRect.obtain.
    val transformation = getCanvasTransformation()
    try {
      return resolveState(TransformSettings::class.java).getCropRect(FloatRect.obtain(), transformation)
    } finally {
      transformation.recycle()
    }
  }

  /**
   * Returns a new pooled matrix: the image transformation followed by the canvas matrix, which is
   * read under the lock. The caller recycles it, as computeCropRect does.
   */
  fun getCanvasTransformation(): MatrixPool {
    if (canvasTransformation == null) {
      canvasTransformation = MatrixPool.permanent()
      canvasTransformation!!.reset()

      // This fits the new matrix to the crop rect through zoomToRect and then applyScale, which
      // writes into it.
      resetCanvasTransformation(transformSettings)
    }

    val transformation = transformSettings.obtainImageTransformation()
    synchronized(this) { transformation.postConcat(canvasTransformation!!) }

    return transformation
  }

  fun getCanvasTransformationCopy(): MatrixPool {
    if (canvasTransformation == null) {
      canvasTransformation = MatrixPool.permanent()
      resetCanvasTransformation(transformSettings)
    }
    // Copied under the same lock that applyScale writes under.
    return synchronized(this) { MatrixPool.obtain(canvasTransformation) }
  }

  private fun getCanvasRectCopy(): Rect {
    return toCanvasRect(scratchRect)
  }

  companion object {
    /**
     * A mutable static field; each new instance reads it when it is created.
     */
    @JvmField
    var DEFAULT_CANVAS_MODE = 0xF
  }
}
