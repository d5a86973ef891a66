/*
 * An image item whose enabled flag and view type are chosen at construction and kept across
 * parceling. Binding passes a block to the recursive view helper. The block makes each view it
 * reaches unfocusable and sets that view's enabled state from isEnabled, so the flag must be set
 * before bindView for the view to match. The parcel carries the flag and then the view type after
 * the parent's data.
 */
package items

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import coreui.ItemLayouts
import ly.img.android.pesdk.backend.decoder.ImageSource
import views.ViewUtils.recursive

/**
 * An image item whose view can be enabled or disabled.
 */
open class EnabledImageItem : BaseItem {

    private var enabled = true

    private val viewType: Int

    constructor(
            @StringRes labelRes: Int,
            @StringRes titleRes: Int,
            @DrawableRes drawableRes: Int,
            enabled: Boolean = true,
            viewType: Int = ItemLayouts.imageItem
    ) : this(labelRes, titleRes, ImageSource.create(drawableRes), enabled, viewType)

    /**
     * This delegates to the name-taking constructor, so labelRes lands in that constructor's
     * titleRes slot and the name is empty.
     */
    constructor(
            @StringRes labelRes: Int,
            @DrawableRes drawableRes: Int,
            enabled: Boolean = true,
            viewType: Int = ItemLayouts.imageItem
    ) : this(labelRes, "", ImageSource.create(drawableRes), enabled, viewType)

    constructor(
            @StringRes labelRes: Int,
            @StringRes titleRes: Int,
            imageSource: ImageSource,
            enabled: Boolean = true,
            viewType: Int = ItemLayouts.imageItem
    ) : super(labelRes, titleRes, imageSource) {
        this.enabled = enabled
        this.viewType = viewType
    }

    constructor(
            @StringRes titleRes: Int,
            name: String,
            imageSource: ImageSource,
            enabled: Boolean,
            viewType: Int
    ) : super(titleRes, name, imageSource) {
        this.enabled = enabled
        this.viewType = viewType
    }

    override fun getViewType() = viewType

    override fun describeContents() = 0

    override fun isSelectable() = false

    override fun bindView(item: View) {
        super.bindView(item)
        item.recursive {
            it.isFocusable = false
            it.isEnabled = isEnabled()
        }
    }

    override fun isEnabled() = enabled

    /**
     * This changes only the stored flag. A view that is already bound keeps its old state until
     * bindView runs again.
     */
    open fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(if (enabled) 1 else 0)
        dest.writeInt(viewType)
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        // Any value other than 1 reads back as false.
        enabled = parcel.readInt() == 1
        viewType = parcel.readInt()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EnabledImageItem> = object : Parcelable.Creator<EnabledImageItem> {
            override fun createFromParcel(source: Parcel) = EnabledImageItem(source)

            override fun newArray(size: Int) = arrayOfNulls<EnabledImageItem>(size)
        }
    }
}
