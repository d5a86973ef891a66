/*
 * Puts the configured canvas actions into the quick option bar of the composition trim view. Only
 * DELETE and PLAY_PAUSE are used here; each becomes its own group, and a third, empty group is
 * passed too. When canvasActions is null, the bar is left unchanged.
 */
package ly.img.android.sdk.config

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import items.EnabledImageItem
import items.IconItem
import items.DpSpaceItem

class ClipTrimClass {
    var canvasActions: Array<CanvasAction>? = null

    fun applyOn(settingsList: SettingsList) {
        // Fetched before the null check on canvasActions, and with no NoClassDefFoundError catch
        // around it.
        val uiAllConfig = settingsList.getSettingsModel(UiConfigComposition::class.java)
        canvasActions?.let { canvasActions ->

            val quickList = uiAllConfig.quickOptionListTrimView
            // Groups in order: delete, play/pause, empty; e.g. with only PLAY_PAUSE they are [[],
            // [play/pause], []].
            val list = listOfNotNull(
                listOfNotNull(
                    when (canvasActions.contains(CanvasAction.DELETE)) {
                        true -> IconItem(3, ly.img.android.pesdk.ui.video_composition.R.string.pesdk_editor_title_name, ly.img.android.pesdk.backend.decoder.ImageSource.create(ly.img.android.pesdk.ui.video_composition.R.drawable.imgly_icon_delete))
                        else -> null
                    }
                ),
                listOfNotNull(
                    when (canvasActions.contains(CanvasAction.PLAY_PAUSE)) {
                        true -> EnabledImageItem(2, ly.img.android.pesdk.ui.video_composition.R.string.pesdk_editor_title_name, ly.img.android.pesdk.backend.decoder.ImageSource.create(ly.img.android.pesdk.ui.video_composition.R.drawable.imgly_icon_play_pause_option))
                        else -> null
                    }
                ),
                emptyList()
            )

            DpSpaceItem.fillSpacedGroups(list = quickList, groups = list)
        }
    }
}
