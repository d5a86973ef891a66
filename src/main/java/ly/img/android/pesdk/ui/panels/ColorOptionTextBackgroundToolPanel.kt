/*
 * Binds the panel color to the current text layer's background color, reading 0 without a layer,
 * and offers the text config's background color list.
 */
package ly.img.android.pesdk.ui.panels

import androidx.annotation.Keep
import items.ColorItem
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

@Keep
open class ColorOptionTextBackgroundToolPanel @Keep constructor(
    stateHandler: StateHandler
) : TextColorOptionPanel(stateHandler) {
    override var color: Int
        get() = currentTextLayerSettings?.requireStickerConfig()?.backgroundColor ?: 0
        set(value) {
            // The UI text state is updated even when no text layer is current; only an existing
            // layer gets the new color.
            uiStateText.setTextBackgroundColor(value)
            (currentTextLayerSettings)?.apply {
                requireStickerConfig().backgroundColor = value
                markConfigChanged()
            }
        }

    override fun getColorList(): List<ColorItem> = textConfig.textBackgroundColorList

    companion object {
        const val TOOL_ID = "imgly_tool_text_background_color"
    }
}
