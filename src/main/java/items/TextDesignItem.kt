package items

import design.TextDesign

/**
 * A text design of the design list, known by the identifier ([o]) of its [TextDesign] asset; the
 * design is set once the assets are registered.
 */
open class h0_2(id: String, name: String?) : IdItem(id, name) {

    var textDesign: TextDesign? = null

    fun o(): String = id
}
