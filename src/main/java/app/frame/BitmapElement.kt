/*
 * Draws a bitmap decoded from a resource as a frame element whose pivot is either its centre or
 * its bottom middle. The element starts visible at the bitmap's pixel size. Hit distance is
 * measured from a pooled vector built from the touch point and the absolute rotation. The tint
 * comes from a companion value that every instance shares.
 */
package app.frame

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import geometry.FloatRect
import ly.img.android.AppContext
import ly.img.android.pesdk.utils.BitmapUtils
import ly.img.android.pesdk.utils.TransformedVector
import ly.img.android.pesdk.utils.PointGeometry

class BitmapElement(private val type: BitmapAnchor, resId: Int) : TransformElement() {

  /**
   * Decoded once, when the element is constructed.
   */
  private val bitmap: Bitmap = BitmapUtils.decodeBitmap(AppContext.getAppResource(), resId)

  override fun getDistanceTo(vectorPos: TransformedVector): Float {
    // The vector comes from a pool and is recycled before returning, so it must not be kept.
    val rotation = TransformedVector.POOL.obtain()

    rotation.z0(this.absoluteRotation)
    rotation.f0(vectorPos.V(), vectorPos.W())

    val distance = PointGeometry.distance(0f, 0f, rotation.V(), rotation.W())
    rotation.recycle()

    return distance
  }

  enum class BitmapAnchor {
    CENTER,
    BOTTOM
  }

  protected override val tintColor: Int
    get() = BitmapElement.tintColor

  override fun drawContent(canvas: Canvas) {
    // Drawn at the element's size (init starts it at the bitmap's pixel size), keeping the bitmap's
    // aspect: a 48 px bitmap narrowed to 24 wide is drawn 24 x 24, centred in the bounds.
    val to = FloatRect.obtain(bitmap.width, bitmap.height, widthPx, heightPx)
    canvas.drawBitmap(bitmap, null, to, paint)
    to.recycle()
  }

  init {
    when (type) {
      BitmapAnchor.CENTER -> {
        pivot[0] = 0.5f
        pivot[1] = 0.5f
      }
      BitmapAnchor.BOTTOM -> {
        pivot[0] = 0.5f
        pivot[1] = 1f
      }
    }

    // Set after the pivot, from the decoded bitmap's pixel size, for example 48 x 48 for a 48 px
    // bitmap.
    width = bitmap.width.toFloat()
    height = bitmap.height.toFloat()
    visible = true
  }

  companion object {
    @JvmField
    var tintColor: Int = Color.WHITE
  }

}
