/*
 * Holds the text design tool's default lists as settings: the quick options of a selected design,
 * the colour choices and the designs. Each list is built once as the default value of a
 * SettingDefinition delegate, and its getter reads that delegate. Quick option items carry the
 * companion constants as their ids. The font name and size are plain constants and are not stored
 * as settings. CREATOR rebuilds an instance by passing the Parcel to the primary constructor,
 * which hands it to ImglySettings.
 */
package ly.img.android.pesdk.ui.model.state

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import app.asset.ColorValue
import items.BaseItem
import items.ColorItem
import items.ImageItem
import items.OptionEntity
import items.ToggleOptionEntity
import items.TextDesignItem
import ly.img.android.pesdk.R
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * The options of the text design tool: the quick options of a selected design ([getQuickOptions]), its colours
 * ([getColors]), the designs ([getTextDesigns]) and the font defaults of [UiStateTextDesign].
 */
open class UiConfigTextDesign(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * Insertion order is display order and differs from id order. For example, ADD (id 5) sits at
     * index 0 and INVERT (id 0) at index 2, so an item id is never a list index. INVERT is the
     * only toggle; undo and redo are icon items.
     */
    private val quickOptionList: DataSourceArrayList<BaseItem> by SettingDefinition(
        DataSourceArrayList<BaseItem>().apply {
            add(OptionEntity(ADD))
            add(OptionEntity(DELETE))
            add(ToggleOptionEntity(INVERT))
            add(OptionEntity(FLIP))
            add(OptionEntity(TO_FRONT))
            add(ImageItem(UNDO, R.drawable.imgly_icon_undo, false))
            add(ImageItem(REDO, R.drawable.imgly_icon_redo, false))
        },
        DataSourceArrayList::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>()
    )

    /**
     * Each entry pairs a label with a ColorValue wrapping the ARGB int of the matching
     * android.graphics.Color constant, for example Color.RED for "Red".
     */
    private val colorList: DataSourceArrayList<ColorItem> by SettingDefinition(
        DataSourceArrayList<ColorItem>().apply {
            add(ColorItem("White", ColorValue(Color.WHITE)))
            add(ColorItem("Black", ColorValue(Color.BLACK)))
            add(ColorItem("Red", ColorValue(Color.RED)))
            add(ColorItem("Yellow", ColorValue(Color.YELLOW)))
            add(ColorItem("Blue", ColorValue(Color.BLUE)))
        },
        DataSourceArrayList::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>()
    )

    /**
     * Same trailing arguments as the other two lists: stored as a DataSourceArrayList with the
     * PRIMITIVE revert strategy and no extra keys.
     */
    private val textDesignList: DataSourceArrayList<TextDesignItem> by SettingDefinition(
        DataSourceArrayList<TextDesignItem>().apply {
            add(TextDesignItem("imgly_text_design_blocks", "Blocks"))
            add(TextDesignItem("imgly_text_design_lines", "Lines"))
        },
        DataSourceArrayList::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>()
    )

    /** The quick options of a selected design. */
    fun getQuickOptions(): DataSourceArrayList<BaseItem> = quickOptionList

    /** The colours a design can take. */
    fun getColors(): DataSourceArrayList<ColorItem> = colorList

    /** The designs (their TextDesign assets are linked by the text design registrars); a new text takes the first. */
    fun getTextDesigns(): DataSourceArrayList<TextDesignItem> = textDesignList

    /**
     * The font defaults are literals returned on every call, so they are not parcelled or reverted
     * with the list settings.
     */
    fun getDefaultFontName(): String = "sans-serif"

    fun getDefaultFontSize(): Int = 40

    companion object {
        /**
         * Seven distinct ids from 0 to 6. Their handlers compare them with an item's id, not with
         * its position in quickOptionList.
         */
        const val INVERT = 0
        const val TO_FRONT = 1
        const val DELETE = 2
        const val UNDO = 3
        const val REDO = 4
        const val ADD = 5
        const val FLIP = 6

        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigTextDesign> = object : Parcelable.Creator<UiConfigTextDesign> {
            override fun createFromParcel(source: Parcel): UiConfigTextDesign = UiConfigTextDesign(source)

            override fun newArray(size: Int): Array<UiConfigTextDesign?> = arrayOfNulls(size)
        }
    }
}
