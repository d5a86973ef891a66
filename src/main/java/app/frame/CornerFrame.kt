/*
 * Builds a rectangular frame from four corner marks and four edge lines, all attached with the
 * same attach config. init gives a starting size of two corner lengths plus padding on each axis
 * and a centred pivot. layoutChildren then places the corners and stretches each edge line across
 * the gap between two neighbouring corners, leaving edgePadding at both ends. The minimum size
 * keeps room for cornerGap on each side.
 */
package app.frame

open class CornerFrame : FrameBase() {
  private val topLeft = attach(CornerElement(CornerElement.CornerPosition.TOP_LEFT).apply { id = topLeftColor },
      FrameBaseAttachConfig)
  private val topRight = attach(CornerElement(CornerElement.CornerPosition.TOP_RIGHT).apply { id = topRightColor },
      FrameBaseAttachConfig)
  private val bottomLeft = attach(CornerElement(CornerElement.CornerPosition.BOTTOM_LEFT).apply { id = bottomLeftColor },
      FrameBaseAttachConfig)
  private val bottomRight = attach(CornerElement(CornerElement.CornerPosition.BOTTOM_RIGHT).apply { id = bottomRightColor },
      FrameBaseAttachConfig)
  /**
   * Index 0 is the top edge, 1 the bottom, 2 the left and 3 the right, as layoutChildren uses
   * them.
   */
  private val edges = attachAll((1..4).map {
    LineElement(width = cornerLineWidth)
  }, FrameBaseAttachConfig)

  /**
   * At a scale of 1 this adds 16 to the base minimum width.
   */
  override fun getMinWidth(): Float = super.getMinWidth() + cornerGap * scale * 2f
  override fun getMinHeight(): Float = super.getMinHeight() + cornerGap * scale * 2f

  init {
    // (14 * 2 + 5 * 2) * scale, so 76 at a scale of 2.
    this.frameWidth = (CornerElement.width * 2 + edgePadding * 2) * scale
    this.frameHeight = (CornerElement.height * 2 + edgePadding * 2) * scale
    this.pivot[0] = 0.5f
    this.pivot[1] = 0.5f
  }

  override fun layoutChildren(width: Float, height: Float) {
    topRight.x = width
    topRight.y = 0f

    bottomRight.x = width
    bottomRight.y = height

    bottomLeft.x = 0f
    bottomLeft.y = height

    // Each edge line spans the gap between two neighbouring corners.
    run {
      val line = edges[0]
      val topLeftBoundary = topLeft.bounds()
      val topRightBoundary = topRight.bounds()
      // If topLeft's right edge is at 14 and topRight's left edge is at 86, at a scale of 1 the
      // line runs from 19 to 81 along the top edge of the corners and is 62 long.
      line.setLineEndpoints(
          topLeftBoundary.right + edgePadding * scale, topLeftBoundary.top,
          topRightBoundary.left - edgePadding * scale, topRightBoundary.top,
          LineElement.LineAlignment.TOP
      )
      // bounds() hands out pooled rectangles, and each one is recycled once its coordinates have
      // been read.
      topLeftBoundary.recycle()
      topRightBoundary.recycle()
    }

    run {
      val line = edges[1]
      val bottomLeftBoundary = bottomLeft.bounds()
      val bottomRightBoundary = bottomRight.bounds()
      line.setLineEndpoints(
          bottomLeftBoundary.right + edgePadding * scale, bottomLeftBoundary.bottom,
          bottomRightBoundary.left - edgePadding * scale, bottomRightBoundary.bottom,
          LineElement.LineAlignment.TOP
      )
      bottomLeftBoundary.recycle()
      bottomRightBoundary.recycle()
    }

    run {
      val line = edges[2]
      val topLeftBoundary = topLeft.bounds()
      val bottomLeftBoundary = bottomLeft.bounds()
      // The left line runs downward from below topLeft to above bottomLeft, and setLineEndpoints
      // derives its angle from this direction.
      line.setLineEndpoints(
          topLeftBoundary.left, topLeftBoundary.bottom + edgePadding * scale,
          bottomLeftBoundary.left, bottomLeftBoundary.top - edgePadding * scale,
          LineElement.LineAlignment.TOP
      )
      topLeftBoundary.recycle()
      bottomLeftBoundary.recycle()
    }

    run {
      val line = edges[3]
      val topRightBoundary = topRight.bounds()
      val bottomRightBoundary = bottomRight.bounds()
      // The right line runs upward, from above bottomRight to below topRight, which is the
      // opposite direction to the left line.
      line.setLineEndpoints(
          bottomRightBoundary.right, bottomRightBoundary.top - edgePadding * scale,
          topRightBoundary.right, topRightBoundary.bottom + edgePadding * scale,
          LineElement.LineAlignment.TOP
      )
      topRightBoundary.recycle()
      bottomRightBoundary.recycle()
    }
  }

  companion object {
    private const val cornerGap: Float = 8f
    private const val edgePadding: Float = 5f
    val cornerLineWidth: Float = 2f

    /**
     * All four ids equal defaultColor, so the corners share one id.
     */
    private val topLeftColor: Int = defaultColor
    private val topRightColor: Int = defaultColor
    private val bottomLeftColor: Int = defaultColor
    private val bottomRightColor: Int = defaultColor
  }
}
