/*
 * Keeps the last capture in static fields, so every screen reads and writes one shared copy.
 */
package com.calvirel.image

import android.graphics.Bitmap
import app.auth.ImageResult

/**
 * The document camera's last capture, shared between the camera screen and the capture activity:
 * the captured frame (bitmap) and, once cropped, the crop result with its size.
 */
class ScanState {
    companion object {
        var bitmap: Bitmap? = null
        var result: ImageResult? = null

        /**
         * Both read 0 until a cropped image is stored in result.
         */
        val cropWidth: Int
            get() = result?.image?.width ?: 0

        val cropHeight: Int
            get() = result?.image?.height ?: 0
    }
}
