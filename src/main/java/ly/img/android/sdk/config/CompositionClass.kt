/*
 * Applies an optional video-composition configuration to a SettingsList, but only for the VESDK
 * product. It may add a play/pause quick option to the composition toolbar, then rebuilds the
 * video library's clip list from the configured categories, and finally hands off to the clip-trim
 * configuration. If the composition UI module is absent, the resulting NoClassDefFoundError is
 * swallowed, so whatever was applied before it stays in place.
 */
package ly.img.android.sdk.config

import android.util.Log
import items.AudioTrackListItem
import items.DpSpaceItem
import items.EnabledImageItem
import config.ConfigList
import ly.img.android.EditorMode
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiConfigVideoLibrary
import ly.img.android.pesdk.ui.panels.item.VideoClipAddItem
import ly.img.android.pesdk.ui.panels.item.VideoClipCategoryItem
import ly.img.android.pesdk.ui.panels.item.VideoClipItem
import ly.img.android.pesdk.ui.video_composition.R

class CompositionClass {

    /**
     * When null, clip-trim settings are left untouched.
     */
    var clipTrim: ClipTrimClass? = null

    /**
     * When null, the composition quick option list is not changed at all.
     */
    var canvasActions: Array<CanvasAction>? = null

    var categories: Array<VideoClipCategory>? = null

    /**
     * When true, an add-clip entry is placed first, ahead of every category entry.
     */
    var personalVideoClips: Boolean = false

    fun applyOn(settingsList: SettingsList) {
        try {
            // Returning here also skips the clip-trim step at the end.
            if (settingsList.getProduct() != EditorMode.VESDK) return
            settingsList.getSettingsModel(UiConfigComposition::class.java).apply {

                // Three groups are passed, and only the middle one can hold the play/pause item.
                // takeIf yields null when PLAY_PAUSE is not among the actions, and listOfNotNull
                // then drops it, leaving the middle group empty.
                this@CompositionClass.canvasActions?.let { actions ->
                    DpSpaceItem.fillSpacedGroups(
                        list = quickOptionList,
                        groups = listOf(
                            emptyList(),
                            listOfNotNull(
                                EnabledImageItem(0, R.string.pesdk_editor_title_name, ImageSource.create(R.drawable.imgly_icon_play_pause_option)).takeIf { CanvasAction.PLAY_PAUSE in actions },
                            ),
                            emptyList(),
                        )
                    )
                }
            }

            settingsList.getSettingsModel(UiConfigVideoLibrary::class.java).apply {
                val freshAudioItems: ConfigList<AudioTrackListItem> = ConfigList()
                val freshVideoItems: ConfigList<VideoClipItem> = ConfigList()


                // Exiting before clear() keeps the existing library list when no categories are
                // set. An empty array instead clears it, leaving only the add-clip entry if
                // personal clips are enabled.
                val categories = this@CompositionClass.categories ?: return@apply


                val contentListItems = videoClipLists
                contentListItems.clear()

                if (this@CompositionClass.personalVideoClips) contentListItems += VideoClipAddItem()

                for (filterCategory in categories) {
                    // This exception is not caught by the NoClassDefFoundError handler, so it
                    // reaches the caller, and entries added so far remain in the cleared list.
                    val categoryIdentifier = filterCategory.identifier
                        ?: throw RuntimeException("Filter category must have an id")
                    val itemFromList = freshAudioItems.findById(categoryIdentifier)

                    if (itemFromList != null) {
                        contentListItems.add(itemFromList)
                        continue
                    }

                    val items = filterCategory.items
                    // A category without items is logged and left out of the list entirely.
                    if (items == null) {
                        Log.i("ConfigLoader", "Does not found filter category with id $categoryIdentifier")
                        continue
                    }

                    val contentItems = ArrayList<VideoClipItem>(items.size)
                    for (item in items) {
                        var itemFromList = freshVideoItems.findById(item.identifier)
                        if (itemFromList == null) {
                            itemFromList = item.nativeItem
                        }

                        contentItems.add(itemFromList)
                    }

                    // A thumbnail picks the constructor that takes an image. A null name becomes
                    // an empty string in both branches.
                    val thumbnailUri = filterCategory.thumbnailURI?.uri
                    if (thumbnailUri != null) {
                        contentListItems.add(
                            VideoClipCategoryItem(
                                categoryIdentifier,
                                filterCategory.name ?: "",
                                ImageSource.create(thumbnailUri),
                                contentItems))
                    }
                    else {
                        contentListItems.add(
                            VideoClipCategoryItem(
                                categoryIdentifier,
                                filterCategory.name ?: "",
                                contentItems)
                        )
                    }
                }
            }

            // return@apply only leaves the library block, so this still runs when categories is
            // null.
            clipTrim?.applyOn(settingsList)
        } catch (e: NoClassDefFoundError) {
            // The video composition UI module is not part of this build
        }
    }
}
