package ly.img.android.sdk.config

/**
 * Names an item the editor already has, by its identifier.
 */
class ExistingItem {
    var identifier: String? = null
}
