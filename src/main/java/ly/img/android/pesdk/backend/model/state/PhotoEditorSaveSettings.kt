/*
 * Extends the shared save settings with export options for still images: an EXIF handling mode and
 * a JPEG quality, each declared through ImglySettings.SettingDefinition with RevertStrategy.NONE.
 * Output destination and format come from SaveSettings. setImageExportFormat writes the inherited
 * exportFormat, whose setter is protected there. The companion's CREATOR rebuilds instances from a
 * Parcel.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import exif.DefaultExifMode
import exif.ExifMode
import ly.img.android.pesdk.backend.model.constant.ImageFormat
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * This is the model to configure
 * the exporting part of the PhotoEditor.
 */
open class PhotoEditorSaveSettings(parcel: Parcel? = null) : SaveSettings(parcel) {

    /**
     * @see ExifMode
     */
    var exifMode: ExifMode by ImglySettings.SettingDefinition<ExifMode>(
        DefaultExifMode(),
        ExifMode::class.java,
        RevertStrategy.NONE,
        true,
        emptyArray(),
        null, null, null, null, null)

    /**
     * 0 to 100 percent.
     */
    var jpegQuality: Int by ImglySettings.SettingDefinition(
        80,
        Int::class.javaObjectType,
        RevertStrategy.NONE,
        true,
        arrayOf("AbstractSaveSettings.JPEG_QUALITY"),
        null, null, null, null, null)

    /**
     * Makes clone public; the copy itself is produced by the superclass chain.
     */
    public override fun clone(): Any = super.clone()

    /**
     * Set the export format from the given image format.
     */
    fun setImageExportFormat(imageExportFormat: ImageFormat) {
        // Outside callers can only change the protected exportFormat through this method, and only
        // the format field of the given ImageFormat is stored.
        exportFormat = imageExportFormat.format
    }

    companion object {
        /**
         * Creates [PhotoEditorSaveSettings] objects from a [Parcel].
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<PhotoEditorSaveSettings> {
            // The parcel goes to the constructor, which passes it up the chain to ImglySettings.
            override fun createFromParcel(source: Parcel) = PhotoEditorSaveSettings(source)
            // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<PhotoEditorSaveSettings?> = arrayOfNulls(size)
        }
    }
}
