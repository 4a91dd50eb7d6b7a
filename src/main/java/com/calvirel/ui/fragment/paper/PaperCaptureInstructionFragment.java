/*
 * Shows the paper licence instructions and, on Continue, checks connectivity, marks AppState for a
 * paper licence capture and starts NorrilinCaptureActivity with a PaperCaptureListener.
 * configureViews styles the views and sizes them as fractions of the screen height. Then, as
 * onResume also does, it calls onReady or onError according to AppState.isReady to switch between
 * the content and progress views. A tap runs takePicture, then beginCapture, then launchCapture,
 * and shows the initialise-failed alert instead when NorrilinInitializer is not initialized. The
 * presenter is injected and must be present before the first tap.
 */
package com.calvirel.ui.fragment.paper;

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
import com.calvirel.norrilin.listener.PaperCaptureListener;
import com.calvirel.app.AppState;
import com.calvirel.helpers.RxUtils;
import com.calvirel.binding.FragmentOldPaperDrivingLicenseInstructionsBinding;
import com.calvirel.callback.LifecycleListener;
import com.calvirel.capture.DocumentCapturePresenter;
import com.calvirel.data.model.DocumentMode;
import com.calvirel.data.model.ErrorType;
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

/**
 * Instruction screen shown before a paper driving licence capture. It reacts to initializer
 * lifecycle and profile-load callbacks, and it starts NorrilinCaptureActivity with a
 * PaperCaptureListener.
 */
public class PaperCaptureInstructionFragment extends BaseFragment implements LifecycleListener, ProfileLoadListener {

    /**
     * Injected by PaperCaptureInstructionInjector and used only in beginCapture, so it must be set
     * before Continue is tapped.
     */
    DocumentCapturePresenter presenter;

    CacheRepository controller;

    /**
     * Set in onCreateView and never cleared in this class, so it keeps the most recently inflated
     * views.
     */
    public FragmentOldPaperDrivingLicenseInstructionsBinding binding;


    public static PaperCaptureInstructionFragment newInstance() {
        return new PaperCaptureInstructionFragment();
    }


    @Override
    public String getScreenName() {
        return "OldPaperCaptureInstruction";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getRepository().registerListener(this);

        // Clears AppState's first-run flag as soon as this screen is created.
        AppState.Companion.setFirstRun(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentOldPaperDrivingLicenseInstructionsBinding.inflate(inflater, container, false);
        updateEmptyState();
        return binding.getRoot();
    }

    private void configureViews() {
        AppState.Companion appState = AppState.Companion;
        // Styling is applied when a button color is configured; a configured text color must parse
        // with Color.parseColor or it throws IllegalArgumentException.
        if (appState.getButtonColor() != null && !TextUtils.isEmpty(appState.getButtonColor())) {
            if (isAdded()) {
                UiStyles.styleButton(requireContext(), binding.btnContinue);
                if (appState.getTextColor() != null && !appState.getTextColor().isEmpty())
                    binding.btnContinue.setTextColor(ColorStateList.valueOf(Color.parseColor(appState.getTextColor())));
            } else CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
        }
        binding.tvInstructionLabel.setText(AppUtils.getLocalizedString("idpal_paper_dl_instruction"));
        binding.btnContinue.setText(AppUtils.getLocalizedString("idpal_continue"));

        setLayoutPortrait(binding, appState);

        // Lets the label text scale between 18 and 100 px in 1 px steps to fit its fixed height;
        // below API 26 the compat helper does the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.tvInstructionLabel.setAutoSizeTextTypeUniformWithConfiguration(18, 100, 1, TypedValue.COMPLEX_UNIT_PX);
        } else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.tvInstructionLabel, 18, 100, 1, TypedValue.COMPLEX_UNIT_PX);

        }
        ViewGroup.LayoutParams params4 = binding.ivGif.getLayoutParams();
        // With a 2000 px screen the circles animation gets (int)(2000 * 0.134) = 268 px.
        params4.height = (int) (appState.getScreenHeight() * 0.134);

        binding.ivGif.setLayoutParams(params4);
        // Only attachment is checked before the Glide load; the activity's finishing state is not.
        if (isAdded())
            Glide.with(requireActivity()).load(R.raw.idpal_circles).into(binding.ivGif);
        else
            CrashReporter.logMessage(getScreenName() + " not attached to an activity.");

        // Brings the content and progress views in line with the current readiness as soon as the
        // views exist.
        if (appState.isReady()) onReady();
        else onError();
    }

    // Heights are fractions of the screen height
    private void setLayoutPortrait(FragmentOldPaperDrivingLicenseInstructionsBinding binding, AppState.Companion appState) {
        // These seven fractions total 0.956 of the screen height; for example, the licence image
        // gets (int)(2000 * 0.523) = 1046 px on a 2000 px screen.
        ViewGroup.LayoutParams params = binding.dlTop.getLayoutParams();
        params.height = (int) (appState.getScreenHeight() * 0.099);
        binding.dlTop.setLayoutParams(params);

        ViewGroup.LayoutParams params1 = binding.instructionViewLabelTop.getLayoutParams();
        params1.height = (int) (appState.getScreenHeight() * 0.073);

        binding.instructionViewLabelTop.setLayoutParams(params1);

        ViewGroup.LayoutParams params2 = binding.tvInstructionLabel.getLayoutParams();
        params2.height = (int) (appState.getScreenHeight() * 0.065);

        binding.tvInstructionLabel.setLayoutParams(params2);


        ViewGroup.LayoutParams params3 = binding.ivPaperLicence.getLayoutParams();
        params3.height = (int) (appState.getScreenHeight() * 0.523);

        binding.ivPaperLicence.setLayoutParams(params3);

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
        binding.btnContinue.setOnClickListener(this::onTakePictureClicked);

    }

    @Override
    public void dispose() {
        // Disposes the subscriptions collected in the base class's disposables.
        RxUtils.disposeAll(disposables);
    }

    public void takePicture() {
        AppState.Companion appState = AppState.Companion;
        // The analytics event is sent only when analytics is enabled, with the elapsed duration
        // truncated to an int.
        if (appState.isAnalyticsEnabled()) {
            ScanSession.getInstance().uploadDocument(
                    "paper_license_take_picture_clicked",
                    "true", "Success",
                    (int) (appState.getDuration()), null, null, false);
        }
        // The process log needs a context, so it is skipped and logged when the fragment is
        // detached; capture proceeds either way.
        if (isAdded())
            UploadService.logProcess(requireContext(), "laminated_take_picture_clicked");
        else
            CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
        beginCapture();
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
        // In the ready state, the content is hidden, clProgress is shown and HomeActivity's
        // binding view is hidden, posted to the UI thread while the activity is alive.
        if (DeviceUtils.isActivityAlive()) {
            HomeActivity.getInstance().runOnUiThread(() -> showErrorView());
        }
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onError() {
        // In the not-ready state, the content is restored, clProgress is hidden and HomeActivity's
        // binding view is shown, again on the UI thread.
        if (DeviceUtils.isActivityAlive()) {
            HomeActivity.getInstance().runOnUiThread(() -> showFormView());
        }
    }

    private void onTakePictureClicked(View view) {
        takePicture();
    }

    private void beginCapture() {
        if (requireActivity().isFinishing() || requireActivity().isDestroyed()) {
            return;
        }
        if (isAdded()) {
            String text = AboutFragment.getNetworkType(requireActivity());
            // Offline here means a network type of "No Connection" or "?"; the alert is shown and
            // the button stays enabled so the user can tap again.
            if (text.equals("No Connection") || text.equals("?")) {
                AlertDialogHelper.showAlert(requireActivity(), ErrorType.NO_INTERNET, "", "", this);
                return;
            }
        } else {
            CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
            return;
        }
        // From here the tap is committed: the button stays disabled until onResume, and AppState
        // is set to paper licence mode with capture step 5 before capture is launched.
        binding.btnContinue.setEnabled(false);
        presenter.startCaptureWithFlags(0, true, false);
        AppState.Companion.setCaptureActive(false);
        AppState.Companion.setCaptureStep(5);
        AppState.Companion.setDocumentMode(DocumentMode.PAPER_LICENSE);
        // If NorrilinInitializer is not initialized, onCancel shows the initialise-failed alert
        // instead of launching.
        if (NorrilinInitializer.INSTANCE.isInitialized()) launchCapture();
        else onCancel();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the button and re-applies the readiness view state each time the screen
        // returns to the foreground.
        binding.btnContinue.setEnabled(true);

        AppState.Companion appState = AppState.Companion;
        if (appState.isReady())
            onReady();
        else
            onError();
    }

    private void showFormView() {
        binding.clContent.setVisibility(View.VISIBLE);
        binding.clProgress.setVisibility(View.GONE);
        // HomeActivity's binding view is touched only when an instance exists.
        if (HomeActivity.getInstance() != null)
            HomeActivity.getInstance().showBindingView();
    }

    private void showErrorView() {
        binding.clContent.setVisibility(View.GONE);
        binding.clProgress.setVisibility(View.VISIBLE);
        if (HomeActivity.getInstance() != null)
            HomeActivity.getInstance().hideBindingView();
    }

    @Override
    public void onProfileLoaded() {
        launchCapture();
    }

    @Override
    public void onProfileError(ErrorType type, String errorMessage) {
        // Only initialise failures and missing connectivity are handled, both by retrying through
        // checkConnection; every other type, including the capture-limit alert, is ignored.
        switch (type) {
            case NORRILIN_INITIALISE_FAILED:
            case NO_INTERNET:
                checkConnection();
                break;
            default:
                break;
        }
    }

    @Override
    public void onProfileFailed(ErrorType errorType) {
    }

    private void checkConnection() {
        if (requireActivity().isFinishing() || requireActivity().isDestroyed()) {
            return;
        }
        if (isAdded()) {
            String text = AboutFragment.getNetworkType(requireActivity());
            // Any network type other than "No Connection" or "?" starts a fresh initialization
            // with this fragment as listener; otherwise the no-internet alert is shown.
            if (!text.equals("No Connection") && !text.equals("?")) {
                NorrilinInitializer.INSTANCE.initialize(this);
            } else if (!requireActivity().isFinishing() && !requireActivity().isDestroyed()) {
                AlertDialogHelper.showAlert(requireActivity(), ErrorType.NO_INTERNET, "", "", this);
            }
        } else
            CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
    }

    public void launchCapture() {
        // Capture starts with no attempt limit; only a finishing or destroyed activity stops it.
        if (requireActivity().isFinishing() || requireActivity().isDestroyed()) {
            return;
        }
        NorrilinCaptureActivity.start(requireActivity(), new PaperCaptureListener());
    }

}
