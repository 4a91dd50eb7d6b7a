package com.calvirel.data.model

import android.graphics.Bitmap
import com.calvirel.model2.CardUserDetails

/**
 * This is process-wide state. Image data lives here until reset or clearImages is called.
 */
object ImageStore {
    var frontBytes: ByteArray? = null
    var backBytes: ByteArray? = null
    var faceBytes: ByteArray? = null
    var signatureBytes: ByteArray? = null
    var bitmap: Bitmap? = null
    var captureResult: CardUserDetails? = null
    var loaded: Boolean = false

    fun reset() {
        frontBytes = null
        backBytes = null
        faceBytes = null
        signatureBytes = null
        bitmap = null
        captureResult = null
        loaded = false
    }

    /**
     * Unlike reset, this keeps captureResult and loaded, so loaded can be true while every image
     * is null.
     */
    fun clearImages() {
        frontBytes = null
        backBytes = null
        faceBytes = null
        signatureBytes = null
        bitmap = null
    }
}
