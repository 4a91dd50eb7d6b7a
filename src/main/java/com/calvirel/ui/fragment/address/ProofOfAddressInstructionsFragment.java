/*
 * Runs the proof-of-address instruction screen and sizes each spacer, image and button as a
 * fraction of the screen height stored in AppState. Once the sample image has been measured, it
 * lays the document-name label over it. The continue button logs the click, disables itself and
 * opens the Norrilin capture activity if the initializer is ready; otherwise it shows an alert
 * with this fragment as the callback target. An initialisation or no-internet error from that
 * alert leads to checkConnection. checkConnection either alerts again or sets capturePendingInit
 * and starts initialization, and onProgressChanged opens capture once that finishes. On view
 * creation and on every resume, AppState.isLoading picks between onReady and onError.
 */
package com.calvirel.ui.fragment.address;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.core.widget.TextViewCompat;

import com.bumptech.glide.Glide;
import com.calvirel.R;
import com.calvirel.UploadService;
import com.calvirel.norrilin.NorrilinInitializer;
import com.calvirel.norrilin.capture.CaptureOptions;
import com.calvirel.app.AppState;
import com.calvirel.callback.LifecycleListener;
import com.calvirel.data.model.ErrorType;
import com.calvirel.binding.PoaInstructionsBinding;
import com.calvirel.ui.NorrilinCaptureActivity;
import com.calvirel.ui.BaseFragment;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.ProfileLoadListener;
import com.calvirel.ui.ProgressListener;
import com.calvirel.ui.fragment.about.AboutFragment;
import com.calvirel.util.AlertDialogHelper;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.UiStyles;

public class ProofOfAddressInstructionsFragment extends BaseFragment implements ProgressListener,
        LifecycleListener, ProfileLoadListener {

    /**
     * Inflated in onCreateView and used by every view method after that, so those methods assume
     * onCreateView has already run.
     */
    private PoaInstructionsBinding binding;
    /**
     * Holds the document name read from AppState in onViewCreated; it stays null when that name is
     * null or empty, and it becomes the overlay label text.
     */
    private String instructionText;
    /**
     * Set to true only by checkConnection just before it asks for initialization. It is cleared by
     * the first progress update that finds the initializer ready, so one request opens capture at
     * most once.
     */
    private boolean capturePendingInit;

    public static ProofOfAddressInstructionsFragment newInstance() {
        return new ProofOfAddressInstructionsFragment();
    }

    @Override
    public void onProfileLoaded() {
    }


    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // requireContext throws when the fragment is detached, so each context-dependent step here
        // is guarded and logs a crash-report message instead.
        if (isAdded()) {
            HomeActivity.checkLowMemory(requireContext());
        }
        else {
            CrashReporter.logMessage("ProofOfAddressInstructions not attached to an activity.");
        }

        // The description is formatted with the document name only when a non-empty name is known;
        // otherwise the layout's own text stays.
        if (AppState.instance.getDocumentName() != null && !AppState.instance.getDocumentName().isEmpty()) {
            binding.tvDescription.setText(String.format(AppUtils
                    .getLocalizedString("idpal_non_technical_instruction_label"), AppState.instance
                    .getDocumentName()));
            instructionText = AppState.instance.getDocumentName();
        }
        binding.btnTakePictures.setText(AppUtils
                .getLocalizedString("idpal_continue"));

        // The continue button gets themed styling only when a non-empty primary colour is
        // configured.
        if (AppState.instance.getPrimaryColor() != null && !TextUtils.isEmpty(AppState.instance.getPrimaryColor())) {
            if (isAdded()) {
                UiStyles.styleButton(requireContext(), binding.btnTakePictures);
            }
            else {
                CrashReporter.logMessage("ProofOfAddressInstructions not attached to an activity.");
            }
        }
        ViewGroup.LayoutParams layoutTopParams = binding.viewTop.getLayoutParams();
        // Each height is truncated from a screen-height fraction; for a 2000 px screen this spacer
        // is (int)(2000*0.1) = 200 px, and the sample image below is 970 px.
        layoutTopParams.height = (int) (AppState.instance.getScreenHeight()*0.1);
        binding.viewTop.setLayoutParams(layoutTopParams);
        
        // Lets the document-name text shrink or grow between 8 and 100 in steps of 1, in unit 0
        // (pixels). API 26+ uses the platform call and older releases use TextViewCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.tvDocName.setAutoSizeTextTypeUniformWithConfiguration(8,100,1, 0);
        } else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.tvDocName, 8,100,1, 0);
        }

        ViewGroup.LayoutParams layoutDescParams = binding.viewDescImage.getLayoutParams();
        layoutDescParams.height = (int) (AppState.instance.getScreenHeight()*0.031);
        binding.viewDescImage.setLayoutParams(layoutDescParams);

        ViewGroup.LayoutParams layoutImageParams = binding.ivSample.getLayoutParams();
        layoutImageParams.height = (int) (AppState.instance.getScreenHeight()*0.485);
        binding.ivSample.setLayoutParams(layoutImageParams);

        ViewGroup.LayoutParams layoutImgBtnParams = binding.viewImageToButton.getLayoutParams();
        layoutImgBtnParams.height = (int) (AppState.instance.getScreenHeight()*0.097);
        binding.viewImageToButton.setLayoutParams(layoutImgBtnParams);

        ViewGroup.LayoutParams layoutBtnParams = binding.btnTakePictures.getLayoutParams();
        layoutBtnParams.height = (int) (AppState.instance.getScreenHeight()*0.085);
        binding.btnTakePictures.setLayoutParams(layoutBtnParams);

        ViewGroup.LayoutParams layoutBottomParams = binding.viewBottom.getLayoutParams();
        layoutBottomParams.height = (int) (AppState.instance.getScreenHeight()*0.06);
        binding.viewBottom.setLayoutParams(layoutBottomParams);

        // The overlay is sized from clSample's measured size, which is only known after layout.
        // The listener removes itself first so it acts on the first layout pass only.
        binding.clSample.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.clSample.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                ViewGroup.LayoutParams layoutDocNameParams = binding.clDocumentName.getLayoutParams();
                // The overlay takes the sample's exact size and its parts are fractions of it. For
                // example, 1000x800 gives vTop 58, vLeft 91, a 323x45 name label, a 585 right
                // spacer and vBottom 696.
                layoutDocNameParams.width = binding.clSample.getMeasuredWidth();
                layoutDocNameParams.height = binding.clSample.getMeasuredHeight();
                binding.clDocumentName.setLayoutParams(layoutDocNameParams);

                ViewGroup.LayoutParams layoutTopParams = binding.vTop.getLayoutParams();
                layoutTopParams.height = (int) (layoutDocNameParams.height*0.073);
                binding.vTop.setLayoutParams(layoutTopParams);

                ViewGroup.LayoutParams layoutLeftParams = binding.vLeft.getLayoutParams();
                layoutLeftParams.width = (int) (layoutDocNameParams.width*0.091);
                binding.vLeft.setLayoutParams(layoutLeftParams);

                ViewGroup.LayoutParams layoutTextDocParams = binding.tvDocName.getLayoutParams();
                layoutTextDocParams.width = (int) (layoutDocNameParams.width*0.323);
                layoutTextDocParams.height = (int) (layoutDocNameParams.height*0.057);
                binding.tvDocName.setLayoutParams(layoutTextDocParams);

                ViewGroup.LayoutParams layoutRightSpaceParams = binding.vRightSpace.getLayoutParams();
                layoutRightSpaceParams.width = (int) (layoutDocNameParams.width*0.585);
                binding.vRightSpace.setLayoutParams(layoutRightSpaceParams);

                ViewGroup.LayoutParams layoutBottomParams = binding.vBottom.getLayoutParams();
                layoutBottomParams.height = (int) (binding.clSample.getMeasuredHeight()*0.87);
                binding.vBottom.setLayoutParams(layoutBottomParams);
            }
        });

        // Sets instructionText, which may still be null here when no document name was available.
        binding.tvDocName.setText(instructionText);
        HomeActivity.getInstance().headerToolbar.setVisibility(View.VISIBLE);

        binding.btnTakePictures.setOnClickListener(continueListener);

        ViewGroup.LayoutParams gifParams = binding.ivGif.getLayoutParams();
        gifParams.height = (int) (AppState.instance.getScreenHeight()*0.134);
        binding.ivGif.setLayoutParams(gifParams);

        if (isAdded()) {
            // Glide plays the animated raw resource in ivGif, tied to the activity's lifecycle.
            Glide.with(requireActivity()).load(R.raw.idpal_circles).into(binding.ivGif);
        }
        else {
            CrashReporter.logMessage("ProofOfAddressInstructions not attached to an activity.");
        }

        // When loading, onReady shows the progress layout and hides the content; otherwise onError
        // shows the content. onResume repeats the same choice.
        if (AppState.instance.isLoading()) {
           onReady();
        } else {
            onError();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dependencies are injected before any view is created.
        getRepository().inject(this);
        // Clears the retake flag that ProofResultFragment sets before it relaunches capture.
        AppState.instance.setRetakeMode(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment framework adds the
        // returned root itself.
        binding = PoaInstructionsBinding.inflate(inflater, container, false);
        updateEmptyState();
        return binding.getRoot();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }




    /**
     * Only request code 123 is handled, and an empty result array does nothing. The first result
     * gates the camera and the second gates storage; a denial shows the matching localized toast
     * only while attached.
     */
    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] grantResults) {
        if (i == 123) {
            if (grantResults.length > 0) {
                if (grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        tryStartCapture();
                    } else {
                        if (isAdded()) Toast.makeText(requireContext(), AppUtils
                                .getLocalizedString("idpal_storage_permission_denied"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (isAdded()) Toast.makeText(requireContext(), AppUtils.getLocalizedString("idpal_camera_permission_denied"), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Kept in a field so the same listener object is assigned to the continue button.
     */
    private final View.OnClickListener continueListener = this::onContinueClicked;

    private void onContinueClicked(View v) {
        takePicture();
    }

    /**
     * Logs the click only while attached, but tries to start capture in either case.
     */
    private void takePicture() {
        if (isAdded()) {
            UploadService.logProcess(requireContext(), "POA_take_picture_clicked");
        }
        else {
            CrashReporter.logMessage("ProofOfAddressInstructions not attached to an activity.");
        }
        tryStartCapture();
    }

    private void tryStartCapture() {
        // The button stays disabled until onResume re-enables it, which stops repeated taps from
        // launching capture twice.
        binding.btnTakePictures.setEnabled(false);
        // A ready initializer opens capture straight away; otherwise the initialisation-failure
        // alert is shown with code "0", unless the activity is finishing or destroyed.
        if (NorrilinInitializer.instance.isInitialized()) {
            openCapture();
        } else {
            if(!requireActivity().isFinishing() && !requireActivity().isDestroyed())
                AlertDialogHelper.showAlert(requireActivity(), ErrorType.NORRILIN_INITIALISE_FAILED, "0", "", this);
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        // Capture opens once, at the first progress update after the requested initialisation has finished.
        if (capturePendingInit && NorrilinInitializer.instance.isInitialized()) {
            capturePendingInit = false;
            openCapture();
        }
    }

    /**
     * Starts the capture activity with default CaptureOptions, and does nothing if the host
     * activity is finishing or destroyed.
     */
    public void openCapture() {
        if(!requireActivity().isFinishing() && !requireActivity().isDestroyed())
            NorrilinCaptureActivity.start(requireActivity(), new CaptureOptions());
    }

    @Override
    public void onProfileFailed(ErrorType errorType) {
    }

    @Override
    public void onProfileError(ErrorType errorType, String additionalInformation) {
        // Only initialisation-failure and no-internet errors trigger a connection check; every
        // other error type is ignored.
        if (errorType.equals(ErrorType.NORRILIN_INITIALISE_FAILED) || errorType.equals(ErrorType.NO_INTERNET)) {
            checkConnection();
        }
    }

    @Override
    public void onLoad() {
        // Opens capture directly, without checking whether the initializer is ready.
        openCapture();
    }

    @Override
    public void onReady() {
        // The progress layout and the content are shown as alternatives, and the host's binding
        // view is hidden when a HomeActivity instance exists.
        binding.clProgress.setVisibility(View.VISIBLE);
        binding.clContent.setVisibility(View.GONE);
        if (HomeActivity.getInstance() != null) {
            HomeActivity.getInstance().hideBindingView();
        }
    }

    @Override
    public void onError() {
        binding.clProgress.setVisibility(View.GONE);
        binding.clContent.setVisibility(View.VISIBLE);
        if (HomeActivity.getInstance() != null) {
            HomeActivity.getInstance().showBindingView();
        }
    }

    @Override
    public void onCancel() {
        // Cancelling brings back the same initialisation-failure alert, this time with an empty
        // code.
        if(!requireActivity().isFinishing() && !requireActivity().isDestroyed())
            AlertDialogHelper.showAlert(requireActivity(), ErrorType.NORRILIN_INITIALISE_FAILED, "", "", this);
    }

    @Override
    public void dispose() {
        // this class doesn't use Presenter
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the button that tryStartCapture disabled, then re-applies the loading-state
        // choice.
        binding.btnTakePictures.setEnabled(true);
        if (AppState.instance.isLoading()) {
            onReady();
        } else {
            onError();
        }
    }

    private void checkConnection () {
        if(!requireActivity().isFinishing() && !requireActivity().isDestroyed()) {
            String connection_type = AboutFragment.getNetworkType(requireActivity());
            // A network type of "No Connection" or "?" counts as offline and leads to the
            // no-internet alert.
            if (connection_type.equals("No Connection") || connection_type.equals("?")) {
                if(!requireActivity().isFinishing() && !requireActivity().isDestroyed())
                    AlertDialogHelper.showAlert(requireActivity(), ErrorType.NO_INTERNET, "", "", this);
            } else {
                // The flag is set before initialize is called, so any progress report, even one
                // made during the call, finds the request pending.
                capturePendingInit = true;
                NorrilinInitializer.instance.initialize(this);
            }
        }
    }

    @Override
    public String getScreenName() {
        return "ProofOfAddressInstructions";
    }

}
