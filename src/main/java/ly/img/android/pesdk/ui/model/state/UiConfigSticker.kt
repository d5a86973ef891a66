/*
 * Holds the sticker tool's configuration as persistent settings: the sticker categories, the
 * option and quick-option toolbars and the color palette, each declared through a
 * SettingDefinition delegate with default contents. The category list is reached through
 * stickerLists. It can be searched by id, refilled as a whole, or extended with personal stickers,
 * where addPersonalSticker rebuilds the personal category and places it in the list. Instances are
 * parcelable through CREATOR and the parcel constructor.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import sticker.R
import ly.img.android.pesdk.utils.DataSourceIdItemList
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.DataSourceArrayList
import app.asset.ColorValue
import items.ActionItem
import items.ActivatableImageItem
import items.AudioTrackListItem
import items.BaseItem
import items.CategoryDividerItem
import items.ColorItem
import items.EnabledImageItem
import items.IconItem
import items.ImageItem
import items.ImageStickerItem
import items.ModeItem
import items.SpaceItem
import items.StickerCategory
import items.StickerSpacerItem

open class UiConfigSticker(parcel: Parcel?) : ImglySettings(parcel) {

    /**
     * Passes null to the primary constructor, which forwards it to ImglySettings.
     */
    constructor() : this(null)

    /* STICKER SETTINGS */

    private val stickerListsValue: DataSourceIdItemList<AudioTrackListItem> by SettingDefinition(
        DataSourceIdItemList<AudioTrackListItem>().apply { add(stickers.StickerPackDefault.getStickerCategory()) },
        DataSourceIdItemList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * The order of the add calls sets the order of the option entries.
     */
    val optionList: DataSourceArrayList<BaseItem> by SettingDefinition(
        DataSourceArrayList<BaseItem>().apply {
            add(ActionItem(14))
            add(ActionItem(13))
            add(ActivatableImageItem(15, R.string.imgly_tools_sticker_background, R.drawable.imgly_icon_option_background))
            add(ModeItem(2, 0))
            add(ModeItem(1, 0))
            add(ActionItem(12))
            add(ActionItem(10))
            add(ActionItem(11))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * SpaceItem(1) entries split the quick options into three groups: add and delete, flip and
     * move-to-front, then rotate and cut.
     */
    val quickOptionList: DataSourceArrayList<BaseItem> by SettingDefinition(
        DataSourceArrayList<BaseItem>().apply {
            add(IconItem(0, R.string.imgly_tools_sticker_add, ImageSource.create(R.drawable.imgly_icon_add)))
            add(IconItem(7, R.string.imgly_tools_sticker_delete, ImageSource.create(R.drawable.imgly_icon_delete)))
            add(SpaceItem(1))
            add(IconItem(3, R.string.imgly_tools_sticker_flipx, ImageSource.create(R.drawable.imgly_icon_horizontal_flip)))
            add(EnabledImageItem(6, R.string.imgly_tools_sticker_move_front, ImageSource.create(R.drawable.imgly_icon_to_front)))
            add(SpaceItem(1))
            add(ImageItem(9, R.drawable.imgly_icon_option_rotate, false))
            add(ImageItem(8, R.drawable.imgly_icon_option_cut, false))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * The first entry is a StickerSpacerItem that carries the palette title, so it must be a
     * ColorItem subtype to fit this list. The colors are ARGB hex literals and need toInt()
     * because values with the top byte set, such as 0xFFFFFFFF, exceed Int.MAX_VALUE and are typed
     * as Long in Kotlin.
     */
    val stickerColorList: DataSourceArrayList<ColorItem> by SettingDefinition(
        DataSourceArrayList<ColorItem>().apply {
            add(StickerSpacerItem(R.string.imgly_tools_color_title))
            add(ColorItem(R.string.imgly_tools_color_transparent, ColorValue(0)))
            add(ColorItem(R.string.imgly_tools_color_white, ColorValue(0xFFFFFFFF.toInt())))
            add(ColorItem(R.string.imgly_tools_color_cream, ColorValue(0xFF7D7D7D.toInt())))
            add(ColorItem(R.string.imgly_tools_color_black, ColorValue(0xFF000000.toInt())))
            add(ColorItem(R.string.imgly_tools_color_charcoal, ColorValue(0xFF66CCFF.toInt())))
            add(ColorItem(R.string.imgly_tools_color_gray, ColorValue(0xFF6686FF.toInt())))
            add(ColorItem(R.string.imgly_tools_color_silver, ColorValue(0xFF8666FF.toInt())))
            add(ColorItem(R.string.imgly_tools_color_grey, ColorValue(0xFFBD67E3.toInt())))
            add(ColorItem(R.string.imgly_tools_color_pink, ColorValue(0xFFFF65CB.toInt())))
            add(ColorItem(R.string.imgly_tools_color_red, ColorValue(0xFFE75050.toInt())))
            add(ColorItem(R.string.imgly_tools_color_orange, ColorValue(0xFFF28855.toInt())))
            add(ColorItem(R.string.imgly_tools_color_yellow, ColorValue(0xFFFECC66.toInt())))
            add(ColorItem(R.string.imgly_tools_color_gold, ColorValue(0xFFFFF763.toInt())))
            add(ColorItem(R.string.imgly_tools_color_green, ColorValue(0xFFCBFF65.toInt())))
            add(ColorItem(R.string.imgly_tools_color_blue, ColorValue(0xFF9CEF96.toInt())))
            add(ColorItem(R.string.imgly_tools_color_purple, ColorValue(0xFF54FFEA.toInt())))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null,
        null,
        null,
        null,
        null
    )

    /*---- SETTING PROPERTIES AND FUNCTIONS ----*/

    val stickerLists: DataSourceIdItemList<AudioTrackListItem>
        get() = stickerListsValue

    /**
     * Looks the category up with findById and returns its result unchanged, null included.
     */
    fun findStickerList(id: String): AudioTrackListItem? {
        return stickerLists.findById(id)
    }

    /**
     * Hands the categories to setItems on the existing list object, since stickerLists has no
     * setter to replace the property.
     */
    fun setStickerLists(stickerLists: List<AudioTrackListItem>) {
        this.stickerLists.setItems(stickerLists)
    }

    /**
     * Adds the sticker to the personal sticker category, creating the category if it does not exist yet.
     */
    fun addPersonalSticker(imageStickerItem: ImageStickerItem) {

        // The personal category is found by its fixed id on each call, so repeated calls keep
        // adding to the same category.
        val existingCategory = findStickerList("imgly_sticker_category_personal")
        // An entry with that id that is not a StickerCategory is treated as absent.
        val stickerCategory = if (existingCategory is StickerCategory) existingCategory else null

        // ArrayList(collection) copies the existing stickers, so the old category's list is not
        // modified; a new category starts with room for one sticker.
        val personalStickerItems = if (stickerCategory == null) ArrayList(1) else ArrayList(
            stickerCategory.stickers
        )

        personalStickerItems.add(imageStickerItem)

        val stickerLists = stickerLists

        // Position of the existing personal category, or of the first category when it is new
        val listIndex = stickerLists.indexOfFirst {
            // For a new category the first non-divider entry matches, so the new category is
            // placed before the existing ones; for an existing category only the entry with the
            // personal id matches.
            it !is CategoryDividerItem && (it.id == "imgly_sticker_category_personal" || stickerCategory == null)
        }

        // A fresh StickerCategory is built each time, and its preview image is the newly added
        // sticker's image.
        val personalCategory = StickerCategory(
            "imgly_sticker_category_personal",
            R.string.imgly_sticker_category_personal,
            imageStickerItem.imageSource,
            personalStickerItems
        )

        // A result of -1 means no entry matched, for example a list that holds only dividers, so
        // the category is appended at the end.
        if (listIndex <= -1) {
            this.stickerLists.add(personalCategory)
        } else if (stickerCategory == null) {
            // Example: [divider, Default] gives listIndex 1, and the list becomes [divider,
            // Personal, Default].
            this.stickerLists.add(listIndex, personalCategory)
        } else {
            // A second call finds Personal at index 1 and replaces it with a category holding two
            // stickers, so its position is unchanged.
            this.stickerLists[listIndex] = personalCategory
        }
    }

    /**
     * Makes clone public and delegates to ImglySettings, declaring CloneNotSupportedException for
     * Java callers.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigSticker> = object : Parcelable.Creator<UiConfigSticker> {
            // Restores the configuration through the parcel constructor.
            override fun createFromParcel(source: Parcel): UiConfigSticker {
                return UiConfigSticker(source)
            }

            // Returns an array of the requested size filled with nulls, as Parcelable.Creator
            // expects.
            override fun newArray(size: Int): Array<UiConfigSticker?> {
                return arrayOfNulls(size)
            }
        }
    }

}
