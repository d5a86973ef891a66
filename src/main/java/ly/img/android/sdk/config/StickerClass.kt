/*
 * Applies an optional sticker configuration to a SettingsList by rewriting the lists of the
 * UiConfigSticker model. applyOn first collects the bundled sticker categories and stickers. Each
 * pack is added in its own try block, so a pack whose classes are absent is skipped. Then every
 * non-null field replaces its matching part: colors, the default tint, the option list, the quick
 * option bar, and finally the category list. Configured categories and items are resolved by
 * identifier against the bundled collections, and unknown items are registered as new
 * StickerAssets. A NoClassDefFoundError thrown anywhere ends the method silently, but the
 * RuntimeExceptions raised for missing identifiers or URIs propagate to the caller.
 */
package ly.img.android.sdk.config

import android.util.Log
import app.asset.ColorValue
import app.asset.StickerAsset
import config.ConfigList
import extrastickers.StickerPackExtra
import items.ActivatableImageItem
import items.ActionItem
import items.AudioTrackListItem
import items.ColorItem
import items.ModeItem
import items.DpSpaceItem
import items.IconItem
import items.ImageItem
import items.ImageStickerItem
import items.PersonalStickerItem
import items.StickerCategory
import items.StickerItem
import items.StickerSpacerItem
import ly.img.android.EditorMode
import ly.img.android.pesdk.assets.sticker.animated.StickerPackAnimated
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.giphy.panels.items.GiphyStickerCategoryItem
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import resources.StickerDrawableRes
import sticker.StickerStringRes
import stickers.StickerPackDefault

@Suppress("MaxLineLength")
class StickerClass {

    /**
     * Only true adds a PersonalStickerItem to the category list; null and false both leave it out.
     */
    var personalStickers: Boolean? = null
    /**
     * Null keeps the existing option list; a non-null array, even an empty one, clears and
     * rebuilds it.
     */
    var actions: Array<StickerAction>? = null
    /**
     * Null keeps the existing color list; otherwise each palette entry must carry a color value or
     * applyOn throws.
     */
    var colors: Array<ColorPalette>? = null
    /**
     * Null selects the bundled default categories; otherwise only the listed categories are shown,
     * in array order.
     */
    var categories: Array<StickerCategoryClass>? = null
    /**
     * Null keeps the existing quick option bar; otherwise only the buttons whose action is present
     * are shown.
     */
    var canvasActions: Array<StickerCanvasAction>? = null
    /**
     * When set, it is written to a property reached through the StickerAsset class, not to this
     * settings list.
     */
    var defaultPersonalStickerTintMode: TintMode? = null

    /**
     * Reads each configured field and changes only the UiConfigSticker parts whose field is
     * non-null. The bundled lists are built first because the category step looks categories and
     * items up by identifier in them.
     */
    fun applyOn(settingsList: SettingsList) {
        try {
            val needsStickerUpdate = true

            // fetch all default assets
            val local = ConfigList<AudioTrackListItem>().also {
                // Each pack gets its own try block, so a missing pack class drops only that pack
                // and keeps the others.
                try {
                    it.add(StickerPackDefault.getStickerCategory())
                } catch (ignore: NoClassDefFoundError) {
                }
                try {
                    it.add(StickerPackExtra.getStickerCategory())
                } catch (ignore: NoClassDefFoundError) {
                }
                try {
                    // The animated pack goes into the default list only when settingsList.getProduct()
                    // equals EditorMode.VESDK.
                    if (settingsList.getProduct() == EditorMode.VESDK) {
                        it.add(StickerPackAnimated.getStickerCategory())
                    }
                } catch (ignore: NoClassDefFoundError) {
                }
            }
            // Serves only as an identifier lookup for configured categories. Unlike local, it
            // always tries the animated pack, whatever the product, and also holds the Giphy
            // category.
            val localWithRemote = ConfigList<AudioTrackListItem>().also {
                try {
                    it.add(StickerPackDefault.getStickerCategory())
                } catch (ignore: NoClassDefFoundError) {
                }
                try {
                    it.add(StickerPackExtra.getStickerCategory())
                } catch (ignore: NoClassDefFoundError) {
                }
                try {
                    it.add(StickerPackAnimated.getStickerCategory())
                } catch (ignore: NoClassDefFoundError) {
                }
                try {
                    it.add(GiphyStickerCategoryItem())
                } catch (ignore: NoClassDefFoundError) {
                }
            }

            // Holds the flat sticker items of the three packs, so configured items can reuse a
            // bundled sticker with the same identifier instead of registering a new asset.
            val allStickers = ConfigList<StickerItem>().also {
                try {
                    it.addAll(StickerPackDefault.getStickerPack())
                } catch (ignore: NoClassDefFoundError) {
                }
                try {
                    it.addAll(StickerPackExtra.getStickerPack())
                } catch (ignore: NoClassDefFoundError) {
                }
                try {
                    it.addAll(StickerPackAnimated.getStickerPack())
                } catch (ignore: NoClassDefFoundError) {
                }
            }

            val sticker: UiConfigSticker = settingsList.getSettingsModel(UiConfigSticker::class.java)

            // The list is cleared before it is refilled, so the config replaces it rather than
            // extending it. A spacer titled with the pipettable color string always comes first;
            // two palette entries therefore give three list items. A missing color value throws
            // after the list has been cleared and partly filled.
            colors?.also {
                sticker.stickerColorList.also { itemList ->
                    itemList.clear()
                    itemList.add(StickerSpacerItem(R.string.pesdk_common_title_pipettableColor))

                    for (item in it) {
                        itemList.add(ColorItem(
                            item.name,
                            ColorValue(item.color?.value
                                ?: throw RuntimeException("Sticker color value is not defined"))
                        ))
                    }
                }
            }

            // Maps each TintMode to the matching *_OPTIONS constant. Every branch is listed, so a
            // new TintMode value would stop this when from compiling.
            defaultPersonalStickerTintMode?.also {
                // Nothing todo if not setup
                StickerAsset.defaultTintOptions = when (it) {
                    TintMode.NONE -> StickerAsset.Options.NO_OPTIONS
                    TintMode.SOLID -> StickerAsset.Options.SOLID_OPTIONS
                    TintMode.COLORIZED -> StickerAsset.Options.COLORIZED_OPTIONS
                    TintMode.ADJUSTMENTS -> StickerAsset.Options.ADJUSTMENT_OPTIONS
                }
            }

            // Items are appended in the order of the actions array, so a repeated action yields a
            // repeated item. The numeric ids are passed on unchanged.
            actions?.also { actions ->
                sticker.optionList.also { itemList ->
                    itemList.clear()
                    actions.forEach {
                        when (it) {
                            StickerAction.BRIGHTNESS -> {
                                itemList.add(ActionItem(12))
                            }
                            StickerAction.COLOR -> {
                                // COLOR is the only action that yields two entries, ModeItem(2, 0)
                                // followed by ModeItem(1, 0).
                                itemList.add(ModeItem(2, 0))
                                itemList.add(ModeItem(1, 0))
                            }
                            StickerAction.CONTRAST -> {
                                itemList.add(ActionItem(10))
                            }
                            StickerAction.OPACITY -> {
                                itemList.add(ActionItem(13))
                            }
                            StickerAction.REPLACE -> {
                                itemList.add(ActionItem(14))
                            }
                            StickerAction.SATURATION -> {
                                itemList.add(ActionItem(11))
                            }
                            StickerAction.STRAIGHTEN -> {
                                itemList.add(ActionItem(5))
                            }
                            StickerAction.REMOVE_BACKGROUND -> {
                                itemList.add(
                                    ActivatableImageItem(15,
                                        StickerStringRes.removeBackgroundLabel,
                                        StickerDrawableRes.removeBackgroundIcon
                                    )
                                )
                            }
                            else -> Unit
                        }
                    }
                }

            }

            // Each button is built and then kept only if its action is listed. takeIf gives null
            // for an unlisted action, and filterNotNull removes it before grouping. For example,
            // [DELETE, UNDO] yields the groups [delete], [] and [undo].
            canvasActions?.also { canvasActions ->
                sticker.quickOptionList.also { optionsCategory3Array ->
                    val iconsLeft = arrayOf(
                        IconItem(
                            0,
                            R.string.pesdk_sticker_button_add,
                            ImageSource.create(R.drawable.imgly_icon_add)
                        ).takeIf { StickerCanvasAction.ADD in canvasActions },
                        IconItem(
                            7,
                            R.string.pesdk_sticker_button_delete,
                            ImageSource.create(R.drawable.imgly_icon_delete)
                        ).takeIf { StickerCanvasAction.DELETE in canvasActions }
                    )
                    val iconsCenter = arrayOf(
                        IconItem(
                            3,
                            R.string.pesdk_sticker_button_flipH,
                            ImageSource.create(R.drawable.imgly_icon_horizontal_flip)
                        ).takeIf { StickerCanvasAction.FLIP in canvasActions },
                        IconItem(
                            6,
                            R.string.pesdk_sticker_button_bringToFront,
                            ImageSource.create(R.drawable.imgly_icon_to_front)
                        ).takeIf { StickerCanvasAction.BRINGTOFRONT in canvasActions }
                    )
                    // Undo and redo are plain ImageItems with no label string, unlike the
                    // IconItems in the other two groups.
                    val iconsRight = arrayOf(
                        ImageItem(
                            9,
                            R.drawable.imgly_icon_undo,
                            false
                        ).takeIf { StickerCanvasAction.UNDO in canvasActions },
                        ImageItem(
                            8,
                            R.drawable.imgly_icon_redo,
                            false
                        ).takeIf { StickerCanvasAction.REDO in canvasActions }
                    )
                    // The three groups are passed as left, center and right to fillSpacedGroups,
                    // which fills the quick option list.
                    DpSpaceItem.fillSpacedGroups(
                        list = optionsCategory3Array,
                        groups = listOf(
                            iconsLeft.filterNotNull(),
                            iconsCenter.filterNotNull(),
                            iconsRight.filterNotNull()
                        )
                    )
                }
            }

            // Copies local into a new ArrayList, so inserting the personal item at index 0 leaves
            // local unchanged.
            if (categories == null) {
                sticker.setStickerLists(ArrayList<AudioTrackListItem>(local).also {
                    if (personalStickers == true) it.add(0, PersonalStickerItem())
                })
            } else {

                // Newly declared stickers are registered in this asset config so that they can be
                // loaded by identifier.
                val lastConfig = settingsList.getAssetConfig()

                sticker.stickerLists.also {
                    it.clear()

                    // the personal category goes before all other categories
                    if (personalStickers == true) {
                        it.add(PersonalStickerItem())
                    }
                    // Categories are handled in array order; a missing identifier throws and stops
                    // the rebuild with the list only partly filled.
                    loop@ for (scc in categories!!) {
                        val id = scc.identifier
                            ?: throw RuntimeException("Sticker category must have an identifier")
                        // Null here means the identifier matches no bundled or Giphy category,
                        // which is expected for a fully custom category.
                        val category: AudioTrackListItem? = localWithRemote.findById(id)

                        // The provider runs before items are handled and also receives a null
                        // category.
                        scc.provider?.applyOn(settingsList, category)

                        // When items are given, a new StickerCategory is built from them, even if
                        // the identifier matched a bundled category.
                        if (scc.items != null) {
                            val items = scc.items!!.map { item ->
                                val iid = item.identifier
                                    ?: throw RuntimeException("Sticker item must have an identifier")
                                // A bundled match is updated in place with the configured name and
                                // thumbnail before it is reused.
                                val oldItem: StickerItem? = allStickers.findById(iid)

                                if (oldItem != null) {
                                    item.name?.also { name -> oldItem.label = name }
                                    item.thumbnailURI?.uri?.also { uri -> oldItem.imageSource = ImageSource.create(uri) }
                                }

                                (oldItem as? ImageStickerItem) ?: run {
                                    // add new item to config loader
                                    lastConfig.putConfigs(true,
                                        StickerAsset(
                                            iid,
                                            item?.stickerURI?.uri?.let { ImageSource.create(it) }
                                                ?: throw RuntimeException("Sticker stickerURI is missing"),
                                            when (item.tintMode) {
                                                // SOLID and COLORIZED map to the *_STICKER options,
                                                // while ADJUSTMENTS maps to ADJUSTMENT_OPTIONS. NONE
                                                // and a null tint mode both fall to NO_OPTIONS.
                                                TintMode.SOLID -> StickerAsset.Options.SOLID_STICKER
                                                TintMode.COLORIZED -> StickerAsset.Options.COLORIZED_STICKER
                                                TintMode.ADJUSTMENTS -> StickerAsset.Options.ADJUSTMENT_OPTIONS
                                                else -> StickerAsset.Options.NO_OPTIONS
                                            }

                                        )
                                    )
                                    // A bundled match that is not an ImageStickerItem is handled
                                    // like a new item. Its list thumbnail is the thumbnail URI
                                    // when there is one, and the sticker URI otherwise.
                                    ImageStickerItem(
                                        iid,
                                        item.name,
                                        item.thumbnailURI?.uri?.let { uri -> ImageSource.create(uri) }
                                            ?: item.stickerURI?.uri?.let { uri -> ImageSource.create(uri) }
                                    )
                                }
                            }

                            // The label is the configured name, falling back to the bundled
                            // category label. The image falls back in this order: the configured
                            // thumbnail, the bundled category image, an image from the first item
                            // thumbnail URI, and last the broken-or-missing-file drawable.
                            it.add(
                                StickerCategory(
                                    id,
                                    scc.name ?: category?.label,
                                    scc.thumbnailURI?.uri?.let { uri ->
                                        ImageSource.create(uri)
                                    } ?: category?.imageSource
                                    ?: ImageSource.create(
                                        scc.items?.mapNotNull { item ->
                                            item.thumbnailURI?.uri
                                        }?.firstOrNull()
                                    ) ?: ImageSource.create(R.drawable.imgly_broken_or_missing_file),
                                    items
                                )
                            )
                        } else if (category == null) {
                            // A category with neither items nor a bundled match is logged and left
                            // out; the rest of the categories are still processed.
                            Log.i("ConfigLoader", "Does not found sticker category with id $id")
                            continue@loop
                        } else {
                            // Without items, the bundled category is reused with its own stickers.
                            // Only its thumbnail and label are overridden, in place, before it is
                            // added.
                            scc.thumbnailURI?.uri?.also { category.imageSource = ImageSource.create(it) }
                            scc.name?.also { category.label = it }
                            it.add(category)
                        }
                    }

                }
            }

        } catch (ignore: NoClassDefFoundError) {
        }
    }
}
