package ly.img.android.pesdk.backend.operator.rox.saver

import android.graphics.Bitmap
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation

/**
 * Saves the current image into a JPEG file, at the JPEG quality of the save settings.
 */
internal class JpegRoxSaver(
    saveOperation: RoxSaveOperation
) : PngRoxSaver(saveOperation, Bitmap.CompressFormat.JPEG)
