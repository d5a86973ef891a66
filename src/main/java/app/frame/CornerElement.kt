/*
 * Draws one L-shaped stroked corner mark of a frame. Its size comes from shared companion
 * dimensions times scale, not from per-instance width and height. The path is built once in init
 * from the pixel size, and getRotation turns it by a multiple of 90 degrees, so one shape serves
 * all four corners.
 */
package app.frame

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import androidx.core.content.res.ResourcesCompat
import app.config.UiDefaults
import ly.img.android.AppContext
import ly.img.android.FrameColors
import ly.img.android.pesdk.utils.TransformedVector
import ly.img.android.pesdk.utils.PointGeometry

class CornerElement(private val type: CornerPosition) : TransformElement() {

  private val path = Path()
  override val tintColor: Int
    get() = paint.color

  override fun getDistanceTo(vectorPos: TransformedVector): Float {

    val rotation = TransformedVector.POOL.obtain()

    rotation.z0(this.absoluteRotation)
    rotation.f0(vectorPos.V(), vectorPos.W())

    val distance = PointGeometry.distance(0f, 0f, rotation.V(), rotation.W())
    rotation.recycle()

    return distance
  }

  enum class CornerPosition {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
  }

  init {
    visible = true
    // The companion colour is copied into the paint once, so later changes to CornerElement.color
    // leave existing corners unchanged.
    paint.color = color
    paint.style = Paint.Style.STROKE
    paint.strokeWidth = UiDefaults.lineWidth * scale
    // The path is fixed here, so later changes to the companion width or height, or to scale,
    // change getWidthPx and getHeightPx but not the drawn stroke.
    path.moveTo(0f, heightPx)
    path.lineTo(0f, 0f)
    path.lineTo(widthPx, 0f)
  }

  override fun drawContent(canvas: Canvas) {
    canvas.drawPath(path, paint)
  }
  /**
   * Each corner's size is shared through the companion fields, so per-instance resizing throws.
   */
  override fun setWidth(value: Float) {
    throw RuntimeException("Set width is not supported, change EdgeUIElement.EDGE_WIDTH_IN_DP instead.")
  }

  override fun setHeight(value: Float) {
    throw RuntimeException("Set height is not supported, change EdgeUIElement.EDGE_HEIGHT_IN_DP instead.")
  }

  override fun getHeightPx(): Float {
    // With the default 14 and a scale of 2 this is 28 px.
    return CornerElement.height * scale
  }

  override fun getWidthPx(): Float {
    return CornerElement.width * scale
  }

  // The same L-shaped path is turned to face each corner.
  override fun getRotation(): Float {
    val rotation = super.getRotation()
    // For example, a base rotation of 10 on a BOTTOM_RIGHT corner gives 190.
    return rotation + when (type) {
      CornerPosition.TOP_LEFT     -> 0
      CornerPosition.TOP_RIGHT    -> 90
      CornerPosition.BOTTOM_RIGHT -> 180
      CornerPosition.BOTTOM_LEFT  -> 270
    }
  }

  companion object {
    @JvmField
    var width = 14f
    @JvmField
    var height = 14f
    @JvmField
    var color = ResourcesCompat.getColor(AppContext.getAppResource(), FrameColors.cornerColor, AppContext.getAppContext().theme)

  }

}
