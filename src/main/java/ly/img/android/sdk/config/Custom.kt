package ly.img.android.sdk.config

/**
 * Holds no options: Configuration keeps the section but never applies it.
 */
class Custom
