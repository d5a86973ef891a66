/*
 * Describes one configured audio clip and builds, on first access, the track item shown in the UI
 * and the track asset holding its audio source. Both lazy values require identifier; nativeAsset
 * also requires audioURI and throws RuntimeException otherwise.
 */
package ly.img.android.sdk.config

import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.ui.panels.item.AudioTrackItem

class AudioClip {
    var identifier: String? = null
    var title: String? = null
    var artist: String? = null
    /**
     * -1 when no duration is configured, passed unchanged to AudioTrackAsset.
     */
    var duration: Int = -1
    var thumbnailURI: AssetURI? = null
    var audioURI: AssetURI? = null

    /**
     * Computed once on first access, so later field changes are not reflected; if it throws, the
     * next access tries again.
     */
    val nativeItem by lazy {
        val id = identifier ?: throw RuntimeException("AudioClip needs a identifier")
        AudioTrackItem(id, thumbnailURI?.uri?.let { ImageSource.create(it) })
    }

    val nativeAsset by lazy {
        val id = identifier ?: throw RuntimeException("AudioClip needs a identifier")
        val uri = audioURI?.uri ?: throw RuntimeException("AudioClip needs a valid audioURI")
        AudioTrackAsset(
                id,
                AudioSource.create(uri),
                title, artist, duration
        )
    }
}
