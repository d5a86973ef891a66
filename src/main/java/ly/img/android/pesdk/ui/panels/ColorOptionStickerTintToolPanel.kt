/*
 * Exposes the selected image sticker's tint color as the panel color; it reads 0 and ignores
 * writes when no image sticker settings exist.
 */
package ly.img.android.pesdk.ui.panels

import androidx.annotation.Keep
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

open class ColorOptionStickerTintToolPanel @Keep constructor(
    stateHandler: StateHandler
) : StickerColorOptionPanel(stateHandler) {
    override var color: Int
        get() = imageStickerSettings?.tintColor ?: 0
        set(value) {
            imageStickerSettings?.tintColor = value
        }

    companion object
}
