/*
 * Nullable option holders for snapping; every field starts as null and stays null unless the
 * configuration sets it.
 */
package ly.img.android.sdk.config

/**
 * Wrapper for the rotation and position snapping of text and sticker layers.
 */
class Snapping {
    var rotation: RotationSnapping? = null
    var position: PositionSnapping? = null
}

class RotationSnapping {
    var enabled: Boolean? = null
    var snapToAngles: Array<Float>? = null
    var threshold: Float? = null
}

/**
 * Four float edge targets plus two switches for snapping to the horizontal and vertical centre.
 */
class PositionSnapping {
    var enabled: Boolean? = null
    var snapToTop: Float? = null
    var snapToLeft: Float? = null
    var snapToRight: Float? = null
    var snapToBottom: Float? = null
    var snapToHorizontalCenter: Boolean? = null
    var snapToVerticalCenter: Boolean? = null
    var threshold: Float? = null
}
