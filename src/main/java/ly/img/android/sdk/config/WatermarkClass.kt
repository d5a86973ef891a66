package ly.img.android.sdk.config

import ly.img.android.pesdk.backend.model.state.manager.SettingsList

/**
 * Configuration applies this section, but it holds no options yet, so the editor's defaults stay.
 */
class WatermarkClass {
    fun applyOn(settingsList: SettingsList) {}
}
