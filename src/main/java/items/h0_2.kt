package items

import design.TextDesign

/**
 * A text design of the design list; [o] is its identifier.
 */
open class h0_2(val textDesign: TextDesign, name: String?) : IdItem(textDesign.identifier, name) {

    fun o(): String = textDesign.identifier
}
