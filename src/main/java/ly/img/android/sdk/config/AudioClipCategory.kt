/*
 * Plain mutable holder of nullable fields: identifier, name, thumbnail and clips.
 */
package ly.img.android.sdk.config

class AudioClipCategory {
    var identifier: String? = null
    var name: String? = null
    var thumbnailURI: AssetURI? = null
    var items: Array<AudioClip>? = null
}
