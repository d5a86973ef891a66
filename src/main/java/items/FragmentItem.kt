/*
 * A selectable item that carries a custom sticker fragment class. The class is stored in the
 * parcel as a serializable value after the parent's data. It is set only by the parcel
 * constructor, which reads it back with an unchecked cast to the fragment class type.
 */
package items

import android.os.Parcel
import android.os.Parcelable
import fragmentui.FragmentLayouts
import fragments.CustomStickerFragment as CustomStickersFragment

/**
 * An item that holds a [CustomStickersFragment] class.
 */
open class FragmentItem : AudioTrackListItem {


    val fragmentClass: Class<out CustomStickersFragment>

    override fun getViewType() = FragmentLayouts.fragmentItem

    override fun isSelectable() = true

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeSerializable(fragmentClass)
    }

    constructor(parcel: Parcel) : super(parcel) {
        @Suppress("UNCHECKED_CAST") fragmentClass = parcel.readSerializable() as Class<out CustomStickersFragment>
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FragmentItem> = object : Parcelable.Creator<FragmentItem> {
            override fun createFromParcel(source: Parcel) = FragmentItem(source)

            override fun newArray(size: Int) = arrayOfNulls<FragmentItem>(size)
        }
    }

}
