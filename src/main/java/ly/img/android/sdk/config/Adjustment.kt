/*
 * Rebuilds the adjustment tool list in a settings list from configured values. When items is set,
 * the list is cleared and refilled in the configured order, optionally preceded by a reset entry
 * with id 14. When items is null, the only possible change is removing the id-14 entry if
 * showResetButton is false. A NoClassDefFoundError raised anywhere in applyOn is caught and
 * ignored, so the settings are left as they were when a needed class cannot be loaded.
 */
package ly.img.android.sdk.config

import items.AdjustmentItem
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigAdjustment

class Adjustment {
    /**
     * Null and true both add the reset entry when items is set; only false hides it, and with
     * items null, false removes an existing id-14 entry.
     */
    var showResetButton: Boolean? = null

    /**
     * Null keeps the existing list apart from reset removal; an empty array leaves at most the
     * reset entry.
     */
    var items: Array<AdjustmentTool>? = null

    fun applyOn(settingsList: SettingsList) {
        try {
            val adjustments = settingsList.getSettingsModel(UiConfigAdjustment::class.java).adjustments

            if (items != null) {
                // Clearing first makes the configured order replace the defaults instead of
                // appending to them.
                adjustments.clear()

                // Append reset button
                if (showResetButton != false) {
                    // The reset entry always comes first, so items [GAMMA] gives [reset id 14,
                    // gamma id 3].
                    adjustments.add(
                            AdjustmentItem(
                                    14,
                                    R.string.pesdk_adjustments_button_reset,
                                    ImageSource.create(R.drawable.imgly_icon_reset)
                            ))
                }

                // items was checked above, but a mutable property cannot be smart-cast, hence the
                // fallback; duplicate tools in items produce duplicate entries.
                for (tool in items ?: emptyArray()) {
                    // The when is used as an expression, so it must cover every AdjustmentTool
                    // constant; a new constant fails to compile until a branch is added here.
                    adjustments.add(when (tool) {
                        AdjustmentTool.GAMMA -> AdjustmentItem(
                                3,
                                R.string.pesdk_adjustments_button_gammaTool,
                                ImageSource.create(R.drawable.imgly_icon_option_gamma)
                        )
                        AdjustmentTool.CLARITY -> AdjustmentItem(
                                4,
                                R.string.pesdk_adjustments_button_clarityTool,
                                ImageSource.create(R.drawable.imgly_icon_option_clarity)
                        )
                        AdjustmentTool.CONTRAST -> AdjustmentItem(
                                5,
                                R.string.pesdk_adjustments_button_contrastTool,
                                ImageSource.create(R.drawable.imgly_icon_option_contrast)
                        )
                        AdjustmentTool.SATURATION -> AdjustmentItem(
                                6,
                                R.string.pesdk_adjustments_button_saturationTool,
                                ImageSource.create(R.drawable.imgly_icon_option_saturation)
                        )
                        AdjustmentTool.BRIGHTNESS -> AdjustmentItem(
                                7,
                                R.string.pesdk_adjustments_button_brightnessTool,
                                ImageSource.create(R.drawable.imgly_icon_option_brightness)
                        )
                        AdjustmentTool.TEMPERATURE -> AdjustmentItem(
                                8,
                                R.string.pesdk_adjustments_button_temperatureTool,
                                ImageSource.create(R.drawable.imgly_icon_option_tempature)
                        )
                        AdjustmentTool.HIGHLIGHTS -> AdjustmentItem(
                                9,
                                R.string.pesdk_adjustments_button_highlightTool,
                                ImageSource.create(R.drawable.imgly_icon_option_highlight)
                        )
                        AdjustmentTool.EXPOSURE -> AdjustmentItem(
                                10,
                                R.string.pesdk_adjustments_button_exposureTool,
                                ImageSource.create(R.drawable.imgly_icon_option_exposure)
                        )
                        AdjustmentTool.SHADOWS -> AdjustmentItem(
                                11,
                                R.string.pesdk_adjustments_button_shadowTool,
                                ImageSource.create(R.drawable.imgly_icon_option_shadow)
                        )
                        AdjustmentTool.BLACKS -> AdjustmentItem(
                                12,
                                R.string.pesdk_adjustments_button_blacksTool,
                                ImageSource.create(R.drawable.imgly_icon_option_blacks)
                        )
                        AdjustmentTool.WHITES -> AdjustmentItem(
                                13,
                                R.string.pesdk_adjustments_button_whitesTool,
                                ImageSource.create(R.drawable.imgly_icon_option_whites)
                        )
                        // Sharpness uses 15 because 14 is the reset entry's id, which the removal
                        // below relies on.
                        AdjustmentTool.SHARPNESS -> AdjustmentItem(
                                15,
                                R.string.pesdk_adjustments_button_sharpnessTool,
                                ImageSource.create(R.drawable.imgly_icon_option_sharpness)
                        )
                    })
                }
            } else if (showResetButton == false) {
                // Matches the reset entry's id 14, so only that entry is dropped and configured
                // tools stay.
                adjustments.removeAll { it.itemId == 14 }
            }

        } catch (e: NoClassDefFoundError) {
        }

    }
}
