package ly.img.android.sdk.config

/**
 * A bundled font by identifier, or a new one from fontURI.
 */
class FontElement {
    var identifier: String? = null
    var name: String? = null
    var fontURI: AssetURI? = null
}
