/*
 * Base for color panels that edit the image sticker selected in the layer list. On attach it keeps
 * the selected layer only when it is an image sticker layer, otherwise null, so subclasses must
 * handle a null imageStickerSettings. Detach clears the reference again. The offered colors come
 * from the sticker UI config, and undo history is tracked on LayerListSettings.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigSticker

abstract class StickerColorOptionPanel(stateHandler: StateHandler) : ColorOptionToolPanel(stateHandler) {

    private val layerListSettings: LayerListSettings = stateHandler[LayerListSettings::class]
    private val uiConfigSticker: UiConfigSticker = stateHandler[UiConfigSticker::class]

    protected var imageStickerSettings: ImageStickerLayerSettings? = null
        private set

    override fun getColorList() = uiConfigSticker.stickerColorList

    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(LayerListSettings::class.java)

    override fun onAttached(context: Context?, panelView: View) {
        super.onAttached(context, panelView)
        // The safe cast yields null when a text or other kind of layer is selected.
        imageStickerSettings = layerListSettings.selectedLayer as? ImageStickerLayerSettings
    }

    override fun onDetached() {
        super.onDetached()
        imageStickerSettings = null
    }

    override fun getHistoryLevel(): Int = -2
}
