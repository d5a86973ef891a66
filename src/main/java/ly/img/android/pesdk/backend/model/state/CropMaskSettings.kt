/*
 * Holds one integer crop-mask setting, named "CropMaskSettings.RADIUS", with a default of 0. The
 * primary constructor takes an optional Parcel: a null builds a fresh instance and a non-null one
 * goes to ImglySettings. CREATOR uses the non-null form.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class CropMaskSettings(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * Unlike the color adjustments, this definition lists only its own name and no PREVIEW_DIRTY
     * string.
     */
    private val radiusSetting = SettingDefinition(0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(("CropMaskSettings.RADIUS")))
    public override fun clone(): Any {
        return super.clone()
    }


    companion object {
        /**
         * [Parcelable.Creator] to create a [CropMaskSettings]
         * [Parcelable] object from raw data.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CropMaskSettings> = object : Parcelable.Creator<CropMaskSettings> {
            // Always passes a non-null Parcel, so restoring follows the superclass Parcel path.
            override fun createFromParcel(source: Parcel): CropMaskSettings {
                return CropMaskSettings(source)
            }

            override fun newArray(size: Int): Array<CropMaskSettings?> {
                return arrayOfNulls(size)
            }
        }
    }

}
