package items

import design.TextDesign

/**
 * A text design of the design list, known by the [identifier] of its [TextDesign] asset; the
 * design is set once the assets are registered.
 */
open class TextDesignItem(id: String, name: String?) : IdItem(id, name) {

    var textDesign: TextDesign? = null

    fun identifier(): String = id
}
