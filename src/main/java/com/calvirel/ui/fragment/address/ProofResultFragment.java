/*
 * Shows a captured proof-of-address or additional-document page for review, with accept, retake
 * and add-page actions. The injected DocumentAddPresenter drives the screen: onViewCreated
 * attaches the view, onActivityCreated asks it to load the result, and it answers through
 * displayBytes, openDocumentAdded, openNextDocument, showSubmitted and openAdditionalDocument.
 * Clicks go through onClick to accept, retake or addPage. Each of these logs an event chosen by
 * AppState's document type and then calls the presenter or relaunches capture. Layout sizes come
 * from the stored screen dimensions, and the configured primary colour themes the buttons.
 */
package com.calvirel.ui.fragment.address;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvirel.MyApplication;
import com.calvirel.R;
import com.calvirel.UploadService;
import com.calvirel.norrilin.capture.CaptureOptions;
import com.calvirel.app.AppState;
import com.calvirel.data.model.ErrorType;
import com.calvirel.data.model.ScanSession;
import com.calvirel.binding.DocumentResultFragmentBinding;
import com.calvirel.capture.DocumentAddPresenter;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.NorrilinCaptureActivity;
import com.calvirel.ui.BaseFragment;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.ProfileLoadListener;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.RequestManagers;
import com.calvirel.util.UiStyles;
import com.calvirel.ui.fragment.Navigator;

public class ProofResultFragment extends BaseFragment implements DocumentAddPresenter.DocumentAddView, View.OnClickListener, ProfileLoadListener {

    /**
     * Assigned by ProofResultFragmentInjector; openNextDocument uses it to save the address-proof
     * or additional document.
     */
    CacheRepository documentPresenter;
    /**
     * Assigned by ProofResultFragmentInjector. It is attached in onViewCreated, told to load in
     * onActivityCreated and detached in dispose.
     */
    DocumentAddPresenter resultPresenter;
    private DocumentResultFragmentBinding binding;

    /**
     * Logs only for the two known document types, compared case-insensitively, but always asks the
     * presenter for an additional page.
     */
    private void addPage() {
        if (isAdded()) {
            if (AppState.instance.getDocumentType() != null) {
                if (AppState.instance.getDocumentType().equalsIgnoreCase("ProofOfAddress")) {
                    UploadService.logProcess(requireContext(), "POA_add_page_clicked");
                } else if (AppState.instance.getDocumentType().equalsIgnoreCase("AdditionalDocument")) {
                    UploadService.logProcess(requireContext(), "additional_doc_add_page_clicked");
                }
            }
        }
        else {
            CrashReporter.logMessage("ProofResult not attached to an activity.");
        }
        resultPresenter.addAdditional();
    }

    private void setupLayout() {
        ViewGroup.LayoutParams gifParams = binding.gifImage.getLayoutParams();
        gifParams.height = (int) (AppState.instance.getScreenHeight()*0.134);
        binding.gifImage.setLayoutParams(gifParams);
        if (isAdded()) {
            Glide.with(requireActivity()).load(R.raw.idpal_circles).into(binding.gifImage);
        }
        else {
            CrashReporter.logMessage("ProofResult not attached to an activity.");
        }
        binding.acceptButton.setText(AppUtils.getLocalizedString("idpal_accept"));
        binding.addPageText.setText(AppUtils.getLocalizedString("idpal_add_another_page"));
        binding.descriptionText.setText(AppUtils.getLocalizedString("idpal_make_sure_all_the_text_is_readable"));

        // Hides add-page once the next page would reach the maximum. With a maximum of 3, a page
        // count of 2 hides it (3 <= 3) and a count of 1 shows it.
        if (AppState.instance.getMaxPageCount() <= AppState.instance.getPageCount()+1 ) {
            binding.addPageLayout.setVisibility(View.GONE);
        } else {
            binding.addPageLayout.setVisibility(View.VISIBLE);
        }

        HomeActivity.getInstance().mainToolbar.setVisibility(View.VISIBLE);
        binding.retakeButton.setText(AppUtils.getLocalizedString("idpal_retake_photo"));

        ViewGroup.LayoutParams layoutTopParams = binding.topView.getLayoutParams();
        layoutTopParams.height = (int) (AppState.instance.getScreenHeight()*0.092);
        binding.topView.setLayoutParams(layoutTopParams);

        ViewGroup.LayoutParams layoutDescParams = binding.descImageView.getLayoutParams();
        layoutDescParams.height = (int) (AppState.instance.getScreenHeight()*0.044);
        binding.descImageView.setLayoutParams(layoutDescParams);


        ViewGroup.LayoutParams layoutMainParams = binding.mainImage.getLayoutParams();
        layoutMainParams.height = (int) (AppState.instance.getScreenHeight()*0.393);
        binding.mainImage.setLayoutParams(layoutMainParams);

        ViewGroup.LayoutParams layoutAddParams = binding.imageAddPageView.getLayoutParams();
        layoutAddParams.height = (int) (AppState.instance.getScreenHeight()*0.062);
        binding.imageAddPageView.setLayoutParams(layoutAddParams);

        ViewGroup.LayoutParams layoutAddButtonParams = binding.addPageButton.getLayoutParams();
        // The add button is a square whose side comes from the screen height, so a 2000 px screen
        // gives a 42x42 px button.
        int btnWidth = (int) (AppState.instance.getScreenHeight()*0.021);
        layoutAddButtonParams.width = btnWidth;
        layoutAddButtonParams.height = btnWidth;
        binding.addPageButton.setLayoutParams(layoutAddButtonParams);

        ViewGroup.LayoutParams layoutAddTextParams = binding.addTextImageView.getLayoutParams();
        // This width alone is based on screen width rather than height.
        layoutAddTextParams.width = (int) (AppState.instance.getScreenWidth()*0.026);
        binding.addTextImageView.setLayoutParams(layoutAddTextParams);

        ViewGroup.LayoutParams layoutAddButtonBackParams = binding.addButtonView.getLayoutParams();
        layoutAddButtonBackParams.height = (int) (AppState.instance.getScreenHeight()*0.043);
        binding.addButtonView.setLayoutParams(layoutAddButtonBackParams);

        ViewGroup.LayoutParams layoutRetakeParams = binding.retakeButton.getLayoutParams();
        layoutRetakeParams.height = (int) (AppState.instance.getScreenHeight()*0.085);
        binding.retakeButton.setLayoutParams(layoutRetakeParams);

        ViewGroup.LayoutParams layoutBetWeenParams = binding.betweenButtonsView.getLayoutParams();
        layoutBetWeenParams.height = (int) (AppState.instance.getScreenHeight()*0.021);
        binding.betweenButtonsView.setLayoutParams(layoutBetWeenParams);

        ViewGroup.LayoutParams layoutAcceptParams = binding.acceptButton.getLayoutParams();
        layoutAcceptParams.height = (int) (AppState.instance.getScreenHeight()*0.085);
        binding.acceptButton.setLayoutParams(layoutAcceptParams);

        ViewGroup.LayoutParams layoutBottomParams = binding.bottomView.getLayoutParams();
        layoutBottomParams.height = (int) (AppState.instance.getScreenHeight()*0.06);
        binding.bottomView.setLayoutParams(layoutBottomParams);

        ViewGroup.LayoutParams layoutDescTextParams = binding.descriptionText.getLayoutParams();
        layoutDescTextParams.height = (int) (AppState.instance.getScreenHeight()*0.098);
        binding.descriptionText.setLayoutParams(layoutDescTextParams);

        // The primary colour must be a string Color.parseColor accepts, such as #RRGGBB; otherwise
        // parsing throws IllegalArgumentException.
        if (AppState.instance.getPrimaryColor() != null && !TextUtils.isEmpty(AppState.instance.getPrimaryColor())) {
            if (isAdded()) {
                UiStyles.styleButton(requireContext(), binding.acceptButton);
                // The retake background is cast to a RippleDrawable whose layer 1 is a
                // GradientDrawable. Its outline is redrawn as a 2 px stroke in the primary colour.
                GradientDrawable retakeBackgroundGradientDrawable = (GradientDrawable) ((RippleDrawable) binding.retakeButton.getBackground()).getDrawable(1);
                retakeBackgroundGradientDrawable.setStroke(2, Color.parseColor(AppState.instance.getPrimaryColor()));
                binding.addPageText.setTextColor(Color.parseColor(AppState.instance.getPrimaryColor()));
                binding.retakeButton.setTextColor(Color.parseColor(AppState.instance.getPrimaryColor()));
                DrawableCompat.setTint(binding.addPageButton.getDrawable(), Color.parseColor(AppState.instance.getPrimaryColor()));
            }
            else {
                CrashReporter.logMessage("ProofResult not attached to an activity.");
            }

        }
        // All three controls share this fragment's onClick, which dispatches on the view id.
        binding.acceptButton.setOnClickListener(this);
        binding.addPageLayout.setOnClickListener(this);
        binding.retakeButton.setOnClickListener(this);

    }


    private void showContent() {
        if (HomeActivity.getInstance() != null){
            HomeActivity.getInstance().hideBindingView();
        }
        // The progress layout is hidden only when a binding exists.
        if (binding!=null) {
            binding.progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void openDocumentAdded() {
        if (!requireActivity().isFinishing() && !requireActivity().isDestroyed()) {
            // Posted with runOnUiThread so the view change runs on the main thread whichever
            // thread the presenter calls from.
            requireActivity().runOnUiThread(() -> showContent());
        }
    }

    @Override
    public void displayBytes(byte[] result) {
        // Both disk and memory caching are skipped, so each byte array is decoded fresh instead of
        // being served from a cached earlier image.
        RequestManagers.getRequestManager(this)
                .load(result)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(binding.mainImage);
    }

    public static ProofResultFragment newInstance() {
        return new ProofResultFragment();
    }

    /**
     * Logs by document type while attached, then hands the decision to the presenter.
     */
    public void accept() {

        if (isAdded()) {
            if (AppState.instance.getDocumentType() != null) {
                if (AppState.instance.getDocumentType().equalsIgnoreCase("ProofOfAddress")) {
                    UploadService.logProcess(requireContext(), "POA_accept_clicked");
                } else if (AppState.instance.getDocumentType().equalsIgnoreCase("AdditionalDocument")) {
                    UploadService.logProcess(requireContext(), "additional_doc_accept_clicked");
                }
            }
        }
        else {
            CrashReporter.logMessage("ProofResult not attached to an activity.");
        }
        resultPresenter.accept();
    }

    private void retake() {
        // The stored image bytes are cleared before the new capture is launched.
        ScanSession.instance.setImageBytes(null);

        if (isAdded()) {
            if (AppState.instance.getDocumentType() != null) {
                if (AppState.instance.getDocumentType().equalsIgnoreCase("ProofOfAddress")) {
                    UploadService.logProcess(requireContext(), "POA_retake_clicked");
                } else if (AppState.instance.getDocumentType().equalsIgnoreCase("AdditionalDocument")) {
                    UploadService.logProcess(requireContext(), "additional_doc_retake_clicked");
                }
            }
        }
        else {
            CrashReporter.logMessage("ProofResult not attached to an activity.");
        }
        // Retake mode is set before the capture activity starts.
        AppState.instance.setRetakeMode(true);
        if (!requireActivity().isFinishing() && !requireActivity().isDestroyed())
            NorrilinCaptureActivity.start(requireActivity(), new CaptureOptions());
        // This screen is popped even when the activity was finishing and capture was not started.
        Navigator.popBackStack();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        resultPresenter.attachView(this);
        setupLayout();
    }

    @Override
    public void onProfileFailed(ErrorType errorType) {
    }

    @Override
    public void onProfileError(ErrorType errorType,String additionalInformation) {
        // A blur alert clears retake mode and leaves this screen; every other error type is
        // ignored.
        if(errorType.equals(ErrorType.NON_TECH_BLUR_ALERT)) {
            AppState.instance.setRetakeMode(false);
            Navigator.popBackStack();
        }
    }

    @Override
    public void dispose() {
        resultPresenter.detachView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after onViewCreated has attached the view and built the layout, so
        // the presenter's callbacks find a view and bindings ready.
        resultPresenter.loadResult();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DocumentResultFragmentBinding.inflate(inflater, container, false);
        updateEmptyState();
        return binding.getRoot();
    }

    public void onProfileLoaded() {
    }

    @Override
    public void openNextDocument() {
        // Does nothing when no images were captured. When the application instance is missing it
        // only logs, so completeCapture is not reached.
        if (AppState.instance.getCapturedImages().size() != 0) {
            if (MyApplication.getInstance() != null) {
                // The document is saved and flagged only when exactly one image exists for the
                // current type. With two or more pages the save is skipped, but completeCapture
                // still runs.
                if (AppState.instance.getAddressProofImages().size() == 1 && AppState.instance.getDocumentType().equalsIgnoreCase(
                        "ProofOfAddress")) {
                    AppState.instance.setAddressProofCaptured(true);
                    documentPresenter.saveAddressProof(AppState.instance.getAddressProofDocument());
                    ScanSession.FlagHolder.instance.setEnabled(true);
                }
                else if (AppState.instance.getAdditionalDocumentImages().size() == 1 && AppState.instance.getDocumentType().equalsIgnoreCase
                        ("AdditionalDocument")) {
                    ScanSession.PictureCache.instance.setReady(true);
                    AppState.instance.setAdditionalDocumentCaptured(true);
                    documentPresenter.saveAdditionalDocument(AppState.instance.getAdditionalDocument());
                }

                resultPresenter.completeCapture();
            }
            else {
                CrashReporter.logMessage("ProofResult not attached to an activity.");
            }

        }
    }

    // Leaves both this result screen and the screen below it
    @Override
    public void showSubmitted() {
        // Pops twice, removing this result screen and the screen beneath it.
        for (int i = 0; i < 2; i++) {
            Navigator.popBackStack();
        }
    }

    @Override
    public void openAdditionalDocument() {
        // Relaunches capture like retake, but without clearing the image bytes or logging an
        // event.
        AppState.instance.setRetakeMode(true);
        if (!requireActivity().isFinishing() && !requireActivity().isDestroyed())
            NorrilinCaptureActivity.start(requireActivity(), new CaptureOptions());
        Navigator.popBackStack();
    }

    @Override
    public String getScreenName() {
        return "ProofResult";
    }

    /**
     * Getting Injected Objects
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getRepository().inject(this);

    }


    @Override
    public void onClick(View view) {
        // Ids that are not listed fall through and do nothing.
        switch (view.getId()) {
            case R.id.btn_retake:
                retake();
                break;
            case R.id.btn_accept:
                accept();
                break;
            case R.id.cl_add_page:
                addPage();
                break;
        }
    }

}
