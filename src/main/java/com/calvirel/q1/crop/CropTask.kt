/*
 * Runs one crop on AsyncTask's background thread and passes the outcome to the listener on the
 * main thread. doInBackground stores the cropped ImageResult in a field and, as a side effect,
 * writes sharpness and glare into ImageQuality. onPostExecute then hands that field and the flag
 * to the listener; the String passed between the two steps carries nothing.
 */
package com.calvirel.q1.crop

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.AsyncTask
import app.auth.ImageResult
import com.norrilin.acuantimagepreparation.NorrilinImagePreparation
import com.norrilin.acuantimagepreparation.model.CroppingData
import com.calvirel.camera.frame.ImageQuality

/**
 * Crops the image with Norrilin in the background and records its sharpness and glare.
 */
@SuppressLint("StaticFieldLeak")
class CropTask(
        originalImage: Bitmap,
        private var flag: Boolean,
        listener: CropListener
) : AsyncTask<String, String, String>() {

    private var pendingCallback: CropListener? = listener
    private var workingImage: Bitmap? = originalImage
    private var result: ImageResult? = null

    override fun doInBackground(vararg p0: String): String {

        workingImage?.let { image ->
            val data = CroppingData()
            data.image = image
            // Quality values are set only when the crop yields an image; a null crop leaves
            // ImageQuality holding its earlier values.
            result = NorrilinImagePreparation.crop(data).apply {
                //Check sharpness and glare
                if (this?.image != null) {
                    ImageQuality.setSharpness(NorrilinImagePreparation.sharpness(this.image))
                    ImageQuality.setGlare(NorrilinImagePreparation.glare(this.image))
                }
            }
        }
        return ""
    }

    override fun onPostExecute(result: String?) {
        super.onPostExecute(result)
        // Reads the field filled in doInBackground, not the String parameter; AsyncTask runs this
        // step only after doInBackground has returned.
        pendingCallback?.onCropped(this.result, flag)
    }
}
