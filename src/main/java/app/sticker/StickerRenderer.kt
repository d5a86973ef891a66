/*
 * Shows an image sticker as a textured GL quad over the editor scene, keeps that texture sized to
 * the sticker's on-screen pixel area, and turns touch gestures into sticker position, size and
 * rotation. Loads go through tryStartLoad, which keys each load by the sprite's rounded pixel area
 * and then runs RenderTask either inline (sync) or through call() (async). RenderTask draws the
 * source bitmap into the texture, stores the result in ready, then clears bitmapLoading and
 * schedules an update. The flags ready, bitmapLoading and lastRequestKey are shared by the render,
 * load and state-change paths, and onRefresh and setup reset all three. Gestures capture
 * sourceSprite when one starts and rebuild targetSprite from it on each move, snapping and
 * clamping before writing back to stickerSettings.
 */
package app.sticker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.opengl.GLES20
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.sqrt
import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.InputEvent
import ly.img.android.pesdk.utils.TransformedVector
import ly.img.android.pesdk.utils.MathUtils
import yd.a0_2

open class StickerRenderer(stateHandler: StateHandler, settings: ImageStickerLayerSettings) :
    ly.img.android.pesdk.backend.layer.base.GlCanvasLayer(stateHandler), events.StateListener {
    companion object {
        /**
         * computeScaleForRender uses this to shrink the mask bitmap so its shorter side is about
         * this many pixels, but never below the source size.
         */
        val maxTextureSize = 256
        private val backgroundColor = floatArrayOf(0.09411765f, 0.09411765f, 0.09411765f, 1.0f)
        @JvmField
        var maxBitmapPixels = 16384L
        @JvmField
        var handleSize = 10f
        /**
         * These companion values are read only once, in init, to build SnapHandler, so changing
         * them affects only renderers created afterwards.
         */
        var dragThreshold = 0.05f
        var scaleThreshold = 0.05f
        var rotateThreshold = 0.05f
        var zoomThreshold = 0.05f
        var filterBitmaps = true
        var smoothEdges = true
        @JvmField
        var rotationSteps = floatArrayOf(0f, 45f, 90f, 135f, 180f, 225f, 270f, 315f, 360f)
        @JvmField
        var rotationStepsCopy = rotationSteps
    }

    protected val stickerSettings: ImageStickerLayerSettings = settings

    /**
     * The identity hash gives each instance its own tag, which is passed to RenderTask.
     */
    protected open val logTag = "StickerRenderer" + System.identityHashCode(this)
    /**
     * Sprite state captured when a gesture starts and snapped there; each move starts again from
     * it.
     */
    protected val sourceSprite = TransformedVector()
    /**
     * Rebuilt on every move event from sourceSprite plus that event's transform difference.
     */
    protected val targetSprite = TransformedVector()

    /**
     * -1 means there is no previous key, so tryStartLoad cannot skip the next load as "size barely
     * changed"; requestReload, resetAndLoadSync, onRefresh and setup set it back to -1.
     */
    private var lastRequestKey = -1L
        /**
         * Clamped pixel count of the latest started load; renderBitmap reads it as the target
         * texture area.
         */
        protected var loadedKey = -1L
        /**
         * Upper clamp for load keys: unlimited until RenderTask learns the source, then unlimited
         * for vector sources or the source pixel area for raster ones.
         */
        protected var maxPixels = Long.MAX_VALUE
        /**
         * Filled only by setBounds; while its width is 0, computeBitmapKey returns 0 (so no load
         * starts) and updateSpriteBounds does nothing.
         */
        protected val viewRect = Rect()
        /**
         * Source image size from onSourceSizeChanged; computeSpriteBounds uses it for the sprite
         * rectangle's proportions.
         */
        protected open var viewWidth = 0
        protected open var viewHeight = 0
        /**
         * True from tryStartLoad until finishRender; while set, async loads are refused and
         * requestReload defers, but sync loads still run.
         */
        protected var bitmapLoading = false
        /**
         * Set only by RenderTask after the bitmap reaches the texture, and cleared by resets;
         * onRender draws nothing and updateSpriteBounds does nothing while it is false.
         */
        protected var ready = false
        /**
         * True while the gesture began on a CornerElement of the overlay; move events then re-pin
         * the pointer to touchDownX/touchDownY.
         */
        protected var dragging = false
        /**
         * Read from isBackgroundRemoved in setup and on CONFIG changes; renderBitmap clears it
         * once a mask bitmap is obtained, so each setting triggers one mask load.
         */
        private var hasMask = false
        @Volatile
        protected var redrawRequested2 = false
        /**
         * Sprite position captured at gesture start for pinning corner drags.
         */
        protected var touchDownX = 0f
        protected var touchDownY = 0f
        protected lateinit var glLayerRect: GlLayerRect
        protected lateinit var glProgramSticker: a0_2
        protected open lateinit var glTexture: oc.g_2
        private lateinit var maskTexture: oc.d_2
        /**
         * When the callback's flag is true, the bitmap goes to maskTexture and the state becomes
         * YES; otherwise the state becomes NO. The loader is cleared in both cases.
         */
        private val maskLoader = cd.MaskLoader().apply {
            setCallback { bitmap: Bitmap, fromOpenGL: Boolean ->
                stickerSettings.setMaskState(
                    if (fromOpenGL) {
                        maskTexture.F(bitmap)
                        cd.MaskState.YES
                    } else {
                        cd.MaskState.NO
                    }
                )
                this.clear()
            }
        }


        /**
         * Recomputes sprite bounds and then replays a reload that was deferred while loading;
         * requestReload defers again if bitmapLoading is still set.
         */
        protected val updateTask = object : ThreadUtils.Task() {
            override fun run() {
                updateSpriteBounds()
                if (redrawRequested2) {
                    redrawRequested2 = false
                    requestReload()
                }
            }
        }

        /**
         * Started on preview renders; a load that leaves ready false schedules another update so
         * rendering is retried.
         */
        private val asyncLoadTask = object : ThreadUtils.Task() {
            override fun run() {
                // Load the bitmap asynchronously
                startAsyncLoad()

                if (!ready) {
                    // Nothing could be loaded: stop the update task and render again
                    ThreadUtils.i(this)
                    this@StickerRenderer.scheduleUpdate()
                }
            }
        }
    /**
     * Corner frame drawn while the sticker is active; updateTransformState keeps it aligned with
     * the sprite, and onTransform uses it to detect corner drags.
     */
    protected val stickerOverlay = app.frame.CornerFrame()
        
        /**
         * Open so a subclass can supply its own loader; tryStartLoad is the only place that runs
         * it.
         */
        protected open val renderTask: ThreadUtils.WorkerThreadRunnable = RenderTask()
        protected val transformHandler: wd.SnapHandler

    /**
     * The SnapHandler gets a snapshot of the companion thresholds and the shared rotation step
     * array.
     */
    init {
        // Initialize transformHandler with values from companion object
        transformHandler = wd.SnapHandler(
            handleSize,
            scaleThreshold,
            dragThreshold,
            rotateThreshold,
            zoomThreshold,
            filterBitmaps,
            smoothEdges,
            rotationStepsCopy,
            stateHandler
        )

        setVisible(true)

        // Initialize the Paint object with default values
        Paint().apply {
            alpha = 0xFF
            isFilterBitmap = true
            isAntiAlias = true
        }

        // Launch a task to update the sprite bounds
        object : ThreadUtils.Task() {
            override fun run() {
                updateSpriteBounds()
            }
        }.runOnMainThread()

        // Invalidate the sticker's image source
        settings.getStickerConfig().imageSource.invalidate()
        scheduleUpdate()
    }

    override fun bindSceneState(showState: EditorShowState) {
        super.bindSceneState(showState)
    }


    /**
     * Rounded area of the sprite bounds under the current scene transformation, e.g. bounds of
     * 300x200 give 60000; returns 0 while viewRect is empty, which makes tryStartLoad refuse to
     * load.
     */
    private fun computeBitmapKey(): Long {
        var bitmapArea = 0L

        if (viewRect.width() > 0 && viewRect.height() > 0) {
            val spriteBounds = computeSpriteBounds(getSceneState())

            bitmapArea = Math.round(
                (spriteBounds.width() * spriteBounds.height()).toDouble()
            )

            spriteBounds.recycle()
        }

        return bitmapArea
    }

    /**
     * Built from the source size (each side at least 1, so an unknown size does not give an empty
     * rect) and the helper. It is centered on the origin so sprite matrices can place and rotate
     * it around its middle. The caller must recycle the result.
     */
    protected fun computeSpriteBounds(transformation: geometry.MatrixPool): geometry.FloatRect {
        val matrixPool = obtainSpriteHelper(transformation)
        val spriteBounds = geometry.FloatRect.obtain(
            maxOf(viewWidth.toDouble(), 1.0),
            maxOf(viewHeight.toDouble(), 1.0),
            matrixPool.X(),
            matrixPool.X()
        )

        // Center the bounds around (0, 0)
        spriteBounds.offset(-spriteBounds.centerX(), -spriteBounds.centerY())

        matrixPool.recycle()
        return spriteBounds
    }

    /**
     * Translates to the sprite center, mirrors around that center if flipped, then rotates around
     * the same center. The helper gets no scene transformation, and the caller recycles the
     * returned matrix.
     */
    protected fun getSpriteMatrix(): geometry.MatrixPool {
        val spriteHelper = obtainSpriteHelper(null)
        val spriteMatrix = geometry.MatrixPool.obtain()
        spriteMatrix.postTranslate(spriteHelper.V(), spriteHelper.W())
        if (stickerSettings.isHorizontalFlipped()) {
            spriteMatrix.postScale(-1f, 1f, spriteHelper.V(), spriteHelper.W())
        }
        spriteMatrix.postRotate(spriteHelper.Y(), spriteHelper.V(), spriteHelper.W())
        spriteHelper.recycle()
        return spriteMatrix
    }

    /**
     * Returns the bounds of the sprite on the screen.
     *
     * @param withRotation Whether to include the rotation of the sprite in the bounds calculation.
     * @return The bounds of the sprite on the screen.
     */
    protected fun getSpriteScreenBounds(withRotation: Boolean = true): geometry.FloatRect {
        // Get the sprite helper object
        val helper = obtainSpriteHelper(getSceneState())

        // Create the bounds with the initial size of the sprite
        val spriteBounds = geometry.FloatRect.obtain(
            viewWidth.toDouble(),
            viewHeight.toDouble(),
            helper.K(),
            helper.K()
        )

        // Offset the bounds to center them around (0, 0)
        spriteBounds.offset(-spriteBounds.centerX(), -spriteBounds.centerY())

        // Create a new matrix to transform the bounds
        val spriteMatrix = geometry.MatrixPool.obtain()

        // Translate by the horizontal and vertical position of the sprite
        spriteMatrix.postTranslate(helper.I(), helper.J())

        // Apply horizontal flip transformation if the sprite is flipped horizontally
        if (stickerSettings.isHorizontalFlipped()) {
            // The mirror is applied about the sprite center before rotation, so the center does
            // not move.
            spriteMatrix.postScale(-1f, 1f, helper.I(), helper.J())
        }

        // Apply the rotation if requested
        if (withRotation) {
            // draw asks for both forms: the unrotated rect for the frame and the rotated one for
            // its screen extent.
            spriteMatrix.postRotate(helper.L(), helper.I(), helper.J())
        }

        // Apply the transformation matrix to the bounds
        spriteMatrix.mapRect(spriteBounds)

        // Release the matrix
        spriteMatrix.recycle()

        // Release the sprite helper object
        helper.recycle()

        // Return the bounds of the sprite on the screen
        return spriteBounds
    }

    /**
     * Pooled object that the caller must recycle; it is loaded first with the transformation and
     * view size, then with the sticker's stored position, size and rotation.
     */
    protected fun obtainSpriteHelper(transformation: geometry.MatrixPool?): TransformedVector {
        val spriteHelper = TransformedVector.POOL.obtain()

        spriteHelper.y0(transformation, viewRect.width(), viewRect.height())
        spriteHelper.n0(
            stickerSettings.getStickerX(),
            stickerSettings.getStickerY(),
            stickerSettings.getStickerSize(),
            stickerSettings.getStickerRotation()
        )

        return spriteHelper
    }

    /**
     * While a load runs, the request is only recorded for updateTask. Otherwise lastRequestKey is
     * reset so the small-change check cannot skip this load.
     */
    protected open fun requestReload() {
        if (bitmapLoading) {
            // If the bitmap is already being loaded, request a reload afterwards
            redrawRequested2 = true
        } else {
            // Reset loading state and start asynchronous loading
            lastRequestKey = -1
            bitmapLoading = false
            startAsyncLoad()
        }
    }

    /**
     * Forces an inline load, even while an async one is marked running. It still returns false for
     * a zero key or an uncreated texture.
     */
    protected open fun resetAndLoadSync(): Boolean {
        lastRequestKey = -1
        bitmapLoading = false
        return startSyncLoad()
    }

    /**
     * The default key is computed at call time from the current sprite bounds.
     */
    protected open fun startAsyncLoad(pixelCount: Long = computeBitmapKey()): Boolean =
        tryStartLoad(pixelCount, false)

    protected open fun startSyncLoad(pixelCount: Long = computeBitmapKey()): Boolean =
        tryStartLoad(pixelCount, true)

    /**
     * Renders the sticker.
     */
    override fun onRender(requested: render.RenderRequest) {
        // Bitmap not loaded -> request a redraw
        if (!ready) {
            // Nothing is drawn until a load has filled the texture.
            requestRedraw()
            return
        }

        // Compute the two transformation matrices
        val matrixScreen = requested.transformation
        val viewBounds = requested.region
        val spriteMatrix = getSpriteMatrix()
        // Sprite-local placement followed by the request's transformation maps the centered bounds
        // into the render region.
        spriteMatrix.postConcat(matrixScreen)

        // Compute the sprite bounds and draw the rect
        val computedSpriteBounds = computeSpriteBounds(matrixScreen)
        glLayerRect.m(computedSpriteBounds, spriteMatrix, viewBounds)

        // Calculate texture coordinates and convert to unit space
        val boundsUnit =
            showState.transformRect(requested.transformation, geometry.FloatRect.obtain())

        // Calculate texture coordinates for mask
        glLayerRect.k(computedSpriteBounds, spriteMatrix, boundsUnit)
        spriteMatrix.recycle()

        // Calculate width, height, and aspect ratio of the sprite
        val spriteWidth = boundsUnit.width() / viewBounds.width()
        val spriteHeight = boundsUnit.height() / viewBounds.height()
        val spriteCenterX = boundsUnit.centerX() / viewBounds.width()
        val spriteCenterY = boundsUnit.centerY() / viewBounds.height()
        val spriteAspectRatio = viewBounds.aspectRatio.toFloat()

        computedSpriteBounds.recycle()
        boundsUnit.recycle()

        // Load the bitmap for the requested size synchronously
        if (!requested.isPreview) {
            val requestedBounds = computeSpriteBounds(matrixScreen)
            val bitmapArea =
                Math.round((requestedBounds.width() * requestedBounds.height()).toDouble())
            requestedBounds.recycle()
            startSyncLoad(bitmapArea)
        }

        // Bind the texture and upload the vertices
        val texture = glTexture
        // Draws unless the texture is an oc.a_2 whose a() returns false. In that case ready is
        // cleared and a redraw requested, so later frames return early until a load sets ready
        // again.
        if (texture !is oc.a_2 || texture.a()) {
            glProgramSticker.v(glTexture.t())
            glLayerRect.f(glProgramSticker)

            // Upload the variables to the shader
            glProgramSticker.D(maskTexture)
            // The mask switch is 1 only when all three conditions hold; otherwise the shader gets
            // 0.
            glProgramSticker.z(
                if (maskTexture.r() > 1 && stickerSettings.isBackgroundRemoved() && stickerSettings.getMaskState() == cd.MaskState.YES)
                    1
                else
                    0
            )
            glProgramSticker.C(glTexture)
            glProgramSticker.H(stickerSettings.getOpacity())
            glProgramSticker.F(backgroundColor)
            glProgramSticker.E(spriteAspectRatio)
            glProgramSticker.G(spriteCenterX, spriteCenterY, spriteWidth, spriteHeight)

            // Render the shader
            glLayerRect.j()
            glLayerRect.e()
        } else {
            // The texture has not been loaded yet, so request a redraw
            requestRedraw()
            ready = false
        }

        // Otherwise start the asynchronous load
        if (requested.isPreview) {
            asyncLoadTask.runOnMainThread()
        }
    }

    /**
     * Clearing the three flags makes the next load unconditional and stops onRender drawing stale
     * content meanwhile.
     */
    override fun onRefresh() {
        super.onRefresh()

        ready = false
        bitmapLoading = false
        lastRequestKey = -1
        scheduleUpdate()
    }


    /**
     * Returns early until bounds and a loaded bitmap exist. A sticker with no initial position is
     * centered in the scene rect, sized to 0.75 of its shorter side and rotated 0, e.g. a 1200x800
     * rect gives size 600.
     */
    protected fun updateSpriteBounds() {
        if (viewRect.width() == 0 || !ready) {
            return
        }

        if (!stickerSettings.hasInitialPosition()) {
            val spriteHelper = obtainSpriteHelper(getSceneState())
            val textureBounds =
                showState.transformRect(getSceneState(), geometry.FloatRect.obtain())
            val size = min(textureBounds.width(), textureBounds.height()) * 0.75f
            spriteHelper.d0(
                textureBounds.centerX(),
                textureBounds.centerY(),
                size,
                0f
            )
            textureBounds.recycle()
            stickerSettings.setPosition(
                spriteHelper.O(), spriteHelper.P(), spriteHelper.Y(),
                spriteHelper.Q()
            )
            spriteHelper.recycle()

            // A sticker placed on a horizontally flipped image is flipped too.
            val transformSettings =
                stateHandler.getStateModel(TransformSettings::class.java)
            if (transformSettings.isHorizontalFlipped) {
                stickerSettings.flipHorizontal()
            }
        }

        scheduleUpdate()
    }


    /**
     * Copies the sticker's current center, rotation and bounds size into the overlay; the pooled
     * helper is recycled before returning.
     */
    protected fun updateTransformState() {
        val spriteHelper = TransformedVector.POOL.obtain()

        spriteHelper.y0(getSceneState(), viewRect.width(), viewRect.height())
        spriteHelper.n0(
            stickerSettings.getStickerX(),
            stickerSettings.getStickerY(),
            stickerSettings.getStickerSize(),
            stickerSettings.getStickerRotation()
        )

        stickerOverlay.setTransform(getSceneState())
        stickerOverlay.setPosition(spriteHelper.V(), spriteHelper.W())
        stickerOverlay.setRotation(spriteHelper.Y())
        val bounds = computeSpriteBounds(getSceneState())
        stickerOverlay.setSize(bounds.width(), bounds.height())
        bounds.recycle()

        spriteHelper.recycle()
    }


    /**
     * Always false, whatever the sticker state.
     */
    override fun isSelected(): Boolean = false

    /**
     * Draws the transform overlay of the sticker on the canvas.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        if (stickerSettings.isActive()) {
            // Each pooled object is linked to the pool's tail, so the single pool.recycle releases
            // all of them together.
            val pool = geometry.ScopedPool.obtain()
                val handler = transformHandler
                val spriteBounds = getSpriteScreenBounds(false)
                pool.tail().link(spriteBounds)
                pool.setTail(spriteBounds)
            val matrixPool = obtainSpriteHelper(getSceneState())
                pool.tail().link(matrixPool)
                pool.setTail(matrixPool)
            val screenBounds = getSpriteScreenBounds(true)
                pool.tail().link(screenBounds)
                pool.setTail(screenBounds)

            val unitUIBounds = showState.transformRect(getSceneState(), geometry.FloatRect.fromPool(pool))

            handler.drawFrame(
                canvas,
                matrixPool,
                spriteBounds,
                screenBounds,
                unitUIBounds
            )

            pool.recycle()

            // The overlay is realigned after the handler frame and before it is drawn, so it
            // reflects the latest settings.
            updateTransformState()
            stickerOverlay.draw(canvas)
        }
    }

    /**
     * Stores the bounds of the layer.
     */
    override fun setBounds(rect: Rect) {
        // Only stores the bounds; loads and sprite updates pick them up later.
        viewRect.set(rect)
    }

    /**
     * Applies a transform gesture to the sticker.
     */
    override fun onTransform(event: InputEvent) {
        val pool = geometry.ScopedPool.obtain()

        if (stickerSettings.isActive()) {
            updateTransformState()
            sourceSprite.y0(getSceneState(), viewRect.width(), viewRect.height())
            targetSprite.y0(getSceneState(), viewRect.width(), viewRect.height())
            val fromRect = getSpriteScreenBounds()
                pool.tail().link(fromRect)
                pool.setTail(fromRect)
            val stickerUnitBounds = showState.transformRect(getSceneState(), geometry.FloatRect.fromPool(pool))
            // When event.J() is true, sourceSprite is reset from settings and snapped, and the
            // handler's gesture is ended.
            if (event.J()) {
                sourceSprite.n0(
                    stickerSettings.getStickerX(),
                    stickerSettings.getStickerY(),
                    stickerSettings.getStickerSize(),
                    stickerSettings.getStickerRotation()
                )

                dragging = stickerOverlay.findElementAt(event.F().getPosition(0)) is app.frame.CornerElement
                // While dragging an overlay element, pin the screen event to the sprite position
                if (dragging) {
                    touchDownX = sourceSprite.I()
                    touchDownY = sourceSprite.J()
                    event.F().T(touchDownX, touchDownY)
                }

                val inputHistoryFrame = event.F().obtainTransformDifference()
                pool.tail().link(inputHistoryFrame)
                pool.setTail(inputHistoryFrame)

                // Position is snapped against the unit bounds and the screen rect, and rotation by
                // snapRotation with the frame's p value.
                sourceSprite.f0(
                    transformHandler.snapX(
                        sourceSprite.I(),
                        stickerUnitBounds,
                        fromRect
                    ),
                    transformHandler.snapY(sourceSprite.J(), stickerUnitBounds, fromRect),
                    rotation = transformHandler.snapRotation(
                        sourceSprite.L(),
                        inputHistoryFrame.p
                    )
                )
                transformHandler.endGesture()
            } else if (!event.L()) {

                if (dragging) {
                    event.F().T(touchDownX, touchDownY)
                }

                // targetSprite restarts from sourceSprite on every event, so the frame's
                // differences are applied to the captured state, not added on top of the previous
                // move.
                targetSprite.d0(
                    sourceSprite.I(),
                    sourceSprite.J(),
                    sourceSprite.K(),
                    sourceSprite.L()
                )

                val inputHistoryFrame = event.F().obtainTransformDifference()
                    pool.tail().link(inputHistoryFrame)
                    pool.setTail(inputHistoryFrame)

                targetSprite.i0(inputHistoryFrame.s, inputHistoryFrame.t)

                // Rotation is added and size multiplied, e.g. size 0.4 with a factor of 1.5
                // becomes 0.6.
                targetSprite.k0(
                    targetSprite.L() + inputHistoryFrame.r
                )
                targetSprite.j0(
                    targetSprite.K() * inputHistoryFrame.u
                )

                // The third argument is true when event.C() > 1 or a corner is being dragged.
                targetSprite.k0(
                    transformHandler.snapAngle(
                        targetSprite.L(),
                        inputHistoryFrame.p,
                        event.C() > 1 || dragging
                    )
                )
                // Handler clamping comes first; the hard clamp below then keeps the center inside
                // the unit bounds whatever the handler returned.
                targetSprite.h0(
                    transformHandler.clampX(
                        targetSprite.I(),
                        stickerUnitBounds,
                        fromRect
                    ),
                    transformHandler.clampY(targetSprite.J(), stickerUnitBounds, fromRect)
                )

                targetSprite.h0(
                    MathUtils.clamp(
                        targetSprite.I(),
                        stickerUnitBounds.left(),
                        stickerUnitBounds.right()
                    ),
                    MathUtils.clamp(
                        targetSprite.J(),
                        stickerUnitBounds.top(),
                        stickerUnitBounds.bottom()
                    )
                )

                stickerSettings.setPosition(
                    targetSprite.O(), targetSprite.P(),
                    targetSprite.Y(), targetSprite.Q()
                )
                // After a snap, sourceSprite moves to the snapped point, so later moves in this
                // gesture start from it.
                if (transformHandler.hasSnap()) {
                    sourceSprite.i0(transformHandler.snappedX(), transformHandler.snappedY())
                }
            } else {
                transformHandler.endGesture()
            }
        }

        pool.recycle()
        // Scheduled on every call, including for inactive stickers.
        scheduleUpdate()
    }

    /**
     * Checks whether the user has touched the sticker.
     */
    override fun onTouch(event: InputEvent): Boolean {
        // Perform hit-test to see if the touch is inside the sticker sprite
        val hit = hitTest(event)

        if (hit && stickerSettings.I && stickerSettings.isBackgroundRemovalSupported()) {
            stickerSettings.toggleBackgroundRemoval()

            // Reload the sticker sprite with updated settings
            requestReload()
            return hit
        }

        // Return the result of the hit-test
        return hit
    }

    /**
     * Most events only schedule an update. STATE_REVERTED also reloads. CONFIG invalidates the
     * source, re-reads hasMask, resets the mask state to UNKNOWN, clears removal support and
     * reloads.
     */
    override fun onStateChanged(event: String) {
        when (event) {
            "ImageStickerLayerSettings.COLOR_FILTER" -> scheduleUpdate()
            "ImageStickerLayerSettings.EDIT_MODE" -> scheduleUpdate()
            "ImageStickerLayerSettings.PLACEMENT_INVALID" -> scheduleUpdate()
            "ImageStickerLayerSettings.POSITION" -> scheduleUpdate()
            "ImageStickerLayerSettings.REMOVE_BACKGROUND" -> scheduleUpdate()
            "ImageStickerLayerSettings.STATE_REVERTED" -> {
                requestReload()
                scheduleUpdate()
            }
            "ImageStickerLayerSettings.CONFIG" -> {
                    stickerSettings.getStickerConfig().imageSource.invalidate()

                hasMask = stickerSettings.isBackgroundRemoved()
                stickerSettings.setMaskState(cd.MaskState.UNKNOWN)
                stickerSettings.setBackgroundRemovalSupport(false)
                requestReload()
            }
        }
    }

    /**
     * The listener is registered only while attached, and onDetachedFromUI removes it.
     */
    override fun onAttachedToUI(stateHandler: StateHandler) {
        super.onAttachedToUI(stateHandler)
        stickerSettings.addListener(this)
    }

    override fun onDetachedFromUI(stateHandler: StateHandler) {
        super.onDetachedFromUI(stateHandler)
        stickerSettings.removeListener(this)
    }

    /**
     * Called by renderBitmap with the source size; the aspect is width over height as a double,
     * e.g. 400x200 gives 2.0.
     */
    protected fun onSourceSizeChanged(sourceWidth: Int, sourceHeight: Int) {
        this.viewWidth = sourceWidth
        this.viewHeight = sourceHeight
        stickerSettings.setAspect(sourceWidth.toDouble() / sourceHeight)
        scheduleUpdate()
    }

    // Checks if a touch event is within the bounds of the sticker's sprite
    protected fun hitTest(event: InputEvent): Boolean {
        // Obtain the sprite matrix
        val spriteMatrix = getSpriteMatrix()

        // Obtain the inverse of the sprite matrix
        val inverseMatrix = spriteMatrix.inverted()

        // Obtain the coordinates of the touch event for the first finger
        val touchPosition = event.getPosition(0)

        // Transform the touch event coordinates to the sticker's coordinate system
        inverseMatrix.mapPoints(touchPosition)

        // Release the inverse matrix object
        inverseMatrix.recycle()

        // Release the sprite matrix object
        spriteMatrix.recycle()

        // Compute the bounds of the sprite
        val bounds = computeSpriteBounds(getSceneState())

        // Expand the bounds to make touching easier
        bounds.addMargin(density * 10)

        // Check if the touch event is within the expanded bounds
        val contains = bounds.contains(touchPosition[0], touchPosition[1])

        // Release the bounds object
        bounds.recycle()

        // Return whether the touch event is within the sticker's bounds
        return contains
    }

    /**
     * Refuses a zero key, an uncreated texture or an async load while another is running. The key
     * is clamped to [maxBitmapPixels, maxPixels], e.g. 5000 becomes 16384. The state is written
     * before the task runs, so RenderTask reads the new loadedKey.
     */
    protected open fun tryStartLoad(pixelCount: Long, sync: Boolean): Boolean {
        if (pixelCount == 0L) return false
        if (!this::glTexture.isInitialized) return false
        if (bitmapLoading && !sync) return false

        val clampedKey = MathUtils.clamp(pixelCount, maxBitmapPixels, maxPixels)
        val texture = glTexture
        // (q+2)(o+2) − q·o equals 2q+2o+4; for q=o=512 that is 2052, so the 16384 floor applies.
        val threshold = maxOf(
            (texture.q() + 2L) * (texture.o() + 2L) - texture.q() * texture.o(),
            maxBitmapPixels
        )
        // Skip the reload if the size did not change enough since the last request
        if (ready && lastRequestKey >= 0 && abs(clampedKey - lastRequestKey) < threshold) {
            return false
        }
        bitmapLoading = true
        loadedKey = clampedKey
        lastRequestKey = clampedKey

        val task = renderTask
        if (sync) {
            task.run()
        } else {
            task.call()
        }
        return true
    }

    protected inner class RenderTask : ThreadUtils.WorkerThreadRunnable(logTag) {

        /**
         * Filtering smooths the bitmap scaled into the texture; antialiasing is off.
         */
        private val paint: Paint
        private val lock = ReentrantLock()

        init {
            paint = Paint().apply {
                isAntiAlias = false
                isFilterBitmap = true
            }
        }
            /**
             * Snapshot taken by run before each render; if it is null, renderBitmap requests a
             * redraw and leaves ready unchanged.
             */
            private var stickerConfig: app.asset.StickerAsset? = null
            @Synchronized
            fun renderBitmap() {
                // Only oc.b_2 textures are filled; any other type returns without touching ready.
                val glTexture = this@StickerRenderer.glTexture as? oc.b_2
                    ?: return
                val maxPixelCount = maxOf(loadedKey, maxBitmapPixels)

                val src: ImageSource = (stickerConfig ?: run {
                    this@StickerRenderer.requestRedraw()
                    return
                }).imageSource
                src.setContext(this@StickerRenderer.stateHandler.getContext())

                val requestSize = src.size
                val width = requestSize.width
                val height = requestSize.height

                onSourceSizeChanged(width, height)
                // Caps raster loads at the source area, e.g. 1000x800 gives 800000, so
                // tryStartLoad never asks for more pixels than the source has.
                this@StickerRenderer.maxPixels = if (src.isVector) {
                    Long.MAX_VALUE
                } else {
                    ceil((width * height).toDouble()).toLong()
                }

                // Texture size with the source's aspect ratio and the requested pixel count
                val aspectRatio = width.toDouble() / height
                // Width and height keep the source aspect and multiply to about the pixel count,
                // each capped at 2048; e.g. 480000 pixels at 4:3 give 800x600.
                val pixels = maxPixelCount.toDouble()
                val textureWidth = minOf(sqrt(pixels * aspectRatio).toInt(), 2048)
                val textureHeight = minOf(sqrt(pixels / aspectRatio).toInt(), 2048)

                val bitmap = src.getBitmap(textureWidth, textureHeight, true) ?: run {
                    this@StickerRenderer.requestRedraw()
                    return
                }

                // hasMask is cleared only once a mask bitmap is obtained, so a failed mask fetch
                // is retried on the next load.
                if (hasMask) {
                    val maskScale = computeScaleForRender(
                        requestSize.width.toFloat(),
                        requestSize.height.toFloat()
                    )
                    val maskBitmap: Bitmap? = src.getBitmap(
                        (requestSize.width / maskScale).toInt(),
                        (requestSize.height / maskScale).toInt(),
                        true
                    )
                    if (maskBitmap != null) {
                        hasMask = false
                        maskLoader.deliver(!this@StickerRenderer.hasNoTarget) { maskBitmap }
                    }
                }

                glTexture.G(textureWidth, textureHeight)
                var ready = false

                // Drawing happens only if J() yields a canvas, and K() runs in finally even if
                // drawing throws.
                glTexture.J()?.let { bitmapCanvas ->
                    try {
                        // Clearing first keeps old pixels from showing through transparent areas
                        // of the new bitmap.
                        bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                        val dst = geometry.FloatRect.obtain(0, 0, textureWidth, textureHeight)
                        bitmapCanvas.drawBitmap(bitmap, null, dst, paint)
                        dst.recycle()
                        bitmap.recycle()
                        ready = true
                    } finally {
                        glTexture.K()
                    }
                }

                // The shared flag takes this load's outcome, so a failed load stops onRender
                // drawing and asks for another frame.
                if (!ready) {
                    this@StickerRenderer.requestRedraw()
                }
                this@StickerRenderer.ready = ready
            }


        /**
         * Clearing bitmapLoading here lets async loads and deferred reloads start again after each
         * run.
         */
        fun finishRender() {
                bitmapLoading = false
                ThreadUtils.i(updateTask)
                this@StickerRenderer.scheduleUpdate()
            }


        /**
         * finishRender runs after renderBitmap even when renderBitmap returns early, so
         * bitmapLoading is released on those paths too.
         */
        @Synchronized
        override fun run() {
            lock.withLock {

                stickerConfig = stickerSettings.getStickerConfig()

                renderBitmap()
                finishRender()
            }
        }
    }

    /**
     * The shorter side is divided by maxTextureSize, e.g. 1024x512 gives 2 (a 512x256 mask), while
     * 200x100 gives 0.39, raised to 1.
     */
    private fun computeScaleForRender(bW: Float, bH: Float): Float {
        val scale = if (bW / bH < 1.0f) bW / maxTextureSize else bH / maxTextureSize
        return maxOf(scale, 1.0f)
    }

    /**
     * Creates the GL objects, starting with a 1x1 texture whose threshold term is 8, so 16384
     * applies. Without a target it loads inline and returns whether loading started; otherwise it
     * queues a load and returns true.
     */
    override fun setup(): Boolean {
        ready = false
        bitmapLoading = false
        lastRequestKey = -1

        glLayerRect = GlLayerRect()
        glTexture = oc.b_2(1, 1)
        glTexture.w(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE)
        glProgramSticker = a0_2()
        glProgramSticker.w(true)

        maskTexture = oc.d_2.a_2.a.a()
        // The mask texture starts empty until maskLoader delivers a bitmap.
        maskTexture.D(ly.img.android.pesdk.utils.BitmapUtils.EMPTY_BITMAP)

        hasMask = stickerSettings.isBackgroundRemoved()

        return if (hasNoTarget) {
            resetAndLoadSync()
        } else {
            requestReload()
            true
        }
    }

}
