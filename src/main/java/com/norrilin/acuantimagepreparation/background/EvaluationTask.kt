/*
 * Crops an image, scores its quality and writes EXIF tags off the main thread, then hands the
 * result to an EvaluateImageListener. doInBackground crops the input and writes the crop as a JPEG
 * into the app cache. It then scores sharpness and glare on the crop and moire on the original,
 * and stores those scores plus device details as JSON in the EXIF ImageDescription. Any failure
 * sets the shared error field and returns early. onPostExecute runs after doInBackground and calls
 * onError when error is set, or onSuccess with the image otherwise.
 */
package com.norrilin.acuantimagepreparation.background

import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Build

import app.common.core.auth.ErrorInfo

import com.norrilin.acuantimagepreparation.NorrilinImagePreparation
import com.norrilin.acuantimagepreparation.model.NorrilinImage
import com.norrilin.acuantimagepreparation.model.CroppingData

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID

import org.json.JSONObject

internal class EvaluationTask(private val context: Context,
                              private val data: CroppingData,
                              private val listener: EvaluateImageListener) : AsyncTask<String, String, String>() {

    private lateinit var image: NorrilinImage
    /**
     * Non-null marks failure. image is assigned only after every early-return check passes, so it
     * is read only while this stays null.
     */
    private var error: ErrorInfo? = null

    /**
     * The returned string is always empty; results travel through the image and error fields
     * instead.
     */
    override fun doInBackground(vararg p0: String?): String {
        if(data.image == null){
            error = ErrorInfo(-7, "Could not crop image")
            return ""
        }
        // Each *Detailed call returns its result paired with the elapsed time
        val cropResult = NorrilinImagePreparation.cropDetailed(data)
        val imageResult = cropResult.first
        if(imageResult.image == null){
            error = imageResult.error ?: ErrorInfo(-7, "Could not crop image")
            return ""
        }
        // A random UUID name keeps separate tasks from overwriting each other's file in the cache
        // directory.
        val file = File(context.cacheDir, UUID.randomUUID().toString() + ".jpg")
        try {

            FileOutputStream(file).use { out ->
                if (imageResult.image?.compress(Bitmap.CompressFormat.JPEG, 100, out) != true) {
                    throw IOException("Could not write image")
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            error = ErrorInfo(-7, "Could not save image")
            return ""
        }


        image = NorrilinImage(imageResult.image!!, file.absolutePath)
        image.aspectRatio = imageResult.aspectRatio
        image.dpi = imageResult.dpi
        image.isCorrectAspectRatio = imageResult.correctAspectRatio
        image.isPassport = imageResult.passport

        val sharpnessResult = NorrilinImagePreparation.sharpnessDetailed(imageResult.image!!)

        val glareResult = NorrilinImagePreparation.glareDetailed(imageResult.image!!)

        // Moire is measured on the uncropped input image, unlike sharpness and glare, which use
        // the crop.
        val moireResult = NorrilinImagePreparation.moireDetailed(data.image!!)


        image.sharpness = sharpnessResult.first
        image.glare = glareResult.first


        //Exif and CVML handling
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            image.exifInterface?.setAttribute("Software", "Norrilin Android SDK 11.4.14")
        }
        else{
            image.exifInterface?.setAttribute("Software", "Norrilin Android SDK 11.4.14")
        }
        image.exifInterface?.setAttribute("Make", Build.MANUFACTURER)
        image.exifInterface?.setAttribute("Model", Build.MODEL)
        // This is the EXIF date layout; a fixed US locale keeps the digits in ASCII whatever the
        // device language.
        val sdf = SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US)
        val calendar = Calendar.getInstance()
        val time = calendar.timeInMillis
        val date = sdf.format(Date(time))
        image.exifInterface?.setAttribute("DateTime", date)
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            image.exifInterface?.setAttribute("DateTimeOriginal", date)
        }
        else{
            image.exifInterface?.setAttribute("DateTimeOriginal", date)
        }

        val cvml = JSONObject()
        val sharpness = JSONObject()
        val glare = JSONObject()
        val cropping = JSONObject()
        val moire = JSONObject()
        val device = JSONObject()

        sharpness.put("normalized", image.sharpness)
        sharpness.put("elapsed", sharpnessResult.second)

        glare.put("normalized", image.glare)
        glare.put("elapsed", glareResult.second)

        // moireDetailed pairs a (normalized, raw) pair with the elapsed time, hence the nested
        // first.
        moire.put("normalized", moireResult.first.first)
        moire.put("raw", moireResult.first.second)
        moire.put("elapsed", moireResult.second)

        cropping.put("iscropped", "true")
        cropping.put("dpi", image.dpi)
        // Passport-sized crops are labelled ID3, and every other crop ID1.
        cropping.put("idsize", if(image.isPassport) "ID3" else "ID1")
        cropping.put("elapsed", cropResult.second)


        cvml.put("version", NorrilinImagePreparation.getCvmlVersion())
        cvml.put("sharpness", sharpness)
        cvml.put("glare", glare)
        cvml.put("cropping", cropping)
        cvml.put("moire", moire)

        device.put("version", "Android " + Build.VERSION.RELEASE)
        device.put("capturetype", data.captureType)


        val json = JSONObject()
        json.put("device", device)
        json.put("cvml", cvml)

        // The result is serialized as one object with device and cvml keys, the latter holding
        // version plus sharpness, glare, cropping and moire sub-objects.
        val cvmlString = json.toString()

        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            image.exifInterface?.setAttribute("ImageDescription", cvmlString)
        }
        else{
            image.exifInterface?.setAttribute("ImageDescription", cvmlString)
        }
        image.exifInterface?.saveAttributes()

        return ""
    }

    override fun onPostExecute(result: String?) {
        super.onPostExecute(result)
        // This runs on the main thread after doInBackground, so listener callbacks arrive there.
        if(error == null){
            listener.onSuccess(image)
        }
        else{
            listener.onError(error!!)
        }
    }
}
