/*
 * Draws one 512x512 texture, centered in the image's crop rect and clipped to it, and takes no
 * input. setup creates the scissor, shape, texture and program and uploads the bitmap. onRender
 * maps the centered quad through the request's transformation and draws it as a four-vertex
 * triangle strip. The layer starts hidden.
 */
package app.sticker

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.opengl.GLES20
import geometry.FloatRect
import geometry.MatrixPool
import glprogram.GlGeometry
import gltexture.Texture
import ly.img.android.opengl.canvas.GlScissor
import ly.img.android.opengl.canvas.f_2
import ly.img.android.opengl.canvas.l_2
import ly.img.android.pesdk.backend.layer.base.GlCanvasLayer as d_2
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.InputEvent
import render.RenderRequest

/**
 * Layer that draws a 512x512 preview bitmap centered inside the image area.
 */
class BrushPreviewLayer(stateHandler: StateHandler) : d_2(stateHandler) {

	/**
	 * Unit-square texture coordinates for the four strip vertices.
	 */
	private val frameQuad = floatArrayOf(
		0f, 0f,
		0f, 1f,
		1f, 0f,
		1f, 1f)

	private val outputQuad = FloatArray(8)
	private val contextQuad = FloatArray(8)
	private val contextBounds = Rect()
	private val contextRect = RectF()

	private lateinit var layerShape: f_2

	private lateinit var scissor: GlScissor

	/** Holds the texture that is rendered onto the layer. */
	private lateinit var texture: Texture

	private lateinit var programLayerDraw: GlGeometry

	private var transformSettings: TransformSettings = stateHandler.getStateModel(TransformSettings::class.java)

	init {
		setVisible(false)
	}

	override fun isSelected(): Boolean {
		return false
	}

	override fun setup(): Boolean {
		scissor = GlScissor()
		layerShape = f_2(l_2.j, false)

		texture = Texture().apply {
			setFilter(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE)
		}

		uploadPreviewBitmap()
		programLayerDraw = GlGeometry()
		return true
	}

	private fun uploadPreviewBitmap() {
		// The texture source is a newly created, fully transparent ARGB_8888 bitmap cropped to its
		// whole 512x512 area.
		val rect = FloatRect.obtain(0, 0, 512, 512)
		val bitmap = ly.img.android.AppContext.cropBitmap(
			Bitmap.createBitmap(
				512,
				512,
				Bitmap.Config.ARGB_8888
			),
			rect, 0f, 0f
		)
		rect.recycle()
		texture.bitmap = bitmap
	}

	override fun scheduleUpdate() {
		super.scheduleUpdate()
	}

	override fun onRender(requested: RenderRequest) {
		// The crop rect in transformed space both clips the drawing and positions the preview.
		val canvasRect = transformSettings.getCropRect(FloatRect.obtain(), requested.transformation)

		scissor.set(canvasRect, requested.region).enable()
		val previewImageRect: FloatRect = createCenteredRect(canvasRect)
		previewImageRect.fillCorners(contextQuad)
		previewImageRect.recycle()
		canvasRect.recycle()

		// Convert onto image context.
		val m = MatrixPool.obtain()
		m.set(requested.transformation)
		m.mapPoints(contextQuad)
		m.recycle()
		// The mapped corners are copied so that the two region conversions below each work on
		// their own array.
		System.arraycopy(contextQuad, 0, outputQuad, 0, 8)

		l_2.i.c(contextQuad, requested.region)
		l_2.i.e(outputQuad, requested.region)

		layerShape.i(outputQuad, frameQuad, contextQuad)
		layerShape.f(programLayerDraw)

		programLayerDraw.setTexture(texture)
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

		layerShape.e()
		scissor.disable()
	}

	fun createCenteredRect(contextRect: RectF): FloatRect {
		// The rect is moved so its center matches the crop rect's center; for example, a crop rect
		// from 0,0 to 1000,800 centers it at 500,400.
		return FloatRect.generateCenteredRect(
			FloatRect.obtain(),
			512.0,
			512.0,
			contextRect.width(),
			contextRect.height(),
			false
		).moveCenterTo(contextRect.centerX(), contextRect.centerY())
	}

	/**
	 * The bounds are stored, but onRender positions the preview from the crop rect instead.
	 */
	override fun setBounds(rect: Rect) {
		contextBounds.set(rect)
		contextRect.set(rect)
	}

	/**
	 * Every touch is declined and onTransform does nothing, so the layer never reacts to input.
	 */
	override fun onTouch(event: InputEvent): Boolean {
		return false
	}

	override fun onTransform(event: InputEvent) {

	}
}
