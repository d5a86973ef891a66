package ly.img.android.pesdk.utils

import android.graphics.Matrix
import geometry.MatrixPool
import geometry.ScopedPool
import java.util.ArrayDeque
import kotlin.math.atan2
import kotlin.math.min

/**
 * A sprite transform: a position, a size (also called width), a height and a rotation, read and
 * written in three spaces.
 * - Image space (`V W X Y Z T`, set by `q0 r0 t0 o0 z0`): the canonical values.
 * - Screen space (`I J K L M G`, set by `d0 e0 f0 h0 i0 j0 k0 l0 g0`): image space mapped through
 *   the transformation set by `y0` (or `z0`).
 * - Relative space (`O P Q R N`, set by `n0 m0`): x and y are fractions of the reference width
 *   and height given to `y0`, sizes fractions of its shorter side. The rotation is the image one.
 */
class TransformedVector : ScopedPool.Link {

  private val transformation = Matrix()
  private val inverse = Matrix()
  private var referenceWidth = 1f
  private var referenceHeight = 1f

  private var imageX = 0f
  private var imageY = 0f
  private var imageWidth = 0f
  private var imageHeight = 0f
  private var imageRotation = 0f

  private val point = FloatArray(2)
  private var next: ScopedPool.Link? = null

  /** Sets the image-to-screen transformation (identity if null) and the reference size. */
  fun y0(matrix: MatrixPool?, width: Int, height: Int) {
    if (matrix != null) transformation.set(matrix) else transformation.reset()
    transformation.invert(inverse)
    referenceWidth = width.toFloat()
    referenceHeight = height.toFloat()
  }

  /** Sets the transformation to a rotation by rotation degrees about the origin. */
  fun z0(rotation: Float) {
    transformation.setRotate(rotation)
    transformation.invert(inverse)
  }

  // Relative space

  fun n0(x: Double, y: Double, size: Double, rotation: Float) {
    imageX = (x * referenceWidth).toFloat()
    imageY = (y * referenceHeight).toFloat()
    imageWidth = (size * referenceBase()).toFloat()
    imageRotation = rotation
  }

  fun m0(x: Double, y: Double, width: Double, rotation: Float, height: Double) {
    n0(x, y, width, rotation)
    imageHeight = (height * referenceBase()).toFloat()
  }

  fun o0(size: Double) {
    imageWidth = (size * referenceBase()).toFloat()
  }

  fun O(): Double = imageX.toDouble() / referenceWidth
  fun P(): Double = imageY.toDouble() / referenceHeight
  fun Q(): Double = imageWidth.toDouble() / referenceBase()
  fun R(): Double = Q()
  fun N(): Double = imageHeight.toDouble() / referenceBase()

  // Image space

  fun q0(x: Float, y: Float, width: Float, height: Float, rotation: Float) {
    r0(x, y)
    imageWidth = width
    imageHeight = height
    imageRotation = rotation
  }

  fun r0(x: Float, y: Float) {
    imageX = x
    imageY = y
  }

  fun t0(width: Float) {
    imageWidth = width
  }

  fun V(): Float = imageX
  fun W(): Float = imageY
  fun X(): Float = imageWidth
  fun Y(): Float = imageRotation
  fun Z(): Float = imageWidth
  fun T(): Float = imageHeight

  // Screen space

  fun d0(x: Float, y: Float, size: Float, rotation: Float) {
    h0(x, y)
    j0(size)
    k0(rotation)
  }

  fun e0(x: Float, y: Float, width: Float, height: Float, rotation: Float) {
    d0(x, y, width, rotation)
    g0(height)
  }

  fun f0(x: Float, y: Float, size: Float = K(), rotation: Float = L()) {
    d0(x, y, size, rotation)
  }

  fun h0(x: Float, y: Float) {
    point[0] = x
    point[1] = y
    inverse.mapPoints(point)
    imageX = point[0]
    imageY = point[1]
  }

  fun i0(deltaX: Float, deltaY: Float) {
    h0(I() + deltaX, J() + deltaY)
  }

  fun j0(size: Float) {
    imageWidth = inverse.mapRadius(size)
  }

  fun l0(width: Float) = j0(width)

  fun g0(height: Float) {
    imageHeight = inverse.mapRadius(height)
  }

  fun k0(rotation: Float) {
    imageRotation = rotation - transformationRotation()
  }

  fun I(): Float = mapImagePoint()[0]
  fun J(): Float = mapImagePoint()[1]
  fun K(): Float = transformation.mapRadius(imageWidth)
  fun L(): Float = imageRotation + transformationRotation()
  fun M(): Float = K()
  fun G(): Float = transformation.mapRadius(imageHeight)

  private fun mapImagePoint(): FloatArray {
    point[0] = imageX
    point[1] = imageY
    transformation.mapPoints(point)
    return point
  }

  private fun transformationRotation(): Float {
    point[0] = 1f
    point[1] = 0f
    transformation.mapVectors(point)
    return Math.toDegrees(atan2(point[1], point[0]).toDouble()).toFloat()
  }

  private fun referenceBase(): Float = min(referenceWidth, referenceHeight)

  override fun link(next: ScopedPool.Link?) {
    this.next = next
  }

  override fun next(): ScopedPool.Link? = next

  override fun recycle() {
    POOL.recycle(this)
  }

  /** The pool of sprite transforms; `obtain()` hands out one with identity transformation. */
  class Pool {
    private val items = ArrayDeque<TransformedVector>()

    fun obtain(): TransformedVector {
      val item = synchronized(items) { items.poll() } ?: return TransformedVector()
      item.y0(null, 1, 1)
      item.q0(0f, 0f, 0f, 0f, 0f)
      return item
    }

    internal fun recycle(item: TransformedVector) {
      synchronized(items) { items.push(item) }
    }
  }

  companion object {
    @JvmField
    val POOL = Pool()
  }
}
