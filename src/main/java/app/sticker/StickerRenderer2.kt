/*
 * Draws a text design as a textured sprite in an OpenGL layer and handles its on-screen editing.
 * Text is laid out and painted into a GL texture by a worker runnable, and the texture's size
 * follows the pixel area the sprite currently covers. onRender draws that texture, and when the
 * sticker is inverted it first draws a coloured fill around it. Touch gestures move, scale and
 * rotate the sticker through the snap handler and write the result back to the layer settings,
 * while draw() paints the frame and handles on a Canvas. The render thread and the worker share
 * the textureBusy, needsUpdate and redrawPending flags, and setup() must run before any texture
 * request can take effect.
 */
package app.sticker

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.opengl.GLES20
import app.frame.CornerElement
import app.frame.HandlePairFrame
import design.TextDesign
import geometry.FloatRect
import geometry.MatrixPool
import geometry.ScopedPool
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.math.sqrt
import layer.RenderableLayer
import layout.TextLayout
import ly.img.android.opengl.canvas.GlScissor
import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.pesdk.backend.layer.base.GlCanvasLayer as d_2
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.InputEvent
import ly.img.android.pesdk.utils.TransformedVector
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.GestureGeometry
import program.InvertCutProgram
import program.StickerProgram
import render.RenderRequest
import style.ColorDefaults
import texture.GlTexture
import wd.SnapHandler

/**
 * OpenGL sticker renderer for LibPESDK.
 * Handles text-to-sprite rendering, layout, transforms, and GL drawing.
 */
open class StickerRenderer2(
    stateHandler: StateHandler,
    private val settings: TextDesignLayerSettings)
    : d_2(stateHandler), RenderableLayer {

    /**
     * identityHashCode gives each renderer instance its own tag, which is passed to the worker
     * runnable.
     */
    private val logTag = "StickerRenderer${System.identityHashCode(this)}"

    companion object {
        /**
         * The default tint is an opaque dark grey, with each channel at 24/255, about 0.094.
         * onRender passes it to the sticker program on every draw.
         */
        @JvmField
        var tintColor: FloatArray = floatArrayOf(24f / 255, 24f / 255, 24f / 255, 1f)
        @JvmField
        var maxSize: Float = 10f

        // Effect/UI configuration
        private var cutoutMargin = 0.05f
        /**
         * These effect values are read only when snapHandler is constructed, so the setters below
         * affect only renderers created after they are called.
         */
        private var strokeWidth = 0.05f
        private var shadowDx = 0.05f
        private var shadowDy = 0.05f
        private var useShadow = true
        private var useFilter = true
        private var rotationSteps = floatArrayOf(0f, 45f, 90f, 135f, 180f, 225f, 270f, 315f, 360f)
        private var rotationSnapAngles = rotationSteps

        fun setStrokeWidth(value: Float) { strokeWidth = value }
        fun setShadowDx(value: Float) { shadowDx = value }
        fun setShadowDy(value: Float) { shadowDy = value }
        fun setCutoutMargin(value: Float) { cutoutMargin = value }
        fun setUseShadow(value: Boolean) { useShadow = value }
        fun setUseFilter(value: Boolean) { useFilter = value }
        fun setRotationSnapAngles(value: FloatArray) { rotationSnapAngles = value }
    }

    override fun bindSceneState(showState: EditorShowState) {
        super.bindSceneState(showState)
    }


    /**
     * Holds the view bounds given to setBounds. Transform states are built from its width and
     * height, and zoomRatio is derived from it.
     */
    private val layoutBounds = Rect()
    /**
     * Set from the rendered texture dimensions in setLayoutSize, so the sprite rectangles below
     * always follow the size of the last texture drawn.
     */
    private var layoutWidth = 0
    private var layoutHeight = 0
    /**
     * Multiplies the requested pixel area in renderTexture. At 1.0 the area passes through
     * unchanged.
     */
    private val density2 = 1.0f
    private var paint = Paint()
    private val displayMetrics = getAppResources().displayMetrics
    private var interacting = false
    private var rotating = false
    /**
     * Set by the render task once a texture has been painted, and read by onRender to decide
     * whether to draw at all. It is volatile because the worker writes it.
     */
    @Volatile private var needsUpdate = false
    /**
     * True while a texture render is in flight. It blocks new requests until onRenderFinished
     * clears it.
     */
    @Volatile private var textureBusy = false
    /**
     * Forces the next render to redo the text layout even when the layout is still valid.
     */
    @Volatile private var redrawPending = false
    /**
     * A value of -1 means no request has been recorded yet, so the next requestRender always
     * passes its size-change test.
     */
    private var lastRequestSize = -1L
    private var renderedSize = -1L
    /**
     * At Long.MAX_VALUE the third clamp in requestRender never changes the value.
     */
    private val maxPixels = Long.MAX_VALUE


    private lateinit var glLayerRect: GlLayerRect
    private lateinit var glTexture: GlTexture
    private lateinit var glProgramSticker: StickerProgram
    private lateinit var glProgramInvertCut: InvertCutProgram
    private lateinit var glInvertCutRect: GlLayerRect
    private lateinit var glClearScissor: GlScissor


    private var viewWidth = 0
    private var viewHeight = 0
    private var pivotX = 0f
    private var pivotY = 0f
    /**
     * Ratio of the longer to the shorter side of layoutBounds, times two. setBounds computes it
     * with integer division, so 1080 by 1920 bounds give 3840 / 1080 = 3, and the result is 3f.
     */
    private var zoomRatio = 2f


    /**
     * Marks the layout for a redraw and clears lastRequestSize, so the forced loadBitmapCache
     * renders whatever the size. It returns false if a render is already running and force is
     * false, or if loadBitmapCache rejects the call.
     */
    protected fun refreshSticker(force: Boolean = true): Boolean {
        if (!textureBusy || force) {
            redrawPending = true
            lastRequestSize = -1
            return loadBitmapCache(true)
        }
        return false
    }

    /**
     * Display pixel sizes become the upper bound for the texture area in requestRender. A sticker
     * without a stored position is centred on the crop before the first update.
     */
    private fun initPaint() {
        paint.alpha = 255
        paint.isFilterBitmap = true
        paint.isAntiAlias = true

        displayMetrics.apply {
            viewWidth = widthPixels
            viewHeight = heightPixels
        }
        if (!settings.hasInitialPosition()) fitToScreen()
        scheduleUpdate()
    }

    /**
     * Called from the render task with the new texture size, so the layout size and the settings
     * aspect are updated on the worker.
     */
    private fun setLayoutSize(width: Int, height: Int) {
        layoutWidth = width
        layoutHeight = height
        val scale = textLayout.getScale()
        // For a scale of 0.5 the value from getSize() is doubled before it is passed to setFittedSize().
        if (settings.needsSizeFit() && scale < 1f) settings.setFittedSize(settings.getSize() / scale)
        settings.setAspect(scale)
        scheduleUpdate()
    }

    /**
     * The crop centre and three quarters of the crop's shorter side go into a fresh transform
     * state, and its values are stored as the sticker position. A 1000 by 600 crop gives a size
     * argument of 450, with rotation 0. Every pooled object is linked into one chain, so a single
     * recycle releases them all.
     */
    protected open fun fitToScreen() {
        val pool = ScopedPool.obtain()
        val state = createTransformState(getSceneState()).also { pool.tail().link(it); pool.setTail(it) }
        val cropRect = showState.computeCropRect().also { pool.tail().link(it); pool.setTail(it) }
        state.d0(
            cropRect.centerX(),
            cropRect.centerY(),
            min(cropRect.width(), cropRect.height()) * 0.75f,
            0f
        )
        settings.setPosition(state.O(), state.P(), state.Y(), state.Q())

        // Keeps the sticker's flip in line with the image flip, so a sticker placed on a mirrored
        // image starts mirrored too.
        if (transformSettings.isHorizontalFlipped != settings.isHorizontalFlipped()) settings.flipHorizontal()
        pool.recycle()
    }

    /**
     * Toggles the sticker flip only when it differs from the image flip, so calling this more than
     * once has no further effect.
     */
    fun syncFlipState(transformSettings: TransformSettings) {
        if (transformSettings.isHorizontalFlipped != settings.isHorizontalFlipped()) settings.flipHorizontal()
    }


    /**
     * Positions the handle frame at the sticker's scene position and rotation. The handle factor
     * is the relative margin divided by zoomRatio: a margin of 0.3 with zoomRatio 3 gives 0.1.
     * Inverted stickers use the sticker colour for their handles.
     */
    private fun updateControls() {
        val transform = TransformedVector.POOL.obtain()
        transform.y0(getSceneState(), layoutBounds.width(), layoutBounds.height())
        transform.n0(settings.getPositionX(), settings.getPositionY(), settings.getSize(), settings.getRotation())

        controls.setTransform(getSceneState())
        controls.setPosition(transform.V(), transform.W())
        controls.setRotation(transform.Y())
        controls.flipped = settings.isInverted()
        controls.handleFactor = settings.getRelativeMargin().toFloat() / zoomRatio
        if (settings.isInverted()) controls.setHandleColor(settings.getColor()) else controls.resetHandleColor()

        val imageRect = obtainSpriteRectFor(getSceneState())
        controls.setSize(imageRect.width(), imageRect.height())

        imageRect.recycle()
        transform.recycle()
    }

    /**
     * Turns the sprite's current on-screen area, margin included, into a pixel count and passes it
     * to requestRender. It returns false without requesting anything while a render is busy or
     * before setBounds has given non-empty bounds.
     */
    protected fun loadBitmapCache(force: Boolean = false): Boolean {
        if (textureBusy || layoutBounds.width() <= 0 || layoutBounds.height() <= 0) return false

        val bounds = spriteBoundsFor(getSceneState())
        val pixelCount = (bounds.width() * bounds.height()).roundToLong()

        requestRender(pixelCount, force)

        bounds.recycle()
        return true
    }

    /**
     * The sprite rect is centred on the origin and grown by ten density units. The touch point is
     * mapped through the inverse of the sprite transform into that local space, so rotation and
     * flip are honoured in the hit test.
     */
    protected fun hitTest(event: InputEvent): Boolean {
        val bounds = obtainSpriteRectFor(getSceneState()).also { it.addMargin(density * 10) }
        val screenPoint = event.getPosition(0)
        val result = obtainSpriteTransform().inverted().let { matrix ->
            matrix.mapPoints(screenPoint)
            val hit = bounds.contains(screenPoint[0], screenPoint[1])
            matrix.recycle()
            hit
        }
        bounds.recycle()
        return result
    }


    /**
     * The pixel area is clamped to at least 16384 and at most the display area. A new texture is
     * rendered only when it is the first request or the area differs from the last one by at least
     * delta.
     */
    protected fun requestRender(requestedSize: Long, force: Boolean) {
        var desired = requestedSize.coerceAtLeast(16384L)
        desired = desired.coerceAtMost((viewHeight * viewWidth).toLong())
        desired = desired.coerceAtMost(maxPixels)

        if (textureBusy || !::glTexture.isInitialized) return

        val width = glTexture.width
        val height = glTexture.height
        // Smallest size change that is worth rendering a new texture for
        var delta = (width + 2) * (height + 2) - width * height
        if (delta < 16384) delta = 16384

        if (lastRequestSize < 0 || abs(desired - lastRequestSize) >= delta) {
            // textureBusy is set before the render starts, so a second request made during the
            // render returns early. The render task clears it when it finishes.
            textureBusy = true
            renderedSize = desired
            lastRequestSize = desired
            // With force the render runs immediately on the calling thread; otherwise it is handed
            // to renderTask.call().
            if (force) renderTask.run() else renderTask.call()
        }
    }


    /**
     * Builds a rectangle from the texture layout size and the scene transform state, then shifts
     * it so its centre sits at the origin. This is the sprite's local frame, which the sprite
     * transform maps into place.
     */
    protected fun obtainSpriteRectFor(transformation: MatrixPool): FloatRect {
        val transformState = createTransformState(transformation)
        val bounds = FloatRect
            .obtain(layoutWidth, layoutHeight, transformState.X(), transformState.X())
            .also { it.offset(-it.centerX(), -it.centerY()) }
        transformState.recycle()
        return bounds
    }

    /**
     * Runs the text layout and texture painting, either directly or through the worker base class.
     * Any exception is printed, and onRenderFinished still clears the busy flag.
     */
    private inner class RenderTask : ThreadUtils.WorkerThreadRunnable(logTag) {
        private val lock: ReentrantLock = ReentrantLock()
        private lateinit var textDesign: TextDesign
        private lateinit var text: String

        @Synchronized
        override fun run() {
            lock.lock()
            try {
                // Text and design are read from settings at the start of each render, so changes
                // made during a render take effect on the next one.
                text = settings.getText()
                textDesign = settings.getTextDesign()
                renderTexture()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                onRenderFinished()
            }
            lock.unlock()
        }

        private fun renderTexture() {
            // Converts the requested area into a texture size that keeps the layout's aspect. An
            // area of 1,000,000 with scale 2 gives width sqrt(2,000,000) = 1414 and height 1414 /
            // 2 = 707.
            val requestSize = round(renderedSize * density2).toDouble()

            // Re-layout the text design only when forced or when the layout is outdated
            if (redrawPending || !textLayout.isValid) {
                textLayout.update(textDesign, text, settings.getSeed())
                redrawPending = false
            }

            val scale = textLayout.getScale()
            var width = sqrt(requestSize * scale).roundToInt().coerceAtLeast(1)
            var height = (width / scale).roundToInt()

            // Each side is capped at 2048 while keeping the aspect. Scale 4 with an area of
            // 16,000,000 gives width 8000, which becomes 2048 with height 512.
            val maxSize = 2048 //texture size
            if (width > maxSize) {
                width = maxSize
                height = (maxSize / scale).roundToInt()
            }
            if (height > maxSize) {
                height = maxSize
                width = (maxSize * scale).roundToInt()
            }

            // A degenerate size paints nothing and asks for another frame instead.
            if (width < 1 || height < 1) {
                this@StickerRenderer2.requestRedraw()
                return
            }

            var drawn = false
            glTexture.run {
                setSize(width, height)
                // If the texture canvas cannot be locked, nothing is painted and a redraw is
                // requested. The canvas is always unlocked, even when painting throws.
                tryLock()?.let { canvas ->
                    try {
                        // The texture is cleared to full transparency before each paint, so the
                        // previous text leaves no trace.
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                        setLayoutSize(width, height)
                        textLayout.render(canvas, width, settings.getColor(), settings.isInverted())
                    } finally {
                        unlockCanvas()
                    }
                    drawn = true
                }
            }
            if (!drawn) this@StickerRenderer2.requestRedraw()

            // needsUpdate is set even when the lock failed, so onRender will run its texture
            // validity check.
            needsUpdate = true
        }

        /**
         * Clearing textureBusy here is what allows the next requestRender to start a new texture.
         */
        fun onRenderFinished() {
            textureBusy = false
            this@StickerRenderer2.scheduleUpdate()
        }
    }

    private val renderTask = RenderTask()

    /**
     * SnapHandler receives the companion values when it is constructed. Setters called later do
     * not reach an existing instance; setRotationSnapAngles replaces the array reference rather
     * than its contents.
     */
    private val snapHandler = SnapHandler(
        maxSize,
        strokeWidth,
        cutoutMargin,
        shadowDx,
        shadowDy,
        useShadow,
        useFilter,
        rotationSnapAngles,
        stateHandler
        )

    /**
     * Handle frame drawn on the Canvas and used by onTransform to find the handle under a touch.
     */
    private val controls = HandlePairFrame(ColorDefaults.handleColor)
    private val textLayout = TextLayout(stateHandler)


    /**
     * Same centred rectangle as obtainSpriteRectFor, grown by the relative margin scaled by the
     * same state value that sized the rect. Texture area requests and the inverted fill both use
     * these padded bounds.
     */
    protected fun spriteBoundsFor(transformation: MatrixPool): FloatRect {
        createTransformState(transformation).let { state ->
            val bounds =
                FloatRect.obtain(layoutWidth, layoutHeight, state.X(), state.X()).also { rect ->
                    rect.offset(-rect.centerX(), -rect.centerY())
                    rect.addMargin((settings.getRelativeMargin() * state.X()).toFloat())
                }
            state.recycle()
            return bounds
        }
    }

    /**
     * The centred rectangle is moved to the sticker position, mirrored about that point when the
     * sticker is flipped, and rotated only when mirrored is true. The mapped bounds are returned
     * in scene coordinates.
     */
    protected fun obtainImageBounds(mirrored: Boolean = true): FloatRect {
        createTransformState(getSceneState()).let { state ->
            val bounds =
                FloatRect
                    .obtain(layoutWidth, layoutHeight, state.K(), state.K())
                    .also { it.offset(-it.centerX(), -it.centerY()) }

            MatrixPool.obtain().also { matrix ->
                matrix.postTranslate(state.I(), state.J())
                if (settings.isHorizontalFlipped()) matrix.postScale(
                        -1f,
                        1f,
                        state.I(),
                        state.J()
                    )
                if (mirrored) matrix.postRotate(
                    state.L(),
                    state.I(),
                    state.J()
                )
                matrix.mapRect(bounds)
                matrix.recycle()
            }
            state.recycle()

            return bounds
        }
    }

    /**
     * Each call takes a fresh state from the pool, and the caller must recycle it.
     */
    protected fun createTransformState(matrix: MatrixPool?): TransformedVector =
        TransformedVector.POOL.obtain().also { state ->
            state.y0(matrix, layoutBounds.width(), layoutBounds.height())
            state.n0(settings.getPositionX(), settings.getPositionY(), settings.getSize(), settings.getRotation())
        }

    /**
     * Order matters: the translation comes first, then the flip and the rotation are both applied
     * about the translated position, so the sprite turns in place rather than around the origin.
     */
    protected fun obtainSpriteTransform(): MatrixPool {
        val transformState = createTransformState(null)
        val matrix = MatrixPool.obtain()

        matrix.postTranslate(transformState.V(), transformState.W())
        if (settings.isHorizontalFlipped()) matrix.postScale(-1f, 1f, transformState.V(), transformState.W())
        matrix.postRotate(transformState.Y(), transformState.V(), transformState.W())
        transformState.recycle()
        return matrix
    }


    override fun isSelected(): Boolean = false

    /**
     * The frame and handles are painted only while the layer is active. Every pooled rectangle and
     * state is linked into one chain and released by a single recycle.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        if (settings.isActive()) {
            val pool = ScopedPool.obtain()
            val imageBounds = obtainImageBounds(false).also { pool.tail().link(it); pool.setTail(it) }
            val frameTransformState = createTransformState(getSceneState()).also { pool.tail().link(it); pool.setTail(it) }
            val frame = obtainImageBounds(true).also { pool.tail().link(it); pool.setTail(it) }
            val frameBounds = showState.transformRect(getSceneState(), FloatRect.fromPool(pool))
            snapHandler.drawFrame(canvas, frameTransformState, imageBounds, frame, frameBounds)
            pool.recycle()

            updateControls()
            controls.draw(canvas)
        }
    }

    /**
     * Each bounds change recomputes zoomRatio and reinitialises the paint and screen size, which
     * also fits an unpositioned sticker to the crop.
     */
    override fun setBounds(rect: Rect) {
        layoutBounds.set(rect)
        zoomRatio = (max(layoutBounds.width(), layoutBounds.height()) *2/
                min(layoutBounds.width(), layoutBounds.height())).toFloat()
        initPaint()
    }

    override fun refresh() {
        super.refresh()
        scheduleUpdate()
    }

    override fun reset() {
        super.reset()
        scheduleUpdate()
    }

    /**
     * Clears all render state so that the next loadBitmapCache requests a texture whatever the
     * previous size was.
     */
    override fun onRefresh() {
        super.onRefresh()
        needsUpdate = false
        textureBusy = false
        lastRequestSize = -1
        scheduleUpdate()
    }


    /**
     * These three states persist across touch events: the first keeps the sticker pose at gesture
     * start, the second the pose being edited, and the third the data for the rotation handle.
     */
    private val baseTransform = TransformedVector()
    private val translateTransform = TransformedVector()
    private val affineTransform = TransformedVector()

    /**
     * Only active stickers respond. The first branch records the starting pose and which handle
     * was hit, the second applies movement relative to that starting pose, and the last ends
     * snapping.
     */
    override fun onTransform(event: InputEvent) {
        val pool = ScopedPool.obtain()
        if (settings.isActive()) {
            updateControls()
            baseTransform.y0(getSceneState(), layoutBounds.width(), layoutBounds.height())
            translateTransform.y0(getSceneState(), layoutBounds.width(), layoutBounds.height())
            affineTransform.y0(getSceneState(), layoutBounds.width(), layoutBounds.height())
            var freeform = false

            val stickerBounds = obtainImageBounds().also { pool.tail().link(it); pool.setTail(it) }
            val cropBounds = showState.transformRect(getSceneState(), FloatRect.fromPool(pool))

            when {
                event.J() -> {
                    baseTransform.n0(
                        settings.getPositionX(),
                        settings.getPositionY(),
                        settings.getSize(),
                        settings.getRotation()
                    )
                    val element = controls.findElementAt(event.F().getPosition(0))

                    // Grabbing the rotation handle records the handle position and the current
                    // size divided by zoomRatio, so that later moves can scale from the handle
                    // distance.
                    if (element != null && element.id == HandlePairFrame.rotationHandleId) {
                        rotating = true
                        interacting = true

                        val hit = controls.transformState()
                        hit.r0(element.x, element.y)
                        affineTransform.f0(hit.I(), hit.J())
                        hit.recycle()
                        affineTransform.o0(settings.getSize() / zoomRatio)
                        affineTransform.j0(affineTransform.K() + baseTransform.K())

                    } else {
                        rotating = false
                        // Corner handles count as an interaction but not as a rotation.
                        interacting = element is CornerElement
                    }

                    // The base position is stored as the pivot and passed to the pointer state
                    // again on every move of this gesture.
                    if (interacting) {
                        pivotX = baseTransform.I()
                        pivotY = baseTransform.J()
                        event.F().T(pivotX, pivotY)
                    }

                    val diff = event.F().obtainTransformDifference().also { pool.tail().link(it); pool.setTail(it) }
                    // The starting pose is snapped once at gesture start, for position and for
                    // rotation.
                    baseTransform.f0(
                        snapHandler.snapX(baseTransform.I(), cropBounds, stickerBounds),
                        snapHandler.snapY(baseTransform.J(), cropBounds, stickerBounds),
                        baseTransform.K(),
                        snapHandler.snapRotation(baseTransform.L(), diff.p)
                    )
                    snapHandler.endGesture()
                }
                !event.L() -> {

                    if (interacting) event.F().T(pivotX, pivotY)

                    // Rotation-handle drags change only the size. A distance change that would
                    // shrink below the base gives 0 after the coercion, and the value is
                    // multiplied back by zoomRatio before it is stored. A recorded 200 with
                    // zoomRatio 3 gives 600.
                    if (rotating) {
                        val diff = event.F().obtainTransformDifference()
                        val size = affineTransform.K() +
                                GestureGeometry.distanceChange(diff, affineTransform.I(), affineTransform.J())
                        translateTransform.j0((size - baseTransform.K()).coerceAtLeast(0F))
                        settings.setSize(translateTransform.Q() * zoomRatio)
                        diff.recycle()
                    } else {
                        // Each move starts again from the base pose, so the gesture difference is
                        // applied once and never accumulates over events.
                        translateTransform.d0(
                            baseTransform.I(),
                            baseTransform.J(),
                            baseTransform.K(),
                            baseTransform.L()
                        )

                        val diff = event.F().obtainTransformDifference().also { pool.tail().link(it); pool.setTail(it) }
                        // Angle snapping is told whether more than one pointer is down or a handle
                        // interaction is under way.
                        val dd: Boolean = event.C() > 1 || interacting || freeform
                        translateTransform.i0(diff.s, diff.t)
                        translateTransform.j0(translateTransform.K() * diff.u)
                        translateTransform.k0(
                            snapHandler.snapAngle(translateTransform.L() + diff.r, diff.p, dd)
                        )
                        translateTransform.h0(
                            snapHandler.clampX(translateTransform.I(), cropBounds, stickerBounds),
                            snapHandler.clampY(translateTransform.J(), cropBounds, stickerBounds)
                        )

                        // After the snap handler's own clamp, the position is hard-limited to the
                        // crop rectangle, so the sticker centre never leaves the visible image.
                        translateTransform.h0(
                            MathUtils.clamp(
                                translateTransform.I(),
                                cropBounds.left(),
                                cropBounds.right()
                            ),
                            MathUtils.clamp(
                                translateTransform.J(),
                                cropBounds.top(),
                                cropBounds.bottom()
                            )
                        )

                        settings.setPosition(
                            translateTransform.O(),
                            translateTransform.P(),
                            translateTransform.Y(),
                            translateTransform.Q()
                        )

                        // A snapped position replaces the base position, so later moves start from
                        // the snapped spot.
                        if (snapHandler.hasSnap()) {
                            baseTransform.i0(
                                snapHandler.snappedX(),
                                snapHandler.snappedY()
                            )
                        }
                    }
                }
                else -> snapHandler.endGesture()
            }
        }
        pool.recycle()
        scheduleUpdate()
    }


    override fun onTouch(event: InputEvent): Boolean = hitTest(event)

    /**
     * Changes to colour, invert, text, seed or config need a new texture. Position, padding and
     * mode changes only need a redraw.
     */
    override fun onStateChanged(event: String) {
        when (event) {
            "TextDesignLayerSettings.EDIT_MODE" -> {
                scheduleUpdate()
            }

            "TextDesignLayerSettings.POSITION" -> {
                scheduleUpdate()
            }
            "TextDesignLayerSettings.COLOR_FILTER",
            "TextDesignLayerSettings.PADDING",
            "TextDesignLayerSettings.PLACEMENT_INVALID" -> {
                scheduleUpdate()
            }

            "TextDesignLayerSettings.INVERT",
            "TextDesignLayerSettings.COLOR" -> {
                refreshSticker()
            }

            "TextDesignLayerSettings.STATE_REVERTED" -> {
                refreshSticker()
                scheduleUpdate()
            }

            "TextDesignLayerSettings.TEXT",
            "TextDesignLayerSettings.SEED",
            "TextDesignLayerSettings.CONFIG" -> {
                refreshSticker()
            }

            else -> {}
        }
    }

    private val transformSettings = settings.getStateModel(TransformSettings::class.java)

    /**
     * The layer is made visible from construction onward.
     */
    init {
        setVisible(true)
    }

    /**
     * Adding the listener on attach and removing it on detach keeps settings callbacks limited to
     * the time the layer is on screen.
     */
    override fun onAttachedToUI(stateHandler: StateHandler) {
        super.onAttachedToUI(stateHandler)
        settings.addListener(this)
    }

    override fun onDetachedFromUI(stateHandler: StateHandler) {
        super.onDetachedFromUI(stateHandler)
        settings.removeListener(this)
    }

    /**
     * Creates the GL objects on the GL thread. The texture starts at 1 by 1 with linear filtering
     * and edge clamping and is resized on the first render. The result is false while layout
     * bounds are still empty.
     */
    override fun setup(): Boolean {
        glLayerRect = GlLayerRect()
        glInvertCutRect = GlLayerRect()
        glTexture = GlTexture(1, 1)

        with(glTexture) {
            setTextureParameters(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE)
        }

        with(StickerProgram().also { glProgramSticker = it }){
            setUseTexture(true)
        }

        glProgramInvertCut = InvertCutProgram()
        glClearScissor = GlScissor()
        return refreshSticker(true)
    }



    /**
     * Nothing is drawn until a texture has been painted, and another frame is requested instead.
     * Otherwise the sprite is placed by its transform concatenated with the request
     * transformation.
     */
    override fun onRender(requested: RenderRequest) {
        val pool = ScopedPool.obtain()
        if (!needsUpdate) {
            requestRedraw()
        }
        else {

            val matrix = obtainSpriteTransform().also { it.postConcat(requested.transformation) }
            val mappedRect = requested.region
            val visibleRect = transformSettings.getCropRect(FloatRect.obtain(), requested.transformation)
                .also { pool.tail().link(it); pool.setTail(it) }
            val invertedRect = obtainSpriteRectFor(requested.transformation).addMargin(-1F)
                .also { pool.tail().link(it); pool.setTail(it) }
            val imageRect = spriteBoundsFor(requested.transformation)
                .also { pool.tail().link(it); pool.setTail(it) }
            val spriteRect = obtainSpriteRectFor(requested.transformation)
                .also { pool.tail().link(it); pool.setTail(it) }

            glLayerRect.m(spriteRect, matrix, requested.region)
            glLayerRect.k(spriteRect, matrix, visibleRect)

            glInvertCutRect.m(imageRect, matrix, requested.region)
            glInvertCutRect.k(imageRect, null, invertedRect)

            // Crop values are normalised to the request region. A visible centre at x 540 in a
            // 1080-wide region gives cropX 0.5.
            val cropX : Float = visibleRect.centerX()/mappedRect.width()
            val cropY : Float = visibleRect.centerY()/mappedRect.height()
            val cropW : Float = visibleRect.width()/mappedRect.width()
            val cropH : Float = visibleRect.height()/mappedRect.height()
            val visibleB: Float = mappedRect.width() / mappedRect.height()

            // Inverted stickers first fill their padded bounds with the sticker colour, within the
            // visible crop only. Each channel is divided by 255, so a red byte of 0x33 gives 0.2.
            if (settings.isInverted()) {
                glClearScissor.set(visibleRect, mappedRect).enable()
                val argb = settings.getColor()
                glInvertCutRect.f(glProgramInvertCut)
                glProgramInvertCut.setColor(
                    Color.red(argb).toFloat() / 255f,
                    Color.green(argb).toFloat() / 255f,
                    Color.blue(argb).toFloat() / 255f,
                    Color.alpha(argb).toFloat() / 255f
                )
                glInvertCutRect.j()
                glInvertCutRect.e()

                glClearScissor.disable()
            }

            // During preview the texture is asked to match the sprite's on-screen area right away,
            // so zooming keeps the text sharp.
            if (requested.isPreview) {
                val textRect = obtainSpriteRectFor(requested.transformation)
                requestRender(
                    (textRect.width() * textRect.height()).roundToLong(),
                    force = true
                )
                textRect.recycle()
            }

            // An invalid texture clears needsUpdate and asks for another frame, and drawing waits
            // until a render sets the flag again.
            if (!glTexture.isValid()) {
                requestRedraw()
                needsUpdate = false
            } else {
                glLayerRect.f(glProgramSticker)
                glProgramSticker.setTexture(glTexture)
                glProgramSticker.setOpacity(settings.getOpacity())
                glProgramSticker.setTintColor(tintColor)
                glProgramSticker.setAspect(visibleB)
                glProgramSticker.setCrop(cropX, cropY, cropW, cropH)
                glLayerRect.j()
                glLayerRect.e()
            }
        }
        pool.recycle()

        // Outside preview the cache is topped up without forcing, so a new texture is rendered
        // only when the size has changed enough.
        if (!requested.isPreview) loadBitmapCache(force = false)
    }


}
