/*
 * Shows the driving-licence capture instructions, sizes every view as a fraction of the stored
 * screen height, and sends the user either to a capture session or to the paper-licence
 * instructions. Tapping continue logs the tap, clears cached results and then either runs
 * retryCapture or, when the capture library is not initialized, shows an initialise-failed alert
 * through onCancel. Alerts get this fragment as their listener, so their outcomes come back
 * through onProfileError, where connection errors lead to checkConnection and a fresh library
 * initialization. onReady and onError toggle the progress overlay by posting to the home
 * activity's UI thread, and onResume picks the instruction text, animation and paper option from
 * AppState flags.
 */
package com.calvirel.ui.fragment.drivinglicense;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import com.bumptech.glide.Glide;
import com.calvirel.R;
import com.calvirel.UploadService;
import com.calvirel.norrilin.NorrilinInitializer;
import com.calvirel.norrilin.request.CaptureRequest2;
import com.calvirel.norrilin.request.CaptureRequestImpl;
import com.calvirel.app.AppState;
import com.calvirel.binding.DrivingLicenseInstructionsBinding;
import com.calvirel.callback.LifecycleListener;
import com.calvirel.data.model.ErrorType;
import com.calvirel.data.model.ResultCache;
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

public class DrivingLicenseInstructionsFragment extends BaseFragment implements View.OnClickListener, LifecycleListener, ProfileLoadListener {

    /**
     * Set in onCreateView and set to null in onDestroyView, so any code that touches views must
     * run only while the view exists.
     */
    public DrivingLicenseInstructionsBinding binding;

    /**
     * Formatted once, when the fragment is constructed, so it holds the name AppState had at that
     * moment; retryCapture stores it as the last error when captures run out.
     */
    private final String completionMessage = String.format(AppUtils.getLocalizedString("idpal_please_complete_your_submission"), AppState.Companion.getName());

    /**
     * Hides the paper-licence link and its spacer together; GONE frees their space so the layout
     * closes the gap.
     */
    private void hideOptions() {
        binding.paperLicenceInstructionText.setVisibility(View.GONE);
        binding.paperLicenceLabelTopView.setVisibility(View.GONE);
    }

    private void setupViews() {
        ViewGroup.LayoutParams layoutParams = binding.gifImage.getLayoutParams();
        // The height is a fraction of the screen height, e.g. a 2000 px screen gives 2000 * 0.134
        // = 268 px for the animation.
        layoutParams.height = (int) (AppState.Companion.getScreenHeight() * 0.134);
        binding.gifImage.setLayoutParams(layoutParams);
        // Glide needs a live host activity, so when detached the animation is skipped and only a
        // crash log is written.
        if (isAttached()) {
            Glide.with(getHostActivity()).load(R.raw.idpal_circles).into(binding.gifImage);
        } else {
            CrashReporter.logMessage(getTitle() + " not attached to an activity.");
        }
        binding.continueButton.setText(AppUtils.getLocalizedString("idpal_continue"));
        binding.paperLicenceInstructionText.setText(AppUtils.getLocalizedString("idpal_use_paper_licence"));
        binding.instructionLabelText.setText(AppUtils.getLocalizedString("idpal_auto_capture_instruction"));
        // ORing in the underline flag keeps the existing paint flags while making the label look
        // like a link.
        binding.paperLicenceInstructionText.setPaintFlags(binding.paperLicenceInstructionText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The primary colour must be a non-empty string that Color.parseColor accepts; the button
        // styling and the secondary text colour apply only when it is set.
        if (AppState.Companion.getPrimaryColor() != null && !AppState.Companion.getPrimaryColor().isEmpty()) {
            if (isAttached()) {
                binding.paperLicenceInstructionText.setTextColor(ColorStateList.valueOf(Color.parseColor(AppState.Companion.getPrimaryColor())));
                UiStyles.styleButton(getHostContext(), binding.continueButton);
                if (AppState.Companion.getSecondaryColor() != null && !AppState.Companion.getSecondaryColor().isEmpty()) {
                    binding.continueButton.setTextColor(ColorStateList.valueOf(Color.parseColor(AppState.Companion.getSecondaryColor())));
                }
            } else {
                CrashReporter.logMessage(getTitle() + " not attached to an activity.");
            }
        }
        // Platform autosizing exists only from API 26, and TextViewCompat gives the same 15–100 px
        // and 18–100 px ranges, in 1 px steps, on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.paperLicenceInstructionText.setAutoSizeTextTypeUniformWithConfiguration(15, 100, 1, TypedValue.COMPLEX_UNIT_PX);
            binding.instructionLabelText.setAutoSizeTextTypeUniformWithConfiguration(18, 100, 1, TypedValue.COMPLEX_UNIT_PX);
        } else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.paperLicenceInstructionText, 15, 100, 1, TypedValue.COMPLEX_UNIT_PX);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.instructionLabelText, 18, 100, 1, TypedValue.COMPLEX_UNIT_PX);
        }
        // Scale the view heights to the screen height
        ViewGroup.LayoutParams layoutParams1 = binding.dlTopView.getLayoutParams();
        // With a 2000 px screen this gives a 194 px top spacer, a 1042 px licence image, a 170 px
        // button and a 120 px bottom spacer.
        layoutParams1.height = (int) (AppState.Companion.getScreenHeight() * 0.097);
        binding.dlTopView.setLayoutParams(layoutParams1);
        ViewGroup.LayoutParams layoutParams2 = binding.drivingLicenceImage.getLayoutParams();
        layoutParams2.height = (int) (AppState.Companion.getScreenHeight() * 0.521);
        binding.drivingLicenceImage.setLayoutParams(layoutParams2);
        ViewGroup.LayoutParams layoutParams3 = binding.paperLicenceLabelTopView.getLayoutParams();
        layoutParams3.height = (int) (AppState.Companion.getScreenHeight() * 0.025);
        binding.paperLicenceLabelTopView.setLayoutParams(layoutParams3);
        ViewGroup.LayoutParams layoutParams4 = binding.paperLicenceInstructionText.getLayoutParams();
        layoutParams4.height = (int) (AppState.Companion.getScreenHeight() * 0.026);
        binding.paperLicenceInstructionText.setLayoutParams(layoutParams4);
        ViewGroup.LayoutParams layoutParams5 = binding.instructionLabelTopView.getLayoutParams();
        layoutParams5.height = (int) (AppState.Companion.getScreenHeight() * 0.076);
        binding.instructionLabelTopView.setLayoutParams(layoutParams5);
        ViewGroup.LayoutParams layoutParams6 = binding.instructionLabelText.getLayoutParams();
        layoutParams6.height = (int) (AppState.Companion.getScreenHeight() * 0.065);
        binding.instructionLabelText.setLayoutParams(layoutParams6);
        ViewGroup.LayoutParams layoutParams7 = binding.buttonTopView.getLayoutParams();
        layoutParams7.height = (int) (AppState.Companion.getScreenHeight() * 0.051);
        binding.buttonTopView.setLayoutParams(layoutParams7);
        ViewGroup.LayoutParams layoutParams8 = binding.continueButton.getLayoutParams();
        layoutParams8.height = (int) (AppState.Companion.getScreenHeight() * 0.085);
        binding.continueButton.setLayoutParams(layoutParams8);
        ViewGroup.LayoutParams layoutParams9 = binding.buttonBottomView.getLayoutParams();
        layoutParams9.height = (int) (AppState.Companion.getScreenHeight() * 0.060);
        binding.buttonBottomView.setLayoutParams(layoutParams9);

        // Both views share this fragment's onClick, which tells them apart by view id.
        binding.paperLicenceInstructionText.setOnClickListener(this);
        binding.continueButton.setOnClickListener(this);
    }

    /**
     * getNetworkType returns a label, and "No Connection" or "?" count as offline. The no-internet
     * alert reports back through onProfileError, which calls this method again, so the check
     * repeats until a connection exists; once online, the capture library is initialized with this
     * fragment as its listener.
     */
    private void checkConnection() {
        if (isAttached()) {
            String connectionType = AboutFragment.getNetworkType(getHostActivity());
            if (connectionType.equals("No Connection") || connectionType.equals("?")) {
                // Skips the dialog when the host activity is finishing or destroyed, since it
                // could not be shown there.
                if (!getHostActivity().isFinishing() && !getHostActivity().isDestroyed()) {
                    AlertDialogHelper.showAlert(getHostActivity(), ErrorType.NO_INTERNET, "", "", this);
                }
            } else {
                NorrilinInitializer.Companion.initialize(this);
            }
        } else {
            CrashReporter.logMessage(getTitle() + " not attached to an activity.");
        }
    }

    private void hideOverlay() {
        binding.progressLayout.setVisibility(View.GONE);
    }

    private void showOverlay() {
        binding.progressLayout.setVisibility(View.VISIBLE);
    }

    public static DrivingLicenseInstructionsFragment newInstance() {
        return new DrivingLicenseInstructionsFragment();
    }

    private void onPaperLicenceClicked() {
        // Disabled to stop repeated taps while navigating away; onResume enables it again.
        binding.paperLicenceInstructionText.setEnabled(false);
        if (isAttached()) {
            UploadService.logProcess(getHostContext(), "DL_list_laminated_button_clicked");
        } else {
            CrashReporter.logMessage(getTitle() + " not attached to an activity.");
        }
        // the laminated (paper) licence has its own capture instructions
        if (listener != null) listener.showPaperCaptureInstructions();
    }

    /**
     * Logs the tap only when attached, but finishAndGoHome runs either way.
     */
    private void onContinueClicked() {
        if (isAttached()) {
            UploadService.logProcess(getHostContext(), "DL_list_plastic_button_clicked");
        } else {
            CrashReporter.logMessage(getTitle() + " not attached to an activity.");
        }
        finishAndGoHome();
    }

    /**
     * Copies the back-side flag from AppState into the request and launches the capture activity
     * only while the host activity is alive.
     */
    private void startCapture() {
        CaptureRequest2 request = new CaptureRequestImpl();
        request.setBackSide(AppState.Companion.isBackSide());
        if (!getHostActivity().isFinishing() && !getHostActivity().isDestroyed()) {
            NorrilinCaptureActivity.start(getHostActivity(), request);
        }
    }

    /**
     * Counterpart of hideOptions; both views must change visibility together to keep the spacing
     * consistent.
     */
    private void showOptions() {
        binding.paperLicenceInstructionText.setVisibility(View.VISIBLE);
        binding.paperLicenceLabelTopView.setVisibility(View.VISIBLE);
    }

    private void goBack() {
        // Back navigation is delegated to the listener and is skipped when none is set.
        if (listener != null) {
            listener.navigateBack();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews depends on the binding, which onCreateView has already inflated at this
        // point.
        setupViews();
    }

    @Override
    public void onLoad() {
        // The profile-load callback goes through retryCapture, so the capture limit is still
        // checked.
        retryCapture();
    }

    @Override
    public void onProfileError(@NonNull ErrorType errorType, @NonNull String message) {
        // The max-count alert moves the flow to the next step, both connection-related errors
        // recheck connectivity and reinitialize, and other error types are ignored.
        switch (errorType) {
            case MAX_CAPTURE_COUNT_REACHED_ALERT:
                listener.moveToNextStep();
                break;
            case NO_INTERNET:
                checkConnection();
                break;
            case NORRILIN_INITIALISE_FAILED:
                checkConnection();
                break;
            default:
        }
    }

    /**
     * A nonzero flip count always starts capture, whatever the capture count. Otherwise capture
     * starts only while captureCount is below the maximum: with a maximum of 3, counts 0, 1 and 2
     * capture, and 3 records the completion message, logs the event and shows the max-count alert,
     * which onProfileError answers by moving to the next step.
     */
    public void retryCapture() {
        // Capture again while retries remain, otherwise report the exceeded limit
        if (AppState.Companion.getFlipCount() != 0) {
            startCapture();
        } else if (AppState.Companion.getCaptureCount() < AppState.Companion.getMaxCaptureCount()) {
            startCapture();
        } else {
            AppState.Companion.setLastError(completionMessage);
            if (isAttached()) {
                UploadService.logProcess(getHostContext(), "dl_retry_capture_count_exceeds");
                if (!getHostActivity().isFinishing() && !getHostActivity().isDestroyed()) {
                    AlertDialogHelper.showAlert(getHostActivity(), ErrorType.MAX_CAPTURE_COUNT_REACHED_ALERT, "", "", this);
                }
            } else if (!AppState.Companion.isCacheEnabled()) {
                CrashReporter.logMessage(getTitle() + " not attached to an activity.");
            }
        }
    }

    /**
     * Clears cached results and resets the retry count before a new attempt. It disables continue
     * so a second tap cannot launch twice (onResume re-enables it), then starts capture, or shows
     * the initialise-failed alert if the library is not initialized yet.
     */
    void finishAndGoHome() {
        ResultCache.Store.INSTANCE.clear();
        AppState.Companion.setRetryCount(0);
        if (!AppState.Companion.isFrontSideFlow()) {
            AppState.Companion.setCaptureMode(AppState.Companion.getCaptureMode());
        }
        if (isAttached()) {
            HomeActivity.checkLowMemory(getHostContext());
        } else {
            CrashReporter.logMessage(getTitle() + " not attached to an activity.");
        }
        binding.continueButton.setEnabled(false);
        if (!NorrilinInitializer.Companion.isInitialized()) {
            onCancel();
        } else retryCapture();
    }

    @Override
    public void onReady() {
        // The overlay change is posted to the home activity's UI thread, so the callback may come
        // from any thread; nothing happens when no activity is alive.
        if (DeviceUtils.isActivityAlive())
            HomeActivity.getInstance().runOnUiThread(() -> showOverlay());
    }

    @Override
    public void dispose() {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the repository so that it can deliver this fragment's lifecycle
        // callbacks.
        getRepository().addLifecycleListener(this);
    }

    @Override
    public void onError() {
        if (DeviceUtils.isActivityAlive()) {
            HomeActivity.getInstance().runOnUiThread(() -> hideOverlay());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here, because the fragment manager adds it.
        binding = DrivingLicenseInstructionsBinding.inflate(inflater, container, false);
        updateEmptyState();
        return binding.getRoot();
    }

    @Override
    public String getTitle() {
        return "DrivingLicenseInstructions";
    }

    @Override
    public void onProfileFailed(ErrorType errorType) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so dropping the binding releases the old view tree.
        binding = null;
    }

    @Override
    public void onClick(View v) {
        // Only the continue button and the paper-licence label are handled; clicks from any other
        // id are ignored.
        int id = v.getId();
        if (id == R.id.btn_continue) {
            onContinueClicked();
        } else if (id == R.id.tv_paper_licence_instruction_label) {
            onPaperLicenceClicked();
        }
    }

    @Override
    public void onCancel() {
        // The alert reports back through onProfileError as NORRILIN_INITIALISE_FAILED, which leads
        // to checkConnection and another initialization attempt.
        AlertDialogHelper.showAlert(getHostActivity(), ErrorType.NORRILIN_INITIALISE_FAILED, "", "", this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables both controls that the click handlers disabled, so a return from capture or
        // from the paper screen accepts a new tap.
        binding.continueButton.setEnabled(true);
        binding.paperLicenceInstructionText.setEnabled(true);
        // Only the front-side flow swaps the instruction text, choosing it by the side currently
        // being captured.
        if (AppState.Companion.isFrontSideFlow()) {
            if (!AppState.Companion.isBackSide()) {
                binding.instructionLabelText.setText(AppUtils.getLocalizedString("idpal_autocapture_fallback_instruction"));
            } else {
                binding.instructionLabelText.setText(AppUtils.getLocalizedString("idpal_dl_back_capture_instruction"));
            }
        }
        // The back side always hides the paper option. On the front side the option shows only
        // when OCR is off and either the result is cached or the capture type is 3; for example
        // OCR off, not cached and type 3 shows it, while type 2 hides it.
        if (AppState.Companion.isBackSide()) {
            if (isAttached()) {
                Glide.with(this).asGif().load(R.raw.idpal_dl_back_instruction).into(binding.drivingLicenceImage);
            } else {
                CrashReporter.logMessage(getTitle() + " not attached to an activity.");
            }
            binding.paperLicenceInstructionText.setVisibility(View.GONE);
            binding.paperLicenceLabelTopView.setVisibility(View.GONE);
        } else {
            if (isAttached()) {
                Glide.with(this).asGif().load(R.raw.idpal_dl_fb_instruction).into(binding.drivingLicenceImage);
            } else {
                CrashReporter.logMessage(getTitle() + " not attached to an activity.");
            }
            if (AppState.Companion.isOcrEnabled() || (!AppState.Companion.isCached() && AppState.Companion.getCaptureType() != 3)) {
                hideOptions();
            } else {
                showOptions();
            }
        }
    }
}
