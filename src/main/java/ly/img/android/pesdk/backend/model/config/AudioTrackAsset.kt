package ly.img.android.pesdk.backend.model.config

import app.asset.Asset
import ly.img.android.pesdk.backend.decoder.AudioSource

/**
 * An audio track for the audio library, with the title, artist and duration (-1 when unknown)
 * shown for it.
 */
class AudioTrackAsset(
    id: String,
    val audioSource: AudioSource,
    val title: String?,
    val artist: String?,
    val duration: Int
) : Asset(id) {

    override fun getConfigType(): Class<out Asset> = AudioTrackAsset::class.java
}
