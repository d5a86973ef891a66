package ly.img.android.sdk.config

import items.AudioTrackListItem
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

/**
 * A sticker category: a bundled or remote one by identifier, or a new one built from items.
 */
class StickerCategoryClass {
    var identifier: String? = null
    var name: String? = null
    var thumbnailURI: AssetURI? = null
    var items: Array<StickerItemClass>? = null
    var provider: StickerProvider? = null
}

/**
 * A sticker of a category: a bundled one by identifier, or a new one from stickerURI.
 */
class StickerItemClass {
    var identifier: String? = null
    var name: String? = null
    var thumbnailURI: AssetURI? = null
    var stickerURI: AssetURI? = null
    var tintMode: TintMode? = null
}

/**
 * Set by code (not read from JSON): gets the category the identifier found, or null.
 */
interface StickerProvider {
    fun applyOn(settingsList: SettingsList, category: AudioTrackListItem?)
}
