package design

import app.asset.Asset

/**
 * A text design: how a typed text is set into lines, the text upper-cased or not, and the relative
 * gap between the lines. It is an asset, known by its identifier.
 */
open class TextDesign(
    identifier: String,
    val upperCase: Boolean = true,
    val lineGap: Float = 0.15f
) : Asset(identifier) {

    override fun getConfigType(): Class<out Asset> = TextDesign::class.java
}
