/*
 * A video clip category; every field is nullable and starts null.
 */
package ly.img.android.sdk.config

class VideoClipCategory {
    var identifier: String? = null
    var name: String? = null
    var thumbnailURI: AssetURI? = null
    var items: Array<VideoClip>? = null
}
