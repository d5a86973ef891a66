/*
 * Holds the text tool's UI settings: menu and quick-menu item lists, the font list with its
 * derived preview items, the two color palettes and the defaults for color, background color, font
 * and alignment. Every value is a property delegated to ImglySettings.SettingDefinition, which
 * receives its default value, its class and RevertStrategy.PRIMITIVE. fontList carries a listener
 * that rebuilds fontPreviewList from scratch through copyFonts whenever fontList changes. The
 * default text color, background color and font id start as null. On first read each is taken from
 * the first usable entry of its list and stored, so later reads return the stored value rather
 * than the list's current first entry.
 */
package ly.img.android.pesdk.ui.model.state

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable

import app.asset.ColorValue

import res.Drawables
import res.R.string as R

import config.ConfigList

import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings.SettingDefinition
import ly.img.android.pesdk.utils.DataSourceArrayList

import items.ColorItem
import items.StickerSpacerItem
import items.AlignOptionEntity
import items.ColorOptionEntity
import items.SelectableOptionEntity
import items.OptionEntity
import items.EnabledImageItem
import items.ImageItem
import items.BaseItem
import items.SpaceItem
import items.IdItem
import items.FontItem

/***
 * This class stores the available options in the ui for the text tool.
 * @see optionList
 */
open class UiConfigText(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * Define the options in the menu.
     */
    val optionList: DataSourceArrayList<BaseItem> by SettingDefinition(
        DataSourceArrayList<BaseItem>().apply {
            // Entries keep the order in which they are added; the last one pairs its number with
            // Paint.Align.CENTER, the same value defaultTextAlignmentValue starts with.
            add(
                AlignOptionEntity(
                    5,
                ),
            )
            add(
                ColorOptionEntity(
                    3,
                    0,
                ),
            )
            add(
                ColorOptionEntity(
                    4,
                    0,
                ),
            )

            add(
                SelectableOptionEntity(
                    2,
                    Paint.Align.CENTER,
                ),
            )
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null,
    )

    /**
     * Defines the available options in the quickMenu.
     */
    val quickOptionsList: DataSourceArrayList<BaseItem> by SettingDefinition(
        DataSourceArrayList<BaseItem>().apply {
            add(
                OptionEntity(
                    0,
                ),
            )
            add(
                OptionEntity(
                    9,
                ),
            )
            // The two SpaceItem(1) entries sit on either side of the flip item, which, unlike the
            // image items below it, also takes a label string.
            add(SpaceItem(1))
            add(EnabledImageItem(8, R.flip, Drawables.flip))
            add(SpaceItem(1))
            // Both plain image items pass false as their third argument.
            add(ImageItem(11, Drawables.spacer, false))
            add(ImageItem(12, Drawables.delete, false))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null,
    )

    /**
     * The available fonts. Its changes are mirrored into [fontPreviewList].
     */
    val fontList: ConfigList<IdItem> by SettingDefinition(
        ConfigList<IdItem>().apply {
            // The callbacks read fontPreviewList, which is declared below this property, so they
            // must only fire after construction has finished. Every change rebuilds the previews.
            this.addListener(object : DataSourceArrayList.DataSourceListener {
                // Insertions of a single item are routed to onListCleared, so they take the same
                // full rebuild as a clear.
                override fun onItemInserted(source: List<*>, index: Int) = onListCleared(source)
                override fun onListCleared(source: List<*>) {
                    // The unchecked cast relies on the notifying source being a ConfigList of
                    // IdItem, which holds for fontList, the list this listener is attached to.
                    val src = source as ConfigList<IdItem>
                    // Clearing first is required because copyFonts only appends; without it each
                    // change would add a second copy of every preview.
                    fontPreviewList.clear()
                    copyFonts(src, fontPreviewList)
                }

                // Range insertions also delegate to onListCleared instead of inserting previews at
                // the given index.
                override fun onItemRangeInserted(source: List<*>, index: Int, length: Int) = onListCleared(source)
                // The indices are ignored and the whole list is rebuilt, so fontPreviewList ends
                // up in fontList's new order.
                override fun onItemsMoved(source: List<*>, fromIndex: Int, toIndex: Int) {
                    val src = source as ConfigList<IdItem>
                    fontPreviewList.clear()
                    copyFonts(src, fontPreviewList)
                }

                // Removals rebuild as well instead of removing one preview, which keeps both lists
                // the same length and in the same order.
                override fun onItemRemoved(source: List<*>, index: Int) {
                    val src = source as ConfigList<IdItem>
                    fontPreviewList.clear()
                    copyFonts(src, fontPreviewList)
                }

                override fun onItemUpdated(source: List<*>, index: Int) {
                    val src = source as ConfigList<IdItem>
                    fontPreviewList.clear()
                    copyFonts(src, fontPreviewList)
                }

                override fun onItemRangeRemoved(source: List<*>, index: Int, length: Int) {
                    val src = source as ConfigList<IdItem>
                    fontPreviewList.clear()
                    copyFonts(src, fontPreviewList)
                }

                override fun onItemReplaced(source: List<*>, index: Int) {
                    val src = source as ConfigList<IdItem>
                    fontPreviewList.clear()
                    copyFonts(src, fontPreviewList)
                }
            })
        },
        ConfigList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null,
    )

    /**
     * Preview items built from [fontList].
     */
    val fontPreviewList: ConfigList<FontItem> by SettingDefinition(
        ConfigList<FontItem>(),
        ConfigList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null,
    )

    /**
     * Appends one FontItem per IdItem, copying id and label in source order, and returns the same
     * target list. For a fontList of [a, b] an empty target becomes [FontItem(a.id, a.label),
     * FontItem(b.id, b.label)].
     */
    private fun copyFonts(from: ConfigList<IdItem>, to: ConfigList<FontItem>): ConfigList<FontItem> {
        from.forEach {
            to.add(
                FontItem(it.id, it.label),
            )
        }
        return to
    }

    /**
     * Define from this list which fonts should be available. This method set the list directly.
     */
    fun setFontList(fontList: List<IdItem>) = also {
        // Replaces the contents of the existing fontList through setItems and returns this
        // instance, so calls can be chained.
        it.fontList.setItems(fontList)
    }

    /**
     * All color options for the text color menu.
     */
    val textColorList: DataSourceArrayList<ColorItem> by SettingDefinition(
        DataSourceArrayList<ColorItem>().apply {
            // The spacer comes first; the default color lookup skips StickerSpacerItem entries, so
            // with this list the default text color comes from the white entry.
            add(StickerSpacerItem(R.spacer))
            add(ColorItem(R.white, ColorValue(0xffffffff.toInt())))
            add(ColorItem(R.gray, ColorValue(0xff7D7D7D.toInt())))
            add(ColorItem(R.black, ColorValue(0xff000000.toInt())))
            add(ColorItem(R.lightBlue, ColorValue(0xff66CCFF.toInt())))
            add(ColorItem(R.blue, ColorValue(0xff6686FF.toInt())))
            add(ColorItem(R.purple, ColorValue(0xff8666FF.toInt())))
            add(ColorItem(R.orchid, ColorValue(0xffBD67E3.toInt())))
            add(ColorItem(R.pink, ColorValue(0xffFF65CB.toInt())))
            add(ColorItem(R.red, ColorValue(0xffE75050.toInt())))
            add(ColorItem(R.orange, ColorValue(0xffF28855.toInt())))
            add(ColorItem(R.gold, ColorValue(0xffFECC66.toInt())))
            add(ColorItem(R.yellow, ColorValue(0xffFFF763.toInt())))
            add(ColorItem(R.lime, ColorValue(0xffCBFF65.toInt())))
            add(ColorItem(R.green, ColorValue(0xff9CEF96.toInt())))
            add(ColorItem(R.aqua, ColorValue(0xff54FFEA.toInt())))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null,
    )

    /**
     * All color options for the text background color menu.
     */
    val textBackgroundColorList: DataSourceArrayList<ColorItem> by SettingDefinition(
        DataSourceArrayList<ColorItem>().apply {
            add(StickerSpacerItem(R.spacer))
            // Because transparent is the first entry that is not a spacer,
            // getDefaultTextBackgroundColor resolves to ColorValue(0) rather than to white unless
            // a value was stored first.
            add(ColorItem(R.transparent, ColorValue(0))) // Transparent
            add(ColorItem(R.white, ColorValue(0xffffffff.toInt()))) // White
            add(ColorItem(R.gray, ColorValue(0xff7D7D7D.toInt())))
            add(ColorItem(R.black, ColorValue(0xff000000.toInt()))) // Black
            add(ColorItem(R.lightBlue, ColorValue(0xff66CCFF.toInt())))
            add(ColorItem(R.blue, ColorValue(0xff6686FF.toInt())))
            add(ColorItem(R.purple, ColorValue(0xff8666FF.toInt())))
            add(ColorItem(R.orchid, ColorValue(0xffBD67E3.toInt())))
            add(ColorItem(R.pink, ColorValue(0xffFF65CB.toInt())))
            add(ColorItem(R.red, ColorValue(0xffE75050.toInt())))
            add(ColorItem(R.orange, ColorValue(0xffF28855.toInt())))
            add(ColorItem(R.gold, ColorValue(0xffFECC66.toInt())))
            add(ColorItem(R.yellow, ColorValue(0xffFFF763.toInt())))
            add(ColorItem(R.lime, ColorValue(0xffCBFF65.toInt())))
            add(ColorItem(R.green, ColorValue(0xff9CEF96.toInt())))
            add(ColorItem(R.aqua, ColorValue(0xff54FFEA.toInt())))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null,
    )

    /**
     * Null means no default text color has been fixed yet; the defaultTextColor getter fills it on
     * first read.
     */
    private var defaultTextColorRaw: Int? by SettingDefinition<Int?>(
        null,
        Int::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null,
    )

    /**
     * Null until getDefaultTextBackgroundColor stores the first resolved background color.
     */
    private var defaultTextBackgroundColor: Int? by SettingDefinition<Int?>(
        null,
        Int::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null,
    )

    /**
     * Null until defaultFontId stores the id of the first font in fontList.
     */
    private var defaultFontIdValue: String? by SettingDefinition<String?>(
        null,
        String::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null,
    )

    /**
     * Declared with val, so this class only reads it; defaultTextAlignment exposes it, starting at
     * CENTER.
     */
    private val defaultTextAlignmentValue: Paint.Align by SettingDefinition(
        Paint.Align.CENTER,
        Paint.Align::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null,
    )

    /**
     * The default text alignment.
     */
    val defaultTextAlignment: Paint.Align get() = defaultTextAlignmentValue

    /**
     * Define the default text color before the user picks another.
     */
    val defaultTextColor: Int
        get() {
            // A stored value wins. Otherwise the first non-spacer item's color is resolved and
            // stored, so with the default list the first read resolves the white entry and later
            // reads return that stored value.
            return defaultTextColorRaw
                ?: if (textColorList.size > 0) {
                    // The list must hold at least one item that is not a StickerSpacerItem; if
                    // every entry is a spacer, find returns null and the !! throws a
                    // NullPointerException.
                    val newValue = textColorList.find { it !is StickerSpacerItem }!!.colorSource.resolveColor()
                    // Once stored, later edits to textColorList no longer change the default text
                    // color.
                    defaultTextColorRaw = newValue
                    newValue
                } else {
                    // An empty palette with no stored color cannot give a default, so the getter
                    // throws RuntimeException.
                    throw RuntimeException("The UiConfigText.textColorList is empty, please provide at minimum one item or set UiConfigText.setDefaultTextColor(int color)")
                }
        }

    /**
     * Define the default text color before the user picks another.
     */
    fun setDefaultTextColor(color: Int) = also {
        // Stores the color directly, so the defaultTextColor getter returns it without looking at
        // textColorList.
        it.defaultTextColorRaw = color
    }

    /**
     * Define the default text background color before the user picks another.
     */
    fun getDefaultTextBackgroundColor(): Int {
        // Follows the same pattern as defaultTextColor: a stored value first, otherwise the first
        // non-spacer entry of textBackgroundColorList, resolved and stored, otherwise a
        // RuntimeException for an empty list.
        return defaultTextBackgroundColor
            ?: if (textBackgroundColorList.size > 0) {
                val newValue = textBackgroundColorList.find { it !is StickerSpacerItem }!!.colorSource.resolveColor()
                defaultTextBackgroundColor = newValue
                newValue
            } else {
                throw RuntimeException("The UiConfigText.textBackgroundColorList is empty, please provide at minimum one item or set UiConfigText.setDefaultTextBackgroundColor(int color)")
            }
    }

    /**
     * Define the default font before the user picks another.
     */
    val defaultFontId: String
        get() {
            // Kotlin's safe-call chain stops at a null first item, so the id is stored only when
            // fontList has an entry; with an empty fontList and nothing stored, the elvis reaches
            // the throw.
            return defaultFontIdValue ?: fontList.firstOrNull()?.id.also { defaultFontIdValue = it }
            ?: throw RuntimeException("The UiConfigText.fontList is empty, please provide at minimum one item or set UiConfigText.setDefaultFont(String id)")
        }

    /**
     * Returns false for the isNotPersisted query that this class overrides.
     */
    override fun isNotPersisted(): Boolean = false

    /**
     * @suppress
     */
    open override fun clone() = super.clone()

    companion object {
        /**
         * Creates instances of this class from a [Parcel].
         * @suppress
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigText> = object : Parcelable.Creator<UiConfigText> {
            // Passes the parcel to the constructor, which hands it on to ImglySettings.
            override fun createFromParcel(source: Parcel): UiConfigText = UiConfigText(source)

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<UiConfigText?> = arrayOfNulls(size)
        }
    }
}
