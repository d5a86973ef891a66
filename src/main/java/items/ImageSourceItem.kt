/*
 * An item that reports an image source and uses the image source layout. It adds no state, so its
 * parcel form is exactly the parent's. Selectability depends on the item id alone.
 */
package items

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import imagesource.ImageSourceLayouts
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * A simple item which contains an image source.
 */
open class ImageSourceItem : BaseItem {

    override fun getViewType() = ImageSourceLayouts.imageSourceItem

    /**
     * This form passes no image source to the parent.
     */
    constructor(
            @StringRes labelRes: Int,
            @StringRes titleRes: Int
    ) : super(labelRes, titleRes)

    constructor(
            @StringRes labelRes: Int,
            @StringRes titleRes: Int,
            source: ImageSource
    ) : super(labelRes, titleRes, source)

    override fun describeContents() = 0

    /**
     * Every id except 6 is selectable, and an item whose id is 6 cannot be selected.
     */
    override fun isSelectable() = itemId != 6

    override fun hasImageSource() = true

    override fun writeToParcel(dest: Parcel, flags: Int) = super.writeToParcel(dest, flags)

    constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageSourceItem> = object : Parcelable.Creator<ImageSourceItem> {
            override fun createFromParcel(source: Parcel) = ImageSourceItem(source)

            override fun newArray(size: Int) = arrayOfNulls<ImageSourceItem>(size)
        }

    }
}
