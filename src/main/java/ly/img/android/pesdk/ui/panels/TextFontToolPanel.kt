/*
 * Lists the font previews of UiConfigText and applies a clicked one to the selected text layer.
 * onAttached builds the adapter and preselects the preview whose id matches the identifier of the
 * layer's current font. onItemClick resolves the clicked item's asset through the FontAsset map,
 * read from AssetConfig at construction, and sets it as the layer's font before marking the config
 * changed.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View
import androidx.annotation.Keep
import app.asset.FontAsset
import items.FontItem
import ly.img.android.pesdk.R
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.widgets.HorizontalListView

/**
 * The font tool: sets the font of the selected text layer from the font list of UiConfigText; the current font is
 * the selected item. A pick is saved as one history step.
 */
open class TextFontToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    ItemAdapter.ItemClickListener<FontItem> {

    private val layerListSettings: LayerListSettings = stateHandler[LayerListSettings::class]
    private val textConfig: UiConfigText = stateHandler[UiConfigText::class]
    private val fonts = stateHandler[AssetConfig::class].getAssetMapOfClass(FontAsset::class.java)

    private val currentTextLayerSettings: TextLayerSettings?
        get() = layerListSettings.selectedLayer as? TextLayerSettings

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_font

    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(LayerListSettings::class.java)

    override fun onAttached(context: Context?, panelView: View) {
        super.onAttached(context, panelView)
        val adapter = ItemAdapter()
        adapter.setDataSource(textConfig.fontPreviewList)
        adapter.setItemClickListener(this)
        // firstOrNull yields null when no text layer is selected or no preview id matches, and
        // that null is passed to setSelectedItem.
        adapter.setSelectedItem(textConfig.fontPreviewList.firstOrNull {
            it.id == currentTextLayerSettings?.requireStickerConfig()?.font?.identifier
        })
        // The safe call skips the assignment if the layout has no view with this id.
        panelView.findViewById<HorizontalListView>(R.id.imgly_font_list)?.adapter = adapter
    }

    override fun onItemClick(item: FontItem) {
        currentTextLayerSettings?.apply {
            requireStickerConfig().font = item.getAsset(fonts)
            markConfigChanged()
        }
        // saveLocalState runs even when no text layer is selected and the apply block was skipped.
        saveLocalState()
    }

    override fun onDetached() {}
}
