/*
 * Holds the single style resource the editor window is themed with, Theme_Imgly by default, as a
 * parcelable setting. Both its one setting (RevertStrategy.NONE) and the class itself
 * (isRevertible returns false) opt out of reverting. CREATOR restores an instance from a Parcel
 * through the Parcel constructor.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.R
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * The theme of the editor window and its panels.
 */
open class UiConfigTheme : ImglySettings {

    constructor(parcel: Parcel?) : super(parcel)

    constructor() : this(null)

    /**
     * Style resource the editor applies to its window.
     */
    var themeResId: Int by SettingDefinition(
        R.style.Theme_Imgly,
        Int::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf(),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * Agrees with the NONE revert strategy of themeResId, so a theme change is not rolled back
     * with the revertible settings.
     */
    override fun isRevertible() = false

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigTheme> = object : Parcelable.Creator<UiConfigTheme> {
            override fun createFromParcel(source: Parcel) = UiConfigTheme(source)

            override fun newArray(size: Int) = arrayOfNulls<UiConfigTheme>(size)
        }
    }
}
