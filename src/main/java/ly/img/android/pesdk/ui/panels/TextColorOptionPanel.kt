/*
 * Holds the state shared by colour panels that edit a text layer: the layer list, the text UI
 * config and the text UI state, each read from stateHandler once at construction.
 * currentTextLayerSettings is read again on every access and is null unless the selected layer is
 * a text layer. History covers only LayerListSettings.
 */
package ly.img.android.pesdk.ui.panels

import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.model.state.UiStateText

/**
 * Base for the colour panels that edit the selected text layer, offering the colours from UiConfigText.
 */
abstract class TextColorOptionPanel(stateHandler: StateHandler) : ColorOptionToolPanel(stateHandler) {

    private val layerListSettings: LayerListSettings = stateHandler[LayerListSettings::class]
    protected val textConfig: UiConfigText = stateHandler[UiConfigText::class]
    protected val uiStateText: UiStateText = stateHandler.getStateModel(UiStateText::class.java)

    protected val currentTextLayerSettings: TextLayerSettings?
        get() = layerListSettings.selectedLayer as? TextLayerSettings

    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(LayerListSettings::class.java)
}
