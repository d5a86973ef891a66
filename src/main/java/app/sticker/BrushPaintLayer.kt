/*
 * Records brush strokes from touch input into the shared Painting and renders its chunks through
 * two offscreen buffers on the GL thread. A touch opens a chunk, adds points made relative to the
 * image bounds, and closes the chunk on ACTION_UP. The Painting reports changes back through the
 * listener callbacks, which either schedule a frame or force a full rebuild. onRender bakes
 * finished chunks one at a time into frameBufferTexture, draws the current chunk into
 * chunkBufferTexture within a per-frame draw budget, then composites both clipped to the crop
 * rect. setBounds must supply non-empty bounds before setup can create the GL objects that
 * onRender uses.
 */
package app.sticker

import android.graphics.Rect
import android.opengl.GLES20
import android.view.MotionEvent
import android.widget.Toast
import drawing.PaintChunkDrawer
import geometry.FloatRect
import geometry.MatrixPool
import geometry.RectPool
import glprogram.GlGeometry
import ly.img.android.opengl.textures.RenderParams
import textures.RenderResult
import gltexture.Texture
import ly.img.android.AppContext
import ly.img.android.opengl.canvas.GlScissor
import ly.img.android.opengl.canvas.k_2
import ly.img.android.opengl.canvas.l_2
import ly.img.android.pesdk.backend.layer.base.GlCanvasLayer as d_2
import ly.img.android.pesdk.backend.model.state.BrushSettings
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.InputEvent
import ly.img.android.pesdk.utils.RelativeContext
import paint.PaintChunk
import paint.Painting
import render.RenderRequest
import resources.R
import kotlin.math.roundToInt

/**
 * Renders the brush strokes on the canvas.
 * Draws from the Painting model in the BrushSettings.
 */
open class BrushPaintLayer(stateHandler: StateHandler, private val brushSettings: BrushSettings) :
	d_2(stateHandler), Painting.PaintingListener {
	private val transformSettings by lazy {
		this.stateHandler.getStateModel(
			TransformSettings::class.java
		)
	}
	private var alignmentPadding = 0
	private val imageBounds = RectPool.obtain(0, 0, 0, 0)
	private val touchPoint = FloatArray(2)
	/**
	 * Single-element array so drawBudgeted can write back the budget left; a negative value
	 * afterwards means the frame's budget is spent.
	 */
	private val drawCost = intArrayOf(DRAW_COST)

	/** A framebuffer that renders the image with all painting chunks. */
	private lateinit var frameBufferTexture: RenderResult

	/** A framebuffer that renders just a single painting chunk gradually. */
	private lateinit var chunkBufferTexture: RenderResult

	/** Draws the [frameBufferTexture] onto the output. */
	private lateinit var shapeDrawProgram: GlGeometry

	private lateinit var sourceTexture: Texture
	private lateinit var relativeImageContext: RelativeContext
	private lateinit var relativeBufferContext: RelativeContext

	/** Draws the buffers onto the screen. */
	private lateinit var imageShape: k_2

	/** Draws the chunk buffer into the frame buffer. */
	private lateinit var stageShape: l_2

	private lateinit var glDrawScissor: GlScissor
	private lateinit var glDisplayScissor: GlScissor

	/** Drawing progress of the chunk in [chunkBufferTexture]; 0 when a new chunk starts. */
	private var chunkProgress = 0f

	private lateinit var paintChunkDrawer: PaintChunkDrawer
	protected val painting: Painting
		get() = brushSettings.painting
	/**
	 * Index of the first chunk not yet staged into frameBufferTexture; chunks below it are already
	 * in that buffer.
	 */
	private var chunkIndex = 0
	/**
	 * Running total of budget units used across frames, adding DRAW_COST minus the remainder after
	 * each drawBudgeted call.
	 */
	private var renderCallCount = 0
	/**
	 * When set, the next onRender restarts baking with chunkIndex at 0 and chunkProgress at 0.
	 */
	private var needsRedraw = true
	private var fbTimeOut = false
	/**
	 * Set from the opening event until ACTION_UP; points are only added while it is true.
	 */
	private var touchStarted = false
	private val isDrawAllowed: Boolean
		get() = true

	override fun bindSceneState(showState: EditorShowState) {
		super.bindSceneState(showState)
	}

	override fun isSelected(): Boolean {
		return false
	}

	/**
	 * Only forwards to onPaintingChanged when the model reports pending changes; otherwise nothing
	 * is scheduled.
	 */
	open fun refreshPainting() {
		if (painting.isDirty) onPaintingChanged(painting)
	}

	open fun resetDrawing() {
		scheduleUpdate()
	}

	/**
	 * The removed chunk may already be baked into frameBufferTexture, so the buffer has to be
	 * rebuilt, not just redrawn.
	 */
	override fun onChunkRemoved(painting: Painting, removedChunk: PaintChunk) {
		needsRedraw = true
		scheduleUpdate()
	}

	/**
	 * Equality depends only on the runtime class: every plain BrushPaintLayer equals every other,
	 * while a subclass instance does not equal a plain one.
	 */
	override fun equals(o: Any?): Boolean {
		if (o != null) return BrushPaintLayer::class.java == o.javaClass
		return false
	}

	/**
	 * Touch points are converted relative to this rect, and setup returns false until it is
	 * non-empty.
	 */
	override fun setBounds(rect: Rect) {
		relativeImageContext = RelativeContext(rect)
		imageBounds.set(rect)
		scheduleUpdate()
	}

	override fun onChunkAdded(painting: Painting, newChunk: PaintChunk) {
		scheduleUpdate()
	}

	/**
	 * The size is read under the list lock. If chunkIndex is 3 and the painting now holds 3 or
	 * fewer chunks, chunks that were already baked are gone, so a rebuild is forced.
	 */
	override fun onPaintingChanged(painting: Painting) {
		val paintChunks = painting.paintChunks
		paintChunks.lock()
		val chunkCount: Int = try {
			paintChunks.size()
		} finally {
			paintChunks.unlock()
		}
		if (chunkCount <= chunkIndex) {
			needsRedraw = true
		}
		scheduleUpdate()
	}

	override fun onPaintingUpdated(painting: Painting) {
		scheduleUpdate()
	}

	override fun onTransform(event: InputEvent) {
		// All touch input is ignored while the brush settings are inactive.
		if (!brushSettings.isActive()) return

		if (event.J()) {
			if (!isDrawAllowed) {
				if (!fbTimeOut) {
					Toast.makeText(AppContext.getAppContext(), R.string.drawing_not_allowed, Toast.LENGTH_SHORT).show()
					fbTimeOut = true
				}
				return
			}
			fbTimeOut = false
			painting.isDirty

			// The ACTION_DOWN opens a new painting chunk.
			painting.beginChunk(brushSettings.getBrushParams())
			touchStarted = true
		}
		// The opening event and every later one add their point; ACTION_UP adds its point before
		// the chunk is closed.
		if (!fbTimeOut && touchStarted) {
			painting.addPoint(
				relativeImageContext.toRelative(event.B(touchPoint))
			)
			// The ACTION_UP closes the painting chunk.
			if (event.A() == MotionEvent.ACTION_UP) {
				// endChunk runs only when a chunk is pending, so an ACTION_UP with no open chunk
				// closes nothing.
				if (painting.isPending()) {
					painting.endChunk()
					resetDrawing()
				}
				touchStarted = false
			}
			scheduleUpdate()
		}
	}

	override fun onAttachedToUI(stateHandler: StateHandler) {
		super.onAttachedToUI(stateHandler)
		// Paired with removal in onDetachedFromUI, so callbacks arrive only while the layer is
		// attached.
		painting.addListener(this)
	}

	override fun onDetachedFromUI(stateHandler: StateHandler) {
		painting.removeListener(this)
		super.onDetachedFromUI(stateHandler)
	}

	override fun onRender(requested: RenderRequest) {
		glDrawScissor.enable()
		// The chunk list stays locked for the whole frame and is released in finally even if
		// drawing throws.
		val paintChunks: Painting.PaintChunkList = painting.paintChunks.lock()
		var needsUpdateRequest = false
		try {
			if (needsRedraw) {
				chunkProgress = 0f
				try {
					frameBufferTexture.begin(true, 0)
					// Net effect: chunkIndex ends at 0. With 5 chunks and chunkIndex 7 it is
					// capped to 4 and counted down to 0; with no chunks the cap gives -1, the loop
					// is skipped, and coerceAtLeast restores 0.
					chunkIndex = chunkIndex.coerceAtMost(paintChunks.size() - 1)
					while (chunkIndex > 0) {
						chunkIndex--
					}
					chunkIndex = chunkIndex.coerceAtLeast(0)
					needsRedraw = false
				} catch (e: Exception) {
					e.printStackTrace()
				} finally {
					frameBufferTexture.end()
				}
			}

			// The budget is refilled every frame; drawBudgeted lowers it as it draws.
			drawCost[0] = DRAW_COST
			while (chunkIndex < paintChunks.size()) {
				val chunk = paintChunks[chunkIndex]
				paintChunkDrawer.drawChunk(chunk, relativeBufferContext)

				// The flag passed to begin is true only for a chunk starting at zero progress, not
				// for one resumed from an earlier frame.
				chunkBufferTexture.begin(chunkProgress == 0f)
				chunkProgress = paintChunkDrawer.drawBudgeted(permanentMatrix, chunkProgress, drawCost)

				// With budget left and a later chunk waiting, the current chunk is finished and is
				// staged into frameBufferTexture. The last chunk never takes this branch: it stays
				// in chunkBufferTexture and is drawn as an overlay further down.
				if (drawCost[0] >= 0 && chunkIndex < paintChunks.size() - 1) {
					chunkProgress = 0f
					chunkIndex++
					renderCallCount += DRAW_COST - drawCost[0]
					chunkBufferTexture.end()
					try {
						frameBufferTexture.begin(false, 0)
						stageShape.f(paintChunkDrawer.getOutput(chunkBufferTexture))
						GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
						stageShape.e()
					} catch (e: Exception) {
						e.printStackTrace()
					} finally {
						frameBufferTexture.end()
					}
				} else {
					renderCallCount += DRAW_COST - drawCost[0]
					chunkBufferTexture.end()
					if (drawCost[0] < 0) {
						// Out of draw budget, do the rest in the next frames.
						needsUpdateRequest = true
					}
					break
				}
			}

			// Copy the saved buffer onto the screen.
			val textureRect = FloatRect.obtain(imageBounds)
			textureRect.setTop(textureRect.getTop() + alignmentPadding)
			imageShape.n(textureRect, requested.transformation, requested.region)
			textureRect.recycle()

			// The display scissor clips the composite to the crop rect mapped through the
			// request's transformation.
			val contextRect = transformSettings.getCropRect(FloatRect.obtain(), requested.transformation)
			glDisplayScissor.set(contextRect, requested.region)
			contextRect.recycle()

			glDisplayScissor.enable()
			imageShape.f(shapeDrawProgram)
			shapeDrawProgram.setTexture(frameBufferTexture)
			imageShape.j()
			imageShape.e()

			// A chunk with non-zero progress is not in frameBufferTexture yet, so its buffer is
			// drawn on top.
			if (chunkProgress != 0f) {
				imageShape.f(paintChunkDrawer.getOutput(chunkBufferTexture))
				imageShape.j()
				imageShape.e()
			}

			glDisplayScissor.disable()
		} finally {
			paintChunks.unlock()
		}
		// Another frame is requested only when the budget ran out, so unfinished drawing continues
		// in later frames.
		if (needsUpdateRequest) {
			requestRedraw()
			scheduleUpdate()
		}
		glDrawScissor.disable()
	}

	override fun setup(): Boolean {
		if (imageBounds.isEmpty) return false
		needsRedraw = true
		chunkIndex = 0
		glDrawScissor = GlScissor()
		glDisplayScissor = GlScissor()
		shapeDrawProgram = GlGeometry()
		sourceTexture = Texture().apply {
			setFilter(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE)
		}

		val widthDifference = imageBounds.width() - imageBounds.width()
		alignmentPadding = widthDifference + (8 - widthDifference % 8) % 8

		val imageRatio = 1f * imageBounds.width() / imageBounds.height()
		var bakedBufferTextureWidth: Int = imageBounds.width()
		var bakedBufferTextureHeight: Int = imageBounds.height()

		// Buffer sizing: bounds of 20000x10000 with a maxTextureSize of 16384 cap the width at
		// 4096, and the height becomes 4096 / 2 = 2048. Bounds within the limit keep their size.
		val limits = RenderParams
		if (bakedBufferTextureWidth > limits.maxTextureSize) {
			bakedBufferTextureWidth = limits.maxTextureSize.coerceAtMost(4096)
			bakedBufferTextureHeight = (bakedBufferTextureWidth / imageRatio).roundToInt()
		}
		if (bakedBufferTextureHeight > limits.maxTextureSize) {
			bakedBufferTextureHeight = limits.maxTextureSize.coerceAtMost(4096)
			bakedBufferTextureWidth = (bakedBufferTextureHeight * imageRatio).roundToInt()
		}

		val canvasRectBufferSize = FloatRect.obtain(imageBounds)
		// The bounds are scaled by the same factor as the buffer width, so relative points land on
		// buffer pixels; for example, 8000 down to 4096 gives 0.512.
		canvasRectBufferSize.setScale(1f * bakedBufferTextureWidth / imageBounds.width())
		val canvasRectLocal: Rect = canvasRectBufferSize.toRect()
		canvasRectBufferSize.recycle()
		relativeBufferContext = RelativeContext(canvasRectLocal)

		frameBufferTexture = RenderResult(bakedBufferTextureWidth, bakedBufferTextureHeight)
		frameBufferTexture.setFilter(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE)

		chunkBufferTexture = RenderResult(bakedBufferTextureWidth, bakedBufferTextureHeight)
		chunkBufferTexture.setFilter(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE)

		run {
			// The width is rounded up to a multiple of 8: 1001 becomes 1008 with a scale of about
			// 1.007, and 1000 stays at a scale of 1.
			val widthAligned = imageBounds.width() + (8 - imageBounds.width() % 8) % 8
			val widthScale = widthAligned.toFloat() / imageBounds.width()

			val UV = floatArrayOf(
				0f, 1f,
				0f, 0f,
				1f, 1f,
				1f, 0f
			)
			l_2.i.d(UV, 1f, 1f)

			val fitMatrix = floatArrayOf(
				0f, 0f,
				0f, 1f,
				widthScale, 0f,
				widthScale, 1f
			)
			// Maps the quad whose right edge sits at widthScale onto the UV corners. The matrix is
			// passed to drawBudgeted on every frame.
			permanentMatrix.setPolyToPoly(fitMatrix, UV)
		}
		paintChunkDrawer = PaintChunkDrawer()
		paintChunkDrawer.prepare()
		imageShape = k_2(false)
		stageShape = l_2(true)
		return true
	}

	init {
		painting.paintChunks.lock()
		painting.paintChunks.size()
		painting.paintChunks.unlock()
	}

	companion object {
		/**
		 * Per-frame budget handed to drawBudgeted. It lives in the companion, so all instances
		 * share it.
		 */
		private var DRAW_COST = 5000
		/**
		 * Shared by all instances; each setup call overwrites it.
		 */
		private val permanentMatrix = MatrixPool.permanent()
	}
}
