/*
 * The quality figures start as defaults, with -1 for sharpness and glare, and are filled in after
 * construction.
 */
package com.norrilin.acuantimagepreparation.model

import android.graphics.Bitmap
import androidx.exifinterface.media.ExifInterface
import java.io.IOException

/**
 * An evaluated capture: the cropped image, the JPEG file it was written to (with its EXIF
 * data) and its quality figures.
 */
class NorrilinImage(val image: Bitmap, val path: String) {
    var aspectRatio: Float = 0f
    var dpi: Int = 0
    var isCorrectAspectRatio: Boolean = false
    var isPassport: Boolean = false
    var sharpness: Int = -1
    var glare: Int = -1

    /**
     * Null when the file can't be read as an image.
     */
    var exifInterface: ExifInterface? = try {
        // Read once at construction, so the JPEG has to be written before this object is made.
        ExifInterface(path)
    } catch (e: IOException) {
        null
    }
}
