/*
 * Keeps one boolean as a parcelable settings state whose value the history saves and restores as a
 * primitive; writes and the toggle both go through its setting delegate.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Whether the background of the image is removed; the main menu's quick option toggles it.
 */
open class BackgroundRemovalSettings : ImglySettings {

    constructor(parcel: Parcel?) : super(parcel)

    /**
     * A fresh state takes the same path as a restored one, with a null parcel.
     */
    constructor() : this(null)

    var removeBackground: Boolean by SettingDefinition(
        false,
        Boolean::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf("BackgroundRemovalSettings.REMOVE_BACKGROUND"),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * Writes the inverse of the current value, so false becomes true.
     */
    fun toggleRemoveBackground() {
        removeBackground = !removeBackground
    }

    companion object {
        /**
         * Android looks up CREATOR as a static field, which this annotation provides.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BackgroundRemovalSettings> = object : Parcelable.Creator<BackgroundRemovalSettings> {
            override fun createFromParcel(source: Parcel) = BackgroundRemovalSettings(source)

            override fun newArray(size: Int) = arrayOfNulls<BackgroundRemovalSettings>(size)
        }
    }
}
