/*
 * Runs document detection on each frame and reports the result with the elapsed milliseconds. A
 * null frame or a failed detection both report a null result, so the callback fires once for every
 * frame that passes the isEnabled check.
 */
package com.calvirel.q1.document

import android.graphics.Bitmap
import com.norrilin.acuantimagepreparation.NorrilinImagePreparation
import com.norrilin.acuantimagepreparation.model.DetectData
import com.calvirel.detection.BaseDetector

class AutoCaptureOnlyDetector(private val callback: DocumentDetectCallback) : BaseDetector() {

    override fun process(frame: Bitmap?) {
        // While isEnabled is true the frame is dropped and no callback is made.
        if (isEnabled) return
        val startTime = System.currentTimeMillis()
        val result = frame?.let {
            val data = DetectData(it)
            try {
                NorrilinImagePreparation.detect(data)
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
        }
        // Elapsed time covers only the detection, e.g. start at 1000 ms and end at 1045 ms reports
        // 45.
        callback.onDetectResult(result, System.currentTimeMillis() - startTime)
    }

    override fun stop() {
        // No need to stop anything
    }

}
