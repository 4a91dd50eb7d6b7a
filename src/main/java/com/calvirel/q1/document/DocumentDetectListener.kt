/*
 * Deprecated callback carrying a detection result, possibly null, and the time detection took.
 */
package com.calvirel.q1.document

import app.auth.ImageResult

@Deprecated("Class had a spelling mistake, use NorrilinDocumentDetectorHandler instead.")
interface DocumentDetectListener {
    fun onDetectResult(detected: ImageResult?, timeTaken: Long)
}
