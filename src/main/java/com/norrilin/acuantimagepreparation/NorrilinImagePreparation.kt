/*
 * Gates access to ImageProcessing: each image call first checks one of two flags, throws
 * IllegalStateException when it is false, and otherwise delegates. isInitialized is set either by
 * the deprecated init or by init(AuthResult). The deprecated init asks a web service for the
 * account's assigned products, builds a LegacyAuthorizations and stores it in AuthSession.
 * isOzoneAllowed guards the MRZ calls and threshold, and only init(AuthResult) writes it. The
 * network path reports its outcome asynchronously through callListener, so the gated calls work
 * only after the listener has been told of success.
 */
package com.norrilin.acuantimagepreparation

import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Build

import app.auth.NorrilinError
import app.auth.AuthSession
import app.auth.Endpoints
import app.auth.ImageResult
import app.auth.LegacyAuthorizations
import app.init.AuthResult

import app.model.AuthType

import com.norrilin.acuantimagepreparation.background.EvaluateImageListener
import com.norrilin.acuantimagepreparation.background.EvaluationTask
import com.norrilin.acuantimagepreparation.model.CroppingData
import com.norrilin.acuantimagepreparation.model.DetectData
import com.norrilin.acuantimagepreparation.service.ConnectInitializationWS
import com.norrilin.acuantimagepreparation.service.InitializationListener
import com.norrilin.acuantimagepreparation.service.NetworkListener

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object NorrilinImagePreparation {
    const val CAPTURE_TYPE_TAG = "captureType"
    /**
     * Guards crop, detect, glare, moire, resize, sharpness and evaluateImage; a successful network
     * response or a successful AuthResult sets it.
     */
    private var isInitialized = false
    /**
     * True while the deprecated init's request is in flight; callListener and the response
     * handler's finally block clear it.
     */
    private var isInitializing = false
    /**
     * Guards the MRZ calls and threshold; only init(AuthResult) writes it, so the network init
     * path leaves it unchanged.
     */
    private var isOzoneAllowed: Boolean = false

    /**
     * Builds the web service from the session's username, password and product ID plus the service
     * endpoint, attaches the response handler, then starts the request; the caller learns the
     * result only through the listener.
     */
    private fun intialize(credential: AuthSession, endpoints: Endpoints, listener: InitializationListener?) {
        val ws = ConnectInitializationWS(credential.username, credential.password,
                credential.productId, endpoints.serviceEndpoint())
        ws.setListener(object : NetworkListener {

            override fun networkRequestCompleted(arrayString: String?, responseCode: Int) {
                // Only HTTP 200 is parsed; any other code gives error -5 whose description joins
                // code and body with a colon, e.g. "401:body", and leaves isInitialized unchanged.
                if (responseCode == 200) {
                    try {
                        // The body must parse as a JSON array even when no product ID is set, so a
                        // malformed body always ends in error -6.
                        val assignedProducts = JSONArray(arrayString)
                        // With no product ID, any parseable array is accepted and a fully enabled
                        // Authentication-mode authorization is stored.
                        if (credential.productId == null) {
                            isInitialized = true
                            val legacy = LegacyAuthorizations()
                            legacy.processingMode = AuthType.Authentication
                            legacy.ozoneAllowed = true
                            legacy.active = true
                            legacy.isAuthenticated = true
                            AuthSession.getInstance().auth = legacy
                            callListener(listener, null)
                        } else {

                            var product: JSONObject? = null
                            val length = assignedProducts.length()
                            // Takes the first entry whose Id equals the product ID ignoring case;
                            // a missing Id field throws JSONException and lands in the -6 branch.
                            for (i in 0 until length) {
                                val json = assignedProducts.getJSONObject(i)
                                val id = json.getString("Id") // Product ID
                                if (id != null && id.equals(credential.productId, ignoreCase = true)) {
                                    product = assignedProducts.getJSONObject(i)
                                    break
                                }
                            }

                            if (product != null) {

                                val legacy = LegacyAuthorizations()

                                // DocumentProcessMode 2 selects Authentication and any other
                                // number selects DataCapture; when the field is absent the
                                // LegacyAuthorizations default remains.
                                if (product.has("DocumentProcessMode")) {
                                    val processMode = product.getInt("DocumentProcessMode")
                                    if (processMode == 2) {
                                        legacy.processingMode = AuthType.Authentication
                                    } else {
                                        legacy.processingMode = AuthType.DataCapture
                                    }

                                }
                                // Both flags come from the same IsActive field, so the check below
                                // passes exactly when IsActive is true; a missing IsActive throws
                                // and gives -6.
                                legacy.ozoneAllowed = product.getBoolean("IsActive")
                                legacy.active = product.getBoolean("IsActive")
                                legacy.isAuthenticated = true
                                // The authorization is stored in the session even when IsActive is
                                // false, before the listener hears of the failure.
                                AuthSession.getInstance().auth = legacy

                                if (legacy.ozoneAllowed && legacy.active) {

                                    isInitialized = true
                                    callListener(listener, null)

                                } else {
                                    callListener(listener, NorrilinError(-1, "Invalid credentials"))
                                }
                            } else {
                                // No matching Id yields the same -1 error as an inactive product.
                                callListener(listener, NorrilinError(-1, "Invalid credentials"))
                            }


                        }
                    } catch (e: JSONException) {
                        // A parse failure resets isInitialized and reports -6; the finally block
                        // clears isInitializing on every outcome of the 200 branch.
                        isInitialized = false
                        callListener(listener, NorrilinError(-6, "Invalid Json response"))
                    } finally {
                        isInitializing = false
                    }

                } else {
                    val error = NorrilinError(-5)
                    error.description = responseCode.toString() + ":" + arrayString
                    callListener(listener, error)
                }

            }
        })

        // From Honeycomb on, execute() runs AsyncTasks one at a time on a serial executor, so the
        // thread pool executor is chosen explicitly to run this request alongside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ws.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            ws.execute()
        }
    }

    /**
     * Single exit for every initialization outcome: clears isInitializing, then passes the error,
     * or null on success, to the listener if one was given.
     */
    internal fun callListener(listener: InitializationListener?, error: NorrilinError?) {
        isInitializing = false

        if (error != null) {
            "Failed to initialize, code: %d, description: %s".format(error.code, error.description)
        }

        listener?.initializationFinished(error)

    }

    @Synchronized
    @Deprecated("Should not be used, Instead use the ImageProcessorInitializer along with acuantcommons init methods")
    fun init(credential: AuthSession?, listener: InitializationListener) {
        // With no credential nothing happens and the listener is never called; a second call while
        // a request is pending starts another request, since isInitialized stays false until a
        // response arrives.
        if (!isInitialized) {
            if (credential != null) {
                isInitializing = true
                val endpoints = credential.endpoints
                intialize(credential, endpoints, listener)
            }
        } else {
            // Reached only when already initialized: error -4 if isInitializing is also set,
            // otherwise immediate success without a new request.
            if (isInitializing) {
                listener.initializationFinished(NorrilinError(-4, "Initialization not finished"))
            } else {
                listener.initializationFinished(null)
            }
        }
    }

    internal fun init(secureAuthorizations: AuthResult) {
        // Either flag enables the MRZ calls and threshold, e.g. ozone false with chipExtract true
        // still allows them.
        isOzoneAllowed = secureAuthorizations.ozone || secureAuthorizations.chipExtract
        // Follows success, so a failed AuthResult turns off a previously initialized state.
        this.isInitialized = secureAuthorizations.success
    }

    /**

    Crop detected document image.

    @param data                   Data needed to crop

    @return ImageResults. Holds cropped image data

     */
    fun crop(data: CroppingData): ImageResult {
        if (!isInitialized) {
            throw IllegalStateException("Controller not initialized")
        }
        // The processing mode is read from the session's current authorization at call time, so it
        // reflects whatever the last initialization stored.
        return ImageProcessing.crop(data, AuthSession.getInstance().auth.processingMode)
    }

    /**

    Crop and detail detected document image.

    @param data                   Data needed to crop

    @return ImageResults holding cropped image data, paired with a Long value

     */
    internal fun cropDetailed(data: CroppingData): Pair<ImageResult, Long> {
        if (!isInitialized) {
            throw IllegalStateException("Controller not initialized")
        }
        // Same check and mode lookup as crop; the Long in the pair comes from
        // ImageProcessing.cropDetailed.
        return ImageProcessing.cropDetailed(data, AuthSession.getInstance().auth.processingMode)
    }


    /**
     * @param mrz                 MrzDetect Image
     * @param croppingData        Image to crop
     *
     * @return ImageResult containing a mrz image
     */
    fun cropMrz(croppingData: DetectData, mrz: ImageResult): ImageResult {
        // MRZ calls check only isOzoneAllowed, not isInitialized.
        if (!isOzoneAllowed) {
            throw IllegalStateException("Not authorized for Ozone")
        }
        return ImageProcessing.cropMrz(croppingData, mrz)
    }


    /**
     * @param mrz                 MrzDetect Image
     * @param croppingData        Image to crop
     *
     * @return ImageResult containing a mrz image
     */
    fun cropMrz(croppingData: CroppingData?, mrz: ImageResult): ImageResult {
        if (!isOzoneAllowed) {
            throw IllegalStateException("Not authorized for Ozone")
        }

        // Null data or a missing image returns an ImageResult carrying error -7 instead of
        // throwing; otherwise the image is wrapped in DetectData and handled like the overload
        // above.
        if (croppingData?.image != null) {
            return ImageProcessing.cropMrz(DetectData(croppingData.image!!), mrz)
        } else {
            val errorResult = ImageResult()
            errorResult.error = NorrilinError(-7, "Could not crop image")
            return errorResult
        }
    }


    /**
     * @param image               Image to detect
     *
     * @return ImageResult containing points detected
     */
    fun detect(image: DetectData): ImageResult {
        if (!isInitialized) {
            throw IllegalStateException("Controller not initialized")
        }

        // Detection needs no processing mode, unlike crop.
        return ImageProcessing.detect(image)
    }

    /**
     * @param image               Image to detect
     *
     * @return ImageResult containing points detected
     */
    fun detectMrz(image: DetectData): ImageResult {

        if (!isOzoneAllowed) {
            throw IllegalStateException("Not authorized for Ozone")
        }

        return ImageProcessing.detectMrz(image)
    }

    /**
     * @param croppingData        Image to detect
     *
     * @return ImageResult of the detection
     */
    @Deprecated("Use DetectData in place of CroppingData")
    fun detect(croppingData: CroppingData?): ImageResult {
        if (!isInitialized) {
            throw IllegalStateException("Controller not initialized")
        }

        // Same null handling as cropMrz: missing data or image returns error -7 rather than
        // throwing.
        if (croppingData?.image != null) {
            return ImageProcessing.detect(DetectData(croppingData.image!!))
        } else {
            val errorResult = ImageResult()
            errorResult.error = NorrilinError(-7, "Could not crop image")
            return errorResult
        }
    }

    /**
     * @param croppingData        Image to detect
     *
     * @return ImageResult of the mrz detection
     */
    @Deprecated("Use DetectData in place of CroppingData")
    fun detectMrz(croppingData: CroppingData?): ImageResult {

        if (!isOzoneAllowed) {
            throw IllegalStateException("Not authorized for Ozone")
        }

        // Missing data or image returns error -7; the ozone check above still runs first and can
        // throw.
        if (croppingData?.image != null) {
            return ImageProcessing.detectMrz(DetectData(croppingData.image!!))
        } else {
            val errorResult = ImageResult()
            errorResult.error = NorrilinError(-7, "Could not crop image")
            return errorResult
        }
    }

    /**

    Evaluates the given image in a background task.

     */
    fun evaluateImage(context: Context, data: CroppingData, listener: EvaluateImageListener): AsyncTask<String, String, String> {
        if (!isInitialized) {
            throw IllegalStateException("Controller not initialized")
        }
        // EvaluationTask is started with execute(), so from Honeycomb on it runs on the serial
        // executor, unlike the initialization request; results go to the listener and the task
        // itself is returned.
        val result = EvaluationTask(context, data, listener)
        return result.execute()
    }
    /*
     * @hide
     */

    internal fun getCvmlVersion(): String {
        // Needs no initialization; it only reports the version from ImageProcessing.
        return ImageProcessing.getCvmlVersion()
    }

    /**
     * @param image              Image to evaluate
     *
     * @return glare score
     */
    fun glare(image: Bitmap): Int {

        if (!isInitialized) {
            throw IllegalStateException("Controller not initialized")
        }

        // The score comes straight from ImageProcessing.glareScore with no range checks here.
        return ImageProcessing.glareScore(image)
    }
    /**
     * @param image              Image to evaluate
     *
     * @return glare score paired with a Long value
     */
    internal fun glareDetailed(image: Bitmap): Pair<Int, Long> {
        if (!isInitialized) {
            throw IllegalStateException("Controller not initialized")
        }

        // Same check as glare; the Long in the pair comes from ImageProcessing.glareScoreDetailed.
        return ImageProcessing.glareScoreDetailed(image)
    }

    /** @hide */
    internal fun moire(data: Bitmap): Pair<Int, Int> {
        if (!isInitialized) {
            throw IllegalStateException("Controller not initialized")
        }
        // Returns the pair of scores produced by ImageProcessing.moireScore unchanged.
        return ImageProcessing.moireScore(data)

    }
    /**
     * @param data               Image to evaluate
     *
     * @return moire scores paired with a Long value
     */
    internal fun moireDetailed(data: Bitmap): Pair<Pair<Int, Int>, Long> {
        if (!isInitialized) {
            throw IllegalStateException("Controller not initialized")
        }
        // Wraps the moire score pair together with a Long from ImageProcessing.moireScoreDetailed.
        return ImageProcessing.moireScoreDetailed(data)
    }

    /**

    Resizes the image to the given width.

     *
     * @param image              Image to resize
     * @param newWidth           Target image width
     *
     * @return Bitmap containing resized image
     */
    fun resize(image: Bitmap, newWidth: Int): Bitmap {
        if (!isInitialized) {
            throw IllegalStateException("Controller not initialized")
        }
        // The new width is passed through unchecked; ImageProcessing.resize decides how height and
        // invalid widths are handled.
        return ImageProcessing.resize(image, newWidth)
    }

    /**

    The sharpness score function determines how sharp an image is.
     *
     * @param image              Image to evaluate
     *
     * @return sharpness score
     */
    fun sharpness(image: Bitmap): Int {
        if (!isInitialized) {
            throw IllegalStateException("Controller not initialized")
        }
        // Returned unchanged from ImageProcessing.sharpnessScore.
        return ImageProcessing.sharpnessScore(image)
    }

    /**
     * @param image              Image to evaluate
     *
     * @return sharpness score paired with a Long value
     */
    internal fun sharpnessDetailed(image: Bitmap): Pair<Int, Long> {
        if (!isInitialized) {
            throw IllegalStateException("Controller not initialized")
        }
        // Same check as sharpness; the Long in the pair comes from
        // ImageProcessing.sharpnessScoreDetailed.
        return ImageProcessing.sharpnessScoreDetailed(image)
    }

    /**
     * @param data                 Image to threshold
     *
     * @return Bitmap containing thresholded image
     */
    fun threshold(data: Bitmap): Bitmap {

        // Guarded by isOzoneAllowed like the MRZ calls, so it works even before isInitialized is
        // set.
        if (!isOzoneAllowed) {
            throw IllegalStateException("Not authorized for Ozone")
        }
        return ImageProcessing.threshold(data)
    }
}
