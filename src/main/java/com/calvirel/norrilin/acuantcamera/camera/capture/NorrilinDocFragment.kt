/*
 * Drives a document camera screen that decides, frame by frame, whether to prompt the user or take
 * the photo automatically. Detector crop results arrive through onImageCropped and are moved to
 * the UI thread. There, handleCroppedImage first times three crops to choose between auto capture
 * and tap capture. After that it runs a state machine over frame position, size, steadiness and
 * corner movement. Prompt text and colours in the top label come from updateStatusText and
 * updateStateOverlay, keyed on AppState.documentType(). Fields such as timeOnMeasure,
 * lastFrameTime, HOLD_STEADY_TIME and statusText carry state from one frame to the next, and they
 * are read and written on the UI-thread path.
 */
package com.calvirel.norrilin.acuantcamera.camera.capture

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Size
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import com.calvirel.R
import com.calvirel.UploadService
import com.calvirel.norrilin.acuantcamera.camera.CameraConfig
import com.calvirel.norrilin.acuantcamera.camera.CameraFragment
import com.calvirel.norrilin.acuantcamera.camera.CameraFragment.FrameState
import com.calvirel.norrilin.acuantcamera.overlay.DocRectangleView
import com.calvirel.app.AppState
import com.calvirel.detection.barcode.BarcodeDetector
import com.calvirel.detection.barcode.BarcodeListener
import com.calvirel.detection.crop.AutoCaptureOnlyDetector
import com.calvirel.detection.crop.ImageCropListener
import com.calvirel.extras.ExtraKeys
import com.calvirel.util.AppUtils
import com.calvirel.util.CrashReporter
import com.calvirel.util.UiStyles
import app.auth.ImageResult
import androidx.core.content.ContextCompat
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Camera fragment that acts as the listener for both the crop detector and the barcode detector
 * created in onCreate; its crop handler writes to the views bound in onViewCreated.
 */
class NorrilinDocFragment : CameraFragment(), androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback, ImageCropListener,
    BarcodeListener {

    private var holdDrawable: Drawable? = null

    /**
     * Red at 80% alpha, set in onViewCreated and used as the label background for the Steady
     * prompt.
     */
    private var steadyColor: Int = 0

    private var shadowColor: Int = 0

    /**
     * Green at 80% alpha, readable from outside but assigned only in onViewCreated; used while a
     * capture is running.
     */
    var capturingColor: Int = 0
        private set

    /**
     * Running sum of crop durations in milliseconds. Once it exceeds 1000, a prompt change is
     * allowed, and then the sum is reset to 0, so the label changes at most about once per second
     * of crop work.
     */
    private var timeOnMeasure: Long=0

    // True until the crop durations of the first frames have been measured
    private var isMeasurementPeriod: Boolean = true

    /**
     * Countdown that starts at maxFrames() and drops by one each time a steady period runs past a
     * growing threshold; resetTimer restores it.
     */
    private var HOLD_STEADY_TIME = maxFrames()

    /**
     * Start of the current steady period; resetTimer sets it to now whenever the document is lost,
     * misplaced or moves.
     */
    private var lastFrameTime = System.currentTimeMillis()

    /**
     * Last prompt shown in the top label, compared against labels so the same prompt is not
     * re-applied.
     */
    var statusText = ""

    /**
     * Three slots for the first three crop durations; -1 marks an empty slot, and the slots fill
     * in order.
     */
    private val photoRatio = arrayOf(-1L, -1L, -1L)


    /**
     * Hands the ordered corner points to the overlay, or null to clear the drawn outline.
     */
    private fun drawPoints(points: Array<Point>?) {
        if (points != null) {
            overlayView.setAndDrawPoints(points)
        } else
            overlayView.setAndDrawPoints(null)
    }

    /**
     * Scales only the alpha channel. For example, Color.RED has alpha 255, so 255 * 0.80 rounds to
     * 204, while RGB stays as it is.
     */
    private fun withAlpha(sourceColor: Int, alpha: Float): Int {
        return Color.argb(
            (Color.alpha(sourceColor) * alpha).roundToInt(),
            Color.red(sourceColor),
            Color.green(sourceColor),
            Color.blue(sourceColor)
        )
    }

    /**
     * Core per-frame logic, run on the UI thread. The first three calls measure the phone's crop
     * speed; later calls, when auto capture is on, move the prompt through NotInFrame, MoveCloser,
     * Align and Steady and finally trigger the capture.
     */
    private fun handleCroppedImage(time: Long, result: ImageResult?) {
        timeOnMeasure = timeOnMeasure.plus(time)
        if (isMeasurementPeriod) {
            // Stores this duration in the first empty slot; once all three are filled, further
            // durations are not recorded.
            for (i in photoRatio.indices) {
                if (photoRatio[i] == -1L) {
                    photoRatio[i] = time
                    break
                }
            }
            if (!photoRatio.contains(-1L)) {
                isMeasurementPeriod = false
                // The fastest of the three crops decides the mode. For example, durations 150, 135
                // and 160 give a minimum of 135, which is over 130 ms, so auto capture is turned
                // off and the tap UI is installed.
                val timeInMillis = photoRatio.minOrNull() ?: 140L
                val isSlowPhone = timeInMillis > 130 ///miliseconds
                if (isSlowPhone){
                    setAutoCapture(false)
                    setupCaptureUi()
                }
            }
        }
        // Still measuring: the Align prompt stays up and the crop-only detectors are switched off
        // after the frame is handled.
        if (isMeasurementPeriod) {
            overlayView.setViewFromState(FrameState.Align)
            updateStatusText()
            detectors().filterIsInstance(AutoCaptureOnlyDetector::class.java).forEach {
                it.detectorOn=false
            }
        }

        // Runs in the same call that ends measurement, so the frame that fills the third slot is
        // already evaluated when auto capture stays on.
        if (!isMeasurementPeriod && isAutoCapture) {
            var points = result?.points
            if (points != null) {
                // The scaled corners are reordered so that later corner-by-corner comparisons with
                // previousPoints match corners by position.
                val halves = DocRectangleView.orderPoints(scalePoints(points))
                points = halves
            }
            // Frames whose frameDelay is below ExtraKeys.defaultDelay, or null results, fall
            // through to the Align reset in the else branch.
            if ((result!=null) && (result.frameDelay >= ExtraKeys.defaultDelay)) {
                if (!isInFrame(points)) {
                    // The 1000 ms gate is skipped while one of the side labels is shown, so a
                    // NotInFrame prompt does not replace a side label.
                    if (timeOnMeasure.compareTo(1000) == 1 &&
                        statusText != frontLabel && statusText != backLabel && statusText != defaultLabel
                    ) {
                        timeOnMeasure = 0
                        resetCaptureState()
                        overlayView.setViewFromState(FrameState.NotInFrame)
                        updateStateOverlay(FrameState.NotInFrame)
                        statusText = topTextView.text.toString()
                    }
                    resetTimer()
                } else if (!isTooClose(points, Size(captureArea.width, captureArea.height))) {
                    // Case-insensitive match against the localized fit-to-frame text prevents
                    // re-applying the same prompt.
                    if (timeOnMeasure.compareTo(1000) == 1 && !statusText.equals(AppUtils.getLocalizedString("idpal_fit_to_frame"),true)) {
                        timeOnMeasure = 0
                        resetCaptureState()
                        overlayView.setViewFromState(FrameState.MoveCloser)
                        updateStateOverlay(FrameState.MoveCloser)
                        statusText = topTextView.text.toString()
                    }
                    resetTimer()
                } else {
                    if (!result.isSteady) {
                        if (timeOnMeasure.compareTo(1000) == 1  && !statusText.equals(AppUtils.getLocalizedString("idpal_fit_to_frame"),true))   {
                            timeOnMeasure = 0
                            resetCaptureState()
                            overlayView.setViewFromState(FrameState.Align)
                            updateStateOverlay(FrameState.MoveCloser)
                            statusText = topTextView.text.toString()
                        }
                        resetTimer()
                    } else {
                        // Each time the steady period outlasts (maxFrames() - HOLD_STEADY_TIME +
                        // 2) frames, the countdown drops by one, which raises the next threshold
                        // by one frame. For example, with 5 frames of 100 ms, the first drop comes
                        // after 200 ms and the next after 300 ms.
                        if (System.currentTimeMillis() - lastFrameTime > (maxFrames() - HOLD_STEADY_TIME + 2) * frameDuration()) {
                            HOLD_STEADY_TIME--
                        }
                        // Sum over the four corners of the whole-pixel distance each corner moved
                        // since previousPoints. It stays 0 unless both arrays have exactly four
                        // points, so a missing history never counts as movement.
                        var distance = 0
                        if (previousPoints != null && previousPoints?.size == 4 && points!=null && points.size == 4) {
                            for (i in (0..3)) {
                                distance += sqrt(
                                        (previousPoints!![i].x - points[i].x).toDouble().pow(2.0)
                                                + (previousPoints!![i].y - points[i].y).toDouble().pow(2.0)
                                ).toInt()
                            }
                        }
                        // More than 350 px of total corner movement restarts the hold timer. For
                        // example, if each corner moved 100 px, the sum is 400, so the steady
                        // period starts over.
                        if (distance > 350.toInt()) {
                            overlayView.setViewFromState(FrameState.Steady)
                            updateStateOverlay(FrameState.Steady)
                            statusText = topTextView.text.toString()
                            resetTimer()
                            statusText = topTextView.text.toString()
                        } else if (System.currentTimeMillis() - lastFrameTime < maxFrames() * frameDuration()) {
                            overlayView.setViewFromState(FrameState.Steady)
                            updateStateOverlay(FrameState.Steady)
                            statusText = topTextView.text.toString()
                        } else {
                            // The flag is set before capturePhoto so that state reflects a capture
                            // in progress when the call starts.
                            isCapturing = true
                            overlayView.setViewFromState(FrameState.Capturing)
                            updateStateOverlay(FrameState.Capturing)
                            capturePhoto()
                        }
                    }
                }
            }
            else{
                // Invalid or late frames reset to Align only when the 1000 ms gate has passed and
                // none of the side labels is showing.
                if ((timeOnMeasure.compareTo(1000) == 1) &&!(statusText == frontLabel
                            ||statusText ==  backLabel
                            ||statusText ==  defaultLabel)
                ) {
                    timeOnMeasure = 0
                    resetCaptureState()
                    overlayView.setViewFromState(FrameState.Align)
                    updateStateOverlay(FrameState.Align)

                    // Back side gets backLabel; otherwise document type 0 gets frontLabel and
                    // every other type gets defaultLabel.
                    if(sideState.isBack) {
                        topTextView.text = backLabel
                    } else {
                        if(AppState.documentType()==0)
                            topTextView.text = frontLabel
                        else
                            topTextView.text = defaultLabel
                    }
                    statusText = topTextView.text.toString()
                }
                resetTimer()
            }
            // The overlay is redrawn for every evaluated frame, including null points, which
            // clears it.
            updateOverlayPoints(points)
            drawPoints(points)
            // Crop-only detectors are switched off again after each handled frame.
            detectors().filterIsInstance(AutoCaptureOnlyDetector::class.java).forEach {
                it.detectorOn=false
            }
        }
    }

    /**
     * Restarts the steady period and restores the hold countdown to maxFrames().
     */
    private fun resetTimer() {
        lastFrameTime = System.currentTimeMillis()
        HOLD_STEADY_TIME = maxFrames()
    }

    /**
     * Maps detector coordinates into overlay coordinates. Preview width is scaled to captureArea
     * height and preview height to captureArea width, so the preview axes are treated as rotated
     * against the view. The Point objects passed in are changed in place, and the returned copyOf
     * shares those same objects. Example: with preview 1920x1080 and captureArea 1080x1440,
     * widthScale is 0.75 and heightScale is 1, so (400, 300) becomes (300 + offsetX(), 300 -
     * offsetY()).
     */
    private fun scalePoints(points: Array<Point>): Array<Point> {
        val newPoints = points.copyOf()
        val widthScale = captureArea.height.toFloat() / previewSize.width
        val heightScale = captureArea.width.toFloat() / previewSize.height
        // Side effect: the overlay is given the capture area's width on every scale call.
        overlayView.width = captureArea.width
        for (point in points) {
            point.x = (point.x * widthScale).toInt()
            point.y = (point.y * heightScale).toInt() - offsetY()
            point.x = point.x + offsetX()
        }

        return newPoints
    }

    /**
     * Manual-capture button handler. The log call is made only while the activity is alive, but
     * the capture runs either way on the UI thread. Nothing runs if the fragment has no activity.
     */
    private fun onCaptureButtonClick(view: View) {
        activity?.runOnUiThread{
            if (!activity!!.isFinishing && !activity!!.isDestroyed) {
                UploadService.logProcess(activity, "capture_button_clicked")
            }
            isCapturing = true
            capturePhoto()
        }

    }

    /**
     * Tap-to-capture handler for document types when auto capture is off: it turns the label green
     * with the capturing text, then takes the photo.
     */
    private fun onAlignClick(view: View) {
        activity?.runOnUiThread {
            isCapturing = true
            topTextView.setBackgroundColor(capturingColor)
            topTextView.text = AppUtils.getLocalizedString("idpal_capturing")
            capturePhoto()
        }


    }

    override    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        topTextView = view.findViewById(R.id.acu_display_text)
        captureButton = view.findViewById(R.id.btn_capture)
        textureView = view.findViewById(R.id.texture)
        bottomView = view.findViewById(R.id.bottom_parent)
        docRectangleView = view.findViewById<View>(R.id.acu_doc_rectangle) as DocRectangleView
        overlayView.visibility = View.VISIBLE
        val captureParams = captureButton.layoutParams
        // Button is sized relative to the screen: 84% of its width and 8.5% of its height. The
        // bottom bar gets 5% of the screen height.
        captureParams.height = (AppState.screenHeight * 0.085).toInt()
        captureParams.width = (AppState.screenWidth * 0.84).toInt()
        captureButton.layoutParams = captureParams
        val bottomParams = bottomView.layoutParams
        bottomParams.height = (AppState.screenHeight * 0.05).toInt()
        bottomView.layoutParams = bottomParams
        steadyColor = withAlpha(Color.RED, 0.80f)
        shadowColor = withAlpha(Color.BLACK, 0.80f)
        capturingColor = withAlpha(Color.GREEN, 0.80f)
        // Document type 5 uses only the capture button; every other type shows the prompt label
        // instead.
        if (AppState.documentType() == 5) { //if manual capture
            topTextView.visibility = View.GONE
            captureButton.visibility = View.VISIBLE
        } else {
            topTextView.visibility = View.VISIBLE
            captureButton.visibility = View.GONE
        }
        captureButton.text = AppUtils.getLocalizedString("idpal_capture")
        val selectableColor: String? = AppState.selectable
        // Button styling and custom text colour are applied only when a selectable colour is
        // configured and the fragment is attached; parseColor is applied to the configured
        // strings.
        if (selectableColor != null && !TextUtils.isEmpty(selectableColor)) {
            if (isAttached()) {
                UiStyles.styleButton(attachedContext(), captureButton)
                val textColor = AppState.textColor()
                if (textColor != null && !textColor.isEmpty()) {
                    captureButton.setTextColor(ColorStateList.valueOf(Color.parseColor(textColor)))
                }
            } else {
                CrashReporter.logMessage("NorrilinDocFragment not attached to an activity.")
            }
        }
        topTextView.textSize = 33f
        // The label background uses the configured selectable colour, or the fallback colour
        // resource when none is set, at 50% view alpha.
        if (AppState.selectable != null && AppState.selectable!!.isNotEmpty()) {
            topTextView.setBackgroundColor(Color.parseColor(AppState.selectable))
        } else if (isAttached()) {
            topTextView.setBackgroundColor(ContextCompat.getColor(attachedContext(), R.color.idpal_fallback_color))
        } else {
            CrashReporter.logMessage(fragmentName() + " not attached to an activity.")
        }
        topTextView.alpha = 0.50f
        updateStatusText()
        isTorch=false
        setupLayout()
        // The superclass call comes after every view field and the initial prompt are set.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun processBarcode(barcode: String) {
        processBarcodeValue(barcode)

    }

    /**
     * Sets the initial prompt for document types 0 and 2, using AppState.hidden() to choose
     * between the plain text and the tap text. Other document types leave the label unchanged.
     */
    fun updateStatusText() {
        when (AppState.documentType()) {
            0 -> when {
                AppState.hidden() -> {
                    // Type 0 with hidden set uses license wording for each side; otherwise the
                    // back uses card wording and the front uses the align-and-tap prompt.
                    statusText = if (sideState.isBack)
                        AppUtils.getLocalizedString("idpal_back_of_license")
                    else
                        AppUtils.getLocalizedString("idpal_front_of_license")
                    topTextView.text = statusText
                }
                else -> {
                    statusText = if (sideState.isBack)
                        AppUtils.getLocalizedString("idpal_back_of_card")
                    else
                        AppUtils.getLocalizedString("idpal_align_and_tap")
                    topTextView.text = statusText
                }
            }
            2 ->
                if(AppState.hidden()){
                    // The label rotation is reset to 0 only when rotationIndex is 0; other indexes
                    // keep the current rotation.
                    if(AppState.rotationIndex==0)
                        topTextView.rotation = 0f
                    statusText = AppUtils.getLocalizedString("idpal_align")
                    topTextView.text = statusText
                }
                else {
                    if(AppState.rotationIndex==0)
                        topTextView.rotation = 0f
                    statusText = AppUtils.getLocalizedString("idpal_align_and_tap")
                    topTextView.text = statusText
                }


        }
    }




    /**
     * Detector callback; the work is posted to the UI thread because handleCroppedImage changes
     * views. If the fragment has no activity, the frame is dropped.
     */
    override fun onImageCropped(croppedImage: ImageResult?, cropDuration: Long) {
        activity?.runOnUiThread{ handleCroppedImage(cropDuration, croppedImage) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Options passed in the arguments win; without them, a config is built from the current
        // auto-capture and border flags, and the flags are then set again from the stored config.
        val option = arguments?.getSerializable(ExtraKeys.cameraOptionsKey) as CameraConfig?
        val options = option ?: CameraConfig.ConfigBuilder().setAutoCapture(isAutoCapture).setShowBorder(isShowBorder).build()
        setCameraConfig(options)
        if (cameraConfig() != null) {
            setAutoCapture(cameraConfig()!!.isAutoCapture())
            setShowBorder(cameraConfig()!!.isShowBorder())
        }
        // The barcode detector is left out only when the config explicitly reports barcodes
        // disabled; a null config still gets both detectors.
        val detectors = if(cameraConfig()?.isBarcodeEnabled()==false){
            listOf(AutoCaptureOnlyDetector(this@NorrilinDocFragment))
        } else{
            listOf(
                AutoCaptureOnlyDetector(this@NorrilinDocFragment),
                BarcodeDetector(activity!!.applicationContext, this@NorrilinDocFragment)
            )
        }
        setDetectors(detectors)

        // activity!! makes this throw if onCreate runs while the fragment has no activity.
        capturingDrawable = activity!!.getDrawable(R.drawable.camera_text_config_capturing)
        defaultDrawable = activity!!.getDrawable(R.drawable.camera_text_config_default)
        holdDrawable = activity!!.getDrawable(R.drawable.camera_text_config_hold)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_camera2_basic, container, false)
    }

    /**
     * Does nothing while auto capture is on. Otherwise type 5 gets a button-driven capture with
     * the capture area disabled, and other types get a tap on the capture area that calls
     * onAlignClick.
     */
    override fun setupCaptureUi() {
        if (!isAutoCapture) {
            if (AppState.documentType() == 5) { //if manual capture
                captureArea.isEnabled = false
                captureButton.setOnClickListener { view ->
                    onCaptureButtonClick(view) }
            } else { ///if doc
                updateStateOverlay(FrameState.Align)
                overlayView.setViewFromState(FrameState.Align)
                topTextView.text = AppUtils.getLocalizedString("idpal_align_and_tap")
                val topParams= topTextView.layoutParams
                // The width falls back to 300 px when there is no context to read the dimension
                // from.
                topParams.width = context?.resources?.getDimension(R.dimen.cam_info_width)?.toInt() ?: 300

                captureArea.setOnClickListener { view -> onAlignClick(view) }
            }
        }
    }

    /**
     * Applies the label style for a frame state. Only type 0 once isReady is set, and type 2, are
     * restyled; for any other type only the height is set to wrap content.
     */
    override fun updateStateOverlay(state: FrameState) {
        topTextView.layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT
        if ((AppState.documentType()== 0 &&  isReady) || AppState.documentType() == 2) {
            when (state) {
                FrameState.MoveCloser -> {
                    topTextView.background = frameBackground()
                    topTextView.layoutParams.width=context?.resources?.getDimension(R.dimen.cam_info_width)?.toInt() ?: 300
                    topTextView.textSize = 33f
                    topTextView.setTextColor(Color.WHITE)
                    if (AppState.selectable != null && AppState.selectable!!.isNotEmpty()) {
                        topTextView.setBackgroundColor(Color.parseColor(AppState.selectable))
                    } else if (isAttached()) {
                        topTextView.setBackgroundColor(ContextCompat.getColor(attachedContext(), R.color.idpal_fallback_color))
                    } else {
                        CrashReporter.logMessage(fragmentName() + " not attached to an activity.")
                    }
                    topTextView.alpha = 0.50f
                    topTextView.text = AppUtils.getLocalizedString("idpal_fit_to_frame")
                }
                // NotInFrame keeps the frame background without applying a colour over it, unlike
                // the other states.
                FrameState.NotInFrame -> {
                    topTextView.background = frameBackground()
                    topTextView.layoutParams.width=context?.resources?.getDimension(R.dimen.cam_info_width)?.toInt() ?: 300
                    topTextView.textSize = 33f
                    topTextView.text = AppUtils.getLocalizedString("idpal_norrilin_camera_not_in_frame")
                    topTextView.setTextColor(Color.WHITE)
                }
                FrameState.Steady -> {
                    topTextView.background = frameBackground()
                    topTextView.layoutParams.width=context?.resources?.getDimension(R.dimen.cam_info_width)?.toInt() ?: 300
                    topTextView.textSize = 33f
                    topTextView.setTextColor(Color.WHITE)
                    topTextView.setBackgroundColor(steadyColor)
                    topTextView.text = AppUtils.getLocalizedString("idpal_hold_steady")
                }
                FrameState.Capturing -> {
                    topTextView.background = capturingBackground()
                    topTextView.layoutParams.width=context?.resources?.getDimension(R.dimen.cam_info_width)?.toInt() ?: 300
                    topTextView.textSize = 33f
                    topTextView.setTextColor(Color.WHITE)
                    topTextView.setBackgroundColor(capturingColor)
                    topTextView.text = AppUtils.getLocalizedString("idpal_capturing")
                }
                else -> {
                    topTextView.layoutParams.width=context?.resources?.getDimension(R.dimen.cam_info_width)?.toInt() ?: 300
                    topTextView.textSize = 33f
                    if (isAutoCapture)
                        topTextView.text = AppUtils.getLocalizedString("idpal_align")
                    else
                        topTextView.text = AppUtils.getLocalizedString("idpal_align_and_tap")

                    topTextView.setTextColor(Color.WHITE)
                    if (AppState.selectable != null && AppState.selectable!!.isNotEmpty()) {
                        topTextView.setBackgroundColor(Color.parseColor(AppState.selectable))
                    } else if (isAttached()) {
                        topTextView.setBackgroundColor(ContextCompat.getColor(attachedContext(), R.color.idpal_fallback_color))
                    } else {
                        CrashReporter.logMessage(fragmentName() + " not attached to an activity.")
                    }
                    topTextView.alpha = 0.50f
                }
            }
        }
    }

    companion object {
        private val ORIENTATIONS = SparseIntArray()
        init {
            ORIENTATIONS.append(Surface.ROTATION_0, 90)
            ORIENTATIONS.append(Surface.ROTATION_90, 0)
            ORIENTATIONS.append(Surface.ROTATION_180, 270)
            ORIENTATIONS.append(Surface.ROTATION_270, 180)
        }

        /**
         * Euclidean distance between two points, used by isTooClose for side lengths.
         */
        private fun distance(point1: Point, point2: Point): Float {
            return sqrt((point1.x - point2.x).toDouble().pow(2.0).toFloat()
                    + (point1.y - point2.y).toDouble().pow(2.0).toFloat())
        }

        // True when the document's sides take more than 75% of the screen's dimensions
        fun isTooClose(points: Array<Point>?, screenSize: Size) = run {
            if (points != null) {
                // Points 0 to 1 and 0 to 3 are taken as two adjacent sides, and the call needs at
                // least four points. The shorter side is checked against the shorter screen
                // dimension and the longer side against the longer one. For example, on a
                // 1080x1920 area the limits are 810 and 1440, so sides of 850 and 1200 give true.
                val minDistance = min(distance(points[0], points[1]), distance(points[0], points[3]))
                val maxDistance = max(distance(points[0], points[1]), distance(points[0], points[3]))
                val minDim = min(screenSize.width, screenSize.height)
                val maxDim = max(screenSize.width, screenSize.height)
                val suspicionRatio = 0.75
                if (minDistance > minDim * suspicionRatio ||
                        maxDistance > maxDim * suspicionRatio) return@run true
            }
            // Null points always count as not too close.
            false
        }

        @JvmStatic
        fun newInstance(): NorrilinDocFragment {
            return NorrilinDocFragment()
        }
    }

}
