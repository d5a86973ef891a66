/*
 * Draws a straight stroked line as a transform element. Its width is the line length and its
 * rotation follows the line's angle, both set by setLineEndpoints from two points. The stroke
 * thickness and element height are fixed in init as the constructor width times scale. Hit testing
 * accepts touches along the line, extended to the minimum touch size, and measures how far they
 * lie outside the line's band.
 */
package app.frame

import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import app.config.UiDefaults
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.AppContext
import ly.img.android.FrameColors
import ly.img.android.pesdk.utils.TransformedVector
import ly.img.android.pesdk.utils.PointGeometry

class LineElement(
    var color: Int = ResourcesCompat.getColor(AppContext.getAppResource(), FrameColors.lineColor, AppContext.getAppContext().theme),
    width: Float = UiDefaults.lineWidth) : TransformElement() {
  enum class LineAlignment {
    TOP,
    CENTER,
    BOTTOM
  }

  /**
   * Keeps the constructor colour, so tintColor still returns it after color is changed.
   */
  private val defaultColor: Int = color

  /**
   * Public, so that frame code such as SplitLineFrame can read the line length.
   */
  public override fun getWidthPx(): Float {
    return super.getWidthPx()
  }

  public override fun setWidth(value: Float) {
    super.setWidth(value)
  }

  override val tintColor: Int
    get() = defaultColor

  override fun getDistanceTo(vectorPos: TransformedVector): Float {
    val rotation = TransformedVector.POOL.obtain()

    rotation.z0(this.absoluteRotation)
    rotation.f0(vectorPos.V(), vectorPos.W())

    // The touch area reaches past both line ends until the minimum touch size is met.
    val padding = MathUtils.max(defaultSize * scale - widthPx, 0f)
    val width = padding + widthPx
    // With a defaultSize of 20, a scale of 1 and widthPx of 12, padding is 8 and x is accepted
    // from -8 to 20. With a height of 2, a point at y 5 gives |1 - 5| - 1 = 3, and a point inside
    // the band gives 0.
    val distance: Float = if (-padding <= rotation.V() && rotation.V() <= width) {
      MathUtils.max(Math.abs(heightPx / 2f - rotation.W()) - heightPx / 2f, 0f)
    } else {
      // Beyond the extended length the distance is MAX_VALUE, so isInRange fails.
      Float.MAX_VALUE
    }
    rotation.recycle()

    return distance
  }

  override fun drawContent(canvas: Canvas) {
    paint.color = color
    // The line is drawn along the local x axis, and the rotation set by setLineEndpoints turns it.
    canvas.drawLine(0f, 0f, widthPx, 0f, paint)
  }

  init {
    origin[0] = 0f
    origin[1] = 0f
    // The height is the stroke thickness in pixels, for example 4 for a width of 2 at a scale of
    // 2.
    height = scale * width
    paint.color = color
    paint.style = Paint.Style.STROKE
    paint.strokeWidth = width * scale
  }

  fun setLineEndpoints(x1: Float, y1: Float, x2: Float, y2: Float, type: LineAlignment) {
    val x = x1
    this.x = x
    // TOP adds nothing, CENTER adds half the thickness and BOTTOM adds the full thickness.
    val y: Float = y1 + when (type) {
      LineAlignment.CENTER -> (heightPx / 2)
      LineAlignment.TOP    -> 0f
      LineAlignment.BOTTOM -> heightPx.toFloat()
    }

    this.y = y

    origin[1] = when (type) {
      LineAlignment.CENTER -> 0.5f
      LineAlignment.TOP    -> 0f
      LineAlignment.BOTTOM -> 1f
    }

    // For example, (0, 0) to (3, 4) gives a length of 5.
    width = PointGeometry.distance(
        x1, y1,
        x2, y2
    )
    var angle = PointGeometry.angle(
        x1, y1,
        x2, y2
    )

    angle += 180f

    rotation = angle
  }
}
