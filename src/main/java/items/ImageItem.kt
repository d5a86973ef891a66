/*
 * An enabled-image item built from a label and a drawable, using the default image layout and an
 * empty name.
 */
package items

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * An image item created from a drawable resource.
 */
open class ImageItem : EnabledImageItem {

    override fun describeContents() = 0

    constructor(
            @StringRes labelRes: Int,
            @DrawableRes drawableRes: Int,
            enabled: Boolean
    ) : super(labelRes, drawableRes, enabled) {
        // The parent already stores this flag. Calling setEnabled again also runs any subclass
        // override of it.
        setEnabled(enabled)
    }

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageItem> = object : Parcelable.Creator<ImageItem> {
            override fun createFromParcel(source: Parcel) = ImageItem(source)

            override fun newArray(size: Int) = arrayOfNulls<ImageItem>(size)
        }
    }
}
