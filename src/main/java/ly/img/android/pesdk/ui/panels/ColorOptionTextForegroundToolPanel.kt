/*
 * Binds the panel color to the current text layer's foreground color, reading 0 without a layer,
 * and offers the text config's text color list.
 */
package ly.img.android.pesdk.ui.panels

import androidx.annotation.Keep
import items.ColorItem
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

open class ColorOptionTextForegroundToolPanel @Keep constructor(
    stateHandler: StateHandler
) : TextColorOptionPanel(stateHandler) {
    override var color: Int
        get() = currentTextLayerSettings?.requireStickerConfig()?.foregroundColor ?: 0
        set(value) {
            // The UI text state is updated first, even when no text layer is current.
            uiStateText.setTextForegroundColor(value)
            (currentTextLayerSettings)?.apply {
                requireStickerConfig().foregroundColor = value
                markConfigChanged()
            }
        }

    override fun getColorList(): List<ColorItem> = textConfig.textColorList

    companion object
}
