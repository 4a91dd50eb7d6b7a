package com.calvirel.q1.capture

import android.graphics.Bitmap
import android.util.Base64
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.security.MessageDigest

/**
 * These companion fields are process-wide state shared by every caller. capturedText may be set to
 * null.
 */
class ReportCodec {
    companion object {
        @get:JvmName("getReport") @set:JvmName("setReport")
        var capturedText: String? = ""
        @get:JvmName("getBitmap")
        var capturedImage: Bitmap? = null

        /**
         * Java callers reach the holder as ReportCodec.INSTANCE or ReportCodec.instance.
         */
        @JvmField
        val INSTANCE: Companion = this

        @JvmField
        val instance: Companion = this

        /**
         * The liveness verdict of the captured face ("pass" or "flag").
         */
        private var livenessResult: String? = null

        fun setImage(image: Bitmap?) {
            capturedImage = image
        }

        fun setResult(result: String) {
            livenessResult = result
        }

        /**
         * The liveness report sent with the selfie (liveness_test): Base64 of a JSON object with
         * the verdict, the face image's size and the SHA-256 of its JPEG bytes, so the report
         * belongs to that image. It also becomes the report text. Null while no verdict or no
         * image is held.
         */
        fun encode(): String? {
            val image = capturedImage ?: return null
            val result = livenessResult ?: return null
            val jpeg = ByteArrayOutputStream()
            image.compress(Bitmap.CompressFormat.JPEG, 100, jpeg)
            val digest = MessageDigest.getInstance("SHA-256").digest(jpeg.toByteArray())
            val json = JSONObject()
            json.put("result", result)
            json.put("width", image.width)
            json.put("height", image.height)
            json.put("sha256", digest.joinToString("") { "%02x".format(it) })
            val report = Base64.encodeToString(json.toString().toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
            capturedText = report
            return report
        }
    }

}
