package exif

/**
 * The Exif handling of the saver of the export format, unchanged.
 */
class DefaultExifMode : ExifMode {
    override fun equals(other: Any?): Boolean = other is DefaultExifMode

    override fun hashCode(): Int = DefaultExifMode::class.hashCode()
}
