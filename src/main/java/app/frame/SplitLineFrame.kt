/*
 * Extends the corner frame with two short bars, turned 90 degrees about their centre, placed at
 * the middle of the left and right edges. The bars use the corner colour and twice the edge line
 * thickness, and the frame margin grows by their length.
 */
package app.frame

class SplitLineFrame : CornerFrame() {

  private val lines = attachAll((1..2).map {
    LineElement(
        width = cornerLineWidth * 2f,
        color = CornerElement.color
    ).apply {
      // Sets the bar length rather than its thickness, 28 at a scale of 1.
      this.width = lineWidth * scale
      visible = true
      flipEnabled = true
      pivot[0] = 0.5f
      pivot[1] = 0.5f
      rotation = 90f
    }
  }, FrameBaseAttachConfig)

  init {
    frameMargin = baseMargin + lineWidth * scale
    lines[0].id = lineColor
    lines[1].id = lineColor
  }

  override fun layoutChildren(width: Float, height: Float) {
    super.layoutChildren(width, height)
    run {
      val line = lines[0]
      line.x = cornerLineWidth / 2f
      // With a height of 200 and widthPx of 28 this gives y = 86.
      line.y = height / 2f - line.widthPx / 2f
    }
    run {
      val line = lines[1]
      // The second bar mirrors the first inside the right edge.
      line.x = width - cornerLineWidth / 2f
      line.y = height / 2f - line.widthPx / 2f
    }
  }

  companion object {
    @JvmField
    var lineWidth = 28f
    @JvmField
    val lineColor = defaultColor
  }
}
