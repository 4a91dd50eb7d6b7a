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

    // Kotlin callers use the accessor names Java sees; these forward to the properties (the JVM
    // names differ so they do not clash with the properties' own accessors).

    val isLoaded: Boolean
        get() = loaded

    @JvmName("assignBitmap")
    fun setBitmap(value: Bitmap?) {
        bitmap = value
    }

    @JvmName("assignFrontBytes")
    fun setFrontBytes(value: ByteArray?) {
        frontBytes = value
    }

    @JvmName("assignBackBytes")
    fun setBackBytes(value: ByteArray?) {
        backBytes = value
    }

    @JvmName("readFrontBytes")
    fun getFrontBytes(): ByteArray? = frontBytes
}
