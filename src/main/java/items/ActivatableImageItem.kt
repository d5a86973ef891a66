/*
 * An image item that also carries an activated flag, which is pushed onto its view when it is
 * bound and kept across parceling. The flag is written after everything the parent writes. The
 * parcel constructor reads it back in the same order, so the parent's fields must come first on
 * both sides.
 */
package items

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import coreui.ItemLayouts
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * An image item whose view shows an activated state.
 */
open class ActivatableImageItem : EnabledImageItem {


    var activated = false

    /**
     * This always passes enabled as true to the parent, and it wraps the drawable resource in an
     * image source.
     */
    constructor(
            @StringRes labelRes: Int,
            @StringRes titleRes: Int,
            @DrawableRes drawableRes: Int,
            activated: Boolean = false,
            viewType: Int = ItemLayouts.activatableImageItem
    ) : super(labelRes, titleRes, ImageSource.create(drawableRes), true, viewType) {
        this.activated = activated
    }

    override fun bindView(item: View) {
        super.bindView(item)
        item.isActivated = activated
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(if (activated) 1 else 0)
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        // The flag is stored as 1 or 0, and any value other than 1 reads back as false.
        activated = parcel.readInt() == 1
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivatableImageItem> = object : Parcelable.Creator<ActivatableImageItem> {
            override fun createFromParcel(source: Parcel) = ActivatableImageItem(source)

            override fun newArray(size: Int) = arrayOfNulls<ActivatableImageItem>(size)
        }
    }
}
