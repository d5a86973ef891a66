/*
 * Applies audio configuration to a settings list, and only when the product is EditorMode.VESDK.
 * Canvas actions, when set, fill the audio quick option list with spaced groups holding a delete
 * icon and a play/pause item, depending on which actions are listed. Categories, when set, replace
 * the audio track lists: each category becomes an AudioTrackCategoryItem whose clips are
 * registered in the asset config and listed as track items. A NoClassDefFoundError ends the method
 * quietly.
 */
package ly.img.android.sdk.config

import android.util.Log
import items.DpSpaceItem
import items.EnabledImageItem
import items.IconItem
import config.ConfigList
import ly.img.android.EditorMode
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.audio_composition.R
import ly.img.android.pesdk.ui.model.state.UiConfigAudio
import ly.img.android.pesdk.ui.panels.item.AudioTrackCategoryItem
import ly.img.android.pesdk.ui.panels.item.AudioTrackItem

class AudioClass {
    /**
     * Null leaves the audio track lists unchanged; non-null clears them before refilling.
     */
    var categories: Array<AudioClipCategory>? = null
    /**
     * Null leaves the quick option list unchanged.
     */
    var canvasActions: Array<CanvasAction>? = null

    fun applyOn(settingsList: SettingsList) {
        try {
            // Does nothing unless settingsList.getProduct() equals EditorMode.VESDK, so neither canvas actions nor
            // categories apply otherwise.
            if (settingsList.getProduct() != EditorMode.VESDK) {
                return
            }
            val uiConfigAudio = settingsList.getSettingsModel(UiConfigAudio::class.java)

            // A local val allows the non-null smart cast inside the takeIf lambdas below.
            val canvasActions = canvasActions
            if (canvasActions != null) {
                val quickOptionsList = uiConfigAudio.quickOptionList
                // Three groups are passed in fixed order: delete, play/pause, empty; with
                // canvasActions [PLAY_PAUSE] the first group is empty and the second holds the
                // play/pause item.
                DpSpaceItem.fillSpacedGroups(
                        list = quickOptionsList,
                        groups = listOf(
                                listOfNotNull(
                                        IconItem(
                                                1,
                                                R.string.pesdk_editor_title_name,
                                                ImageSource.create(R.drawable.imgly_icon_delete)
                                        ).takeIf { CanvasAction.DELETE in canvasActions }
                                ),
                                listOfNotNull(
                                        EnabledImageItem(
                                                0,
                                                R.string.pesdk_editor_title_name,
                                                ImageSource.create(R.drawable.imgly_icon_play_pause_option)
                                        ).takeIf { CanvasAction.PLAY_PAUSE in canvasActions }
                                ),
                                emptyList()))
            }

            val foundCategoriesList = ConfigList<AudioTrackCategoryItem>()
            val foundOptionItemList = ConfigList<AudioTrackItem>()
            // Returning here keeps any canvas action changes already made while skipping track
            // list changes.
            val categories = categories ?: return

            val assetConfig = settingsList.getAssetConfig()
            val _categoryItems = uiConfigAudio.audioTrackLists
            // Cleared before the loop so the configured categories replace the existing ones in
            // their given order.
            _categoryItems.clear()

            for (clipCategory in categories) {
                // This RuntimeException is not caught by the handler below and reaches the caller,
                // leaving categories processed so far already added.
                val id: String = clipCategory.identifier ?: throw RuntimeException("Filter category must have an id")
                var currentCategory: AudioTrackCategoryItem? = foundCategoriesList.findById(id)

                if (currentCategory != null) {
                    _categoryItems.add(currentCategory)
                } else {
                    val items = clipCategory.items
                    // A category without items is logged and skipped, so it does not appear in the
                    // list.
                    if (items == null) {
                        Log.i("ConfigLoader", "Does not found filter category with id $id")
                        continue
                    }
                    val options = ArrayList<AudioTrackItem>(items.size)

                    for (clipAsset in items) {
                        // reuse an already known track item
                        var currentFilter: AudioTrackItem? = foundOptionItemList.findById(clipAsset.identifier)

                        if (currentFilter == null) {
                            // register the asset and use its item
                            assetConfig.putConfigs(true, clipAsset.nativeAsset)
                            currentFilter = clipAsset.nativeItem
                        }
                        options.add(currentFilter)
                    }
                    // The thumbnail is optional; its presence chooses which AudioTrackCategoryItem
                    // constructor is used.
                    val thumbnail = clipCategory.thumbnailURI?.uri?.let { ImageSource.create(it) }

                    currentCategory = if (thumbnail != null) {
                        // A missing name becomes an empty string.
                        AudioTrackCategoryItem(id, clipCategory.name
                                ?: "", thumbnail, options)
                    } else {
                        AudioTrackCategoryItem(id, clipCategory.name
                                ?: "", options)
                    }
                    _categoryItems.add(currentCategory)
                }
            }
        } catch (e: NoClassDefFoundError) {
        }
    }
}
