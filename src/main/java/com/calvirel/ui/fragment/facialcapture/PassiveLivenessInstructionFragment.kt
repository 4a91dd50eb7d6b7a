/*
 * Shows the passive-liveness instruction screen and starts face capture when the user continues.
 * Every view height is set as a fraction of the shared AppState.minSize. A continue tap is logged,
 * then either goes straight to handleRetry or first shows an SDK-initialisation alert. The replies
 * to these alerts come back into onProfileError, which loops through a network check and SDK
 * initialisation until handleRetry runs. handleRetry enforces the capture-attempt limit, asks for
 * the camera permission (request code 100) if needed, and launches NorrilinCaptureActivity.
 */
package com.calvirel.ui.fragment.facialcapture

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.calvirel.R
import com.calvirel.ScanSession
import com.calvirel.UploadService
import com.calvirel.norrilin.NorrilinInitializer
import com.calvirel.norrilin.capture.CaptureOptions
import com.calvirel.app.AppState
import com.calvirel.binding.LivenessInstructionBinding
import com.calvirel.callback.LifecycleListener
import com.calvirel.data.model.ErrorType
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
import com.calvirel.ui.fragment.Navigator

class PassiveLivenessInstructionFragment : BaseFragment(),
    LifecycleListener, ProfileLoadListener {

    /**
     * Used as the prefix of every detached-fragment log message and returned as the screen name.
     */
    private val tag = "PassiveLivessInstructionFragment"
    /**
     * Non-null only between onCreateView and onDestroyView; callbacks that arrive outside that
     * window touch it through safe calls, so they do nothing.
     */
    var binding: LivenessInstructionBinding? = null
        private set

    /**
     * Formatted once, when the fragment is constructed, so it keeps the AppState.nameA value from
     * that moment; handleRetry stores it as the pending message when the attempt limit is reached.
     */
    private val submissionMessage = String.format(
        AppUtils.getLocalizedString("idpal_please_complete_your_submission"),
        AppState.instance.nameA
    )
    /**
     * Handles the continue button. It records the click, then starts capture if the Norrilin SDK is
     * ready, or shows the initialisation-failure alert if not.
     */
    private val takePictureClickListener = View.OnClickListener {
        if (isAdded) {
            val instance = AppState.instance
            instance.favorite = 3
            // The session upload happens only with cacheEnabled, but the guaranteed-delivery event
            // below is sent on every attached click.
            if (instance.cacheEnabled) {
                ScanSession.getInstance().uploadDocument(
                    "liveness_take_picture_clicked", "true",
                    "Success", instance.focused.toInt(), null, null, false
                )
            }
            UploadService.sendGuaranteedDelivery(
                requireContext(),
                "facial_take_picture_clicked", true
            )
            // Disabled to block repeated taps while capture or an alert is pending; onResume turns
            // it back on.
            binding?.btnContinue?.isEnabled = false
            // If the SDK is not initialised, onCancel shows NORRILIN_INITIALISE_FAILED. The reply
            // comes back through onProfileError, which checks the connection and initialises with
            // this fragment as listener. onLoad then resumes through handleRetry.
            if (NorrilinInitializer.instance.isInitialized) {
                handleRetry()
            } else {
                onCancel()
            }
        } else {
            CrashReporter.logMessage("$tag not attached to an activity.")
        }
    }

    override fun dispose() {

    }

    override fun getScreenName(): String {
        return tag
    }

    companion object {
        fun newInstance(): PassiveLivenessInstructionFragment {
            return PassiveLivenessInstructionFragment()
        }
    }

    /**
     * Queried against the host activity, so it needs the fragment to be attached; requireActivity
     * throws otherwise.
     */
    private fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Does nothing while the activity is finishing or destroyed. A NO_INTERNET alert uses this
     * fragment as listener, so its reply re-enters here through onProfileError, retrying until a
     * connection is found.
     */
    private fun checkConnectionAndProceed() {
        if (!requireActivity().isFinishing && !requireActivity().isDestroyed) {
            if (isAdded) {
                val networkCheck = AboutFragment.getNetworkType(requireActivity())
                // "No Connection" and "?" are the two network-type results treated as offline; any
                // other value counts as connected.
                if (networkCheck == "No Connection" || networkCheck == "?") {
                    AlertDialogHelper.showAlert(
                        requireActivity(), ErrorType.NO_INTERNET,
                        "", "",
                        this
                    )
                } else {
                    NorrilinInitializer.instance.initialize(this)
                }
            } else {
                CrashReporter.logMessage("$tag not attached to an activity.")
            }
        }
    }

    /**
     * Also checks for low memory, sizes the views, loads the two animations, applies localised
     * text and wires the continue button.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isAdded) {
            HomeActivity.checkLowMemory(requireContext())
        } else {
            CrashReporter.logMessage("$tag not attached to an activity.")
        }
        val instance = AppState.instance

        // The `!!` throws if the binding or its layout params are missing; onCreateView always
        // sets the binding before this runs. With minSize 1000, this view becomes 134 px tall.
        var layoutParams = binding?.ivGif?.layoutParams!!
        layoutParams.height = (instance.minSize * 0.134).toInt()
        binding!!.ivGif.layoutParams = layoutParams

        if (isAdded) {
            val requestBuilder: RequestBuilder<Drawable> =
                Glide.with(requireActivity()).load(R.raw.idpal_circles)
            requestBuilder.into(binding!!.ivGif)
        } else {
            CrashReporter.logMessage("$tag not attached to an activity.")
        }

        // Each following view gets its own fraction of minSize, e.g. with minSize 1000: label top
        // 70, top spacer 33, instruction 130, spacer 31, liveness image 417, button gap 124,
        // button 85 and bottom gap 60 px.
        layoutParams = binding?.viewLabelTop?.layoutParams!!
        layoutParams.height = (instance.minSize * 0.07).toInt()
        binding?.viewLabelTop?.layoutParams = layoutParams

        layoutParams = binding?.viewTop?.layoutParams!!
        layoutParams.height = (instance.minSize * 0.033).toInt()
        binding?.viewTop?.layoutParams = layoutParams

        layoutParams = binding?.tvInstructionLabel?.layoutParams!!
        layoutParams.height = (instance.minSize * 0.13).toInt()
        binding?.tvInstructionLabel?.layoutParams = layoutParams

        layoutParams = binding?.viewTextImage?.layoutParams!!
        layoutParams.height = (instance.minSize * 0.031).toInt()
        binding?.viewTextImage?.layoutParams = layoutParams

        layoutParams = binding?.ivLivenes?.layoutParams!!
        layoutParams.height = (instance.minSize * 0.417).toInt()
        binding?.ivLivenes?.layoutParams = layoutParams

        layoutParams = binding?.viewButtonTop?.layoutParams!!
        layoutParams.height = (instance.minSize * 0.124).toInt()
        binding?.viewButtonTop?.layoutParams = layoutParams

        layoutParams = binding?.btnContinue?.layoutParams!!
        layoutParams.height = (instance.minSize * 0.085).toInt()
        binding?.btnContinue?.layoutParams = layoutParams

        layoutParams = binding?.viewButtonBottom?.layoutParams!!
        layoutParams.height = (instance.minSize * 0.06).toInt()
        binding?.viewButtonBottom?.layoutParams = layoutParams


        //Apply locale language
        binding?.btnContinue?.text = AppUtils.getLocalizedString("idpal_continue")
        binding?.tvInstructionLabel?.text =
            AppUtils.getLocalizedString("idpal_passive_liveness_instruction")
        binding?.tvLabel?.text = AppUtils.getLocalizedString("idpal_passive_liveness_test")

        // Only one instruction line is shown on this screen, so the second text row and its image
        // are hidden and the top label is made visible.
        binding?.tvInstructionLabelTwo?.visibility = View.GONE
        binding?.viewImageLabelTwo?.visibility = View.GONE

        binding?.viewLabelTop?.visibility = View.VISIBLE
        binding?.tvLabel?.visibility = View.VISIBLE

        // Tied to the fragment rather than the activity, so Glide stops this load with the
        // fragment's lifecycle.
        val requestBuilder: RequestBuilder<Drawable> =
            Glide.with(this).load(R.raw.passive_instruction)
        requestBuilder.into(binding!!.ivLivenes)

        // The if has no braces, so only the nested attached check depends on labelI being
        // non-empty; otherwise the button keeps its default style.
        if (instance.labelI != null && !TextUtils.isEmpty(instance.labelI))
            if (isAdded) {
                UiStyles.styleButton(requireContext(), binding?.btnContinue)
            } else {
                CrashReporter.logMessage("$tag not attached to an activity.")
            }

        binding?.btnContinue?.setOnClickListener(takePictureClickListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LivenessInstructionBinding.inflate(inflater, container, false)
        updateEmptyState()
        return binding?.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy so the fragment holds no views after they are destroyed.
        binding = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Acts only on request code 100, which startCameraCapture uses, and only checks the first
        // permission. A denial leads to no further action here.
        if (requestCode == 100 && permissions.isNotEmpty() && grantResults.isNotEmpty() &&
            permissions[0] == Manifest.permission.CAMERA && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (isAdded) {

                if (!requireActivity().isFinishing && !requireActivity().isDestroyed) {
                    NorrilinCaptureActivity.start(
                        requireActivity(),
                        CaptureOptions()
                    )
                }
            } else {
                CrashReporter.logMessage("$tag not attached to an activity.")
            }
        }
    }

    /**
     * Raised when the SDK is not initialised; the alert's reply goes to onProfileError, which
     * starts the connection check.
     */
    override fun onCancel() {
        if (!requireActivity().isFinishing && !requireActivity().isDestroyed) {
            AlertDialogHelper.showAlert(
                requireActivity(), ErrorType.NORRILIN_INITIALISE_FAILED,
                "", "",
                this
            )
        }
    }

    /**
     * The attempt limit applies only when flipped is 0. For example, with names = 3, itemsA = 2
     * still captures, but itemsA = 3 shows the max-count alert. Any non-zero flipped skips the
     * limit and always captures.
     */
    fun handleRetry() {
        val instance = AppState.instance
        if (instance.flipped == 0)
            if (instance.itemsA < instance.names)
                startCameraCapture()
            else {
                instance.pendingMessage = submissionMessage
                if (isAdded) {
                    // Logged before the alert, so the event is recorded even when the activity is
                    // finishing and no alert is shown.
                    UploadService.logProcess(requireContext(), "facial_retry_count_exceeds")
                    if (!requireActivity().isFinishing && !requireActivity().isDestroyed) {
                        AlertDialogHelper.showAlert(
                            requireActivity(), ErrorType.MAX_CAPTURE_COUNT_REACHED_ALERT,
                            "", "",
                            this
                        )
                    }
                } else {
                    CrashReporter.logMessage("$tag not attached to an activity.")
                }
            }
        else
            startCameraCapture()
    }

    override fun onProfileFailed(type: ErrorType?) {

    }

    /**
     * Receives the replies of the alerts this fragment shows. Init-failure and no-internet replies
     * retry through checkConnectionAndProceed, the max-count reply leaves capture, and any other
     * type, including null, is ignored.
     */
    override fun onProfileError(type: ErrorType?, text: String?) {

        when (type) {
            ErrorType.NORRILIN_INITIALISE_FAILED, ErrorType.NO_INTERNET -> {
                checkConnectionAndProceed()
            }
            ErrorType.MAX_CAPTURE_COUNT_REACHED_ALERT -> {
                Navigator.exitCapture()
            }

            else -> {}
        }
    }


    /**
     * Needs an attached fragment and a live activity. With the permission granted it launches
     * capture directly; otherwise the camera permission is requested and
     * onRequestPermissionsResult continues the flow.
     */
    fun startCameraCapture() {
        if (isAdded && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
            if (hasCameraPermission()) {

                if (isAdded) {
                    NorrilinCaptureActivity.start(requireActivity(), CaptureOptions())
                } else {
                    CrashReporter.logMessage("$tag not attached to an activity.")
                }
            } else {
                val permissionStatus: Int = ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.CAMERA
                )
                // True whenever the status is anything other than granted, so the request is made
                // on every ungranted check.
                if (permissionStatus != PackageManager.PERMISSION_GRANTED || permissionStatus == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), 100)
                }
            }
        }
    }


    /**
     * Called when SDK initialisation succeeds after checkConnectionAndProceed, so the flow
     * continues through the attempt-limit check.
     */
    override fun onLoad() {
        handleRetry()
    }

    /**
     * Shows the progress overlay. It is posted through runOnUiThread, so it can be called from any
     * thread, and it is skipped when DeviceUtils reports no live activity.
     */
    override fun onReady() {
        if (DeviceUtils.isActivityAlive()) {
            HomeActivity.getInstance().runOnUiThread {
                binding?.clProgress?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Hides the progress overlay that onReady showed, with the same liveness check and UI-thread
     * posting.
     */
    override fun onError() {
        if (DeviceUtils.isActivityAlive()) {
            HomeActivity.getInstance().runOnUiThread {
                binding?.clProgress?.visibility = View.GONE
            }
        }
    }

    override fun onPause5() {
    }

    override fun onResume() {
        super.onResume()
        // Re-enables the button the click listener disabled, e.g. when the user returns from the
        // capture activity.
        binding?.btnContinue?.isEnabled = true
    }
}
