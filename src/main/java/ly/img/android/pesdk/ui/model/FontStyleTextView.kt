/*
 * Text view that paints its text as one filled glyph outline, in the current text color and
 * typeface, in place of the usual text layout. The init block sets the layer type once, and each
 * draw call refills the shared drawPath and drawBounds before painting.
 */
package ly.img.android.pesdk.ui.model

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.os.Build
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import geometry.FloatRect

open class FontStyleTextView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

  init {
    includeFontPadding = false
    // Hardware layers on API 28 and above, software layers below.
    setLayerType(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) LAYER_TYPE_HARDWARE else LAYER_TYPE_SOFTWARE, null)
  }

  val drawBounds = FloatRect.obtain()
  val drawPaint = TextPaint().apply {
    style = Paint.Style.FILL
  }
  val drawPath = Path()

  /**
   * Final because the init block calls it during construction, so a subclass override would run
   * before that subclass's own fields exist.
   */
  final override fun setLayerType(layerType: Int, paint: Paint?) {
    super.setLayerType(layerType, paint)
  }

  /**
   * super.draw is not called, so the view's background and regular text are never drawn.
   */
  override fun draw(canvas: Canvas) {
    // Reading the color for drawableState means pressed or selected color states are followed.
    drawPaint.color = textColors.getColorForState(drawableState, textColors.defaultColor)
    drawPaint.typeface = typeface
    // A 40 px text size gives a 400 px path here, which the 0.1 scale below brings back to 40 px.
    drawPaint.textSize = textSize * 10
    text.toString().also {
      drawPaint.getTextPath(it, 0, it.length, 0F, 0F, drawPath)
      drawPath.computeBounds(drawBounds, false)
    }
    // The path is built at ten times the text size, then scaled back down and centered in the view.
    canvas.apply {
      scale(0.1f, 0.1f, width / 2f, height / 2f)
      translate(
        -drawBounds.getLeft() + (width - drawBounds.getWidth()) / 2f,
        -drawBounds.getTop() + (height - drawBounds.getHeight()) / 2f
      )
      drawPath(drawPath, drawPaint)
    }
  }
}
