/*
 * Shows capture instructions with passport animations, sizes its views as fractions of the screen
 * height, and starts NorrilinCaptureActivity with a LicenseCaptureListener when Continue is
 * tapped. onViewCreated styles and sizes the views, picks the one-page or two-page animation by
 * capture type, and wires the button. A tap runs takePicture, which logs events, disables the
 * button and calls launchCapture only if NorrilinInitializer reports it is initialized. Shared
 * settings and counters live in AppState.Companion, and the controller field must be injected
 * before the view is created. Lifecycle callbacks toggle clProgress, and profile callbacks either
 * retry initialization or navigate back.
 */
package com.calvirel.ui.fragment.licenseinstruction;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.TextViewCompat;

import com.bumptech.glide.Glide;
import com.calvirel.R;
import com.calvirel.ScanSession;
import com.calvirel.UploadService;
import com.calvirel.norrilin.NorrilinInitializer;
import com.calvirel.norrilin.listener.LicenseCaptureListener;
import com.calvirel.app.AppState;
import com.calvirel.binding.PassportInstructionsBinding;
import com.calvirel.callback.LifecycleListener;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.NorrilinCaptureActivity;
import com.calvirel.ui.BaseFragment;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.ProfileLoadListener;
import com.calvirel.ui.fragment.about.AboutFragment;
import com.calvirel.util.AlertDialogHelper;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.DeviceUtils;
import com.calvirel.util.UiStyles;
import com.calvirel.data.model.ErrorType;

public class DrivingLicenseInstructionFragment extends BaseFragment implements LifecycleListener, ProfileLoadListener {
    /**
     * Non-null only between onCreateView and onDestroyView; the view accesses below assume they
     * run inside that window.
     */
    public PassportInstructionsBinding binding;

    /**
     * Built once, when the fragment is constructed, by formatting the localized template with
     * AppState's name; launchCapture stores it in AppState only after the attempt limit is
     * reached.
     */
    private final String completionMessage = String.format(AppUtils.getLocalizedString("idpal_please_complete_your_submission"), AppState.Companion.getName());
    /**
     * Set by DrivingLicenseInstructionInjector; onViewCreated dereferences it, so it must be
     * injected before the view is created or a NullPointerException follows.
     */
    CacheRepository controller;


    public static DrivingLicenseInstructionFragment newInstance() {
        return new DrivingLicenseInstructionFragment();
    }


    @Override
    public String getScreenName() {
        return "DrivingLicenseInstructions";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getRepository().registerListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PassportInstructionsBinding.inflate(inflater, container, false);
        updateEmptyState();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the destroyed view hierarchy be released; the next
        // onCreateView inflates a fresh binding.
        binding = null;
    }

    private void configureViews() {
        binding.btnContinue.setText(AppUtils.getLocalizedString("idpal_continue"));
        AppState.Companion appState = AppState.Companion;
        // Custom styling is applied only when a button style is configured; a configured text
        // color must be a string Color.parseColor accepts, such as "#1A2B3C", or it throws
        // IllegalArgumentException.
        if (appState.getButtonStyle() != null && !TextUtils.isEmpty(appState.getButtonStyle())) {
            // Styling needs a context, so a detached fragment skips it and only logs to
            // CrashReporter.
            if (isAdded()) {
                UiStyles.styleButton(requireContext(), binding.btnContinue);
                if (appState.getTextColor() != null && !appState.getTextColor().isEmpty())
                    binding.btnContinue.setTextColor(ColorStateList.valueOf(Color.parseColor(appState.getTextColor())));
            } else CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
        }

        ViewGroup.LayoutParams params = binding.ivGif.getLayoutParams();
        // For example, a 2000 px tall screen gives the circles animation (int)(2000 * 0.134) = 268
        // px.
        params.height = (int) (appState.getScreenHeight() * 0.134);

        binding.ivGif.setLayoutParams(params);
        // The animation is loaded only into a live activity, because Glide.with on a destroyed
        // activity throws.
        if (!requireActivity().isFinishing() && !requireActivity().isDestroyed()) {
            if (isAdded())
                Glide.with(requireActivity()).load(R.raw.idpal_circles).into(binding.ivGif);
            else
                CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
        }

        setLayoutPortrait(binding, appState);

        // Lets the label text scale between 18 and 100 px in 1 px steps to fit the fixed label
        // height set in setLayoutPortrait; below API 26 the compat helper provides the same
        // behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.tvInstructionLabel.setAutoSizeTextTypeUniformWithConfiguration(18, 100, 1, TypedValue.COMPLEX_UNIT_PX);
        } else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.tvInstructionLabel, 18, 100, 1, TypedValue.COMPLEX_UNIT_PX);

        }
    }


    // Heights are fractions of the screen height
    private void setLayoutPortrait(PassportInstructionsBinding binding, AppState.Companion appState) {
        // The seven fractions in this method add up to 0.956 of the screen height, and each cast
        // truncates, so a 2340 px screen gives the label (int)152.1 = 152 px.
        ViewGroup.LayoutParams params = binding.passportTop.getLayoutParams();
        params.height = (int) (appState.getScreenHeight() * 0.126);
        binding.passportTop.setLayoutParams(params);

        ViewGroup.LayoutParams params1 = binding.tvInstructionLabel.getLayoutParams();
        params1.height = (int) (appState.getScreenHeight() * 0.065);

        binding.tvInstructionLabel.setLayoutParams(params1);

        ViewGroup.LayoutParams params2 = binding.viewLabelTop.getLayoutParams();
        params2.height = (int) (appState.getScreenHeight() * 0.048);

        binding.viewLabelTop.setLayoutParams(params2);

        ViewGroup.LayoutParams params3 = binding.ivPassport.getLayoutParams();
        // The passport animation takes the largest share: 0.521 of a 2000 px screen is 1042 px.
        params3.height = (int) (appState.getScreenHeight() * 0.521);

        binding.ivPassport.setLayoutParams(params3);

        ViewGroup.LayoutParams params5 = binding.viewButtonTop.getLayoutParams();
        params5.height = (int) (appState.getScreenHeight() * 0.051);

        binding.viewButtonTop.setLayoutParams(params5);

        ViewGroup.LayoutParams params6 = binding.btnContinue.getLayoutParams();
        params6.height = (int) (appState.getScreenHeight() * 0.085);
        binding.btnContinue.setLayoutParams(params6);

        ViewGroup.LayoutParams params7 = binding.viewButtonBottom.getLayoutParams();
        params7.height = (int) (appState.getScreenHeight() * 0.06);
        binding.viewButtonBottom.setLayoutParams(params7);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configureViews();
        AppState.Companion appState = AppState.Companion;
        // Copies the repository's attempt count into AppState each time the view is created; this
        // is the first use of controller.
        appState.setAttemptCount(controller.getAttemptCount());

        // Capture type 1 gets the auto-capture text and the one-page animation; every other value
        // gets the manual text and the two-page animation.
        if (appState.getCaptureType() == 1) {
            binding.tvInstructionLabel.setText(AppUtils.getLocalizedString("idpal_auto_capture_instruction"));
            Glide.with(this).asGif().load(R.raw.idpal_onepage_passport).into(binding.ivPassport);
        } else {
            binding.tvInstructionLabel.setText(AppUtils.getLocalizedString("idpal_manual_capture_instruction"));
            Glide.with(this).asGif().load(R.raw.idpal_twopage_passport).into(binding.ivPassport);
        }
        binding.btnContinue.setOnClickListener(this::onTakePictureClicked);
    }

    @Override
    public void dispose() {

    }

    private void takePicture() {
        AppState.Companion appState = AppState.Companion;
        // The analytics event is sent only when analytics is enabled, with the elapsed duration
        // truncated to an int.
        if (appState.isAnalyticsEnabled()) {
            ScanSession.getInstance().uploadDocument(
                    "passport_take_picture_button_clicked",
                    "true", "Success",
                    (int) (appState.getDuration()), null, null, false);
        }
        // The low-memory check and the guaranteed-delivery event each need a context, so each is
        // skipped and logged when the fragment is detached; the two checks run independently.
        if (isAdded())
            HomeActivity.checkLowMemory(requireContext());
        else CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
        if (isAdded())
            UploadService.sendGuaranteedDelivery(requireContext(), "passport_take_picture_clicked", true);
        else
            CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
        // Disabling the button blocks repeat taps while capture starts; onResume turns it back on
        // when the user returns.
        binding.btnContinue.setEnabled(false);
        // Without an initialized NorrilinInitializer, onCancel shows the initialise-failed alert
        // instead of launching, and the button stays disabled until the next onResume.
        if (NorrilinInitializer.INSTANCE.isInitialized())
            launchCapture();
        else
            onCancel();
    }

    @Override
    public void onCancel() {
        // The alert receives this fragment as its listener and is skipped when the activity is
        // finishing or destroyed.
        if (!requireActivity().isFinishing() && !requireActivity().isDestroyed()) {
            AlertDialogHelper.showAlert(requireActivity(), ErrorType.NORRILIN_INITIALISE_FAILED, "", "", this);
        }
    }

    @Override
    public void onReady() {
        // The view change is posted through HomeActivity's runOnUiThread so it runs on the UI
        // thread whatever thread calls this, and only while DeviceUtils reports the activity
        // alive; ready makes clProgress visible.
        if (DeviceUtils.isActivityAlive())
            HomeActivity.getInstance().runOnUiThread(this::showFallbackHint);
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onError() {
        // Mirror of onReady: on an error clProgress is hidden, again on the UI thread and only
        // while the activity is alive.
        if (DeviceUtils.isActivityAlive())
            HomeActivity.getInstance().runOnUiThread(this::hideFallbackHint);
    }

    private void onTakePictureClicked(View view) {
        takePicture();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Re-enables the button that takePicture disabled, so returning from capture or from an
        // alert allows another tap.
        binding.btnContinue.setEnabled(true);
        AppState.Companion appState = AppState.Companion;
        // onResume runs after onViewCreated, so when fallback is enabled this text replaces the
        // capture-type instruction set there.
        if (appState.isFallbackEnabled()) {
            binding.tvInstructionLabel.setText(AppUtils.getLocalizedString("idpal_autocapture_fallback_instruction"));
        }
    }

    private void hideFallbackHint() {
        binding.clProgress.setVisibility(View.GONE);
    }

    private void showFallbackHint() {
        binding.clProgress.setVisibility(View.VISIBLE);

    }

    @Override
    public void onProfileLoaded() {
        // A loaded profile goes straight to launchCapture, which still applies its own
        // document-side and attempt checks.
        launchCapture();
    }

    @Override
    public void onProfileError(ErrorType type, String errorMessage) {
        // Initialise failures and lost connectivity both retry through checkConnection, reaching
        // the capture limit leaves the screen, and every other type is ignored.
        switch (type) {
            case NORRILIN_INITIALISE_FAILED:
            case NO_INTERNET:
                checkConnection();
                break;

            case MAX_CAPTURE_COUNT_REACHED_ALERT:
                listener.navigateBack();
                break;
            default:
                break;
        }
    }

    @Override
    public void onProfileFailed(ErrorType errorType) {
    }

    private void checkConnection() {
        // Returns quietly when the activity is going away, since both the network lookup and the
        // alert need a live activity.
        if (requireActivity().isFinishing() || requireActivity().isDestroyed()) {
            return;
        }
        if (isAdded()) {
            String text = AboutFragment.getNetworkType(requireActivity());
            // Any network type other than "No Connection" or "?" counts as online and starts a
            // fresh initialization with this fragment as listener; otherwise the no-internet alert
            // is shown.
            if (!text.equals("No Connection") && !text.equals("?")) {
                NorrilinInitializer.INSTANCE.initialize(this);
            } else {
                AlertDialogHelper.showAlert(requireActivity(), ErrorType.NO_INTERNET, "", "", this);
            }
        } else
            CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
    }

    public void launchCapture() {
        if (requireActivity().isFinishing() || requireActivity().isDestroyed()) {
            return;
        }
        AppState.Companion appState = AppState.Companion;
        // Any capture type other than 1 clears the capture-active flag before capture starts; type
        // 1 keeps its current value.
        if (appState.getCaptureType() != 1)
            appState.setCaptureActive(false);
        // A non-zero document side skips the attempt limit and starts capture right away.
        if (appState.getDocumentSide() != 0) {
            if (requireActivity().isFinishing() || requireActivity().isDestroyed()) {
                return;
            }
            NorrilinCaptureActivity.start(requireActivity(), new LicenseCaptureListener());

            return;
        }
        // Otherwise capture starts only while attempts are below the maximum: with a maximum of 3,
        // attempts 0 to 2 start capture and attempt 3 shows the limit alert.
        if (appState.getCaptureAttempts()
                < appState.getMaxCaptureAttempts()) {
            if (requireActivity().isFinishing() || requireActivity().isDestroyed()) {
                return;
            }
            NorrilinCaptureActivity.start(requireActivity(), new LicenseCaptureListener());
        } else {
            // Stores the completion message, logs the retry-exceeded event and shows the limit
            // alert; onProfileError maps that MAX_CAPTURE_COUNT_REACHED_ALERT type to
            // navigateBack.
            appState.setCompletionMessage(completionMessage);
            if (isAdded()) {
                UploadService.logProcess(requireContext(), "passport_retry_capture_count_exceeds");
                AlertDialogHelper.showAlert(requireActivity(), ErrorType.MAX_CAPTURE_COUNT_REACHED_ALERT, "", "", this);
            } else
                CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
        }
    }

}
