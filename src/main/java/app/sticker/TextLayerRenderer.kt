/*
 * Renders an editable text layer: a TextDrawer lays the text out, drawText paints it with Canvas
 * into glTexture, and glProgramSticker draws that texture over the crop region. setBounds calls
 * setupText, which configures the drawer and places the text. Later, refreshTexture rebuilds the
 * layout, takes a snapshot and passes the measured size to loadBitmapCache and updateTextureSize,
 * which redraw the texture on a worker; afterTextureTask then returns control to the main thread.
 * isRefreshing and refreshPending merge refresh requests that are not forced. onTransform writes
 * position, rotation and width back into the settings, and draw shows snap guides and handles
 * while the layer is active.
 */
package app.sticker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect

import java.util.concurrent.locks.ReentrantLock

import kotlin.math.roundToInt

import ly.img.android.opengl.canvas.GlLayerRect

import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.InputEvent
import ly.img.android.pesdk.utils.TransformedVector
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.GestureGeometry
import ly.img.android.pesdk.utils.ReloadingValue
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

import yd.e0_2

/**
 * Listens to its TextLayerSettings for change events between onAttachedToUI and onDetachedFromUI,
 * and keeps all placement in those settings rather than in fields of its own.
 */
open class TextLayerRenderer(
    stateHandler: ly.img.android.pesdk.backend.model.state.manager.StateHandler,
    private val settings: TextLayerSettings
) : ly.img.android.pesdk.backend.layer.base.GlCanvasLayer(stateHandler), events.StateListener {

  /**
   * Centre pinned at the start of a handle or corner gesture, then passed to event.F().T again on
   * every move so the text does not drift.
   */
  private var fixedCenterX = 0f
  private var fixedCenterY = 0f

  /**
   * Set when a gesture starts on the HandlePairFrame.rotationHandleId element; later moves then
   * change only the bounding width.
   */
  private var scaleByHandle = false
  private var fixCenter = false
  /**
   * Set only at the end of setupText; until then refreshTexture and setup return without doing
   * anything.
   */
  private var isReady = false
  /**
   * Set by the worker after it draws into the texture and cleared in onRender when glTexture.a()
   * is false; a preview with a target draws nothing while it is false.
   */
  private var isTextureReady = false
  /**
   * Volatile because the worker's finally block clears isRefreshing while the main thread reads
   * both flags.
   */
  @Volatile
  private var refreshPending = false
  @Volatile
  private var isRefreshing = false
  private var drawOutline = false

  private val transformSettings by lazy { this.stateHandler.getStateModel(TransformSettings::class.java) }
  private val loadState by lazy { this.stateHandler.getStateModel(LoadState::class.java) }
  private val rendererName = "TextRenderer" + System.identityHashCode(this)

  /**
   * Reused across gesture events: startVector holds the values from the start of the gesture,
   * workVector the result of the current move, and scaleStartVector the origin for handle scaling.
   */
  private var workVector = TransformedVector()
  private var startVector = TransformedVector()
  private var scaleStartVector = TransformedVector()

  /**
   * setBounds sets this to force sourceInfoHolder to reload; the loader resets it.
   */
  private var sourceInfoDirty = true

  // Reloaded from the load state when marked dirty or when the cached value asks for it
  private val sourceInfoHolder = ReloadingValue<geometry.ImageSize>({ sourceInfoDirty || it.isEmpty() }) {
    sourceInfoDirty = false
    loadState.sourceSize
  }

  private val sourceInfo: geometry.ImageSize
    get() = sourceInfoHolder.value

  private var flushedTextureSize = intArrayOf(0, 0) // last flushed text texture size
  /**
   * Zero in either slot means no size has been requested yet, so the next updateTextureSize
   * redraws whatever the size delta; refreshTexture, onRefresh and setup reset it for this reason.
   */
  private var requestedTextureSize = intArrayOf(0, 0) // last requested text texture size

  private val textDrawer = ke.TextDrawer()
  private val backgroundPaint = Paint()

  private val transformHandles = app.frame.HandlePairFrame(ly.img.android.pesdk.R.drawable.imgly_focus_center_handle)

  /**
   * The companion values are read once here, so changing them later affects only renderers created
   * afterwards.
   */
  private val snapHandler = wd.SnapHandler(defaultBorderWidth, snapStepY, snapStepX, snapStepScale, snapStepRotation,
      snapAspect, snapEnabled, rotationSnapAngles, stateHandler)

  private val glTexture by SetupProperty {
    oc.b_2().also {
      // GL_LINEAR filtering
      it.y(9729)
    }
  }

  private val glLayerRect by SetupProperty(::GlLayerRect)

  // GL Stuff
  private val glProgramSticker by SetupProperty(::e0_2)

  /**
   * Serialises textureCacheTask, which can run on its worker through call() or directly on the
   * caller through run() when a refresh is forced.
   */
  private val textureLock = ReentrantLock()

  /**
   * Redraws the whole text into glTexture at flushedTextureSize, scaling the text bounds onto the
   * texture; for example, bounds 512x128 and a texture 1024x256 give a scale of 2 on both axes.
   */
  private val textureCacheTask = object : ThreadUtils.WorkerThreadRunnable(rendererName + System.identityHashCode(null)) {
    override fun run() {
      textureLock.lock()
      try {
        // When not up to date nothing is drawn, but the finally block still clears isRefreshing
        // and posts afterTextureTask, so a deferred refresh is not lost.
        if (this@TextLayerRenderer.isUpToDate) {
          // A snapshot of the worker view keeps the layout fixed while this thread draws, even if
          // the main thread edits the drawer.
          val workerSafeTextDrawer = textDrawer.workerView().snapshot()
          val bounds = workerSafeTextDrawer.bounds()

          val width = MathUtils.clamp(flushedTextureSize[0], 1, 2048)
          val height = MathUtils.clamp(flushedTextureSize[1], 1, 2048)

          if (width >= 1 && height >= 1) {
            val texture = glTexture
            texture.G(width, height)
            texture.J()?.let { tempCanvas ->
              try {
                tempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

                tempCanvas.scale(width / bounds.width(), height / bounds.height())

                drawText(tempCanvas, settings.requireStickerConfig(), workerSafeTextDrawer)
              } finally {
                texture.K()
              }
            }

            isTextureReady = true
          }
          bounds.recycle()
        }
      } finally {
        // Cleared before afterTextureTask runs, so its replayed refreshTexture is accepted instead
        // of being deferred again.
        isRefreshing = false
        afterTextureTask.runOnMainThread()
        textureLock.unlock()
      }
    }
  }

  /**
   * Runs on the main thread after each texture job: it requests a redraw and replays at most one
   * refresh that was deferred meanwhile.
   */
  private val afterTextureTask = object : ThreadUtils.Task() {
    override fun run() {
      this@TextLayerRenderer.scheduleUpdate()
      if (refreshPending) {
        refreshPending = false
        refreshTexture()
      }
    }
  }

  /**
   * onRender posts this so that texture sizing, which reads the live drawer, runs on the main
   * thread.
   */
  private val loadBitmapCacheTask = object : ThreadUtils.Task() {
    override fun run() {
      loadBitmapCache()
    }
  }

  /**
   * Started from init and on every CONFIG event; the refresh it posts does nothing until setupText
   * has set isReady.
   */
  private val fontLoaderTask = object : ThreadUtils.WorkerThreadRunnable(
      "FontLoader_" + System.identityHashCode(this@TextLayerRenderer) + System.identityHashCode(null)) {
    // Runs on a worker, then posts the refresh through a ThreadUtils.Task task rather than calling
    // it from this thread.
    override fun run() {
      settings.requireStickerConfig().loadFont()
      object : ThreadUtils.Task() {
        override fun run() {
          refreshTexture()
        }
      }.runOnMainThread()
    }
  }

  private val bitmapPaint: Paint

  /**
   * The font load begins before any layout exists, so its follow-up refresh only has an effect if
   * setupText has already finished.
   */
  init {
    setVisible(true)
    fontLoaderTask.call()

    val paint = Paint()
    paint.isFilterBitmap = true
    bitmapPaint = paint
  }

  private fun textConfig(): app.asset.TextStyle {
    return settings.requireStickerConfig()
  }

  /**
   * Padding is a fifth of the text size: a size of 50 adds a margin of 10 around the text rect.
   */
  private fun textPadding(): Float {
    return textDrawer.textSize() / 5
  }

  /**
   * Called from setBounds; the text and paint must be set first because the width calculations
   * below measure with the drawer.
   */
  private fun setupText() {
    val config = settings.requireStickerConfig()
    val text = config.text
    textDrawer.setText(text, false, textDrawer.textPaint().apply {
      typeface = config.typeface
      textAlign = config.align
    })

    drawOutline = outlineSupported && ke.TextDrawer.needsOutline(text)

    // Settings that already carry a position keep it and only recompute the wrap width; otherwise
    // the text gets a default centred placement.
    if (settings.hasInitialPosition()) {
      updateTextBoxWidth()
    } else {
      placeInitially()
    }
    // The snapshot is taken after layout so that worker renders see the final text and width.
    textDrawer.takeSnapshot()

    refreshTexture()

    isReady = true
    scheduleUpdate()
  }

  /**
   * Skipped unless forced or up to date. With no target, no texture job will run to clear
   * isRefreshing, so it is cleared here. Otherwise it measures the text rect in scene space and
   * passes the rounded size on.
   */
  open fun loadBitmapCache(invalidate: Boolean = false) {
    if ((!invalidate && !isUpToDate) || hasNoTarget) {
      isRefreshing = false
      return
    }
    val textureRect = obtainTextRect(getSceneState())
    updateTextureSize(textureRect.width().roundToInt(), textureRect.height().roundToInt(),
        invalidate)
    textureRect.recycle()
  }

  /**
   * Redraws only on the first request or when a dimension moves by more than 128 px from the last
   * request. From 512 wide, 600 is skipped (88) and 700 redraws (188). Sizes are clamped to
   * 128..2048. A forced call runs the job synchronously; otherwise call() queues it.
   */
  open fun updateTextureSize(width: Int, height: Int, invalidate: Boolean) {
    if (!invalidate && !isUpToDate) {
      return
    }

    if (hasNoTarget) {
      return
    }
    val clampedWidth = MathUtils.clamp(width, MIN_TEXT_WIDTH, 2048)
    val clampedHeight = MathUtils.clamp(height, MIN_TEXT_HEIGHT, 2048)

    val noRedraw = requestedTextureSize[0] == 0 || requestedTextureSize[1] == 0
    val changedWidth = MIN_TEXT_WIDTH < Math.abs(width - requestedTextureSize[0])
    val changedHeight = MIN_TEXT_HEIGHT < Math.abs(height - requestedTextureSize[1])
    if (noRedraw || changedWidth || changedHeight) {
      requestedTextureSize[0] = clampedWidth
      requestedTextureSize[1] = clampedHeight
      flushedTextureSize[0] = clampedWidth
      flushedTextureSize[1] = clampedHeight
      if (invalidate) {
        textureCacheTask.run()
      } else {
        textureCacheTask.call()
      }
    } else {
      // No job will run, so the refresh ends here and refreshTexture accepts the next request.
      isRefreshing = false
    }
  }

  override fun bindSceneState(showState: EditorShowState) {
    super.bindSceneState(showState)
  }

  /**
   * Main-thread entry for rebuilding the texture. While a job runs, an unforced call only sets
   * refreshPending, which afterTextureTask replays. Resetting requestedTextureSize makes the next
   * size check redraw whatever the delta.
   */
  open fun refreshTexture(invalidate: Boolean = false) {
    if (!isReady) {
      return
    }

    if (isRefreshing && !invalidate) {
      refreshPending = true
      return
    } else {
      isRefreshing = true
    }

    requestedTextureSize[0] = 0
    requestedTextureSize[1] = 0

    textDrawer.textPaint().apply {

      val sameTypeface = typeface == textConfig().typeface
      // Despite its name, this checks whether the drawer still holds the configured text.
      val sameOutline = textDrawer.currentText() == textConfig().text

      if (!sameOutline) {
        drawOutline = outlineSupported && ke.TextDrawer.needsOutline(textConfig().text)
      }

      textAlign = textConfig().align

      // With the same typeface and text only the width is recomputed: a non-negative boundingWidth
      // sets the wrap width from it, and a negative one fits the text to the image.
      if (sameTypeface && sameOutline) {
        if (!(settings.boundingWidth < 0)) {
          updateTextBoxWidth()
        } else {
          fitTextToImage()
        }
      } else {
        typeface = textConfig().typeface
        textDrawer.setFallbackFont(fallbackFontEnabled)

        textDrawer.setText(textConfig().text, fallbackFontEnabled)

        // After a new text or typeface, fallbackFontEnabled chooses between fitting to the image
        // and keeping the current wrap width.
        if (fallbackFontEnabled) {
          fitTextToImage()
        } else {
          updateTextBoxWidth()
        }
      }
    }
    textDrawer.takeSnapshot()

    loadBitmapCache(invalidate)
    scheduleUpdate()
  }

  /**
   * Posts a forced refresh, which skips the isRefreshing gate and runs the texture job on the main
   * thread.
   */
  override fun refresh() {
    ThreadUtils.runOnMainThread {
      refreshTexture(true)
    }
  }

  /**
   * A preview with a target draws the cached texture and posts loadBitmapCacheTask to keep its
   * size current. Any other request redraws the text each frame into a texture sized to the
   * requested region. Every pooled object is linked to the pool tail, so one pool.recycle frees
   * them all, including on the early return.
   */
  override fun onRender(requested: render.RenderRequest) {
    val pool = geometry.ScopedPool.obtain()

    val removedVideoOffset = requested.isPreview && !hasNoTarget
    val aspectMatrix = requested.region

    val destinationRect = obtainTextRect(requested.transformation)
    pool.tail().link(destinationRect)
    pool.setTail(destinationRect)

    // A preview whose texture is not ready yet draws nothing this frame.
    if (isTextureReady || !removedVideoOffset) {
      val rectLodPath = transformSettings.getCropRect(geometry.FloatRect.obtain(), requested.transformation)
      pool.tail().link(rectLodPath)
      pool.setTail(rectLodPath)

      val lodTransformation = obtainSpriteMatrix()
      pool.tail().link(lodTransformation)
      pool.setTail(lodTransformation)
      // Placement happens in image space first, then the request's transformation takes it to the
      // output.
      lodTransformation.postConcat(requested.transformation)

      if (removedVideoOffset) {
        glLayerRect.m(destinationRect, lodTransformation, aspectMatrix)
        glLayerRect.k(destinationRect, lodTransformation, rectLodPath)
        loadBitmapCacheTask.runOnMainThread()
      } else {
        val workerSafe = textDrawer.workerView().snapshot()
        glLayerRect.m(aspectMatrix, null, aspectMatrix)
        glLayerRect.k(aspectMatrix, null, rectLodPath)
        // Both arrays hold four x,y pairs; fillCorners overwrites them before setPolyToPoly maps
        // the text-bounds corners onto the destination-rect corners.
        val vertices = floatArrayOf(-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f)
        val texture = floatArrayOf(-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f)
        val texVertMatrix = geometry.MatrixPool.fromPool(pool).also {
          val textureRect = workerSafe.bounds()
          pool.tail().link(textureRect)
          pool.setTail(textureRect)
          // drawText translates by the negative bounds origin, so the source box is moved to 0,0
          // to match it.
          textureRect.offset(-textureRect.left(), -textureRect.top())
          textureRect.fillCorners(vertices)
          destinationRect.fillCorners(texture)

          it.setPolyToPoly(vertices, texture)
          it.postConcat(lodTransformation)
          // Shifts the result so the requested region's top-left corner becomes the texture
          // origin.
          it.postTranslate(-aspectMatrix.left(), -aspectMatrix.top())
        }

        if ((aspectMatrix.width() > 1f || aspectMatrix.height() > 1f)) {
          val canvasTexture = glTexture
          canvasTexture.G(aspectMatrix.width().roundToInt(), aspectMatrix.height().roundToInt())
          canvasTexture.J()?.let { tempCanvas: Canvas ->
            try {
              tempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

              tempCanvas.setMatrix(texVertMatrix)

              val config = settings.requireStickerConfig()
              drawText(tempCanvas, config, workerSafe)

            } finally {
              canvasTexture.K()
            }
          } ?: run {
            requestRedraw()
            pool.recycle()
            return
          }
        }
      }

      // Values passed to the program are relative to the region: a crop centre x of 540 in a
      // region 1080 wide gives 0.5, and a region of 1080x1920 gives an aspect ratio of 0.5625.
      val widthOfFontTexture = rectLodPath.centerX() / aspectMatrix.width()
      val heightOfFontTexture = rectLodPath.centerY() / aspectMatrix.height()
      val aspectRatio = aspectMatrix.width() / aspectMatrix.height()
      val widthOfTexture = rectLodPath.width() / aspectMatrix.width()
      val heightOfTexture = rectLodPath.height() / aspectMatrix.height()

      // When a() is false, a redraw is requested and isTextureReady is cleared, so the preview
      // waits for a new texture job.
      if (!glTexture.a()) {
        requestRedraw()
        isTextureReady = false
      } else {
        glProgramSticker.v(glTexture.t())
        val program = glProgramSticker
        glLayerRect.f(program)
        program.B(glTexture)
        program.F(1f)
        program.D(backgroundColor)
        program.C(aspectRatio)
        program.E(widthOfFontTexture, heightOfFontTexture,
            widthOfTexture, heightOfTexture)
        glLayerRect.j()
        glLayerRect.e()
      }
    }

    pool.recycle()
  }

  /**
   * Clears the refresh bookkeeping, so a flag left by an interrupted job no longer blocks
   * refreshTexture and the next size check redraws.
   */
  override fun onRefresh() {
    super.onRefresh()

    isRefreshing = false
    requestedTextureSize[0] = 0
    requestedTextureSize[1] = 0

    scheduleUpdate()
  }

  override fun isSelected(): Boolean {
    return false
  }

  /**
   * Centres the text bounds on the origin, adds padding, then applies T() divided by 1000. For
   * example, bounds 400x100 at text size 50 become -200..200 by -50..50, then 420x120 after
   * padding, and T() of 500 gives a factor of 0.5.
   */
  open fun obtainTextRect(transformation: geometry.MatrixPool): geometry.FloatRect {
    val spriteVector = obtainSpriteVector(transformation)
    val scale = spriteVector.T() / 1000f
    val rect = obtainTextBounds()
    rect.offset(-rect.right() / 2, -rect.bottom() / 2)
    rect.addMargin(textPadding())
    rect.setScale(scale)
    spriteVector.recycle()
    return rect
  }

  /**
   * Translates to the sprite centre, optionally mirrors about it, then rotates about it; with a
   * null transformation the result is in image coordinates.
   */
  open fun obtainSpriteMatrix(): geometry.MatrixPool {
    val spriteVector = obtainSpriteVector(null)
    val matrix = geometry.MatrixPool.obtain().apply {
      postTranslate(spriteVector.V(), spriteVector.W())
      if (settings.isHorizontalMirrored) {
        // mirror horizontally
        postScale(-1f, 1f, spriteVector.V(), spriteVector.W())
      }
      postRotate(spriteVector.Y(), spriteVector.V(), spriteVector.W())
    }
    spriteVector.recycle()
    return matrix
  }

  /**
   * Builds the same padded, centred rect in scene coordinates. With includeArc false the rotation
   * is left out, giving the unrotated box that draw passes to the snap frame next to the rotated
   * one.
   */
  open fun obtainSpriteScreenBounds(includeArc: Boolean = true): geometry.FloatRect {
    val spriteVector = obtainSpriteVector(getSceneState())
    val arcRect = obtainTextBounds()

    val scale = spriteVector.G() / 1000f
    arcRect.offset(-arcRect.right() / 2, -arcRect.bottom() / 2)
    arcRect.addMargin(textPadding())
    arcRect.setScale(scale)
    arcRect.offset(-arcRect.centerX(), -arcRect.centerY())
    val transformMatrix = geometry.MatrixPool.obtain().apply {
      postTranslate(spriteVector.I(), spriteVector.J())
      if (settings.isHorizontalMirrored) {
        // mirror horizontally
        postScale(-1f, 1f, spriteVector.I(), spriteVector.J())
      }
      if (includeArc) {
        postRotate(spriteVector.L(), spriteVector.I(), spriteVector.J())
      }
    }
    transformMatrix.mapRect(arcRect)
    transformMatrix.recycle()
    spriteVector.recycle()

    return arcRect
  }

  /**
   * Main-thread callers read the live drawer and other threads read the worker view, so a worker
   * does not measure the layout the main thread is editing.
   */
  private fun obtainTextBounds(): geometry.FloatRect {
    return (if (ThreadUtils.isMainThread()) textDrawer.bounds(geometry.FloatRect.obtain()) else
      textDrawer.workerView().bounds(geometry.FloatRect.obtain()))
  }

  /**
   * Returns a pooled vector built from the source image size and the current settings; callers
   * recycle it.
   */
  open fun obtainSpriteVector(tmp: geometry.MatrixPool?): TransformedVector {
    return TransformedVector.POOL.obtain().apply {
      y0(tmp, sourceInfo.width, sourceInfo.height)
      m0(settings.stickerX,
          settings.stickerY,
          settings.boundingWidth,
          settings.rotation,
          settings.normalizedTextSize)
    }
  }

  /**
   * Flips the text only when the mirror states differ, so repeated calls leave it in step with the
   * image flip.
   */
  fun syncTransformSettings(transformSettings: TransformSettings) {
    if (transformSettings.isHorizontalFlipped != settings.isHorizontalMirrored) {
      settings.flipHorizontal()
    }
  }

  /**
   * Asks the drawer for a wrap width that fits the crop width in text units. A crop 1080 wide at
   * scale 0.5 gives 2160. The result times the scale goes through workVector, and its Q() value
   * becomes boundingWidth.
   */
  protected fun fitTextToImage() {
    val spriteVector = obtainSpriteVector(getSceneState())
    workVector.y0(getSceneState(), sourceInfo.width, sourceInfo.height)
    val imageRect = showState.computeCropRect()
    val scale = spriteVector.T() / 1000f
    workVector.t0(textDrawer.fitWidth((imageRect.width() / scale).roundToInt()) * scale)
    imageRect.recycle()
    settings.boundingWidth = workVector.Q()
    spriteVector.recycle()
  }

  /**
   * Centres the text on the crop rect. For a 1080x1920 crop, e0 receives the centre, 810 (0.75 of
   * the shorter side), 54 (0.05 of it) and 0. The mirror state is then matched and the width
   * fitted.
   */
  protected open fun placeInitially() {
    val pool = geometry.ScopedPool.obtain()

    val spriteVector = obtainSpriteVector(getSceneState()).also { pool.tail().link(it); pool.setTail(it) }
    val imageRect = showState.computeCropRect().also { pool.tail().link(it); pool.setTail(it) }

    spriteVector.e0(imageRect.centerX(), imageRect.centerY(),
        Math.min(imageRect.width(), imageRect.height()) * 0.75f,
        0.05f * Math.min(imageRect.width(), imageRect.height()), 0f)
    settings.setTransform(spriteVector.O(), spriteVector.P(), spriteVector.Y(), spriteVector.N(), spriteVector.R())
    if (transformSettings.isHorizontalFlipped != settings.isHorizontalMirrored) {
      settings.flipHorizontal()
    }
    fitTextToImage()

    pool.recycle()
  }

  /**
   * Reverses the scale used in obtainTextRect: Z() of 300 with T() of 500 gives a wrap width of
   * 600 text units.
   */
  fun updateTextBoxWidth() {
    val spriteVector = obtainSpriteVector(getSceneState())
    textDrawer.setBoxWidth((spriteVector.Z() * 1000f / spriteVector.T()).roundToInt())
    spriteVector.recycle()
  }

  /**
   * Snap guides and handles appear only while the layer is active; the pooled rects are freed
   * before the handles are updated.
   */
  override fun draw(canvas: Canvas) {
    super.draw(canvas)

    if (settings.isActive()) {
      val pool = geometry.ScopedPool.obtain()

      val bounds = obtainSpriteScreenBounds(false).also { pool.tail().link(it); pool.setTail(it) }
      val rotatedBounds = obtainSpriteScreenBounds(true).also { pool.tail().link(it); pool.setTail(it) }
      val spriteVector = obtainSpriteVector(getSceneState()).also { pool.tail().link(it); pool.setTail(it) }
      val imageRect = showState.computeCropRect().also { pool.tail().link(it); pool.setTail(it) }

      snapHandler.drawFrame(canvas, spriteVector, bounds, rotatedBounds, imageRect)

      pool.recycle()

      updateHandles()
      transformHandles.draw(canvas)
    }
  }

  /**
   * Places the handle frame at the sprite centre with the sprite rotation, sized to the text rect
   * in scene space.
   */
  private fun updateHandles() {
    obtainTextRect(getSceneState())
    val rotatedBorderRect = TransformedVector.POOL.obtain()
    rotatedBorderRect.y0(getSceneState(), sourceInfo.width, sourceInfo.height)
    rotatedBorderRect.m0(settings.stickerX, settings.stickerY, settings.boundingWidth, settings.rotation, settings.normalizedTextSize)
    val textureSpaceRect = geometry.FloatRect.obtain()

    transformHandles.setTransform(getSceneState())
    transformHandles.setPosition(rotatedBorderRect.V(), rotatedBorderRect.W())
    transformHandles.setRotation(rotatedBorderRect.Y())
    textureSpaceRect.recycle()
    val borderRect = obtainTextRect(getSceneState())
    transformHandles.setSize(borderRect.width(), borderRect.height())

    borderRect.recycle()
    rotatedBorderRect.recycle()
  }

  /**
   * Marks the source size dirty so sourceInfo reloads from the load state before setupText lays
   * the text out.
   */
  override fun setBounds(rect: Rect) {
    setSceneState(showState.getCanvasTransformationCopy())
    sourceInfoDirty = true
    setupText()
  }

  /**
   * In the event.J() branch, the settings are copied into startVector and the gesture mode is
   * chosen. The event.L() branch only ends the snap gesture. Every other event applies the
   * difference since the start to the stored transform.
   */
  override fun onTransform(event: InputEvent) {
    val pool = geometry.ScopedPool.obtain()

    if (settings.isActive()) {
      updateHandles()

      startVector.y0(getSceneState(), sourceInfo.width, sourceInfo.height)
      workVector.y0(getSceneState(), sourceInfo.width, sourceInfo.height)
      scaleStartVector.y0(getSceneState(), sourceInfo.width, sourceInfo.height)

      val spriteRect = obtainSpriteScreenBounds()
        .also { pool.tail().link(it); pool.setTail(it) }

      // The returned rect serves as the bounds within which the centre is snapped and clamped.
      val moveType =
          showState.transformRect(getSceneState(), geometry.FloatRect.fromPool(pool))
      if (event.J()) {
        startVector.m0(
            settings.stickerX,
            settings.stickerY,
            settings.boundingWidth,
            settings.rotation,
            settings.normalizedTextSize)
        val seFrame =
            transformHandles.findElementAt(event.F().getPosition(0))
        if (seFrame != null && seFrame.id == app.frame.HandlePairFrame.rotationHandleId) {
          scaleByHandle = true
          fixCenter = true
          val point = transformHandles.transformState()
          point.r0(seFrame.x, seFrame.y)
          scaleStartVector.f0(point.I(), point.J())
          point.recycle()
          scaleStartVector.o0(settings.boundingWidth)
        } else {
          scaleByHandle = false
          fixCenter = seFrame is app.frame.CornerElement
        }

        if (fixCenter) {
          fixedCenterX = startVector.I()
          fixedCenterY = startVector.J()
          event.F().T(fixedCenterX, fixedCenterY)
        }

        val transformMatrix = event.F().obtainTransformDifference()
            .also { pool.tail().link(it); pool.setTail(it) }

        // The starting position and rotation are snapped at once, so moves begin from a snapped
        // point.
        startVector.f0(
            snapHandler.snapX(startVector.I(), moveType, spriteRect),
            snapHandler.snapY(startVector.J(), moveType, spriteRect),
            rotation = snapHandler.snapRotation(startVector.L(), transformMatrix.p)
        )
        snapHandler.endGesture()
      } else if (event.L()) {
        snapHandler.endGesture()
      } else {
        if (fixCenter) {
          event.F().T(fixedCenterX, fixedCenterY)
        }

        if (scaleByHandle) {
          val point = event.F().obtainTransformDifference()

          // Width grows by twice the change in distance from the centre, because both sides move:
          // a start width of 300 with the finger 40 further out gives 380. It is capped at
          // textSize times T()/1000.
          val minSize = scaleStartVector.K() + GestureGeometry.distanceChange(point, scaleStartVector.I(), scaleStartVector.J()) * 2f

          val maxSize = textDrawer.textSize() * startVector.T() / 1000f

          workVector.j0(
              minSize.coerceAtMost(maxSize)
          )
          settings.boundingWidth = workVector.Q()
          point.recycle()
          updateTextBoxWidth()
        } else {
          // Every move starts again from startVector, so transform differences are not accumulated
          // across events.
          workVector.e0(startVector.I(), startVector.J(), startVector.M(), startVector.G(), startVector.L())

          val transformDiff =
              event.F().obtainTransformDifference()
                  .also { pool.tail().link(it); pool.setTail(it) }

          workVector.i0(transformDiff.s,
              transformDiff.t)
          workVector.l0(workVector.M() * transformDiff.u)
          workVector.g0(workVector.G() * transformDiff.u)

          // snapAngle is told whether more than one pointer is down or the centre is pinned.
          workVector.k0(snapHandler.snapAngle(
              workVector.L() + transformDiff.r,
              transformDiff.p,
              event.C() > 1 || fixCenter
          ))

          workVector.h0(
              snapHandler.clampX(workVector.I(), moveType, spriteRect),
              snapHandler.clampY(workVector.J(), moveType, spriteRect)
          )

          // The hard clamp comes after snapping, so a snapped centre still stays inside moveType.
          workVector.h0(
              MathUtils.clamp(workVector.I(),
                  moveType.left(),
                  moveType.right()),
              MathUtils.clamp(workVector.J(),
                  moveType.top(),
                  moveType.bottom())
          )

          settings.setTransform(workVector.O(),
              workVector.P(),
              workVector.Y(),
              workVector.N(),
              workVector.R())

          // Writing the snapped position back into startVector makes the following moves continue
          // from it.
          if (snapHandler.hasSnap()) {
            startVector.i0(snapHandler.snappedX(), snapHandler.snappedY())
          }
        }
      }

      scheduleUpdate()
    }

    pool.recycle()
  }

  /**
   * Reports failure until setupText has run, and otherwise resets the refresh state so the next
   * size check redraws.
   */
  override fun setup(): Boolean {
    if (!isReady) {
      return false
    }

    isRefreshing = false
    requestedTextureSize[0] = 0
    requestedTextureSize[1] = 0

    return true
  }

  /**
   * The hit area is the text rect plus 10 times density (30 px at density 3), mapped through the
   * sprite and scene matrices.
   */
  override fun onTouch(event: InputEvent): Boolean {
    val pool = geometry.ScopedPool.obtain()

    val limit = obtainTextRect(getSceneState())
    limit.addMargin(density * 10)
    pool.tail().link(limit)
    pool.setTail(limit)

    val matrix = obtainSpriteMatrix()
    matrix.postConcat(getSceneState())
    pool.tail().link(matrix)
    pool.setTail(matrix)

    return event.K(0, limit, matrix).also { pool.recycle() }
  }

  /**
   * Events are ignored unless up to date. CONFIG reloads the font, which then refreshes; a
   * bounding-box change or revert refreshes the texture; the rest only redraw.
   */
  override fun onStateChanged(event: String) {
    if (isUpToDate) {
      when (event) {
        "TextLayerSettings.CONFIG" -> fontLoaderTask.call()
        "TextLayerSettings.BOUNDING_BOX" -> refreshTexture()
        "TextLayerSettings.COLOR_FILTER" -> scheduleUpdate()
        "TextLayerSettings.PLACEMENT_INVALID" -> scheduleUpdate()
        "TextLayerSettings.STATE_REVERTED" -> refreshTexture()
        "TextLayerSettings.EDIT_MODE" -> scheduleUpdate()
        "TextLayerSettings.POSITION" -> scheduleUpdate()
      }
    }
  }

  override fun onAttachedToUI(stateHandler: StateHandler) {
    super.onAttachedToUI(stateHandler)
    settings.addListener(this)
  }

  override fun onDetachedFromUI(stateHandler: StateHandler) {
    super.onDetachedFromUI(stateHandler)
    settings.removeListener(this)
  }

  /**
   * Synchronized because both the worker job and onRender call it, and only the worker holds
   * textureLock. The canvas is translated so the text bounds start at 0,0, and the background rect
   * is filled first.
   */
  @Synchronized
  open fun drawText(canvas: Canvas, config: app.asset.TextStyle, workerSafe: ke.TextDrawer.Snapshot) {
    val paint = workerSafe.textPaint()
    backgroundPaint.color = config.backgroundColor

    val tSpaceBounds = workerSafe.bounds()
    canvas.save()
    try {
      canvas.translate(-tSpaceBounds.left(), -tSpaceBounds.top())
      canvas.drawRect(tSpaceBounds, backgroundPaint)

      // The outline is drawn at a quarter size: bounds of 800x200 give a 200x50 bitmap. White text
      // is drawn, then its interior is cut out with DST_OUT using an 8 px fill-and-stroke, and the
      // remaining ring is scaled back into the bounds with filtering.
      if (drawOutline) {
        // The outline is rendered at reduced resolution and scaled up
        val bitmap = Bitmap.createBitmap(
            (tSpaceBounds.width() / ANTIALIAS_FACTOR).roundToInt(),
            (tSpaceBounds.height() / ANTIALIAS_FACTOR).roundToInt(),
            Bitmap.Config.ARGB_8888)
        val tempCanvas = Canvas(bitmap).apply {
          save()
          scale(1f / ANTIALIAS_FACTOR, 1f / ANTIALIAS_FACTOR)
          translate(-tSpaceBounds.left(), -tSpaceBounds.top())
        }

        // draw outline outside
        paint.color = Color.WHITE

        workerSafe.draw(tempCanvas, true)

        // make inside transparent
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = ANTIALIAS_FACTOR * 2

        workerSafe.draw(tempCanvas, false)

        // Restores the fill style and clears the xfermode so the foreground pass draws normally.
        paint.style = Paint.Style.FILL
        paint.xfermode = null

        tempCanvas.restore()

        canvas.drawBitmap(bitmap, null, tSpaceBounds, bitmapPaint)
      }

      tSpaceBounds.recycle()

      paint.color = config.foregroundColor

      workerSafe.draw(canvas, false)
    } finally {
      canvas.restore()
    }
  }

  /**
   * Mutable settings shared by every renderer instance.
   */
  companion object {

    /**
     * Also used as the size change, in pixels, that triggers a texture redraw.
     */
    const val MIN_TEXT_WIDTH = 128
    const val MIN_TEXT_HEIGHT = 128

    /**
     * While false, drawOutline stays false whatever the text.
     */
    @JvmField
    var outlineSupported = false
    private const val ANTIALIAS_FACTOR = 4f

    @JvmField
    var fallbackFontEnabled = true

    @JvmField
    var backgroundColor = floatArrayOf(.094117647059f,
        .094117647059f,
        .094117647059f, 1f)

    @JvmField
    var defaultBorderWidth = 10f
    @JvmField
    var snapStepX = 0.05f
    @JvmField
    var snapStepY = 0.05f
    @JvmField
    var snapStepScale = 0.05f
    @JvmField
    var snapStepRotation = 0.05f

    @JvmField
    var snapEnabled = true
    @JvmField
    var snapAspect = true

    @JvmField
    var defaultRotationSnapAngles = floatArrayOf(0f, 45f, 90f, 135f, 180f, 225f, 270f, 315f, 360f)

    /**
     * Holds the same array as defaultRotationSnapAngles, so changing an element of one changes the
     * other.
     */
    @JvmField
    var rotationSnapAngles = defaultRotationSnapAngles
  }
}
