package app.frame

import android.graphics.Canvas
import android.graphics.Matrix
import geometry.MatrixPool
import ly.img.android.pesdk.utils.TransformedVector

/** How a part joins a frame: drawn and touchable with the others. */
object FrameBaseAttachConfig

/**
 * An on-image control made of parts ([TransformElement]s): placed with the scene matrix at a
 * position and rotation of the image, centred there, and sized to the sprite it frames plus a
 * margin. [layoutChildren] places the parts once the size is known.
 */
abstract class FrameBase : TransformBase() {

  private val elements = ArrayList<TransformElement>()
  private val sceneMatrix = Matrix()
  private val screenPoint = FloatArray(2)

  var frameWidth: Float = 0f
  var frameHeight: Float = 0f
  var frameMargin: Float = baseMargin

  fun <T : TransformElement> attach(element: T, config: FrameBaseAttachConfig): T {
    elements.add(element)
    return element
  }

  fun <T : TransformElement> attachAll(elements: List<T>, config: FrameBaseAttachConfig): List<T> {
    elements.forEach { attach(it, config) }
    return elements
  }

  open fun getMinWidth(): Float = frameMargin * 2f

  open fun getMinHeight(): Float = frameMargin * 2f

  open fun layoutChildren(width: Float, height: Float) {}

  fun setTransform(matrix: MatrixPool) {
    sceneMatrix.set(matrix)
  }

  /** Places the frame's centre at (x, y) of the image. */
  fun setPosition(x: Float, y: Float) {
    this.x = x
    this.y = y
  }

  /** Sizes the frame to a sprite of width by height image units, plus the margin on each side. */
  open fun setSize(width: Float, height: Float) {
    frameWidth = maxOf(sceneMatrix.mapRadius(width) + frameMargin * 2f, getMinWidth())
    frameHeight = maxOf(sceneMatrix.mapRadius(height) + frameMargin * 2f, getMinHeight())
    layoutChildren(frameWidth, frameHeight)
  }

  private fun screenPosition(): FloatArray {
    screenPoint[0] = x
    screenPoint[1] = y
    sceneMatrix.mapPoints(screenPoint)
    return screenPoint
  }

  fun draw(canvas: Canvas) {
    val position = screenPosition()
    canvas.save()
    canvas.translate(position[0], position[1])
    canvas.rotate(rotation)
    canvas.translate(-pivot[0] * frameWidth, -pivot[1] * frameHeight)
    elements.forEach {
      it.setFrameTransform(IDENTITY, rotation)
      if (it.visible) it.drawAt(canvas)
    }
    canvas.restore()
  }

  /** A transform from the frame's own space (where its parts are placed) to the screen. */
  fun transformState(): TransformedVector {
    val position = screenPosition()
    val local = MatrixPool.obtain()
    local.setTranslate(-pivot[0] * frameWidth, -pivot[1] * frameHeight)
    local.postRotate(rotation)
    local.postTranslate(position[0], position[1])
    return TransformedVector.POOL.obtain().also {
      it.y0(local, 1, 1)
      local.recycle()
    }
  }

  /** The visible part nearest to the screen point, if the point is within its reach. */
  fun findElementAt(point: FloatArray): TransformElement? {
    val position = screenPosition()
    val local = floatArrayOf(point[0] - position[0], point[1] - position[1])
    Matrix().apply { setRotate(-rotation) }.mapPoints(local)
    local[0] += pivot[0] * frameWidth
    local[1] += pivot[1] * frameHeight
    val vector = TransformedVector.POOL.obtain()
    vector.y0(null, 1, 1)
    var nearest: TransformElement? = null
    var nearestDistance = Float.MAX_VALUE
    elements.forEach {
      it.setFrameTransform(IDENTITY, rotation)
      vector.r0(local[0] - it.x, local[1] - it.y)
      if (it.isTouchedBy(vector)) {
        val distance = it.getScaledDistance(vector)
        if (distance < nearestDistance) {
          nearestDistance = distance
          nearest = it
        }
      }
    }
    vector.recycle()
    return nearest
  }

  companion object {
    private val IDENTITY = Matrix()

    /** The id colour of a frame's parts. */
    @JvmField
    var defaultColor: Int = 0

    /** The space between a sprite and its frame, in pixels. */
    @JvmField
    var baseMargin: Float = 10f
  }
}
