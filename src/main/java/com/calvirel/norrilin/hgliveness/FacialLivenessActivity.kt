/*
 * Runs a front-camera face liveness capture and returns the outcome to the calling activity.
 * onCreate checks the camera permission, and once it is granted, startCamera builds a CameraSource
 * around livenessDetector. onResume creates a fresh FaceTracker, and startPreview shows the camera
 * with the overlay. Each detection result arrives in X0, which updates the overlay and tracker. On
 * the first result whose c flag is true, X0 builds and stores a report on a worker thread and
 * finishes with RESULT_OK. Back press finishes with RESULT_CANCELED, onPause stops the preview and
 * onDestroy releases the camera and detector.
 */
package com.calvirel.norrilin.hgliveness

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.norrilin.acuantimagepreparation.NorrilinImagePreparation
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.snackbar.Snackbar
import com.calvirel.R
import com.calvirel.UploadService
import com.calvirel.q1.capture.ReportCodec
import com.calvirel.norrilin.hgliveness.facecapture.CameraSourcePreview
import com.calvirel.norrilin.hgliveness.facecapture.FaceTracker
import com.calvirel.norrilin.hgliveness.facecapture.FacialGraphicOverlay
import com.calvirel.app.AppState
import java.io.IOException
import kotlin.concurrent.thread

class FacialLivenessActivity : AppCompatActivity(), b.a.b.a.b_2 {
    private var cameraSource: com.google.android.gms.vision.CameraSource? = null
    private var preview: CameraSourcePreview? = null
    private var overlay: FacialGraphicOverlay? = null
    private var faceTracker: FaceTracker? = null

    /**
     * Set when the first passing result starts submission, so later callbacks cannot start a
     * second report thread.
     */
    private var submitted = false

    private var livenessDetector: b.a.b.a.a_2? = null
    /**
     * Replaced in onCreate by the targetFrameRate intent extra, with 10 fps as the default, and
     * read by startCamera when building the source.
     */
    private var targetFrameRate = 10f

    /**
     * Must run before startPreview, which returns without starting anything while cameraSource is
     * null.
     */
    private fun startCamera() {
        val context = applicationContext
        livenessDetector = b.a.b.a.c_2.g(context, this)
        // Facing value 1 is the CameraSource front-facing constant; the requested fps comes from
        // targetFrameRate.
        cameraSource =
                com.google.android.gms.vision.CameraSource.Builder(context, livenessDetector)
                        .setFacing(1)
                        .setRequestedFps(targetFrameRate)
                        .setAutoFocusEnabled(true)
                        .build()
    }

    private fun requestCameraPermission() {
        val permissions = arrayOf(Manifest.permission.CAMERA)
        // If no rationale is needed, the system dialog is shown at once. Otherwise an indefinite
        // Snackbar on the overlay explains the request, and its OK action asks again.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.CAMERA
                )
        ) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM)
            return
        }
        val thisActivity: Activity = this
        val listener =
                View.OnClickListener {
                    ActivityCompat.requestPermissions(
                            thisActivity,
                            permissions,
                            RC_HANDLE_CAMERA_PERM
                    )
                }
        Snackbar.make(overlay!!, R.string.request_permission, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, listener)
                .show()
    }

    private fun startPreview() {
        val rc = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(applicationContext)
        // When Play Services are unavailable, the library's error dialog is shown, but the start
        // attempt below still proceeds.
        if (rc != ConnectionResult.SUCCESS) {
            GoogleApiAvailability.getInstance().getErrorDialog(this, rc, RC_HANDLE_GMS)?.show()
        }
        if (cameraSource == null) return
        try {
            preview!!.start(cameraSource!!, overlay!!)
        } catch (e: IOException) {
            cameraSource!!.release()
            cameraSource = null
        }
    }

    // Receives the detection results of the liveness detector
    override fun X0(liveFaceDetails: b.a.b.b.b_2) {
        // When b_4 is null, the overlay and tracker are updated with this result; otherwise the
        // overlay is cleared.
        if (liveFaceDetails.b_4 == null) {
            overlay!!.setState(liveFaceDetails.e)
            overlay!!.add(faceTracker!!)
            faceTracker!!.update(liveFaceDetails)
            // Only the first result with c true starts submission, and the work runs on a separate
            // thread rather than in the callback.
            if (liveFaceDetails.c && !submitted) {
                submitted = true
                thread {
                    // The captured image d is resized with 720 as the size argument before it is
                    // stored in the report.
                    liveFaceDetails.d = NorrilinImagePreparation.resize(liveFaceDetails.d, 720)
                    ReportCodec.setImage(liveFaceDetails.d)
                    if (liveFaceDetails.c) {
                        ReportCodec.setResult("pass")
                    } else {
                        ReportCodec.setResult("flag")
                    }

                    // The encoded report is kept in AppState for later use, and the step is logged
                    // before the activity returns RESULT_OK.
                    val report = ReportCodec.encode()!!
                    AppState.setReport(report)

                    UploadService.logProcess(this, "hg_live_face_detection")

                    setResult(Activity.RESULT_OK, Intent())
                    finish()
                }
            }
        } else {
            overlay!!.clear()
        }
    }

    /**
     * Reports cancellation with an empty result Intent before closing.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    /**
     * Initializes the UI and initiates the creation of a face detector.
     */
    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_facial_liveness)
        preview = findViewById<View>(R.id.preview) as CameraSourcePreview
        overlay = findViewById<View>(R.id.faceOverlay) as FacialGraphicOverlay
        // Read before startCamera runs, so the requested fps applies to the source it builds.
        targetFrameRate = intent.getFloatExtra("targetFrameRate", 10f)
        // Check for the camera permission before accessing the camera.  If the
        // permission is not granted yet, request permission.
        val rc = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        // While permission is missing, no camera source exists; onRequestPermissionsResult builds
        // it if the user grants access.
        if (rc == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else {
            requestCameraPermission()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (cameraSource != null) {
            cameraSource!!.release()
        }
        livenessDetector?.release()
    }

    /**
     * Stops the camera.
     */
    override fun onPause() {
        super.onPause()
        // Only the preview stops here; the camera source and detector stay alive until onDestroy,
        // so onResume can restart the preview.
        preview!!.stop()
    }

    /**
     * Callback for the result from requesting permissions.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<String>,
            grantResults: IntArray
    ) {
        // Results for any other request code are passed to the superclass.
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            "Got unexpected permission result: $requestCode"
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            return
        }
        // An empty grantResults array is treated as denied.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera()
            return
        }
        "Permission not granted: results len = ${grantResults.size} Result code = ${if (grantResults.isNotEmpty()) grantResults[0] else "(empty)"}"
        // On denial, the dialog's OK button closes the activity, since capture cannot proceed
        // without the camera.
        val listener =
                DialogInterface.OnClickListener { _: DialogInterface?, _: Int -> finish() }
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Face Tracker sample")
                .setMessage(R.string.no_camera_permission)
                .setPositiveButton(R.string.ok, listener)
                .show()
    }

    /**
     * Restarts the camera.
     */
    override fun onResume() {
        super.onResume()
        // A new FaceTracker bound to the overlay is created on every resume, before the preview
        // restarts.
        faceTracker = FaceTracker(overlay!!)
        startPreview()
    }
    companion object {
        /**
         * RC_HANDLE_GMS is the request code for the Play Services error dialog;
         * RC_HANDLE_CAMERA_PERM is the code matched in onRequestPermissionsResult.
         */
        private const val RC_HANDLE_GMS = 9001
        private const val RC_HANDLE_CAMERA_PERM = 2
    }
}
