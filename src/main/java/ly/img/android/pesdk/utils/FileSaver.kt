package ly.img.android.pesdk.utils

import android.app.Activity
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.File
import ly.img.android.AppContext
import ly.img.android.MediaType
import ly.img.android.pesdk.backend.model.constant.ExportFormat

/**
 * Creates the gallery entries exports are written to, through the MediaStore.
 */
object FileSaver {

    /**
     * Creates a gallery entry for a file named [fileName] plus the format's extension in the folder [directory]
     * of the pictures (the movies for a video format) and hands its uri to [callback]; null if the entry can not
     * be created. From Android 10 on the entry stays pending, hidden from the gallery, until [publishGalleryUri].
     */
    @JvmStatic
    fun createGalleryUri(
        activity: Activity,
        format: ExportFormat,
        directory: String,
        fileName: String,
        callback: (Uri?) -> Unit
    ) {
        val isVideo = format.type == MediaType.VIDEO
        val displayName = fileName + format.extension
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
            put(
                MediaStore.MediaColumns.MIME_TYPE,
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(format.extension.removePrefix("."))
            )
        }
        val publicDirectory = if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES
        val collection: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, publicDirectory + File.separator + directory)
            values.put(MediaStore.MediaColumns.IS_PENDING, 1)
            collection = if (isVideo) {
                MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            } else {
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            }
        } else {
            val folder = File(Environment.getExternalStoragePublicDirectory(publicDirectory), directory)
            folder.mkdirs()
            @Suppress("DEPRECATION")
            values.put(MediaStore.MediaColumns.DATA, File(folder, displayName).absolutePath)
            collection = if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        callback(activity.contentResolver.insert(collection, values))
    }

    /**
     * Shows the written gallery entry [uri] in the gallery.
     */
    @JvmStatic
    fun publishGalleryUri(uri: Uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }
            AppContext.getAppContext().contentResolver.update(uri, values, null, null)
        }
    }
}
