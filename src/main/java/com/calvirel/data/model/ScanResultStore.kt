package com.calvirel.data.model

import android.graphics.Bitmap
import com.calvirel.model2.CardUserDetails

/**
 * This is process-wide state shared by every screen. Values persist until reset or clearImages is
 * called.
 */
object ScanResultStore {
    var frontBytes: ByteArray? = null
    var bitmap: Bitmap? = null
    var backBytes: ByteArray? = null
    var faceBytes: ByteArray? = null
    var rawText: String? = null
    var captureResult: CardUserDetails? = null
    /**
     * This survives clearImages, so it can be true after the front and back images are gone.
     */
    var loaded: Boolean = false

    fun reset() {                                                                                           // clear all store fields
        frontBytes = null
        bitmap = null
        backBytes = null
        faceBytes = null
        rawText = null
        captureResult = null
        loaded = false
    }

    fun clearImages() {                                                                                     // keeps faceBytes, captureResult and loaded
        frontBytes = null
        bitmap = null
        backBytes = null
        rawText = null
    }
}
