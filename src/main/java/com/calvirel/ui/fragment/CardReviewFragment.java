/*
 * Reviews one captured document image, either a passport (cardType 2) or the front or back of
 * another card, and lets the user accept or retake it. Card type and side travel in the arguments
 * bundle and are restored in onCreate. The DocumentPresenter.View2 callbacks (showImage,
 * showState, showDone) fill the preview and report the outcome, which is passed to the hosting
 * activity through StatusListener. When the view is created, it resets the shared blur and glare
 * flags in AppState and sizes the layout from the screen height. It then runs the capture-limit
 * checks, which may show an alert or accept the image automatically. The root view stays invisible
 * until showDone makes it visible.
 */
package com.calvirel.ui.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;

import com.calvirel.R;
import com.calvirel.ScanSession;
import com.calvirel.UploadService;
import com.calvirel.app.AppState;
import com.calvirel.binding.NorrilinResultsBinding;
import com.calvirel.capture.DocumentPresenter;
import com.calvirel.data.model.ErrorType;
import com.calvirel.data.model.ScanResultStore;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.BaseFragment;
import com.calvirel.ui.ProfileLoadListener;
import com.calvirel.util.AlertDialogHelper;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.UiStyles;

/**
 * Shows captured image for front/ back of a National ID document as well as a passport
 */
public class CardReviewFragment extends BaseFragment implements DocumentPresenter.View2, View.OnClickListener, ProfileLoadListener {

    /**
     * Package-private so CardReviewInjector can assign it. It must be set before onViewCreated
     * runs, because attachView is called there.
     */
    DocumentPresenter presenter;
    /**
     * Its country code is cleared when a passport is accepted.
     */
    CacheRepository captureSession;


    /**
     * Set in onAttach only when the host context implements StatusListener, otherwise it stays
     * null. It receives retake and error requests (setLoading) and the final failure or
     * completion.
     */
    private StatusListener listener4;
    private NorrilinResultsBinding binding;

    /**
     * 2 means passport. Only 0 and 2 trigger blur and glare alerts. Any value other than 2 takes
     * the non-passport logging and analytics branch.
     */
    public int cardType;
    /**
     * For cardType 0, the front side is checked against the passport counters and the back side
     * against the plastic counters.
     */
    public boolean frontSide;

    /**
     * Sets the localized texts, themes the buttons when a primary colour is configured, and sizes
     * spacer views and buttons as fixed fractions of the screen height.
     */
    private void applyLayout() {
        binding.btnAccept.setText(AppUtils.getLocalizedString("idpal_accept"));
        binding.btnRetake.setText(AppUtils.getLocalizedString("idpal_retake_photo"));
        binding.tvLabel.setText(AppUtils.getLocalizedString("idpal_make_sure_all_the_text_is_readable"));

        AppState.AppStateAccessor accessor = AppState.accessor;

        if (accessor.getPrimaryColor() != null && !TextUtils.isEmpty(accessor.getPrimaryColor())) {
            if (isAdded()) {
                UiStyles.styleButton(requireContext(), binding.btnAccept);
                // The retake button background must be a RippleDrawable whose layer 1 is a
                // GradientDrawable, otherwise these casts throw ClassCastException. The stroke
                // drawn is 2 px in the primary colour.
                RippleDrawable rippleBg = (RippleDrawable) binding.btnRetake.getBackground();

                GradientDrawable dr = (GradientDrawable) rippleBg
                        .getDrawable(1);
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so the configured colour must be a valid colour string.
                dr.setStroke(2, Color.parseColor(accessor.getPrimaryColor()));
                binding.btnRetake.setTextColor(Color.parseColor(accessor.getPrimaryColor()));
                binding.tvLabelConfirmation.setTextColor(Color.parseColor(accessor.getPrimaryColor()));

                // When no accept text colour is configured, the button keeps whatever text colour
                // it already has.
                if (accessor.getAcceptTextColor() != null && !accessor.getAcceptTextColor().isEmpty()) {
                    binding.btnAccept.setTextColor(ColorStateList.valueOf(Color.parseColor(accessor.getAcceptTextColor())));
                }

            } else {
                CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
            }

        }

        // label top margin
        ViewGroup.LayoutParams viewLabelTopImageViewLayoutParam = binding.viewLabelTop.getLayoutParams();
        // The int cast truncates. For example, with a screen height of 1920 px this spacer gets
        // (int) 282.24 = 282 px, each button (int) 163.2 = 163 px, and the bottom spacer (int)
        // 115.2 = 115 px.
        viewLabelTopImageViewLayoutParam.height = (int) (accessor.getScreenHeight() * 0.147);
        binding.viewLabelTop.setLayoutParams(viewLabelTopImageViewLayoutParam);

        // preview top margin
        ViewGroup.LayoutParams viewPreviewTopImageViewLayoutParam = binding.viewPreviewTop.getLayoutParams();
        viewPreviewTopImageViewLayoutParam.height = (int) (accessor.getScreenHeight() * 0.096);
        binding.viewPreviewTop.setLayoutParams(viewPreviewTopImageViewLayoutParam);

        // top label
        ViewGroup.LayoutParams tvLabelImageViewLayoutParam = binding.tvLabel.getLayoutParams();
        tvLabelImageViewLayoutParam.height = (int) (accessor.getScreenHeight() * 0.065);
        binding.tvLabel.setLayoutParams(tvLabelImageViewLayoutParam);

        // top label for confirmation
        ViewGroup.LayoutParams tvLabelConfirmationImageViewLayoutParam = binding.viewLabelConfirmationTop.getLayoutParams();
        tvLabelConfirmationImageViewLayoutParam.height = (int) (accessor.getScreenHeight() * 0.021);
        binding.viewLabelConfirmationTop.setLayoutParams(tvLabelConfirmationImageViewLayoutParam);


        // retake button high
        ViewGroup.LayoutParams viewRetakeImageViewLayoutParam = binding.viewRetakeTop.getLayoutParams();
        viewRetakeImageViewLayoutParam.height = (int) (accessor.getScreenHeight() * 0.118);
        binding.viewRetakeTop.setLayoutParams(viewRetakeImageViewLayoutParam);

        ViewGroup.LayoutParams retakeImageViewLayoutParam = binding.btnRetake.getLayoutParams();
        retakeImageViewLayoutParam.height = (int) (accessor.getScreenHeight() * 0.085);
        binding.btnRetake.setLayoutParams(retakeImageViewLayoutParam);

        // accept button high
        ViewGroup.LayoutParams viewAcceptImageViewLayoutParam = binding.viewAcceptTop.getLayoutParams();
        viewAcceptImageViewLayoutParam.height = (int) (accessor.getScreenHeight() * 0.021);
        binding.viewAcceptTop.setLayoutParams(viewAcceptImageViewLayoutParam);

        ViewGroup.LayoutParams acceptImageViewLayoutParam = binding.btnAccept.getLayoutParams();
        acceptImageViewLayoutParam.height = (int) (accessor.getScreenHeight() * 0.085);
        binding.btnAccept.setLayoutParams(acceptImageViewLayoutParam);


        ViewGroup.LayoutParams viewBottomImageViewLayoutParam = binding.viewAcceptBottom.getLayoutParams();
        viewBottomImageViewLayoutParam.height = (int) (accessor.getScreenHeight() * 0.06);
        binding.viewAcceptBottom.setLayoutParams(viewBottomImageViewLayoutParam);

        // Both branches set uniform auto-size from 18 to 100 px in 1 px steps. The platform method
        // exists from API 26, and TextViewCompat covers older versions. Because the label height
        // is fixed above, the text scales to fit it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.tvLabel.setAutoSizeTextTypeUniformWithConfiguration(18, 100, 1, TypedValue.COMPLEX_UNIT_PX);
        } else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.tvLabel, 18, 100, 1, TypedValue.COMPLEX_UNIT_PX);

        }
    }

    /**
     * These helpers compare shared AppState counters with the shared limit and are true only while
     * the count is strictly below it. For example, count 1 with limit 2 gives true, and count 2
     * gives false.
     */
    private boolean isPassportBlurBelowLimit() {
        AppState.AppStateAccessor accessor = AppState.accessor;
        return accessor.getPassportBlurCount() < accessor.getBlurLimit();
    }

    private boolean isPlasticBlurBelowLimit() {
        AppState.AppStateAccessor accessor = AppState.accessor;
        return accessor.getPlasticBlurCount() < accessor.getBlurLimit();
    }

    private boolean isPassportGlareBelowLimit() {
        AppState.AppStateAccessor accessor = AppState.accessor;
        return accessor.getPassportGlareCount() < accessor.getGlareLimit();
    }

    private boolean isPlasticGlareBelowLimit() {
        AppState.AppStateAccessor accessor = AppState.accessor;
        return accessor.getPlasticGlareCount() < accessor.getGlareLimit();
    }

    @Override
    public String getScreenName() {
        // Used as the prefix of every "not attached" log message here.
        return "NorrilinResult";
    }

    /**
     * Creates new instance of Review screen
     *
     * @param cardType   - passport(2) or another document type
     * @param frontSide  - if captured image is from the front side of a document
     * @return - new instance of CardReviewFragment
     */
    public static CardReviewFragment newInstance(int cardType, boolean frontSide) {
        // These keys must match the ones read in onCreate and written in onSaveInstanceState.
        CardReviewFragment fragment = new CardReviewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_card_type", cardType);
        bundle.putBoolean("key_is_front_side", frontSide);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setVisibility(View.INVISIBLE);
        // Attached before checkCaptureLimit, whose auto-accept path calls presenter.updateCounter.
        presenter.attachView(this);
        AppState.AppStateAccessor accessor = AppState.accessor;
        // Both flags are cleared here; checkBlurAlert and checkGlareAlert set them again only
        // while the current count is below its limit.
        accessor.setBlurAlertActive(false);
        accessor.setGlareAlertActive(false);
        applyLayout();
        binding.btnAccept.setText(AppUtils.getLocalizedString("idpal_accept"));

        // Restyles the accept button when a button colour is configured. This is independent of
        // the primary-colour check inside applyLayout.
        if (accessor.getButtonColor() != null && !TextUtils.isEmpty(accessor.getButtonColor())) {
            if (isAdded()) {
                UiStyles.styleButton(requireContext(), binding.btnAccept);
            } else {
                CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
            }

        }


        binding.btnAccept.setOnClickListener(this);
        binding.btnRetake.setOnClickListener(this);
        // Runs last, after the listeners are set. When the maximum capture count is already
        // reached, it accepts the image without user input.
        checkCaptureLimit();
    }


    @Override
    public void showImage(Bitmap img) {
        // View2 callback that places the captured bitmap in the preview.
        binding.ivPreviewImage.setImageBitmap(img);
    }


    @Override
    public void onProfileError(@NonNull ErrorType errorType, String message) {
        // Any profile error hands control back to the host with the same setLoading(frontSide)
        // call used by retake.
        listener4.setLoading(frontSide);
    }

    /**
     * The blur and glare checks run first and set the alert flags. If AppState reports the maximum
     * capture count, a limit message is chosen and the image is accepted as is. Glare takes
     * precedence over blur when both maxima are reached, and no message is set when neither is.
     */
    public void checkCaptureLimit() {
        checkBlurAlert();
        checkGlareAlert();
        AppState.AppStateAccessor accessor = AppState.accessor;
        if (accessor.isMaxCaptureReached()) {

            if (accessor.isMaxGlareReached()) {
                accessor.setLimitMessage("Max count with glare image");
            } else {
                if (accessor.isMaxBlurReached()) {
                    accessor.setLimitMessage("Max count with blurry image");
                }
            }

            if (isAdded()) {
                UploadService.logProcess(requireContext(), "document_capture_count_maximum_reached");

            } else {
                CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
            }

            onAcceptClicked();
        }
    }

    /**
     * Shows the blurry-image dialog while the relevant blur count is below the limit. Example: a
     * passport with blur count 1 and limit 3 is below the limit, so the alert runs. Card types
     * other than 0 and 2 never match.
     */
    public void checkBlurAlert() {

        // && binds tighter than ||, so each line is a complete condition of its own.
        if (cardType == 2 && isPassportBlurBelowLimit()
                || cardType == 0 && frontSide && isPassportBlurBelowLimit()
                || cardType == 0 && !frontSide && isPlasticBlurBelowLimit()) {
            AppState.AppStateAccessor accessor = AppState.accessor;
            accessor.setBlurAlertActive(true);
            // The active flag is set even when the capture maximum is reached, but the dialog is
            // shown and alertShown is set only below that maximum.
            if (!accessor.isMaxCaptureReached()) {
                if (isAdded()) {
                    UploadService.logProcess(requireContext(), "blur_alert_shown");
                    AlertDialogHelper.showIdCardErrorAlert(requireActivity(), this, accessor.getDialogIcon(), AppUtils.getLocalizedString("idpal_blurry_title"), AppUtils.getLocalizedString("idpal_image_captured_is_blurry"), AppUtils.getLocalizedString("idpal_try_again"), 2);
                } else {
                    CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
                }
                accessor.setAlertShown(true);
            }
        }

    }


    /**
     * Follows the same rule as checkBlurAlert, using the glare counters and glare limit. A single
     * checkCaptureLimit call can therefore show both dialogs.
     */
    public void checkGlareAlert() {
        if (cardType == 2 && isPassportGlareBelowLimit()
                || cardType == 0 && frontSide && isPassportGlareBelowLimit()
                || cardType == 0 && !frontSide && isPlasticGlareBelowLimit()) {
            AppState.AppStateAccessor accessor = AppState.accessor;
            accessor.setGlareAlertActive(true);
            if (!accessor.isMaxCaptureReached()) {

                if (isAdded()) {
                    UploadService.logProcess(requireContext(), "glare_alert_shown");
                    AlertDialogHelper.showIdCardErrorAlert(requireActivity(), this, accessor.getDialogIcon(), AppUtils.getLocalizedString("idpal_glare_title"), AppUtils.getLocalizedString("idpal_excessive_glare"), AppUtils.getLocalizedString("idpal_try_again"), 1);
                } else {
                    CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
                }

                accessor.setAlertShown(true);
            }
        }
    }

    @Override
    public void showState(int state, boolean error) {
        // The error flag alone decides whether the host gets onFailure or onComplete.
        if (error) {
            listener4.onFailure();
        } else {
            listener4.onComplete();
        }
    }

    @Override
    public void showDone() {
        binding.getRootView().setVisibility(View.VISIBLE);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof StatusListener) {
            listener4 = (StatusListener) context;
        }
    }

    @Override
    public void dispose() {
        // Releases the presenter's work through disposeAll.
        presenter.disposeAll();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onViewCreated, which uses presenter.
        getRepository().inject(this);
        // Saved state takes priority over the arguments, so type and side survive recreation.
        // Missing keys default to cardType 0 and the back side.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        if (bundle != null) {
            cardType = bundle.getInt("key_card_type", 0);
            frontSide = bundle.getBoolean("key_is_front_side", false);
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key_card_type", cardType);
        outState.putBoolean("key_is_front_side", frontSide);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment framework attaches the returned root to the
        // container itself.
        binding = NorrilinResultsBinding.inflate(inflater, container, false);
        updateEmptyState();
        return binding.getRootView();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, so the binding's accept and retake views must carry the
        // btn_accept and btn_retake ids.
        int i = v.getId();
        if (i == R.id.btn_accept) {
            if (isAdded()) {
                if (cardType == 2) {
                    UploadService.logProcess(requireContext(), "passport_accept_clicked");
                } else {
                    if (frontSide) {
                        UploadService.logProcess(requireContext(), "plastic_dl_front_accept_clicked ");
                    } else {
                        UploadService.logProcess(requireContext(), "plastic_dl_back_accept_clicked ");
                    }
                }

            } else {
                CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
            }

            // Runs even when the fragment is detached; only the logging needs a context.
            onAcceptClicked();
        } else if (i == R.id.btn_retake) {
            onRetakeClicked();
        }
    }

    private void onAcceptClicked() {
        if (isAdded()) {
            // For a passport, the stored raw text, face bytes and session country code are cleared
            // before the capture is counted. Elapsed seconds are truncated to whole seconds by the
            // int cast.
            if (cardType == 2) {
                AppState.AppStateAccessor accessor = AppState.accessor;
                if(accessor.isAnalyticsEnabled()) {
                    ScanSession.getInstance().uploadDocument("passport_accept_clicked", "true", "Success", (int) accessor.getElapsedSeconds(), null, null, false);
                }
                ScanResultStore resultStore = ScanResultStore.INSTANCE;
                resultStore.setRawText("");
                resultStore.setFaceBytes(null);
                captureSession.setCountryCode("");

            } else {
                AppState.AppStateAccessor accessor = AppState.accessor;
                if(accessor.isAnalyticsEnabled()) {
                    ScanSession.getInstance().uploadDocument("plastic_dl_accept_clicked", "true", "Success", (int) accessor.getElapsedSeconds(), null, null, false);
                }
            }
        } else {
            CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
        }

        // Called whether or not the fragment is attached, including from the auto-accept path in
        // checkCaptureLimit.
        presenter.updateCounter(cardType, frontSide);
    }

    private void onRetakeClicked() {
        if (isAdded()) {
            if (cardType == 2) {
                AppState.AppStateAccessor accessor = AppState.accessor;
                if(accessor.isAnalyticsEnabled()) {
                    ScanSession.getInstance().uploadDocument("passport_retake_clicked", "true", "Success", (int) accessor.getElapsedSeconds(), null, null, false);
                }
                UploadService.logProcess(requireContext(), "passport_retake_clicked");

            } else {
                AppState.AppStateAccessor accessor = AppState.accessor;
                if(accessor.isAnalyticsEnabled()) {
                    ScanSession.getInstance().uploadDocument("plastic_dl_retake_clicked", "true", "Success", (int) accessor.getElapsedSeconds(), null, null, false);
                }
                UploadService.logProcess(requireContext(), "plastic_retake_clicked");

            }
        }else{
            CrashReporter.logMessage(getScreenName() + " not attached to an activity.");
        }

        // Hands control back to the host for a new capture of the same side, after any logging.
        listener4.setLoading(frontSide);
    }

    public void onProfileCancelled() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enabled on every resume, after which the presenter processes the document for this
        // type and side again.
        binding.btnAccept.setEnabled(true); //Enable the Accept button
        presenter.handleDocumentType(cardType, frontSide);
    }

    @Override
    public void onProfileFailed(@NonNull ErrorType errorType) {

    }
}
