/*
 * An item whose thumbnail is a two-layer image, a background drawable and a foreground drawable,
 * rendered with a stored color instead of loaded from an image source. The color is set at
 * construction or through setColor. It is appended after the parent's parcel data and read back in
 * that order.
 */
package items

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import imagesource.Drawables
import imagesource.Strings
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.utils.LayeredImage

/**
 * A color fill item. Its thumbnail is a layered image colored with [color].
 */
class ColorFillItem : ImageSourceItem {

    private var color: Int = 0

    constructor(
            @StringRes labelRes: Int,
            @ColorInt color: Int
    ) : super(labelRes, Strings.colorFillTitle) {
        this.color = color
    }

    private val colorFillSource = LayeredImage(
            ImageSource.create(Drawables.colorFillBackground),
            ImageSource.create(Drawables.colorFillForeground))

    fun setColor(color: Int) {
        this.color = color
    }

    override fun isSelectable() = false

    /**
     * The size argument is not used. The bitmap comes from rendering the layered source with the
     * current color, so a setColor call shows up on the next call.
     */
    override fun getThumbnail(size: Int): Bitmap {
        val bitmap = colorFillSource.render(color)
        return bitmap
    }

    /**
     * This reports no image source, although its parent reports one, because the thumbnail comes
     * from rendering.
     */
    override fun hasImageSource() = false

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(color)
    }

    constructor(parcel: Parcel) : super(parcel) {
        color = parcel.readInt()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ColorFillItem> = object : Parcelable.Creator<ColorFillItem> {
            override fun createFromParcel(source: Parcel) = ColorFillItem(source)

            override fun newArray(size: Int) = arrayOfNulls<ColorFillItem>(size)
        }
    }
}
