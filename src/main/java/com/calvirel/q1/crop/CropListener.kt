/*
 * Receives the cropped result, which may be null, together with the flag given to the crop task.
 */
package com.calvirel.q1.crop

import app.auth.ImageResult

interface CropListener {
    fun onCropped(cropped: ImageResult?, isAutoCapture: Boolean)
}
