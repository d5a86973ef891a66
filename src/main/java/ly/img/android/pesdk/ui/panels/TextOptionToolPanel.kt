/*
 * Tool panel for the selected text layer, built from a main option list and a quick option list,
 * whose clicks both reach onItemClick, which dispatches on each entry's itemId. onAttached reads
 * alignment and colors from the layer, writes them into the option entries and caches the color
 * and align entries. The refresh and handle* methods, called from outside, copy later layer,
 * history and menu changes back into those entries and invalidate them. Actions write to the
 * captured layer, mark its config changed, and save local history state or switch tools through
 * UiStateMenu.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Paint
import android.view.View
import androidx.annotation.Keep
import items.AlignOptionEntity
import items.BaseItem
import items.ColorOptionEntity
import items.EnabledImageItem
import items.OptionItem
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.model.state.UiStateText
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.AnimatorEndListener
import res.R

open class TextOptionToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    ItemAdapter.ItemClickListener<BaseItem> {

    companion object {
        private val layoutResource = R.layout.text_option_tool_panel
    }

    private val layerListSettings: LayerListSettings = stateHandler.getSettings(LayerListSettings::class.java)
    private val uiConfigText: UiConfigText = stateHandler.getSettings(UiConfigText::class.java)
    private val uiStateText: UiStateText = stateHandler.getStateModel(UiStateText::class.java)

    private lateinit var optionsListView: HorizontalListView
    private lateinit var listAdapter: ItemAdapter
    private lateinit var quickOptionListView: HorizontalListView
    private lateinit var quickListAdapter: ItemAdapter
    /**
     * This is the same list given to the quick adapter; handleLayerListChanged and
     * handleHistoryChanged change its entries, so they must not run before onAttached has set this
     * lateinit field.
     */
    private lateinit var quickOptionList: ArrayList<BaseItem>
    /**
     * Local copy of the layer's style, set from the layer in onAttached; it seeds the option
     * entries and is the starting point for cycleAlignment.
     */
    private var alignment = Paint.Align.LEFT
    private var foregroundColor = uiConfigText.defaultTextColor
    private var backgroundColor = uiConfigText.getDefaultTextBackgroundColor()
    /**
     * Layer captured on attach and on refresh; actions use this snapshot rather than the live
     * selection, and do nothing when it is null.
     */
    private var textLayer: TextLayerSettings? = null
    /**
     * Null when nothing is selected or the selection is not a text layer.
     */
    private val currentTextLayerSettings: TextLayerSettings?
        get() = layerListSettings.selectedLayer as? TextLayerSettings
    /**
     * Cached references to the entries with itemId 3, 4 and 5, so later updates can invalidate
     * just those rows.
     */
    private var alignOption: AlignOptionEntity? = null
    private var colorOption: ColorOptionEntity? = null
    private var backgroundColorOption: ColorOptionEntity? = null

    protected open val uiStateMenu: UiStateMenu
        get() = stateHandler.getStateModel(UiStateMenu::class.java)

    /**
     * Writes the current local style into the config's option entries in place and returns that
     * same list, so the displayed entries are shared with the config; an entry with id 3, 4 or 5
     * but of another type is skipped.
     */
    protected open fun getOptionList(): ArrayList<BaseItem> = uiConfigText.optionList.also {
        for (option in it) {
            when (option.itemId) {
                3 -> {
                    val entity = option as? ColorOptionEntity ?: continue
                    entity.color = foregroundColor
                }
                4 -> {
                    val entity = option as? ColorOptionEntity ?: continue
                    entity.color = backgroundColor
                }
                5 -> {
                    val entity = option as? AlignOptionEntity ?: continue
                    entity.align = alignment
                }
            }
        }
    }

    protected open fun getQuickOptionList(): ArrayList<BaseItem> = uiConfigText.quickOptionsList

    override fun getLayoutResource() = Companion.layoutResource

    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(LayerListSettings::class.java)

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        val textLayerSettings = currentTextLayerSettings
        textLayer = textLayerSettings
        val requireStickerConfig = textLayerSettings?.requireStickerConfig()

        // Falls back to LEFT and the config defaults when no text layer is selected; these must be
        // set before getOptionList below, which copies them into the entries.
        alignment = requireStickerConfig?.align ?: Paint.Align.LEFT
        foregroundColor = requireStickerConfig?.foregroundColor ?: uiConfigText.defaultTextColor
        backgroundColor = requireStickerConfig?.backgroundColor ?: uiConfigText.getDefaultTextBackgroundColor()

        val optionList = getOptionList()
        // Names are assigned over main and quick entries together, from one string array.
        nameOptions(optionList + getQuickOptionList(), context.resources.getStringArray(R.array.imgly_text_option_names))
        // Only OptionItem entries are considered; an entry of the wrong type for ids 3 to 5 leaves
        // the cached reference null, and later updates skip it.
        for (option in optionList) {
            if (option is OptionItem) {
                when (option.itemId) {
                    3 -> colorOption = option as? ColorOptionEntity
                    4 -> backgroundColorOption = option as? ColorOptionEntity
                    5 -> alignOption = option as? AlignOptionEntity
                }
            }
        }

        listAdapter = ItemAdapter()
        listAdapter.setDataSource(optionList)
        listAdapter.setItemClickListener(this)
        optionsListView = panelView.findViewById<View>(R.id.option_list) as HorizontalListView
        optionsListView.adapter = listAdapter

        quickOptionListView = panelView.findViewById<View>(R.id.quick_option_list) as HorizontalListView
        quickListAdapter = ItemAdapter()
        quickOptionList = getQuickOptionList()
        quickListAdapter.setDataSource(quickOptionList)
        quickListAdapter.setItemClickListener(this)
        quickOptionListView.adapter = quickListAdapter
    }

    override fun onBeforeDetach(panelView: View, applyChanges: Boolean): Int {
        // Runs before the base class detach logic and before onDetached clears textLayer.
        textLayer?.markConfigChanged()
        return super.onBeforeDetach(panelView, applyChanges)
    }

    override fun onDetached() {
        textLayer = null
    }

    override fun refresh() {
        // Re-reads the selection, which may have changed while the panel was attached, and then
        // syncs the entries from it.
        textLayer = currentTextLayerSettings

        handleConfigChanged()
    }

    open fun handleConfigChanged() {
        // With no text layer, the option entries keep their previous values. The alignment that
        // cycleAlignment steps from follows the layer.
        textLayer?.requireStickerConfig()?.let { textConfig ->
            alignment = textConfig.align
            colorOption?.let { option ->
                option.color = textConfig.foregroundColor
                listAdapter.invalidateItem(option)
            }
            backgroundColorOption?.let { option ->
                option.color = textConfig.backgroundColor
                listAdapter.invalidateItem(option)
            }
            alignOption?.let { option ->
                option.align = textConfig.align
                listAdapter.invalidateItem(option)
            }
        }
    }

    open fun applyAlignment(align: Paint.Align) {
        // Both calls do nothing when no text layer is captured.
        textLayer?.requireStickerConfig()?.align = align
        textLayer?.markConfigChanged()
    }

    protected open fun openTextMenu() {
        uiStateMenu.openTool("imgly_tool_text")
    }

    protected open fun openForegroundColorMenu() {
        saveLocalState()
        uiStateMenu.openTool("imgly_tool_text_foreground_color")
    }

    protected open fun openBackgroundColorMenu() {
        uiStateMenu.openTool("imgly_tool_text_background_color")
    }

    protected open fun openFontMenu() {
        saveLocalState()
        uiStateMenu.openTool("imgly_tool_text_font")
    }

    open fun setBold(isBold: Boolean) {
        if (isBold) textLayer?.flipVertical()
        else textLayer?.flipHorizontal()
        saveLocalState()
    }

    /**
     * Steps LEFT to CENTER to RIGHT and back to LEFT, so from CENTER the next value is RIGHT; the
     * new value goes to the list entry, the layer and the shared text UI state.
     */
    protected open fun cycleAlignment() {
        alignment = when (alignment) {
            Paint.Align.LEFT -> Paint.Align.CENTER
            Paint.Align.CENTER -> Paint.Align.RIGHT
            Paint.Align.RIGHT -> Paint.Align.LEFT
        }
        alignOption?.let {
            it.align = alignment
            listAdapter.invalidateItem(it)
        }
        applyAlignment(alignment)
        uiStateText.alignment = alignment
    }

    protected open fun clearSelection() {
        saveLocalState()
        layerListSettings.setSelected(null)
        uiStateMenu.openTool("imgly_tool_text")
    }

    open fun deleteLayer() {
        textLayer?.let {
            layerListSettings.bringLayerToFront(it)
            saveLocalState()
        }
    }

    open fun handleLayerListChanged() {
        // Every enabled-image entry is invalidated, but only itemId 8 has its enabled flag
        // recomputed: it is disabled when the selected layer is already the top layer.
        quickOptionList.forEach {
            if (it is EnabledImageItem) {
                if (it.itemId == 8) {
                    it.isEnabled = !layerListSettings.isTopLayer(layerListSettings.selectedLayer)
                }
                quickListAdapter.invalidateItem(it)
            }
        }
    }

    open fun duplicateLayer() {
        textLayer?.let {
            layerListSettings.removeLayer(it)
            saveEndState()
        }
    }


    open fun flipRotation() {
        // Sets the layer rotation to the negated image transform rotation, so a transform rotation
        // of 90 gives -90.
        textLayer?.setRotation(-(stateHandler.getSettings(TransformSettings::class.java).rotation))
        saveLocalState()
    }

    open fun handleToolStackChanged(menuState: UiStateMenu) {
        // The identity check requires this exact panel instance to be selected; INVISIBLE rather
        // than GONE keeps the list's space in the layout.
        quickOptionListView.visibility = if (menuState.selectedPanel === this) View.VISIBLE else View.INVISIBLE
    }

    open fun handleLayerTouchEnd(menuState: UiStateMenu) {
        // Compares against the runtime class, so a subclass panel saves only when its own class is
        // the current tool's panel.
        if (menuState.currentTool.panelClass == this.javaClass) {
            saveLocalState()
        }
    }

    /**
     * Ids 0 to 12 map to actions; any other id is ignored.
     */
    override fun onItemClick(entity: BaseItem) {
        when (entity.itemId) {
            0 -> clearSelection()
            1 -> openTextMenu()
            2 -> openFontMenu()
            3 -> openForegroundColorMenu()
            4 -> openBackgroundColorMenu()
            5 -> cycleAlignment()
            6 -> setBold(false)
            7 -> setBold(true)
            8 -> deleteLayer()
            9 -> duplicateLayer()
            10 -> flipRotation()
            11 -> undoLocalState()
            12 -> redoLocalState()
        }
    }

    override fun createExitAnimator(panelView: View): Animator {
        val animator = AnimatorSet()
        animator.playTogether(
            ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
            ObjectAnimator.ofFloat(panelView, "translationY", 0f, optionsListView.height.toFloat())
        )
        animator.addListener(AnimatorEndListener(panelView))
        animator.duration = 300L

        return animator
    }

    override fun createShowAnimator(panelView: View): Animator {
        val animator = AnimatorSet()
        // Each list fades in and slides up from its own height to zero, so lists of different
        // heights each start fully offset.
        animator.playTogether(
            ObjectAnimator.ofFloat(optionsListView, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(quickOptionListView, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(
                optionsListView,
                "translationY",
                optionsListView.height.toFloat(),
                0f
            ),
            ObjectAnimator.ofFloat(
                quickOptionListView,
                "translationY",
                quickOptionListView.height.toFloat(),
                0f
            )
        )
        animator.addListener(AnimatorEndListener(optionsListView, quickOptionListView))
        animator.duration = 300L

        return animator
    }

    open fun handleHistoryChanged(historyState: HistoryState) {
        quickOptionList.forEach {
            if (it is EnabledImageItem) {
                if (
                    it.itemId == 12 ||
                    it.itemId == 11
                ) {
                    // Because && binds tighter than ||, item 12 follows canRedo(1) and item 11
                    // follows canUndo(1); with one undo step and nothing to redo, 11 is enabled
                    // and 12 disabled. Other enabled-image entries keep their flag but are still
                    // invalidated.
                    it.isEnabled = it.itemId == 12 &&
                            historyState.canRedo(1) ||
                            it.itemId == 11 &&
                            historyState.canUndo(1)
                }
                quickListAdapter.invalidateItem(it)
            }
        }
    }

    open fun handleLayerDoubleTapped() {
        // Ignored when the panel is not attached; otherwise the end state is saved before the text
        // tool opens.
        if (isAttached()) {
            this.saveEndState()
            this.openTextMenu()
        }
    }
}
