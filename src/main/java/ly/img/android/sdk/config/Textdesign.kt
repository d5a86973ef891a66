/*
 * Applies a text-design configuration to the UiConfigTextDesign in a SettingsList. Each nullable
 * property that is set rewrites one part of that model, and unset properties leave it unchanged.
 * Canvas actions are placed in spaced groups, and colours become a spacer followed by one
 * ColorItem per entry. items filters the editor's existing designs by identifier and never adds
 * new ones. A NoClassDefFoundError ends the call silently, while a colour without a value throws a
 * RuntimeException to the caller.
 */
package ly.img.android.sdk.config

import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign
import app.asset.ColorValue
import items.DpSpaceItem
import items.ColorItem
import items.ToggleOptionEntity
import items.TextDesignItem
import items.OptionEntity
import items.StickerSpacerItem
import items.ImageItem

class Textdesign {
    /**
     * These are the identifiers to keep: null keeps every existing design, and an empty array
     * removes them all.
     */
    var items: Array<ExistingItem>? = null
    var colors: Array<ColorPalette>? = null
    var canvasActions: Array<TextdesignCanvasAction>? = null

    fun applyOn(settingsList: SettingsList) {
        try {
            val uiConfigTextDesign = settingsList.getSettingsModel(UiConfigTextDesign::class.java)

            // Canvas actions in spaced groups; actions that are not configured are left out
            canvasActions?.let { selectedActions ->
                DpSpaceItem.fillSpacedGroups(
                        list = uiConfigTextDesign.getQuickOptions(),
                        groups = listOfNotNull(
                                listOfNotNull(
                                        OptionEntity(UiConfigTextDesign.ADD).takeIf { TextdesignCanvasAction.ADD in selectedActions },
                                        OptionEntity(UiConfigTextDesign.DELETE).takeIf { TextdesignCanvasAction.DELETE in selectedActions },
                                    ),
                                listOfNotNull(
                                        ToggleOptionEntity(UiConfigTextDesign.INVERT).takeIf { TextdesignCanvasAction.INVERT in selectedActions },
                                        OptionEntity(UiConfigTextDesign.TO_FRONT).takeIf { TextdesignCanvasAction.BRINGTOFRONT in selectedActions },
                                    ),
                                listOfNotNull(
                                        ImageItem(UiConfigTextDesign.UNDO, R.drawable.imgly_icon_undo, false)
                                                .takeIf { TextdesignCanvasAction.UNDO in selectedActions },
                                        ImageItem(UiConfigTextDesign.REDO, R.drawable.imgly_icon_redo, false)
                                                .takeIf { TextdesignCanvasAction.REDO in selectedActions },
                                    )))
            }

            colors?.let {
                val colorList = uiConfigTextDesign.getColors()
                colorList.clear()
                colorList.add(StickerSpacerItem(
                        R.string.pesdk_common_title_pipettableColor))
                it.forEach {
                    val name = it.name
                    val colorValue = it.color?.value

                    if (colorValue != null) {
                        colorList.add(ColorItem(name, ColorValue(colorValue)))
                    } else {
                        // This throws after the list was cleared, so it holds the spacer and the
                        // colours before this entry, and the items filter below is not applied.
                        throw RuntimeException("TextDesign color value is not defined")
                    }
                }
            }

            items?.let {
                // Designs keep their existing order. Example: existing designs a, b, c with items
                // naming c and x leave only c, because x has no existing design to match.
                uiConfigTextDesign.getTextDesigns().retainAll { existingTextdesign: TextDesignItem ->
                    it.any { ei ->
                        existingTextdesign.identifier() == ei.identifier
                    }
                }
            }
        } catch (e: NoClassDefFoundError) {
        }

    }
}
