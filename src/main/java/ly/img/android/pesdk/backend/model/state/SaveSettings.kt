package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import ly.img.android.EditorMode
import ly.img.android.pesdk.backend.model.constant.ExportFormat
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Abstract super class of the save settings. This class handles the destination and export format.
 */
abstract class SaveSettings(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * The folder where the user wants to place the result in case it should get
     * exported to gallery.
     */
    var outputFolder: String? by ImglySettings.SettingDefinition<String?>(
        null,
        String::class.java,
        RevertStrategy.NONE,
        true,
        emptyArray(),
        null, null, null, null, null)

    /**
     * A name pattern for exporting images to gallery.
     */
    var outputName: String? by ImglySettings.SettingDefinition<String?>(
        null,
        String::class.java,
        RevertStrategy.NONE,
        true,
        emptyArray(),
        null, null, null, null, null)

    /**
     * The output [Uri] where to write the image to.
     */
    var outputUri: Uri? by ImglySettings.SettingDefinition<Uri?>(
        null,
        Uri::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf("AbstractSaveSettings.OUTPUT_URI"),
        null, null, null, null, null)
        /**
         * Only setGalleryOutput, setTempOutput and setUserOutput write this, so it stays in step
         * with outputType.
         */
        private set

    /**
     * Set if the image should always get exported
     * @see OutputMode
     */
    var outputMode: OutputMode by ImglySettings.SettingDefinition(
        OutputMode.EXPORT_ALWAYS,
        OutputMode::class.java,
        RevertStrategy.NONE,
        true,
        emptyArray(),
        null, null, null, null, null)

    /**
     * The export format.
     */
    var exportFormat: ExportFormat by ImglySettings.SettingDefinition(
        ExportFormat.AUTO,
        ExportFormat::class.java,
        RevertStrategy.NONE,
        true,
        emptyArray(),
        null, null, null, null, null)
        /**
         * Writable only from subclasses, for example PhotoEditorSaveSettings.setImageExportFormat.
         */
        protected set

    /**
     * Private backing value: the output type changes only through the set*Output methods, which
     * also update outputUri.
     */
    private var outputTypeValue: OutputType by ImglySettings.SettingDefinition(
        OutputType.TEMP,
        OutputType::class.java,
        RevertStrategy.NONE,
        true,
        emptyArray(),
        null, null, null, null, null)

    /**
     * The output type on how the final image should be handled.
     */
    val outputType: OutputType get() = outputTypeValue

    public override fun clone(): Any = super.clone()

    /**
     * Set the gallery as output, with [folder] as target folder and [name] as name pattern.
     */
    fun setGalleryOutput(folder: String, name: String?) {
        // A null name falls back to a pattern with a "vid_" prefix for VESDK and "img_" otherwise.
        // The part in angle brackets is later replaced with the current date and time by
        // placeholderResolver.
        val fileName = name ?: if (product == EditorMode.VESDK) "vid_<yyyy_MM_dd_HH_mm_ss>" else "img_<yyyy_MM_dd_HH_mm_ss>"
        outputFolder = folder
        outputName = fileName
        outputTypeValue = OutputType.GALLERY_URI
        // Clears any URI left from setUserOutput, so a gallery export cannot still point at an
        // earlier user URI.
        outputUri = null
    }

    /**
     * Set the output type to [OutputType.TEMP].
     */
    fun setTempOutput() {
        outputTypeValue = OutputType.TEMP
        // Clears any earlier user URI here too, for the same reason.
        outputUri = null
    }

    /**
     * Set the output [Uri] where to write the image to.
     */
    fun setUserOutput(outputUri: Uri) {
        // The type and the URI are set together, so USER_URI never goes without its target.
        outputTypeValue = OutputType.USER_URI
        this.outputUri = outputUri
    }

    override val isRequiredSave: Boolean
        get() = false

    companion object {

        /**
         * Dates in file names are formatted with this fixed locale rather than the device locale.
         */
        var defaultLocale: Locale = Locale.US
            private set

        /**
         * Replaces every `<pattern>` in a name by the current date, formatted with that pattern.
         */
        var placeholderResolver: (String) -> String = { name ->
            name.replace("[<]([^<]*)[>]".toRegex()) { mr ->
                if (mr.groupValues.size > 1) {
                    // The text between the brackets is passed to SimpleDateFormat unchanged, and
                    // an invalid pattern makes it throw. An empty "<>" resolves to an empty
                    // string. Each placeholder reads the clock separately.
                    val dateFormat = SimpleDateFormat(mr.groupValues[1], defaultLocale)
                    dateFormat.format(Date())
                } else ""
            }
        }
            private set
    }
}
