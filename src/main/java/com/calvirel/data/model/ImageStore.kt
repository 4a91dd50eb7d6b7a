/*
 * Process-wide singleton holding captured images as bytes and a bitmap, plus the capture result
 * and a loaded flag. Values set by one caller stay visible to every later caller until cleared.
 * reset empties everything, while clearImages drops only the pictures. The assign and read
 * functions write and read the same properties under different JVM names.
 */
package com.calvirel.data.model

import android.graphics.Bitmap
import com.calvirel.model2.CardUserDetails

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
     * Keeps captureResult and loaded, so isLoaded can still be true while every image field is
     * null.
     */
    fun clearImages() {
        frontBytes = null
        backBytes = null
        faceBytes = null
        signatureBytes = null
        bitmap = null
    }

    // Kotlin callers use the accessor names Java sees; these forward to the properties (the JVM
    // names differ so they do not clash with the properties' own accessors).

    val isLoaded: Boolean
        get() = loaded

    /**
     * Sets the same flag that isLoaded reads and that reset sets back to false.
     */
    @JvmName("assignLoaded")
    fun setLoaded(value: Boolean) {
        loaded = value
    }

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

    @JvmName("assignFaceBytes")
    fun setFaceBytes(value: ByteArray?) {
        faceBytes = value
    }

    @JvmName("assignSignatureBytes")
    fun setSignatureBytes(value: ByteArray?) {
        signatureBytes = value
    }

    /**
     * Same value as the frontBytes property; only the JVM name differs.
     */
    @JvmName("readFrontBytes")
    fun getFrontBytes(): ByteArray? = frontBytes

    @JvmName("readBackBytes")
    fun getBackBytes(): ByteArray? = backBytes
}
