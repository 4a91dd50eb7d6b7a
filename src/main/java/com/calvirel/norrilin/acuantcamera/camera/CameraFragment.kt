/*
 * Drives a document capture screen on the legacy camera API. onResume creates a single-thread
 * executor and opens the camera. Each preview frame is converted from NV21 to a bitmap on that
 * executor and passed to every detector from setDetectors, while the subclass turns detector
 * results into overlay states. isCapturing shuts off frame processing during a shot. onPause
 * releases the camera and the executor, and onDestroy stops the detectors.
 */
package com.calvirel.norrilin.acuantcamera.camera

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.graphics.YuvImage
import android.graphics.drawable.Drawable
import android.hardware.Camera
import android.os.Bundle
import android.util.Size
import android.view.TextureView
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calvirel.app.AppState
import com.calvirel.detection.BaseDetector
import com.calvirel.image.ScanState
import com.calvirel.norrilin.acuantcamera.overlay.DocRectangleView
import com.calvirel.util.AppUtils
import com.calvirel.util.CrashReporter
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The document camera: runs the back camera (android.hardware.Camera) into textureView, hands
 * each preview frame, as a bitmap, to the detectors, and on capturePhoto takes a picture, puts it
 * in ScanState and ends its activity with RESULT_OK. Subclasses lay out the screen (they set the
 * views in onViewCreated before calling super) and react to the detectors' results.
 */
abstract class CameraFragment : Fragment() {

    /** What the screen tells the user about the document in the frame. */
    enum class FrameState {
        /**
         * Align falls to the overlay's default white; NotInFrame and MoveCloser draw red, Steady
         * yellow and Capturing green.
         */
        Align,
        NotInFrame,
        MoveCloser,
        Steady,
        Capturing
    }

    /** Which side of the document is being captured (intent extra "is_back_side"). */
    class SideState {
        /**
         * Read once in onViewCreated; false when the extra is absent or there is no activity.
         */
        var isBack: Boolean = false
    }

    /**
     * These views have no defaults here. A subclass must assign them before super.onViewCreated;
     * reading an unassigned one (textureView in onResume, docRectangleView through overlayView)
     * throws UninitializedPropertyAccessException.
     */
    lateinit var topTextView: TextView
    lateinit var captureButton: Button
    lateinit var textureView: TextureView
    lateinit var bottomView: View
    lateinit var docRectangleView: DocRectangleView

    /** The area the preview is shown (and tapped) in; the texture view unless a subclass sets one. */
    lateinit var captureArea: View

    /** The overlay the detected corners and the state are drawn on. */
    val overlayView: DocRectangleView
        get() = docRectangleView

    /**
     * Filled from locale strings in onViewCreated; a missing string becomes empty.
     */
    var frontLabel: String = ""
    var backLabel: String = ""
    var defaultLabel: String = ""
    var capturingDrawable: Drawable? = null
    var defaultDrawable: Drawable? = null

    private var autoCapture = true
    private var showBorder = true
    val isAutoCapture: Boolean
        get() = autoCapture
    val isShowBorder: Boolean
        get() = showBorder

    /** Set while a picture is being taken. */
    var isCapturing = false

    /** True once the camera delivered its first frame. */
    var isReady = false
        private set

    /** Turns the camera's torch on or off. */
    var isTorch = false
        set(value) {
            // Stored first so applyTorch reads the new value; with no open camera, openCamera
            // applies it later through its own applyTorch call.
            field = value
            applyTorch()
        }

    /** Size of the camera's preview frames. */
    var previewSize: Size = Size(640, 480)

    /** Corners drawn for the previous frame. */
    var previousPoints: Array<Point>? = null

    /**
     * Defaults to front.
     */
    val sideState = SideState()

    private var config: CameraConfig? = null
    /**
     * Read on the frame worker for every frame, so a list set later is used from the next
     * processed frame on.
     */
    private var detectorList: List<BaseDetector> = emptyList()
    private var camera: Camera? = null
    private var frameExecutor: ExecutorService? = null
    /**
     * True while a frame is queued or being processed. It lets only one frame be in flight, so
     * slow detectors cause dropped frames instead of a backlog.
     */
    private val frameBusy = AtomicBoolean(false)

    /**
     * Called from onViewCreated and again when the auto-capture timeout switches to manual
     * capture, so it must cope with running more than once.
     */
    abstract fun setupCaptureUi()

    abstract fun updateStateOverlay(state: FrameState)

    /** Frames the document must be held steady for. */
    open fun maxFrames(): Int = 5

    /** Milliseconds one of those frames counts for. */
    open fun frameDuration(): Int = 200

    fun cameraConfig(): CameraConfig? = config

    fun setCameraConfig(config: CameraConfig) {
        this.config = config
    }

    fun setAutoCapture(autoCapture: Boolean) {
        this.autoCapture = autoCapture
    }

    fun setShowBorder(showBorder: Boolean) {
        this.showBorder = showBorder
    }

    fun detectors(): List<BaseDetector> = detectorList

    fun setDetectors(detectors: List<BaseDetector>) {
        this.detectorList = detectors
    }

    fun isAttached(): Boolean = isAdded && activity != null

    /**
     * requireContext throws IllegalStateException when the fragment is not attached; check
     * isAttached first where that can happen.
     */
    fun attachedContext(): Context = requireContext()

    fun fragmentName(): String = javaClass.simpleName

    fun frameBackground(): Drawable? = defaultDrawable

    fun capturingBackground(): Drawable? = capturingDrawable

    /** Ends a capture in progress without taking a picture. */
    fun resetCaptureState() {
        isCapturing = false
    }

    /** Remembers the corners of this frame for the next one. */
    fun updateOverlayPoints(points: Array<Point>?) {
        previousPoints = points
    }

    /** Horizontal shift from capture-area to overlay coordinates. */
    fun offsetX(): Int = captureArea.left - overlayView.left

    /** Vertical shift from overlay to capture-area coordinates. */
    fun offsetY(): Int = overlayView.top - captureArea.top

    /**
     * True when all four corners lie inside the capture area. The subclass scales the preview's
     * corners with crossed axes (the frame's width runs along the area's height), so x is
     * checked against the area's height and y against its width.
     */
    fun isInFrame(points: Array<Point>?): Boolean {
        // A null array or anything but four corners counts as out of frame.
        if (points == null || points.size != 4) return false
        val left = offsetX()
        // Example: a capture area and overlay both at left 0, with the area at top 200 and the
        // overlay at top 0, give offsetY -200, so top is 200. A corner then passes if 0 ≤ x ≤ area
        // height and 200 ≤ y ≤ 200 + area width.
        val top = -offsetY()
        return points.all {
            it.x >= left && it.x <= left + captureArea.height && it.y >= top && it.y <= top + captureArea.width
        }
    }

    /** Shows or hides the document frame on the overlay. */
    fun setupLayout() {
        overlayView.setShowBorder(showBorder)
    }

    /** Marks that the document's barcode was read. */
    fun processBarcodeValue(barcode: String) {
        AppState.isBarcodeDetected = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A subclass that set its own captureArea keeps it; the isInitialized check is needed
        // because reading an unset lateinit throws.
        if (!this::captureArea.isInitialized) {
            captureArea = textureView
        }
        sideState.isBack = activity?.intent?.getBooleanExtra("is_back_side", false) ?: false
        frontLabel = AppUtils.getLocaleString("idpal_front_of_license") ?: ""
        backLabel = AppUtils.getLocaleString("idpal_back_of_license") ?: ""
        defaultLabel = AppUtils.getLocaleString("idpal_align") ?: ""
        // Runs last, once side and labels are known, so the subclass can choose the label for the
        // side.
        setupCaptureUi()
    }

    /** The server's auto-capture timeout (seconds) passed with no picture: manual capture. */
    private val autoCaptureTimeout = Runnable {
        // Skipped once a capture has begun or auto capture is already off; otherwise the UI is
        // rebuilt for manual capture.
        if (autoCapture && !isCapturing) {
            setAutoCapture(false)
            setupCaptureUi()
        }
    }

    override fun onResume() {
        super.onResume()
        // A new executor on every resume, since onPause shuts the old one down and a shut-down
        // executor rejects tasks.
        frameExecutor = Executors.newSingleThreadExecutor()
        openCamera()
        // 0 or less disables the switch; a timeout of 15 posts it 15000 ms after resume. Because
        // onPause removes it, the delay restarts on each resume.
        if (AppState.autoCaptureTimeout > 0) {
            textureView.postDelayed(autoCaptureTimeout, AppState.autoCaptureTimeout * 1000)
        }
    }

    override fun onPause() {
        // Removed before closing, so the switch never fires on a paused screen.
        textureView.removeCallbacks(autoCaptureTimeout)
        closeCamera()
        frameExecutor?.shutdown()
        // Once this is null, onPreviewFrame drops any late frame; tasks already submitted still
        // finish after shutdown.
        frameExecutor = null
        super.onPause()
    }

    override fun onDestroy() {
        // Detectors survive pause and resume and are stopped only here.
        detectorList.forEach { it.stop() }
        super.onDestroy()
    }

    private fun openCamera() {
        // The camera stays open if it already is; opening a camera this process holds throws a
        // RuntimeException.
        if (camera != null) return
        try {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none; the screen then runs with no preview.
            val opened = Camera.open() ?: return
            val size = opened.parameters.previewSize
            previewSize = Size(size.width, size.height)
            opened.setPreviewCallback { data, _ -> onPreviewFrame(data) }
            camera = opened
            applyTorch()
            // Covers both orders: an existing surface starts the preview now, otherwise the
            // listener below starts it when the surface appears.
            if (textureView.isAvailable) {
                startPreview(textureView.surfaceTexture)
            }
            textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                    startPreview(surface)
                }

                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

                // Returning true lets the TextureView release the surface texture itself.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    camera?.stopPreview()
                    return true
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
            }
        } catch (e: RuntimeException) {
            CrashReporter.recordException(e)
        }
    }

    private fun startPreview(surface: SurfaceTexture?) {
        // Does nothing after closeCamera has cleared the camera, for example when a surface
        // appears after pause.
        val current = camera ?: return
        try {
            current.setPreviewTexture(surface)
            current.startPreview()
        } catch (e: IOException) {
            CrashReporter.recordException(e)
        }
    }

    private fun closeCamera() {
        camera?.let {
            // The callback is cleared first, so no frame reaches onPreviewFrame while the camera
            // is released; the next resume can then open it again.
            it.setPreviewCallback(null)
            it.stopPreview()
            it.release()
        }
        camera = null
    }

    private fun applyTorch() {
        val current = camera ?: return
        val parameters = current.parameters
        val mode = if (isTorch) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
        // Unsupported modes are skipped: supportedFlashModes is null on a device without flash,
        // and the torch then stays off.
        if (parameters.supportedFlashModes?.contains(mode) == true) {
            parameters.flashMode = mode
            current.parameters = parameters
        }
    }

    /**
     * Preview frames (NV21) arrive on the thread that opened the camera. Each is converted and
     * handed to the detectors on one worker; frames coming in while it is busy are dropped.
     */
    private fun onPreviewFrame(data: ByteArray?) {
        // Frames are ignored during a shot, so detectors stop reacting once a picture is being
        // taken.
        if (data == null || isCapturing) return
        // Set by the first delivered frame, even if that frame is then dropped.
        isReady = true
        val executor = frameExecutor ?: return
        // compareAndSet claims the worker atomically; a frame arriving while another is in flight
        // returns here and is dropped.
        if (!frameBusy.compareAndSet(false, true)) return
        val size = previewSize
        executor.execute {
            try {
                val frame = nv21ToBitmap(data, size.width, size.height)
                if (frame != null) {
                    for (detector in detectorList) {
                        detector.process(frame)
                    }
                }
            } finally {
                // Released in finally, so a throwing detector still lets the next frame through.
                frameBusy.set(false)
            }
        }
    }

    /**
     * Takes a picture; the decoded picture goes to ScanState and the activity finishes with
     * RESULT_OK. A picture that can't be decoded ends the capture and the preview goes on.
     */
    fun capturePhoto() {
        val current = camera
        if (current == null) {
            // No camera, because it is not open or failed to open: the capture ends at once.
            isCapturing = false
            return
        }
        // Set before takePicture so onPreviewFrame stops sending frames during the shot.
        isCapturing = true
        try {
            // Only the JPEG callback is given; the shutter and raw callbacks are null.
            current.takePicture(null, null) { data, cam ->
                val bitmap = if (data != null && data.isNotEmpty()) BitmapFactory.decodeByteArray(data, 0, data.size) else null
                if (bitmap != null) {
                    ScanState.bitmap = bitmap
                    // Clears the crop of an earlier capture, so ScanState.cropWidth and cropHeight
                    // read 0 until this picture is cropped.
                    ScanState.result = null
                    val host = activity
                    // When the fragment has left its activity or the activity is already
                    // finishing, no result is set, but the picture stays in ScanState.
                    if (host != null && !host.isFinishing) {
                        host.setResult(Activity.RESULT_OK)
                        host.finish()
                    }
                } else {
                    isCapturing = false
                    try {
                        // The camera stops its preview when it takes a picture, so it is restarted
                        // to bring frames back.
                        cam?.startPreview()
                    } catch (e: RuntimeException) {
                        CrashReporter.recordException(e)
                    }
                }
            }
        } catch (e: RuntimeException) {
            CrashReporter.recordException(e)
            // takePicture throws when the preview is not running; clearing the flag allows another
            // try.
            isCapturing = false
        }
    }

    private fun nv21ToBitmap(data: ByteArray, width: Int, height: Int): Bitmap? {
        // NV21 is a full-size Y plane plus a half-size interleaved VU plane: 640x480 needs
        // 640*480*3/2 = 460800 bytes. A shorter buffer gives no bitmap.
        if (data.size < width * height * 3 / 2) return null
        val out = ByteArrayOutputStream()
        val image = YuvImage(data, ImageFormat.NV21, width, height, null)
        // Goes through JPEG at quality 90 because BitmapFactory cannot decode raw NV21; false
        // means the compression failed.
        if (!image.compressToJpeg(Rect(0, 0, width, height), 90, out)) return null
        val jpeg = out.toByteArray()
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
    }
}
