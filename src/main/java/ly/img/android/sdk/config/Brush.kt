/*
 * Holds optional brush-tool settings from configuration and writes the ones that are set into a
 * SettingsList. applyOn first fills the brush UI model: option bar, grouped quick-action bar,
 * color palette, and size and hardness limits. Then it sets the default hardness and size on the
 * brush state. A null field keeps the existing value, and each of the two steps is skipped
 * silently if its model class is missing at runtime.
 */
package ly.img.android.sdk.config

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.BrushSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigBrush
import app.asset.ColorValue
import items.ColorFillItem
import items.ColorItem
import items.IconItem
import items.ImageItem
import items.ImageSourceItem
import items.DpSpaceItem
import items.StickerSpacerItem

class Brush {
    /**
     * A null array leaves the matching list untouched, while an empty array clears it.
     */
    var actions: Array<BrushAction>? = null
    var canvasActions: Array<BrushCanvasAction>? = null
    var defaultColor: Color? = null
    var colors: Array<ColorPalette>? = null
    var minimumSize: kotlin.Float? = null
    var maximumSize: kotlin.Float? = null
    var defaultSize: kotlin.Float? = null
    var minimumHardness: kotlin.Float? = null
    var maximumHardness: kotlin.Float? = null
    var defaultHardness: kotlin.Float? = null


    fun applyOn(settingsList: SettingsList) {
        try {
            settingsList.getSettingsModel(UiConfigBrush::class.java).let { uiAllConfig ->
                actions?.let { actions ->
                    uiAllConfig.optionList.run {
                        // The option list is replaced, not merged, and buttons follow the order of
                        // actions, so a repeated action gives a repeated button.
                        clear()
                        actions.forEach { action ->
                            add(
                                when (action) {
                                    // The color button shows the brush color held in BrushSettings
                                    // at the moment applyOn runs.
                                    BrushAction.COLOR -> ColorFillItem(
                                        4,
                                        settingsList.getSettingsModel(BrushSettings::class.java).getBrushColor()
                                    )
                                    BrushAction.HARDNESS -> ImageSourceItem(
                                        5,
                                        R.string.pesdk_brush_button_hardness,
                                        ImageSource.create(R.drawable.imgly_icon_option_hardness)
                                    )
                                    BrushAction.SIZE -> ImageSourceItem(
                                        1,
                                        R.string.pesdk_brush_button_size,
                                        ImageSource.create(R.drawable.imgly_icon_option_align_resize)
                                    )
                                }
                            )
                        }
                    }
                }

                // Builds three groups: delete, then bring-to-front, then undo and redo together.
                // Each group holds only the actions found in canvasActions, so their order there
                // does not matter, and empty groups are kept. For example, with only UNDO the
                // groups are [[], [], [undo]].
                canvasActions?.let { canvasActions ->
                    val list = listOfNotNull(
                        listOfNotNull(
                            when (canvasActions.contains(BrushCanvasAction.DELETE)) {
                                true -> IconItem(7, R.string.pesdk_brush_button_delete, ImageSource.create(R.drawable.imgly_icon_delete))
                                else -> null
                            }
                        ),
                        listOfNotNull(
                            when (canvasActions.contains(BrushCanvasAction.BRINGTOFRONT)) {
                                true -> IconItem(6, R.string.pesdk_brush_button_bringToFront, ImageSource.create(R.drawable.imgly_icon_to_front))
                                else -> null
                            }
                        ),
                        listOfNotNull(
                            when (canvasActions.contains(BrushCanvasAction.UNDO)) {
                                true -> ImageItem(3, R.drawable.imgly_icon_undo, false)
                                else -> null
                            },
                            when (canvasActions.contains(BrushCanvasAction.REDO)) {
                                true -> ImageItem(2, R.drawable.imgly_icon_redo, false)
                                else -> null
                            }
                        )
                    )

                    uiAllConfig.quickOptionList.run {
                        // Cleared first, so a repeated call does not keep the previous quick
                        // actions.
                        clear()
                        DpSpaceItem.fillSpacedGroups(list = this, groups = list)
                    }
                }

                defaultColor?.let { defaultColor -> uiAllConfig.setBrushColor(defaultColor.value) }

                colors?.let { colors ->
                    uiAllConfig.getColors().run {
                        clear()
                        // The palette always starts with this titled spacer, followed by one
                        // ColorItem per entry in array order.
                        add(StickerSpacerItem(R.string.pesdk_common_title_pipettableColor))
                        colors.forEach {
                            add(
                                ColorItem(it.name, ColorValue(it.color?.value ?: throw RuntimeException("Sticker color value is not defined")))
                            )
                        }
                    }
                }


                // Each limit is copied on its own; nothing here checks that minimum is below
                // maximum or that the defaults lie between them.
                minimumHardness?.let { uiAllConfig.minimumHardness = it }
                maximumHardness?.let { uiAllConfig.maximumHardness = it }

                minimumSize?.let { uiAllConfig.minimumSize = it }
                maximumSize?.let { uiAllConfig.maximumSize = it }

            }
        } catch (_: NoClassDefFoundError) {
        }
        // A separate try, so the brush state is still updated when the UI config class is missing.
        try {
            settingsList.getSettingsModel(BrushSettings::class.java).let { brushSettings ->
                defaultHardness?.let { brushSettings.brushHardness = it }
                defaultSize?.let { brushSettings.brushSize = it }
            }
        } catch (_: NoClassDefFoundError) {
        }
    }
}
