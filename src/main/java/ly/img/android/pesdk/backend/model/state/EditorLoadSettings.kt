/*
 * Provides an editor settings type that reports itself as not cacheable and can be rebuilt from a
 * Parcel. It holds lazy handles to the LoadSettings and LoadState instances, which resolveState
 * looks up. Its companion's init block calls ImageSource.create on the default image once, when
 * the class is first initialized.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.ImageResources
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class EditorLoadSettings : ImglySettings {

    /**
     * Wrapping the lookup in lazy means resolveState runs only on first access, not during
     * construction.
     */
    private val loadSettingsLazy = lazy { resolveState(LoadSettings::class.java) }
    private val loadStateLazy = lazy { resolveState(LoadState::class.java) }
    /**
     * Returns false unconditionally, whatever state the instance holds.
     */
    override fun isCacheable(): Boolean {
        return false
    }


    constructor() : super()

    protected constructor(parcel: Parcel) : super(parcel)

    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * A zero result tells Parcel that the contents carry no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditorLoadSettings> = object : Parcelable.Creator<EditorLoadSettings> {
            override fun createFromParcel(source: Parcel): EditorLoadSettings {
                return EditorLoadSettings(source)
            }

            override fun newArray(size: Int): Array<EditorLoadSettings?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Runs once, when the class is initialized, so it happens before any use of CREATOR.
         */
        init {
            ImageSource.create(ImageResources.defaultImage)
        }
    }

}
