/*
 * Extends the corner frame with two bitmap handles, centred horizontally, one above the top edge
 * and one below the bottom edge. The lower handle is turned 180 degrees. Setting flipped shows or
 * hides both handles together. The handles' distance from the frame grows with the larger side of
 * the last size passed to setSize.
 */
package app.frame

import ly.img.android.pesdk.utils.MathUtils

class HandlePairFrame(handleResId: Int) : CornerFrame() {

  private val handles: List<BitmapElement> = attachAll((1..2).map {
    BitmapElement(BitmapElement.BitmapAnchor.CENTER, handleResId).apply {
      width = handleWidth * scale
      // Handles start hidden and unflippable until flipped is set.
      visible = false
      flipEnabled = false
    }
  }, FrameBaseAttachConfig)

  var flipped: Boolean = false
    set(value) {
      // Handles are touched only when the value actually changes.
      if (field != value)
        handles.forEach {
          it.flipEnabled = value
          it.visible = value
        }
      field = value
    }

  init {
    // The margin grows by the handle width so that the handles fit outside the frame.
    frameMargin = baseMargin + handleWidth * scale
    handles[0].id = rotationHandleId
    handles[1].id = rotationHandleId
  }

  private var lastW: Float = 0f
  private var lastH: Float = 0f

  override fun setSize(width: Float, height: Float) {
    // Stored before super.setSize, so any layout it triggers already sees the new size.
    lastW = width
    lastH = height
    super.setSize(width, height)
  }

  var handleFactor: Float = 0.1f

  /** Tints the handles (they share [BitmapElement.tintColor]). */
  fun setHandleColor(color: Int) {
    BitmapElement.tintColor = color
  }

  fun resetHandleColor() {
    // Restores white, the companion's starting value.
    BitmapElement.tintColor = android.graphics.Color.WHITE
  }

  override fun layoutChildren(width: Float, height: Float) {
    super.layoutChildren(width, height)
    // With a last size of 400 x 300 and a factor of 0.1 this is 40, unless baseMargin is larger.
    // Before the first setSize both sides are 0, so baseMargin is used.
    val baseDiff = MathUtils.max(Math.max(lastW, lastH) * handleFactor, baseMargin)
    run {
      val handle = handles[0]
      handle.x = width / 2f
      handle.y = 0f - baseDiff
    }
    run {
      val handle = handles[1]
      handle.x = width / 2f
      handle.y = height + baseDiff
      handle.rotation = 180f
    }
  }

  companion object {

    @JvmField
    var handleWidth = 28f
    val handleColor = defaultColor
    /** The id of both handles, which turn the frame; the other parts keep defaultColor. */
    @JvmField
    val rotationHandleId = 1
  }
}
