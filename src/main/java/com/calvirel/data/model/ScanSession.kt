/*
 * Holds capture state as Kotlin object properties, separate from the static fields behind the
 * nested caches: imageBytes, which DocumentByteStore writes, is not PictureCache's pictureBytes.
 * Nothing here clears results or the step flags, so they last until a caller resets them.
 */
package com.calvirel.data.model

/**
 * In-memory images and results of the current capture session (not com.calvirel.ScanSession,
 * which forwards events to the SDK host). The nested caches are other names of the one
 * PictureCache, ResultCache and FlagHolder.
 */
object ScanSession {

    /**
     * Lets Java read ScanSession.instance as a plain static field.
     */
    @JvmField
    val instance: ScanSession = this

    /** Captured pages and generated PDFs, in the order they were added. */
    val results: MutableList<CaptureResult> = ArrayList()

    /** The last captured document picture. */
    var imageBytes: ByteArray? = null

    /** The last captured picture: the same bytes as imageBytes. */
    val pictureBytes: ByteArray?
        get() = imageBytes

    object PictureCache : com.calvirel.data.model.PictureCache() {
        @JvmField
        val instance: PictureCache = this
    }

    object ResultCache : com.calvirel.data.model.ResultCache() {
        @JvmField
        val instance: ResultCache = this
    }

    object FlagHolder : com.calvirel.data.model.FlagHolder() {
        @JvmField
        val instance: FlagHolder = this
    }

    /**
     * Both step flags start false and change only when a caller sets them.
     */
    object ProofOfAddressStep {
        var completed: Boolean = false
    }

    object AdditionalDocumentStep {
        var completed: Boolean = false
    }
}
