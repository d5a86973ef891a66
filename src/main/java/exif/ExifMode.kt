package exif

import java.io.Serializable

/**
 * How an export treats the Exif data of its source.
 */
interface ExifMode : Serializable
