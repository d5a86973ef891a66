package items

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.ui.viewholder.CropMaskViewHolder

/**
 * An entry of the crop mask list; its id is the id of a CropRatio asset.
 */
open class CropMaskItem : AspectItem {

    constructor(id: String) : super(id)

    override fun getViewHolderClass(): Class<out ly.img.android.pesdk.ui.adapter.ItemAdapter.ItemViewHolder<*, *>> = CropMaskViewHolder::class.java

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CropMaskItem> = object : Parcelable.Creator<CropMaskItem> {
            override fun createFromParcel(source: Parcel) = CropMaskItem(source)

            override fun newArray(size: Int) = arrayOfNulls<CropMaskItem>(size)
        }
    }
}
