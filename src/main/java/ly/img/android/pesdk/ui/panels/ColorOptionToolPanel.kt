package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View
import items.ColorItem
import ly.img.android.pesdk.R
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.widgets.HorizontalListView

/**
 * A tool that sets one colour of the selected layer from a list of colours; the current colour is
 * the selected item. A pick is saved as one history step.
 */
abstract class ColorOptionToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    ItemAdapter.ItemClickListener<ColorItem> {

    abstract var color: Int

    abstract fun getColorList(): List<ColorItem>

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_color

    override fun onAttached(context: Context?, panelView: View) {
        super.onAttached(context, panelView)
        val colorList: HorizontalListView? = panelView.findViewById(R.id.imgly_color_list)
        val adapter = ItemAdapter()
        adapter.setDataSource(getColorList())
        adapter.setItemClickListener(this)
        adapter.setSelectedItem(getColorList().firstOrNull { it.colorSource.resolveColor() == color })
        colorList?.adapter = adapter
    }

    override fun onItemClick(item: ColorItem) {
        color = item.colorSource.resolveColor()
        saveLocalState()
    }

    override fun onDetached() {}
}
