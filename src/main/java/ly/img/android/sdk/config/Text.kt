/*
 * Copies a deserialized text-tool configuration into the editor's SettingsList. applyOn reads each
 * nullable property, and for each one that is set it clears and refills the matching list in
 * UiConfigText, so unset properties keep the editor's existing values. Configured fonts are looked
 * up in the bundled font packs first; a font given only by URI is registered in the asset config
 * before a FontItem with that identifier is added. Colour palettes become a leading spacer
 * followed by one ColorItem per entry. A NoClassDefFoundError ends the whole call silently, while
 * a missing font identifier or colour value throws a RuntimeException to the caller.
 */
package ly.img.android.sdk.config

import android.graphics.Paint
import android.util.Log
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigText
import app.asset.ColorValue
import app.asset.FontAsset
import config.ConfigList
import items.DpSpaceItem
import items.ColorItem
import items.StickerSpacerItem
import items.SelectableOptionEntity
import items.ColorOptionEntity
import items.AlignOptionEntity
import items.OptionEntity
import items.FontItem
import items.ImageItem

/**
 * Filled by deserialization. A null property means the editor's setting is left as it is;
 * allowEmojis is written whenever applyOn reaches its last step.
 */
class Text {
    var allowEmojis = false
    var canvasActions: Array<StickerCanvasAction>? = null
    var defaultTextColor: Color? = null
    var actions: Array<TextAction>? = null
    var fonts: Array<FontElement>? = null
    var textColors: Array<ColorPalette>? = null
    var backgroundColors: Array<ColorPalette>? = null

    /**
     * Steps run in a fixed order: options, canvas actions, fonts, default colour, text colours,
     * background colours, emoji flag. An exception partway leaves the earlier steps applied and
     * the later ones untouched.
     */
    fun applyOn(settingsList: SettingsList) {
        try {
            // This list is used only to look up configured font identifiers, and it stays empty if
            // neither pack can be loaded.
            val textFonts = ConfigList<FontItem>()
            // Each pack has its own try, so if one pack's class is missing, the other pack still
            // adds its fonts.
            try {
                textFonts.addAll(rc.FontPackDefault.getFontPack())
            } catch (e: NoClassDefFoundError) {

            }

            try {
                textFonts.addAll(uc.FontPackExtra.getFontPack())
            } catch (e: NoClassDefFoundError) {

            }

            val assetConfig = settingsList.getAssetConfig()

            // UiConfigText
            val uiConfigText = settingsList.getSettingsModel(UiConfigText::class.java)

            // Copying to a local lets the null check smart-cast. A null actions keeps the existing
            // option list, while an empty array leaves it cleared.
            val actionButtons = actions
            if (actionButtons != null) {
                val actionList = uiConfigText.optionList
                actionList.clear()
                // Entries follow the configured order, and a repeated action adds a repeated
                // entry.
                actionButtons.forEach {
                    when (it) {
                        TextAction.COLOR -> actionList.add(ColorOptionEntity(
                                3, 0))
                        TextAction.BACKGROUNDCOLOR -> actionList.add(ColorOptionEntity(
                                4, 0))
                        TextAction.FONT -> actionList.add(AlignOptionEntity(
                                2))
                        TextAction.ALIGNMENT -> actionList.add(SelectableOptionEntity(
                                5,
                                Paint.Align.CENTER))
                    }
                }
            }

            // Canvas actions in spaced groups; actions that are not configured are left out
            canvasActions?.let { selectedActions ->
                DpSpaceItem.fillSpacedGroups(
                        list = uiConfigText.quickOptionsList,
                        groups = listOfNotNull(
                                listOfNotNull(
                                        OptionEntity(0).takeIf { StickerCanvasAction.ADD in selectedActions },
                                        OptionEntity(9).takeIf { StickerCanvasAction.DELETE in selectedActions },
                                    ),
                                listOfNotNull(
                                        OptionEntity(8).takeIf { StickerCanvasAction.BRINGTOFRONT in selectedActions },
                                    ),
                                listOfNotNull(
                                        ImageItem(11, R.drawable.imgly_icon_undo, false)
                                                .takeIf { StickerCanvasAction.UNDO in selectedActions },
                                        ImageItem(12, R.drawable.imgly_icon_redo, false)
                                                .takeIf { StickerCanvasAction.REDO in selectedActions },
                                    )))
            }

            // This local shadows the property for the same smart-cast reason as actionButtons.
            val fonts: Array<FontElement>? = fonts

            if (fonts != null) {
                val configFontItems = uiConfigText.fontList
                configFontItems.clear()

                for (element in fonts) {
                    // This throws after the list was cleared, so fonts added for earlier elements
                    // stay and the later ones are missing. The NoClassDefFoundError handler does
                    // not catch it.
                    val identifier = element.identifier
                            ?: throw RuntimeException("Font identifier needs to be not null")

                    // Look up a bundled font with this identifier first
                    val fontItem: FontItem? = textFonts.findById(identifier)?.apply {
                        // A bundled font that matches is reused, and its label is replaced only
                        // when a name is given.
                        element.name?.let { label = it }
                    } ?: element.fontURI?.let { fontURI ->
                        fontURI.uri?.let {
                            // This is reached only when no bundled font matches and a URI is
                            // present; the font file is registered under the same identifier the
                            // new FontItem carries.
                            assetConfig.putConfigs(
                                    true,
                                    FontAsset(identifier, it))
                            FontItem(identifier, element.name)
                        }
                    }

                    // Example: an identifier that isn't bundled, with a null fontURI or uri, gives
                    // null here, so that font is logged and skipped without failing the rest.
                    if (fontItem != null) {
                        configFontItems.add(fontItem)
                    } else {
                        Log.e("ConfigLoader", "Cant find font with id $identifier")
                    }
                }
            } else {
                // With no fonts configured, the default pack replaces the list directly. This call
                // has no try of its own, so a missing class ends applyOn through the outer catch,
                // and the colours and emoji flag are skipped.
                uiConfigText.setFontList(rc.FontPackDefault.getFontPack())
            }

            // This is skipped when either the colour or its value is null, which leaves the
            // editor's default text colour in place.
            defaultTextColor?.value?.let {
                uiConfigText.setDefaultTextColor(it)
            }

            textColors?.let {
                val textColorList = uiConfigText.textColorList
                textColorList.clear()
                // The spacer always goes first, so two configured palettes give a list of three
                // items.
                textColorList.add(StickerSpacerItem(
                        R.string.pesdk_common_title_pipettableColor))
                it.forEach {
                    val name = it.name
                    val colorValue = it.color?.value

                    if (colorValue != null) {
                        textColorList.add(ColorItem(name, ColorValue(colorValue)))
                    } else {
                        // This throws with the spacer and earlier colours already in the list;
                        // background colours and the emoji flag are then not applied.
                        throw RuntimeException("Text color value is not defined")
                    }
                }
            }

            backgroundColors?.let {
                val textBackgroundColorList = uiConfigText.textBackgroundColorList
                textBackgroundColorList.clear()
                textBackgroundColorList.add(StickerSpacerItem(
                        R.string.pesdk_common_title_pipettableColor))
                it.forEach {
                    val name = it.name
                    val colorValue = it.color?.value

                    if (colorValue != null) {
                        textBackgroundColorList.add(ColorItem(name, ColorValue(colorValue)))
                    } else {
                        // The same rules apply as for text colours: a missing value throws, and
                        // the emoji flag below is not set.
                        throw RuntimeException("Text background color value is not defined")
                    }
                }
            }
            // This is written last, so it takes effect only if every earlier step finished without
            // throwing.
            qd.TextToolFlags.allowEmojis = allowEmojis
        } catch (e: NoClassDefFoundError) {
        }

    }
}
