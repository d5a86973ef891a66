/*
 * Holds the brush tool's UI settings: a color palette, limits for hardness and size, and the item
 * lists for the option and quick option bars, each stored through a SettingDefinition delegate
 * with a built-in default. getBrushColor and setBrushColor share the private defaultBrushColor,
 * which stays null until it is set or until getBrushColor derives it from the first non-spacer
 * entry of colorList. The Parcel constructor and CREATOR restore the settings from a Parcel, and
 * the no-argument constructor passes null to it.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import app.asset.ColorValue
import brush.R
import items.BaseItem
import items.ColorFillItem
import items.ColorItem
import items.DpSpaceItem
import items.EnabledImageItem
import items.IconItem
import items.ImageItem
import items.ImageSourceItem
import items.SpaceItem
import items.StickerSpacerItem
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.DataSourceArrayList
import java.util.ArrayList

/**
 * It contains general UI information for the Brush Tool.
 */
open class UiConfigBrush : ImglySettings {

  /**
   * getBrushColor skips the leading StickerSpacerItem when picking a default, so with this list
   * the default comes from the white entry.
   */
  private var colorList by SettingDefinition(
    DataSourceArrayList<ColorItem>().also {
      it += StickerSpacerItem(R.string.pesdk_brush_dynamic_info_colorSection)
      it += ColorItem(R.string.pesdk_brush_option_color_white, ColorValue(0xFFFFFFFF.toInt()))
      it += ColorItem(R.string.pesdk_brush_option_color_warMGrey, ColorValue(0xFF7D7D7D.toInt()))
      it += ColorItem(R.string.pesdk_brush_option_color_black, ColorValue(0xFF000000.toInt()))
      it += ColorItem(R.string.pesdk_brush_option_color_blue, ColorValue(0xFF66CCFF.toInt()))
      it += ColorItem(R.string.pesdk_brush_option_color_coolBlue, ColorValue(0xFF6686FF.toInt()))
      it += ColorItem(R.string.pesdk_brush_option_color_steelGrey, ColorValue(0xFF8666FF.toInt()))
      it += ColorItem(R.string.pesdk_brush_option_color_grey, ColorValue(0xFFBD67E3.toInt()))
      it += ColorItem(R.string.pesdk_brush_option_color_sunnyRed, ColorValue(0xFFFF65CB.toInt()))
      it += ColorItem(R.string.pesdk_brush_option_color_red, ColorValue(0xFFE75050.toInt()))
      it += ColorItem(R.string.pesdk_brush_option_color_orange, ColorValue(0xFFF28855.toInt()))
      it += ColorItem(R.string.pesdk_brush_option_color_yellow, ColorValue(0xFFFECC66.toInt()))
      it += ColorItem(R.string.pesdk_brush_option_color_mint, ColorValue(0xFFFFF763.toInt()))
      it += ColorItem(R.string.pesdk_brush_option_color_blueGreen, ColorValue(0xFFCBFF65.toInt()))
      it += ColorItem(R.string.pesdk_brush_option_color_violet, ColorValue(0xFF9CEF96.toInt()))
      it += ColorItem(R.string.pesdk_brush_option_color_brown, ColorValue(0xFF54FFEA.toInt()))
    },
    DataSourceArrayList::class.java,
    RevertStrategy.PRIMITIVE,
    true,
    arrayOf(),
    null, null, null, null, null
  )

  /**
   * Returns the palette as the delegate gives it, spacer entry included.
   */
  fun getColors(): ArrayList<ColorItem> = colorList

  /**
   * Returns this so calls can be chained; once stored, this value is what getBrushColor returns on
   * every later call.
   */
  fun setBrushColor(color: Int): UiConfigBrush {
    defaultBrushColor = color
    return this
  }

  /**
   * Returns the stored brush color, or stores and returns the first color of the color list.
   */
  fun getBrushColor(): Int {
    // Example: with nothing stored and the default palette, the spacer is skipped, the white entry
    // resolves to 0xFFFFFFFF, that value is stored, and later calls return it at once.
    val fromStore = defaultBrushColor

    if (fromStore != null) {
      return fromStore
    } else {
      when {
        colorList.size > 0 -> {
          // A list holding only spacers, or a first entry without a colorSource, yields -1 without
          // storing anything, so the search runs again on the next call.
          val colorItem = colorList.firstOrNull { it !is StickerSpacerItem } ?: return -1
          val color = (colorItem.colorSource?.resolveColor() ?: return -1)
          defaultBrushColor = color
          return color
        }

        else -> throw RuntimeException("The UiConfigBrush.colorList is empty, please provide at minimum one item or set UiConfigBrush.setBrushColor(Int)")
      }
    }
  }

  /**
   * Null means no color chosen yet; the boxed Integer type from javaObjectType lets the setting
   * hold null.
   */
  private var defaultBrushColor: Int? by SettingDefinition(null, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

  /**
   * Defaults span 0.01 to 1 for hardness and 0 to 0.125 for size.
   */
  var maximumHardness by SettingDefinition(1F, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
  var minimumHardness by SettingDefinition(0.01F, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
  var maximumSize by SettingDefinition(0.125F, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
  var minimumSize by SettingDefinition(0F, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

  /**
   * Items keep insertion order: a delete icon, a 48 dp space, a SpaceItem(1), a bring-to-front
   * item, another SpaceItem(1), then undo and redo images.
   */
  val quickOptionList: DataSourceArrayList<BaseItem> by SettingDefinition(
    DataSourceArrayList<BaseItem>().also {
      it += IconItem(7, R.string.pesdk_brush_button_delete, ImageSource.create(R.drawable.imgly_icon_delete))
      it += DpSpaceItem(48)
      it += SpaceItem(1)
      it += EnabledImageItem(6, R.string.pesdk_brush_button_bringToFront, ImageSource.create(R.drawable.imgly_icon_to_front))
      it += SpaceItem(1)
      it += ImageItem(3, R.drawable.imgly_icon_undo, false)
      it += ImageItem(2, R.drawable.imgly_icon_redo, false)
    },
    DataSourceArrayList::class.java,
    RevertStrategy.PRIMITIVE,
    true,
    arrayOf(),
    null, null, null, null, null
  )

  /**
   * Defaults hold a ColorFillItem followed by size and hardness entries, in that order.
   */
  val optionList: DataSourceArrayList<ImageSourceItem> by SettingDefinition(
    DataSourceArrayList<ImageSourceItem>().also {
      it += ColorFillItem(4, 0)
      it += ImageSourceItem(1, R.string.pesdk_brush_option_size, ImageSource.create(R.drawable.imgly_icon_options_size))
      it += ImageSourceItem(5, R.string.pesdk_brush_button_hardness, ImageSource.create(R.drawable.imgly_icon_option_hardness))
    },
    DataSourceArrayList::class.java,
    RevertStrategy.PRIMITIVE,
    true,
    arrayOf(),
    null, null, null, null, null
  )

  /**
   * Delegates to the Parcel constructor with null.
   */
  constructor() : this(null)

  constructor(parcel: Parcel?) : super(parcel)

  @Throws(CloneNotSupportedException::class)
  override fun clone(): Any {
    return super.clone()
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<UiConfigBrush> = object : Parcelable.Creator<UiConfigBrush> {
      override fun createFromParcel(parcel: Parcel): UiConfigBrush =
        UiConfigBrush(parcel)

      override fun newArray(size: Int): Array<UiConfigBrush?> = arrayOfNulls(size)
    }
  }
}
