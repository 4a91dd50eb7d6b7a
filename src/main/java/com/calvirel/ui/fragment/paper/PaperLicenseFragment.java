/*
 * Shows the captured image of a laminated paper document and lets the user accept or retake it. On
 * resume it asks the ImagePresenter for the image, and sendBytes displays the bytes. Accepting
 * calls presenter.showImage, and hideProgress decides the outcome from the shared
 * PaperCapture.ResultCache. When the cache holds image bytes, the fragment pops back out of the
 * capture flow, notifies HomeActivity and starts the upload. Otherwise it shows an error alert.
 * Retaking clears the cache and capture flags, relaunches the capture activity and removes this
 * screen.
 */
package com.calvirel.ui.fragment.paper;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvirel.R;
import com.calvirel.UploadService;
import com.calvirel.app.AppState;
import com.calvirel.binding.DocumentResultFragmentBinding;
import com.calvirel.camera.config.CaptureConfig;
import com.calvirel.capture.ImagePresenter;
import com.calvirel.data.model.ErrorType;
import com.calvirel.data.model.PaperCapture;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.NorrilinCaptureActivity;
import com.calvirel.ui.BaseFragment;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.ProfileLoadListener;
import com.calvirel.util.AlertDialogHelper;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.RequestManagers;
import com.calvirel.util.UiStyles;
import com.calvirel.ui.fragment.Navigator;

/**
 * Shows captured image of the laminated paper ID
 */
public class PaperLicenseFragment extends BaseFragment implements ImagePresenter.ImageView2,
        View.OnClickListener, ProfileLoadListener {

    /**
     * Package-private so PaperLicenseInjector can assign it. It must be set before onViewCreated
     * calls attachView.
     */
    ImagePresenter presenter;
    /**
     * Its passport facial-match flag is set to false on retake and to true on a successful
     * capture.
     */
    CacheRepository captureSession;

    private DocumentResultFragmentBinding binding;

    @Override
    public String getScreenName() {
        return "OldPaperResult";
    }

    public static PaperLicenseFragment newInstance() {
        return new PaperLicenseFragment();
    }

    /**
     * Sets the texts, hides the add-page section, sizes the views from the screen dimensions and
     * registers both click listeners. It needs the binding, so it runs from onViewCreated.
     */
    private void applyLayout() {
        binding.descriptionText.setText(AppUtils.getLocalizedString("idpal_make_sure_all_the_text_is_readable"));
        binding.acceptButton.setText(AppUtils.getLocalizedString("idpal_accept"));
        binding.retakeButton.setText(AppUtils.getLocalizedString("idpal_retake_photo"));

        binding.addPageLayout.setVisibility(View.GONE);

        ViewGroup.LayoutParams viewTopImageViewLayoutParam = binding.topView.getLayoutParams();
        AppState.AppStateAccessor accessor = AppState.accessor;
        // The int cast truncates. For example, with a screen height of 1920 px the top spacer is
        // (int) 176.64 = 176 px and the main image (int) 754.56 = 754 px.
        viewTopImageViewLayoutParam.height = (int) (accessor.getScreenHeight() * 0.092);
        binding.topView.setLayoutParams(viewTopImageViewLayoutParam);

        ViewGroup.LayoutParams viewTopDescImageViewLayoutParam = binding.descImageView.getLayoutParams();
        viewTopDescImageViewLayoutParam.height = (int) (accessor.getScreenHeight() * 0.044);
        binding.descImageView.setLayoutParams(viewTopDescImageViewLayoutParam);

        ViewGroup.LayoutParams viewMainImageViewLayoutParam = binding.mainImage.getLayoutParams();
        viewMainImageViewLayoutParam.height = (int) (accessor.getScreenHeight() * 0.393);// 39.3% of the screen height
        binding.mainImage.setLayoutParams(viewMainImageViewLayoutParam);

        ViewGroup.LayoutParams viewAddMPageLayoutParam = binding.imageAddPageView.getLayoutParams();
        viewAddMPageLayoutParam.height = (int) (accessor.getScreenHeight() * 0.062);
        binding.imageAddPageView.setLayoutParams(viewAddMPageLayoutParam);


        ViewGroup.LayoutParams viewAddImageViewLayoutParam = binding.addPageButton.getLayoutParams();
        // For example, with a screen height of 1920 px both sides become (int) 40.32 = 40 px.
        viewAddImageViewLayoutParam.width = (int) (accessor.getScreenHeight() * 0.021);// 2.1% of the screen height equal to the side
        viewAddImageViewLayoutParam.height = (int) (accessor.getScreenHeight() * 0.021);//2.1% of the screen height equal to the side of the view
        binding.addPageButton.setLayoutParams(viewAddImageViewLayoutParam);

        ViewGroup.LayoutParams viewAddTextImageViewLayoutParam = binding.addTextImageView.getLayoutParams();
        // This is the only size here derived from the screen width.
        viewAddTextImageViewLayoutParam.width = (int) (accessor.getScreenWidth() * 0.026);// 2.6% of the screen width
        binding.addTextImageView.setLayoutParams(viewAddTextImageViewLayoutParam);

        ViewGroup.LayoutParams viewAddButtonViewLayoutParam = binding.addButtonView.getLayoutParams();
        viewAddButtonViewLayoutParam.height = (int) (accessor.getScreenHeight() * 0.043);// 4.3% of the screen height
        binding.addButtonView.setLayoutParams(viewAddButtonViewLayoutParam);

        ViewGroup.LayoutParams retakeButtonParam = binding.retakeButton.getLayoutParams();
        retakeButtonParam.height = (int) (accessor.getScreenHeight() * 0.085);// 8.5% of the screen height
        binding.retakeButton.setLayoutParams(retakeButtonParam);

        ViewGroup.LayoutParams viewRetakeButtonsLayoutParam = binding.betweenButtonsView.getLayoutParams();
        viewRetakeButtonsLayoutParam.height = (int) (accessor.getScreenHeight() * 0.021);// 2.1% of the screen height
        binding.betweenButtonsView.setLayoutParams(viewRetakeButtonsLayoutParam);

        ViewGroup.LayoutParams acceptButtonParam = binding.acceptButton.getLayoutParams();
        acceptButtonParam.height = (int) (accessor.getScreenHeight() * 0.085);// 8.5% of the screen height
        binding.acceptButton.setLayoutParams(acceptButtonParam);

        ViewGroup.LayoutParams viewBottomLayoutParam = binding.bottomView.getLayoutParams();
        viewBottomLayoutParam.height = (int) (accessor.getScreenHeight() * 0.06);// 6.0% of the screen height
        binding.bottomView.setLayoutParams(viewBottomLayoutParam);

        if (accessor.getPrimaryColor() != null && !TextUtils.isEmpty(accessor.getPrimaryColor())) {
            if (isAdded()) {
                UiStyles.styleButton(requireContext(), binding.acceptButton);
                // Requires the same retake background shape as the card review screen: a
                // RippleDrawable whose layer 1 is a GradientDrawable.
                RippleDrawable rippleBg = (RippleDrawable) binding.retakeButton.getBackground();

                GradientDrawable dr = (GradientDrawable) rippleBg
                        .getDrawable(1);
                dr.setStroke(2, Color.parseColor(accessor.getPrimaryColor()));

                binding.addPageText.setTextColor(Color.parseColor(accessor.getPrimaryColor()));
                binding.retakeButton.setTextColor(Color.parseColor(accessor.getPrimaryColor()));
            } else {
                CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
            }

        }

        binding.acceptButton.setOnClickListener(this);
        binding.retakeButton.setOnClickListener(this);
    }

    private void onAcceptClicked() {
        if (isAdded()) {
            // Logs and sends the completion event only while attached, but presenter.showImage
            // runs either way.
            UploadService.logProcess(requireContext(), "laminated_accept_clicked");
            UploadService.sendGuaranteedDelivery(requireContext(), "Paperlicense_capture_complete",true);
        }else{
            CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
        }

        presenter.showImage();
    }


    private void onRetakeClicked() {
        // Clearing the cache means hideProgress no longer finds bytes from the rejected capture;
        // the paper-captured and facial-match flags are reset with it.
        PaperCapture.ResultCache.instance.clear();
        AppState.AppStateAccessor accessor = AppState.accessor;
        accessor.setPaperCaptured(false);
        captureSession.setPassportFacialMatch(false);

        if (isAdded()) {
            UploadService.logProcess(requireContext(), "laminated_retake_clicked");
        }else{
            CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
        }

        // The capture activity is launched only while the host activity is alive, and the
        // pending-capture flag is set just before the launch.
        if (!requireActivity().isDestroyed() && !requireActivity().isFinishing()) {
            accessor.setPendingCapture(true);
            NorrilinCaptureActivity.start(requireActivity(), new CaptureConfig());
        }
        // This review screen is popped whether or not the capture activity was started.
        Navigator.popBackStack();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);
        applyLayout();
    }

    @Override
    public void onProfileError(@NonNull ErrorType errorType, String message) {
        // Every error clears the pending-capture flag. A blur alert returns to the previous
        // screen, DOCUMENT_NULL reruns the retake path, and other types only clear the flag.
        AppState.accessor.setPendingCapture(false);
        if (errorType.equals(ErrorType.NON_TECH_BLUR_ALERT)) {
            Navigator.popBackStack();
        } else if (errorType.equals(ErrorType.DOCUMENT_NULL)) {
            onRetakeClicked();
        }
    }

    @Override
    public void sendBytes(byte[] img) {
        // Both the disk and memory caches are bypassed, so each call decodes the given bytes
        // instead of reusing an earlier result.
        RequestManagers.getRequestManager(this)
                .load(img).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .into(binding.mainImage);
    }

    @Override
    public void hideProgress() {
        PaperCapture.ResultCache resultCache = PaperCapture.ResultCache.instance;
        // Success needs non-null and non-empty bytes; an empty array takes the error branch.
        if (resultCache.getImageBytes() != null && resultCache.getImageBytes().length != 0) {
            resultCache.setResultReady(true);
            AppState.AppStateAccessor accessor = AppState.accessor;

            // return to the screen the paper capture flow started from
            int backStackCount = accessor.isCached() ? 3 : 4;
            // For example, isCached true pops 3 entries and false pops 4.
            for (int i = 0; i < backStackCount; i++) {
                Navigator.popBackStack();
            }

            // HomeActivity is notified only when it has a live instance.
            if (HomeActivity.getInstance() != null) {
                HomeActivity.getInstance().
                        handleCaptureResult(0);
            }

            HomeActivity.startNonTechnicalUpload("paperlicence");
            // Flags are set after navigation and upload start, and the capture count is reset to 0
            // for the next flow.
            accessor.setPaperCaptured(true);
            captureSession.setPassportFacialMatch(true);
            accessor.setCaptureCount(0);
        } else if (isAdded()) {
            // This fragment is passed as the listener; its onProfileError treats DOCUMENT_NULL as
            // a retake.
            AlertDialogHelper.showErrorAlert(requireActivity(), ErrorType.DOCUMENT_NULL, "",
                    AppUtils.getLocalizedString("idpal_problem_capturing_document"), this);
        } else {
            CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
        }
    }


    @Override
    public void dispose() {
        presenter.dispose();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onViewCreated, which uses presenter.
        getRepository().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DocumentResultFragmentBinding.inflate(inflater, container, false);
        updateEmptyState();
        return binding.getRootView();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Dispatches by view id, so acceptButton and retakeButton must carry the btn_accept and
        // btn_retake ids.
        if (i == R.id.btn_accept) {
            onAcceptClicked();
        } else if (i == R.id.btn_retake) {
            onRetakeClicked();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is shown only if HomeActivity has an instance. The image is then requested
        // again on every resume.
        if (HomeActivity.getInstance() != null) {
            HomeActivity.getInstance().mainToolbar.setVisibility(View.VISIBLE);
        }

        presenter.sendImage();
    }

    public void onProfileCancelled() {

    }

    @Override
    public void onProfileFailed(@NonNull ErrorType errorType) {

    }
}
