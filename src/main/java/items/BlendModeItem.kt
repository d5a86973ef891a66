/*
 * A list entry for one BlendMode. The mode's name is its id, and the mode itself is appended to
 * the parcel after the base fields.
 */
package items

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import coreui.ItemLayouts
import ly.img.android.pesdk.backend.model.constant.BlendMode

/**
 * A blend mode of the overlay tool.
 */
open class BlendModeItem : BaseItem {

    val mode: BlendMode

    /**
     * The id is mode.name, so two items for the same mode compare equal; the image is null.
     */
    constructor(@StringRes titleRes: Int, mode: BlendMode) : super(mode.name, titleRes, null) {
        this.mode = mode
    }

    override fun getViewType() = ItemLayouts.imageItem

    protected constructor(parcel: Parcel) : super(parcel) {
        // Read after BaseItem's fields, matching writeToParcel's order; an ordinal n gives
        // values()[n].
        mode = BlendMode.values()[parcel.readInt()]
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // The ordinal is written last, so the enum's order decides what a parcel reads back.
        dest.writeInt(mode.ordinal)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BlendModeItem> = object : Parcelable.Creator<BlendModeItem> {
            override fun createFromParcel(source: Parcel) = BlendModeItem(source)

            override fun newArray(size: Int) = arrayOfNulls<BlendModeItem>(size)
        }
    }
}
