package design

/**
 * A text design: how a typed text is set into lines, the text upper-cased or not, and the relative
 * gap between the lines. [identifier] names it in the design lists.
 */
open class TextDesign(
    val identifier: String,
    val upperCase: Boolean = true,
    val lineGap: Float = 0.15f
)
