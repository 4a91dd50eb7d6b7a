/*
 * Shows the instruction screen for a proof-of-address document and starts the Norrilin capture
 * activity when the user taps Continue. The tap path runs startCaptureFlow, then
 * startNorrilinCapture, which launches capture only if NorrilinInitializer reports it is
 * initialized and otherwise raises an alert with this fragment as the listener. retryConnection
 * checks the network and either shows a NO_INTERNET alert or re-runs initialization with this
 * fragment as its LifecycleListener. The onReady and onError callbacks switch between the progress
 * panel and the content. The shared AppState loading flag picks the starting panel in
 * onViewCreated and onResume. Most sizes are set as fractions of the screen height or of the
 * sample area.
 */
package com.calvirel.ui.fragment.address;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bumptech.glide.Glide;
import com.calvirel.R;
import com.calvirel.UploadService;
import com.calvirel.norrilin.NorrilinInitializer;
import com.calvirel.norrilin.options.CaptureOptions2;
import com.calvirel.app.AppState;
import com.calvirel.binding.DocumentInstructionsBinding;
import com.calvirel.callback.LifecycleListener;
import com.calvirel.data.model.ErrorType;
import com.calvirel.ui.NorrilinCaptureActivity;
import com.calvirel.ui.BaseFragment;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.ProfileLoadListener;
import com.calvirel.ui.ProgressListener;
import com.calvirel.ui.fragment.about.AboutFragment;
import com.calvirel.util.AlertDialogHelper;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.DeviceUtils;
import com.calvirel.util.UiStyles;

/**
 * Instruction screen for a proof-of-address document. Continue starts capture once the Norrilin
 * initializer reports it is ready. Otherwise an NORRILIN_INITIALISE_FAILED alert leads to
 * retryConnection.
 */
public class AddressInstructionsFragment extends BaseFragment implements ProgressListener, LifecycleListener, ProfileLoadListener {

    /**
     * Holds AppState's document name so it can be shown in tvDocName after layout; it stays null
     * when AppState has no document name.
     */
    private String addressText;
    /**
     * Set in onCreateView, so every method that touches a view needs onCreateView to have run
     * first.
     */
    private DocumentInstructionsBinding binding;

    public static AddressInstructionsFragment newInstance() {
        return new AddressInstructionsFragment();
    }

    /**
     * Logs the click event only when the fragment is attached, because requireContext would throw
     * otherwise. Capture is attempted in either case.
     */
    private void startCaptureFlow() {
        if (isAdded()) {
            UploadService.logProcess(requireContext(), "additional_doc_list_take_picture_clicked");
        } else {
            CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
        }
        startNorrilinCapture();
    }

    @Override
    public String getScreenName() {
        return "ProofOfAddressInstructions";
    }

    /**
     * Both alert paths and the initializer get this fragment as the listener, so a failed retry
     * comes back through onProfileError and can be retried again. The network type strings "No
     * Connection" and "?" are the values from AboutFragment that count as offline.
     */
    private void retryConnection() {
        if (!requireActivity().isFinishing() && !requireActivity().isDestroyed()) {
            String networkType = AboutFragment.getNetworkType(requireActivity());
            if (networkType.equals("No Connection") || networkType.equals("?")) {
                // The activity state is checked again just before the dialog is shown.
                if (!requireActivity().isFinishing() && !requireActivity().isDestroyed()) {
                    AlertDialogHelper.showAlert(requireActivity(), ErrorType.NO_INTERNET, "", "", this);
                }
            } else {
                NorrilinInitializer.instance.initialize(this);
            }
        }
    }

    @Override
    public void onProfileError(ErrorType error, String message) {
        // Only these two error types lead to a retry; any other type is ignored here.
        if (error.equals(ErrorType.NORRILIN_INITIALISE_FAILED) || error.equals(ErrorType.NO_INTERNET)) {
            retryConnection();
        }
    }

    @Override
    public void onProfileFailed(ErrorType error) {

    }

    /**
     * Does nothing if the host activity is finishing or destroyed, so no activity is started from
     * a dying host.
     */
    public void launchCaptureActivity() {
        if (!requireActivity().isFinishing() && !requireActivity().isDestroyed()) {
            NorrilinCaptureActivity.start(requireActivity(), new CaptureOptions2());
        }
    }

    @Override
    public void dispose() {

    }

    @Override
    public void onProgressChanged(int progress) {
        // The progress value is ignored; any change retries startNorrilinCapture.
        startNorrilinCapture();
    }

    @Override
    public void onLoad() {
        // Launches capture directly, without startNorrilinCapture's initialization check.
        launchCaptureActivity();
    }

    /**
     * Kept as a field so the same listener instance is attached each time onViewCreated runs.
     */
    private final View.OnClickListener continueClickListener = this::onContinueClicked;

    private void onContinueClicked(View view) {
        startCaptureFlow();
    }

    /**
     * Shows the content panel and hides the progress panel, and shows the HomeActivity binding
     * view when that activity exists.
     */
    private void showRetryLayout() {
        binding.clContent.setVisibility(View.VISIBLE);
        binding.clProgress.setVisibility(View.GONE);
        if (HomeActivity.getInstance() != null)
            HomeActivity.getInstance().showBindingView();
    }

    /**
     * Does the opposite of showRetryLayout: it hides the content, shows the progress panel and
     * hides HomeActivity's binding view.
     */
    private void applyLoadingLayout() {
        binding.clContent.setVisibility(View.GONE);
        binding.clProgress.setVisibility(View.VISIBLE);
        if (HomeActivity.getInstance() != null)
            HomeActivity.getInstance().hideBindingView();
    }

    /**
     * runOnUiThread lets this be called from any thread, and it runs at once when already on the
     * UI thread. The DeviceUtils check avoids posting to an activity that is no longer alive.
     */
    public void showProgress() {
        if (DeviceUtils.isActivityAlive()) {
            HomeActivity.getInstance().runOnUiThread(this::applyLoadingLayout);
        }
    }

    public void onIdle() {
    }

    /**
     * Despite its name, this shows the content panel again through showRetryLayout.
     */
    public void hideProgress() {
        if (DeviceUtils.isActivityAlive()) {
            HomeActivity.getInstance().runOnUiThread(this::showRetryLayout);
        }
    }

    // The capture SDK's initialisation signals (LifecycleListener) show and hide the progress.
    @Override
    public void onReady() {
        showProgress();
    }

    @Override
    public void onError() {
        hideProgress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before any injected member is used later in the lifecycle.
        getRepository().inject(this);
        // Clears the shared address-capture flag each time this screen is created.
        AppState.Companion.setAddressCaptureFlag(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isAdded()) {
            HomeActivity.checkLowMemory(requireContext());
        } else {
            CrashReporter.logMessage("ProofOfAddressInstructions not attached to an activity.");
        }
        AppState.Companion accessor = AppState.Companion;
        // When the document name is missing or empty, the description keeps its layout text and
        // addressText stays null.
        if (accessor.getDocumentName() != null && !accessor.getDocumentName().isEmpty()) {
            binding.tvDescription.setText(String.format(AppUtils.getLocalizedString("idpal_non_technical_instruction_label"), accessor.getDocumentName()));
            addressText = accessor.getDocumentName();
        }
        binding.btnTakePictures.setText(AppUtils.getLocalizedString("idpal_continue"));
        // Custom styling is applied only when a non-empty button colour is stored in AppState.
        if (accessor.getButtonColor() != null && !TextUtils.isEmpty(accessor.getButtonColor())) {
            if (isAdded()) {
                UiStyles.styleButton(requireContext(), binding.btnTakePictures);
            } else {
                CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
            }
        }
        // The vertical spacing is set from screen height. For a height of 2000 the values are 200,
        // 62, 970, 194, 170 and 120 px in order. Together with ivGif's 0.134 below, the fractions
        // add up to 0.992 of the screen height.
        ViewGroup.LayoutParams layoutParams0 = binding.viewTop.getLayoutParams();
        layoutParams0.height = (int) (0.100 * accessor.getScreenHeight());
        binding.viewTop.setLayoutParams(layoutParams0);

        ViewGroup.LayoutParams layoutParams1 = binding.viewDescImage.getLayoutParams();
        layoutParams1.height = (int) (0.031 * accessor.getScreenHeight());
        binding.viewDescImage.setLayoutParams(layoutParams1);

        ViewGroup.LayoutParams layoutParams2 = binding.ivSample.getLayoutParams();
        layoutParams2.height = (int) (0.485 * accessor.getScreenHeight());
        binding.ivSample.setLayoutParams(layoutParams2);

        ViewGroup.LayoutParams layoutParams3 = binding.viewImageToButton.getLayoutParams();
        layoutParams3.height = (int) (0.097 * accessor.getScreenHeight());
        binding.viewImageToButton.setLayoutParams(layoutParams3);

        ViewGroup.LayoutParams layoutParams4 = binding.btnTakePictures.getLayoutParams();
        layoutParams4.height = (int) (0.085 * accessor.getScreenHeight());
        binding.btnTakePictures.setLayoutParams(layoutParams4);

        ViewGroup.LayoutParams layoutParams5 = binding.viewBottom.getLayoutParams();
        layoutParams5.height = (int) (0.060 * accessor.getScreenHeight());
        binding.viewBottom.setLayoutParams(layoutParams5);

        // Measured sizes of clSample are known only after layout, so the sample overlay is sized
        // in a global layout callback.
        binding.clSample.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Remove listener to avoid being called multiple times
                binding.clSample.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The overlay sizes come from clSample's measured size. For a clSample of
                // 1000x800, clDocumentName becomes 1000x224, vTop 88, vLeft 391, tvDocName
                // 516x116, vRightspace 125 and vBottom 48.
                ViewGroup.LayoutParams layoutParams0 = binding.clDocumentName.getLayoutParams();
                layoutParams0.width = binding.clSample.getMeasuredWidth();
                layoutParams0.height = (int) (0.281 * binding.clSample.getMeasuredHeight());
                binding.clDocumentName.setLayoutParams(layoutParams0);

                ViewGroup.LayoutParams layoutParams1 = binding.vTop.getLayoutParams();
                layoutParams1.height = (int) (0.11 * binding.clSample.getMeasuredHeight());
                binding.vTop.setLayoutParams(layoutParams1);

                ViewGroup.LayoutParams layoutParams2 = binding.vLeft.getLayoutParams();
                // The horizontal parts are fractions of the width just assigned to clDocumentName,
                // not of the screen.
                layoutParams2.width = (int) (0.391 * layoutParams0.width);
                binding.vLeft.setLayoutParams(layoutParams2);

                ViewGroup.LayoutParams layoutParams3 = binding.tvDocName.getLayoutParams();
                layoutParams3.width = (int) (0.516 * layoutParams0.width);
                layoutParams3.height = (int) (0.145 * binding.clSample.getMeasuredHeight());
                binding.tvDocName.setLayoutParams(layoutParams3);

                ViewGroup.LayoutParams layoutParams4 = binding.vRightspace.getLayoutParams();
                layoutParams4.width = (int) (0.125 * layoutParams0.width);
                binding.vRightspace.setLayoutParams(layoutParams4);

                ViewGroup.LayoutParams layoutParams5 = binding.vBottom.getLayoutParams();
                layoutParams5.height = (int) (0.061 * binding.clSample.getMeasuredHeight());
                binding.vBottom.setLayoutParams(layoutParams5);
            }
        });
        // Runs before the layout callback fires; only the size of tvDocName is changed later.
        binding.tvDocName.setText(addressText);
        if (HomeActivity.getInstance() != null)
            HomeActivity.getInstance().headerToolbar.setVisibility(View.VISIBLE);
        binding.btnTakePictures.setOnClickListener(continueClickListener);

        ViewGroup.LayoutParams param = binding.ivGif.getLayoutParams();
        param.height = (int) (accessor.getScreenHeight() * 0.134);
        binding.ivGif.setLayoutParams(param);
        // Glide loads the animated raw resource only into a live, attached host.
        if (!requireActivity().isFinishing() && !requireActivity().isDestroyed()) {
            if (isAdded()) {
                Glide.with(requireActivity()).load(R.raw.idpal_circles).into(binding.ivGif);
            } else {
                CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
            }
        }

        // The screen starts on whichever panel matches the shared loading state.
        if (accessor.isLoading()) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    private void startNorrilinCapture() {
        // Disabled so repeated taps cannot launch capture twice; onResume enables it again.
        binding.btnTakePictures.setEnabled(false);
        if (NorrilinInitializer.instance.isInitialized()) {
            launchCaptureActivity();
        } else {
            if (!requireActivity().isFinishing() && !requireActivity().isDestroyed()) {
                // The "0" argument is passed only on this path; onCancel passes an empty string
                // instead.
                AlertDialogHelper.showAlert(requireActivity(),
                        ErrorType.NORRILIN_INITIALISE_FAILED, "0", "", this);
            }
        }
    }

    @Override
    public void onCancel() {
        // A cancelled initialization shows the same failure alert, which can lead back into
        // retryConnection.
        if (!requireActivity().isFinishing() && !requireActivity().isDestroyed()) {
            AlertDialogHelper.showAlert(requireActivity(),
                    ErrorType.NORRILIN_INITIALISE_FAILED, "", "", this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToParent false, because the fragment manager attaches the returned
        // root itself.
        binding = DocumentInstructionsBinding.inflate(inflater, container, false);
        updateEmptyState();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Enables the button again after startNorrilinCapture disabled it, for example when
        // returning from the capture activity or an alert.
        binding.btnTakePictures.setEnabled(true);
        if (AppState.Companion.isLoading()) {
            showProgress();
        } else {
            hideProgress();
        }
    }
}
