/*
 * The default onDetectResult passes the result and the time unchanged to onImageCropped, so an
 * implementer writes only that method; one that overrides onDetectResult skips it.
 */
package com.calvirel.detection.crop

import app.auth.ImageResult
import com.calvirel.q1.document.DocumentDetectCallback

/**
 * The document camera's detection callback: each frame's detection result (null when none) and
 * how long it took in milliseconds.
 */
interface ImageCropListener : DocumentDetectCallback {
    fun onImageCropped(croppedImage: ImageResult?, cropDuration: Long)

    override fun onDetectResult(detected: ImageResult?, timeTaken: Long) {
        onImageCropped(detected, timeTaken)
    }
}
