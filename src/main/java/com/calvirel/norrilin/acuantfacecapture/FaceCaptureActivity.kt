/*
 * Builds its camera screen in code: a preview and a face overlay stacked in a frame layout. The
 * detector follows only the largest face, and each detection reaches onFace through FaceFollower,
 * which judges the face, updates the overlay and counts consecutive good frames. Once the count is
 * reached, one picture is taken; a decodable picture ends the activity and an undecodable one
 * resets the count. onResume and onPause start and stop the preview, and onDestroy releases the
 * camera source and the detector.
 */
package com.calvirel.norrilin.acuantfacecapture

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.calvirel.norrilin.acuantfacecapture.feedback.FaceColors
import com.calvirel.norrilin.acuantfacecapture.feedback.FaceDetails
import com.calvirel.norrilin.acuantfacecapture.feedback.FaceStatus
import com.calvirel.norrilin.acuantfacecapture.overlays.FaceOverlayGraphic
import com.calvirel.norrilin.acuantfacecapture.overlays.FacialGraphicOverlay
import com.calvirel.norrilin.hgliveness.facecapture.CameraSourcePreview
import com.calvirel.q1.capture.ReportCodec
import com.calvirel.util.CrashReporter
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Tracker
import com.google.android.gms.vision.face.Face
import com.google.android.gms.vision.face.FaceDetector
import com.google.android.gms.vision.face.LargestFaceFocusingProcessor
import java.io.IOException
import kotlin.math.abs

/**
 * Passive face capture: the front camera with Play Services Vision face detection. The face
 * frame shows how the face is placed; once the face has stayed well placed for GOOD_FRAMES
 * frames a picture is taken, put in ReportCodec and the activity finishes with RESULT_OK. Back,
 * or a face detector that is not operational, finishes it with RESULT_CANCELED.
 */
class FaceCaptureActivity : AppCompatActivity() {

    private lateinit var preview: CameraSourcePreview
    private lateinit var overlay: FacialGraphicOverlay
    private lateinit var faceGraphic: FaceOverlayGraphic
    private var detector: FaceDetector? = null
    private var cameraSource: CameraSource? = null
    /**
     * Consecutive FACE_GOOD_DISTANCE results; any other result, or a lost face, resets it to 0.
     */
    private var goodFrames = 0
    /**
     * -1 means there is no previous centre, so the first frame after a loss never counts as moved.
     */
    private var lastCenterX = -1f
    /**
     * Keeps a second takePicture from starting while one is pending.
     */
    private var capturing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        preview = CameraSourcePreview(this)
        overlay = FacialGraphicOverlay(this, null)
        root.addView(preview, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        root.addView(overlay, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        setContentView(root)

        faceGraphic = FaceOverlayGraphic(overlay)
        faceGraphic.setPalette(FaceColors(Color.WHITE, Color.RED, Color.GREEN, false))
        overlay.add(faceGraphic)

        // Only position, size and head angles are read, so classification and landmarks are turned
        // off.
        val faceDetector = FaceDetector.Builder(applicationContext)
                .setTrackingEnabled(true)
                .setProminentFaceOnly(true)
                .setClassificationType(FaceDetector.NO_CLASSIFICATIONS)
                .setLandmarkType(FaceDetector.NO_LANDMARKS)
                .build()
        detector = faceDetector
        // Without an operational detector no camera source is built, so onResume then does
        // nothing.
        if (!faceDetector.isOperational) {
            // The face detection library of Play services is not (yet) on the device.
            Toast.makeText(this, "Face detection is not available", Toast.LENGTH_LONG).show()
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        // LargestFaceFocusingProcessor stays on one face until it is lost, so a second face
        // entering the frame does not take over.
        faceDetector.setProcessor(LargestFaceFocusingProcessor(faceDetector, FaceFollower()))
        cameraSource = CameraSource.Builder(applicationContext, faceDetector)
                .setFacing(CameraSource.CAMERA_FACING_FRONT)
                .setRequestedFps(15f)
                .setAutoFocusEnabled(true)
                .build()
    }

    override fun onResume() {
        super.onResume()
        val source = cameraSource ?: return
        try {
            preview.start(source, overlay)
        } catch (e: IOException) {
            CrashReporter.recordException(e)
            source.release()
            cameraSource = null
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        preview.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraSource?.release()
        detector?.release()
    }

    /**
     * How the face stands: too far under a quarter of the frame's short side wide, too close over
     * 60 %, out of frame when its centre leaves the middle half, skewed when turned or tilted over
     * 20 degrees, moved when its centre shifted by more than a tenth of the frame since the last
     * frame.
     */
    private fun judge(face: Face): FaceStatus {
        // Without a camera source or a known preview size, the face is judged NONE.
        val size = cameraSource?.previewSize ?: return FaceStatus.NONE
        // x is measured against the short side and y against the long side, so the frame is taken
        // as portrait. At 640x480: too far under 120 px wide, too close over 288; the centre must
        // lie within 120–360 in x and 160–480 in y; a shift over 48 counts as movement.
        val shortSide = minOf(size.width, size.height).toFloat()
        val longSide = maxOf(size.width, size.height).toFloat()
        val centerX = face.position.x + face.width / 2
        val centerY = face.position.y + face.height / 2
        // lastCenterX is updated on every judged frame, including rejected ones, and only the
        // horizontal centre is compared.
        val moved = lastCenterX >= 0 && abs(centerX - lastCenterX) > shortSide / 10
        lastCenterX = centerX
        // The first matching case wins, so movement decides only when distance, position and angle
        // are all fine.
        return when {
            face.width < shortSide * 0.25f -> FaceStatus.FACE_TOO_FAR
            face.width > shortSide * 0.6f -> FaceStatus.FACE_TOO_CLOSE
            centerX < shortSide * 0.25f || centerX > shortSide * 0.75f ||
                    centerY < longSide * 0.25f || centerY > longSide * 0.75f -> FaceStatus.FACE_NOT_IN_FRAME
            abs(face.eulerY) > 20 || abs(face.eulerZ) > 20 -> FaceStatus.FACE_ANGLE_TOO_SKEWED
            moved -> FaceStatus.FACE_MOVED
            else -> FaceStatus.FACE_GOOD_DISTANCE
        }
    }

    /**
     * Only lint's permission check is suppressed here; this class asks for no camera permission
     * itself.
     */
    @SuppressLint("MissingPermission")
    private fun onFace(face: Face?) {
        if (face == null) {
            // A lost face restarts both the count and the movement baseline and clears the
            // overlay.
            goodFrames = 0
            lastCenterX = -1f
            faceGraphic.updateFaceDetails(FaceDetails(null, FaceStatus.NONE))
            return
        }
        val state = judge(face)
        faceGraphic.updateFaceDetails(FaceDetails(face, state))
        // Nine good frames followed by one FACE_MOVED bring the count back to 0.
        goodFrames = if (state == FaceStatus.FACE_GOOD_DISTANCE) goodFrames + 1 else 0
        if (goodFrames >= GOOD_FRAMES && !capturing) {
            capturing = true
            val source = cameraSource ?: return
            source.takePicture(null) { data ->
                val bitmap = if (data != null && data.isNotEmpty()) BitmapFactory.decodeByteArray(data, 0, data.size) else null
                if (bitmap != null) {
                    ReportCodec.setImage(bitmap)
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    // An empty or undecodable picture lets capture start again after a new run of
                    // good frames.
                    capturing = false
                    goodFrames = 0
                }
            }
        }
    }

    private inner class FaceFollower : Tracker<Face>() {
        override fun onNewItem(id: Int, face: Face) {
            onFace(face)
        }

        override fun onUpdate(detections: Detector.Detections<Face>, face: Face) {
            onFace(face)
        }

        /**
         * A face absent from a frame, or tracking that has ended, is treated as no face.
         */
        override fun onMissing(detections: Detector.Detections<Face>) {
            onFace(null)
        }

        override fun onDone() {
            onFace(null)
        }
    }

    companion object {
        /**
         * At the requested 15 fps, this is about two thirds of a second of good placement.
         */
        private const val GOOD_FRAMES = 10
    }
}
