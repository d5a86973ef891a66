/*
 * Base for frame parts that touch can hit. Subclasses give a distance to a touch point, and the
 * base maps it through the element matrix and compares the result with defaultSize times scale.
 * Hidden elements report Float.MAX_VALUE, so they are never in range.
 */
package app.frame

import ly.img.android.pesdk.utils.TransformedVector

abstract class TransformElement : TransformBase() {

  var visible: Boolean = false

  var id = -1

  protected open val tintColor: Int
    get() = 0

  abstract fun getDistanceTo(vectorPos: TransformedVector): Float

  open fun getScaledDistance(vectorPos: TransformedVector): Float {
    return if(visible) matrix.mapRadius(getDistanceTo(vectorPos)) else Float.MAX_VALUE
  }

  open fun isInRange(vectorPos: TransformedVector): Boolean {
    return defaultSize * scale >= getScaledDistance(vectorPos)
  }

  open fun isTouchedBy(vectorPos: TransformedVector): Boolean {
    return visible && isInRange(vectorPos)
  }

  companion object {
    @JvmField
    var defaultSize = 20f
  }
}
