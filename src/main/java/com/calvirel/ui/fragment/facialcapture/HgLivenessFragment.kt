/*
 * Shows the liveness instructions screen, sizes its views as fractions of AppState.getMinSize()
 * and starts facial capture when the continue button is tapped. A tap logs events, then goes
 * through retryCapture and startCapture when NorrilinInitializer reports it is initialized;
 * otherwise onCancel shows an initialisation alert. The alerts receive this fragment as their
 * listener, and onProfileError routes the returned error type to a connection check, a
 * re-initialisation or the max-count navigation. Camera permission is requested with code 100 and
 * handled in onRequestPermissionsResult. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.calvirel.ui.fragment.facialcapture

import android.Manifest
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.calvirel.R
import com.calvirel.UploadService
import com.calvirel.app.AppState
import com.calvirel.binding.LivenessInstructionBinding
import com.calvirel.ui.NorrilinCaptureActivity
import com.calvirel.ui.BaseFragment
import com.calvirel.ui.HomeActivity
import com.calvirel.ui.ProfileLoadListener
import com.calvirel.ui.fragment.about.AboutFragment
import com.calvirel.util.AlertDialogHelper
import com.calvirel.util.AppUtils
import com.calvirel.util.CrashReporter
import com.calvirel.util.DeviceUtils
import com.calvirel.util.UiStyles
import com.calvirel.ScanSession
import com.calvirel.norrilin.NorrilinInitializer
import com.calvirel.data.model.ErrorType
import com.calvirel.callback.LifecycleListener
import com.calvirel.norrilin.capture.CaptureOptions
import android.os.Bundle
import com.calvirel.ui.fragment.Navigator

/**
 * Shows the liveness instructions before the facial capture.
 */
class HgLivenessFragment : BaseFragment(), LifecycleListener, ProfileLoadListener {

    private val logTag = "HGLivenessInstruction"
    /**
     * Built once when the fragment is constructed, so a name set in AppState later is not
     * reflected in this text.
     */
    private val instructionText = String.format(AppUtils.getLocalizedString("idpal_please_complete_your_submission"), AppState.getName())
    /**
     * Non-null only from onCreateView until onDestroyView; the safe calls in the progress helpers
     * do nothing outside that window.
     */
    private var mBinding : LivenessInstructionBinding? = null

    companion object {
        fun newInstance(): HgLivenessFragment {
            return HgLivenessFragment()
        }
    }

    override fun getLogTag(): String {
        return logTag
    }

    /**
     * Shows the progress overlay.
     */
    private fun displayProgress(){
        mBinding?.progressLayout?.visibility = View.VISIBLE
    }

    /**
     * Hides the progress overlay.
     */
    private fun hideProgress() {
        mBinding?.progressLayout?.visibility = View.GONE
    }

    /**
     * Checking camera permission
     */
    private fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Checking internet connection and proceed with the next step
     */
    private fun checkConnectionAndProceed() {
        // Returns early when the host activity is finishing or destroyed, so no alert is shown on
        // a dying window.
        if (requireActivity().isFinishing || requireActivity().isDestroyed) {
            return
        }
        if (isAdded) {
            val connectionType = AboutFragment.getNetworkType(requireActivity())

            // Both "No Connection" and "?" count as offline. The alert gets this fragment as
            // listener, and onProfileError answers NO_INTERNET by calling this method again, so
            // each such callback repeats the check.
            if (connectionType == "No Connection" || connectionType == "?") {
                AlertDialogHelper.showAlert(
                    requireActivity(),
                    ErrorType.NO_INTERNET,
                    "",
                    "",
                    this
                )
            } else {
                // With a connection, Norrilin is initialized with this fragment passed as its
                // listener.
                NorrilinInitializer.initialize(this)
            }
        } else {
            CrashReporter.logMessage("$logTag not attached to an activity.")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isAdded) {
            HomeActivity.checkLowMemory(requireContext())
        } else {
            CrashReporter.logMessage("$logTag not attached to an activity.")
        }
        // Runs here rather than in onCreateView so the binding is already inflated and the
        // fragment is attached for Glide and styling.
        applyInstructionStyling()
        setupClickableContent()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = LivenessInstructionBinding.inflate(inflater, container, false)
        updateEmptyState()
        return mBinding?.getRoot()
    }

    /**
     * For applying the styling .
     */
    private fun applyInstructionStyling() {
        val topSpaceParams = mBinding?.topSpace?.layoutParams
        // Each height is a fraction of AppState.getMinSize(). With a min size of 1000, this gives
        // (1000 * 0.092).toInt() = 92; the instruction image gets 321 and the circles 134. The
        // params are reassigned afterwards so the view picks up the new height. The !! relies on
        // the binding existing, which holds when called from onViewCreated.
        topSpaceParams!!.height = (AppState.getMinSize() * 0.092).toInt()
        mBinding?.topSpace?.layoutParams = topSpaceParams

        val imageSpaceParams = mBinding?.imageSpace?.layoutParams
        imageSpaceParams!!.height = (AppState.getMinSize() * 0.031).toInt()
        mBinding?.imageSpace?.layoutParams = imageSpaceParams

        val instructionImageParams = mBinding?.instructionImage?.layoutParams
        instructionImageParams!!.height = (AppState.getMinSize() * 0.321).toInt()
        mBinding?.instructionImage?.layoutParams = instructionImageParams

        val circlesImageParams = mBinding?.circlesImage?.layoutParams
        circlesImageParams!!.height = (AppState.getMinSize() * 0.134).toInt()
        mBinding!!.circlesImage.layoutParams = circlesImageParams
        if (isAdded) {
            // Glide is bound to the activity's lifecycle and loads the raw resource into the
            // circles image.
            Glide.with(requireActivity())
                .load(R.raw.idpal_circles)
                .into(mBinding!!.circlesImage)
        } else {
            CrashReporter.logMessage("$logTag not attached to an activity.")
        }

        val circlesSpaceParams = mBinding?.circlesSpace?.layoutParams
        circlesSpaceParams!!.height = (AppState.getMinSize() * 0.074).toInt()
        mBinding?.circlesSpace?.layoutParams = circlesSpaceParams

        val textSpaceParams = mBinding?.textSpace?.layoutParams
        textSpaceParams!!.height = (AppState.getMinSize() * 0.124).toInt()
        mBinding?.textSpace?.layoutParams = textSpaceParams

        val continueButtonParams = mBinding?.continueButton?.layoutParams
        continueButtonParams!!.height = (AppState.getMinSize() * 0.085).toInt()
        mBinding?.continueButton?.layoutParams = continueButtonParams

        val bottomSpaceParams = mBinding?.bottomSpace?.layoutParams
        bottomSpaceParams!!.height = (AppState.getMinSize() * 0.06).toInt()
        mBinding?.bottomSpace?.layoutParams = bottomSpaceParams

        mBinding?.continueButton?.setText(AppUtils.getLocalizedString("idpal_continue"))

        mBinding?.instructionOneText?.setText(AppUtils.getLocalizedString("idpal_hg_liveness_instruction_one"))

        mBinding?.instructionTwoText?.setText(AppUtils.getLocalizedString("idpal_hg_liveness_instruction_two"))

        // The optional section and its text are always hidden on this screen.
        mBinding?.optionalSection?.visibility = View.GONE
        mBinding?.optionalText?.visibility = View.GONE

        // A custom style is applied only when a non-empty button style is set; otherwise the
        // layout's own button style stays.
        if(AppState.getButtonStyle() != null && !TextUtils.isEmpty(AppState.getButtonStyle())) {
            if (isAdded) {
                UiStyles.styleButton(requireContext(), mBinding?.continueButton)
            } else {
                CrashReporter.logMessage("$logTag not attached to an activity.")
            }
        }
    }

    private fun setupClickableContent() {
        mBinding?.continueButton?.setOnClickListener(onTakePictureClicked);
    }

    /**
     * Order on tap: record the capture step, send the optional scan-session event, send the
     * guaranteed-delivery event, then either start capture or report the SDK as not initialized.
     */
    private val onTakePictureClicked = View.OnClickListener {
        if (!isAdded) {
            CrashReporter.logMessage("$logTag not attached to an activity.")
            return@OnClickListener
        }
        AppState.setCaptureStep(3)

        if (AppState.isScanSessionEnabled()) {
            // Sent only when scan sessions are enabled; the focused value is converted to Int for
            // the call.
            ScanSession.getInstance().uploadDocument(
                "liveness_take_picture_clicked",
                "true",
                "Success",
                AppState.getFocused().toInt(),
                null,
                null,
                false
            )
        }

        UploadService.sendGuaranteedDelivery(
            requireContext(),
            "facial_take_picture_clicked",
            true
        )

        // When the SDK is not initialized, onCancel shows the NORRILIN_INITIALISE_FAILED alert,
        // which leads back to a connection check and a new initialize call.
        if (NorrilinInitializer.isInitialized()) {
            retryCapture()
        } else {
            onCancel()
        }
    }

    /**
     * Checking the Retry count and proceed with the next step
     */
    fun retryCapture() {
        // A nonzero retry count always allows capture. With zero retries, capture is allowed only
        // while itemCount < maxCount. For example, itemCount 3 and maxCount 3 fall through to the
        // limit branch.
        if (AppState.getRetryCount() != 0) {
            startCapture()
        } else {
            if (AppState.getItemCount() < AppState.getMaxCount()) {
                startCapture()
            } else {
                // Stored before the alert, whose MAX_CAPTURE_COUNT_REACHED_ALERT result is routed
                // by onProfileError to Navigator.handleMaxCaptureCountReached.
                AppState.setInstructionText(instructionText)
                if (isAdded){
                    UploadService.logProcess(
                        requireContext(),
                        "facial_retry_count_exceeds"
                    )
                    if (!requireActivity().isFinishing && !requireActivity().isDestroyed) {
                        AlertDialogHelper.showAlert(
                            requireActivity(),
                            ErrorType.MAX_CAPTURE_COUNT_REACHED_ALERT,
                            "",
                            "",
                            this
                        )
                    }
                } else {
                    CrashReporter.logMessage("$logTag not attached to an activity.")
                }
            }
        }
    }

    /**
     * Checking the camera permission before launching capture screen
     */
    fun startCapture() {
        // With permission, the capture activity is launched only while the host activity is alive.
        if (hasCameraPermission()) {
            if (isAdded) {
                if (!requireActivity().isFinishing && !requireActivity().isDestroyed) {
                    NorrilinCaptureActivity.start(requireActivity(), CaptureOptions())
                }
            } else {
                CrashReporter.logMessage("$logTag not attached to an activity.")
            }
        } else {
            // Permission is missing here. The fragment's requestPermissions is used, so the result
            // arrives in this fragment's onRequestPermissionsResult under request code 100.
            val check_self_permission =
                ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA)
            if (check_self_permission != PackageManager.PERMISSION_GRANTED || check_self_permission == PackageManager.PERMISSION_DENIED) {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.CAMERA
                    ), 100
                )
            } //check the status of permission
        }
    }

    /**
     * If there are any error while processing please handle it here.
     * @param type it has all type of error message.
     */
    override fun onProfileError(type: ErrorType?, action: String?) {
        // Dispatches alert results. NO_INTERNET and NORRILIN_INITIALISE_FAILED both re-run the
        // connection check, which ends in another initialize call when online. Any other type is
        // ignored.
        if(type == ErrorType.NO_INTERNET) {
            checkConnectionAndProceed()
        } else if (type == ErrorType.MAX_CAPTURE_COUNT_REACHED_ALERT) {
            Navigator.handleMaxCaptureCountReached()
        } else if (type == ErrorType.NORRILIN_INITIALISE_FAILED) {
            checkConnectionAndProceed()
        }
    }

    /**
     * Applies the same retry limit as a button tap before starting capture.
     */
    override fun onLoad() {
        retryCapture()
    }

    override fun onProfileFailed(type: ErrorType?) {
    }

    override fun onReady() {
        // View visibility is changed on HomeActivity's UI thread, and nothing happens when
        // DeviceUtils reports the activity is not alive.
        if (DeviceUtils.isActivityAlive()) {
            HomeActivity.getInstance().runOnUiThread(Runnable {
                displayProgress()
            })
        }
    }

    /**
     * Hides the overlay on the UI thread under the same liveness check as onReady.
     */
    override fun onError() {
        if (DeviceUtils.isActivityAlive()) {
            HomeActivity.getInstance().runOnUiThread(Runnable {
                hideProgress()
            })
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment does not keep the destroyed view hierarchy; later binding calls
        // become no-ops.
        mBinding = null
    }

    override fun dispose() {
    }

    override fun onCaptureAborted() {
    }

    override fun onCancel() {
        // Reached from the click handler when Norrilin is not initialized. The alert's result
        // comes back as NORRILIN_INITIALISE_FAILED in onProfileError.
        if (requireActivity().isFinishing || requireActivity().isDestroyed) {
            return
        }
        AlertDialogHelper.showAlert(
            requireActivity(),
            ErrorType.NORRILIN_INITIALISE_FAILED,
            "",
            "",
            this
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Acts only on request code 100 when the first permission is CAMERA and it was granted. A
        // denial does nothing, so the user must tap continue again. Capture launches here
        // directly, without rechecking the retry limit.
        if (requestCode == 100 && permissions.isNotEmpty() && grantResults.isNotEmpty() &&
            permissions[0] == Manifest.permission.CAMERA &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            if (isAdded) {
                if (!requireActivity().isFinishing && !requireActivity().isDestroyed) {
                    NorrilinCaptureActivity.start(requireActivity(), CaptureOptions())
                }
            } else {
                CrashReporter.logMessage("$logTag not attached to an activity.")
            }
        }
    }
}
