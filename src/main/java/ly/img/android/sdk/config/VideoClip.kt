package ly.img.android.sdk.config

import ly.img.android.pesdk.ui.panels.item.VideoClipItem

class VideoClip {
    var identifier: String? = null

    /**
     * Built on first access from the identifier as it is then.
     */
    val nativeItem by lazy {
        VideoClipItem(identifier ?: throw RuntimeException("VideoClip needs a identifier"))
    }
}
