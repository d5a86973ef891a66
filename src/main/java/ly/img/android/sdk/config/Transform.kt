package ly.img.android.sdk.config

import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigAspect

class Transform {
    /**
     * False takes the free crop ratio out of the aspect list; null and true leave the list as it is.
     */
    var allowFreeCrop: Boolean? = null

    fun applyOn(settingsList: SettingsList) {
        try {
            if (allowFreeCrop == false) {
                settingsList.getSettingsModel(UiConfigAspect::class.java).aspects.removeAll { it.id == "imgly_crop_free" }
            }
        } catch (ignore: NoClassDefFoundError) {}
    }
}
