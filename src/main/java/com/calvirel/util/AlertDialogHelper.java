/*
 * Builds and shows the app's modal alerts one at a time, tracked through a single static
 * AlertDialog reference. Each show…Alert method returns early for a null, finishing or destroyed
 * activity. Otherwise, on the UI thread, it inflates a layout, fills its texts and hands the
 * builder to showDialog; the common layout is also scaled from the screen size held in AppState.
 * showDialog creates a dialog only while the shared reference is null, so callers run resetDialog
 * first to drop a reference whose dialog is no longer showing. Button handlers that forward to a
 * listener or callback call dismissAlert first, which clears the reference.
 */
package com.calvirel.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.calvirel.R;
import com.calvirel.UploadService;
import com.calvirel.app.AppState;
import com.calvirel.helpers.ErrorUtils;
import com.calvirel.binding.AlertCommonBinding;
import com.calvirel.binding.SubmissionAlertBinding;
import com.calvirel.data.model.ErrorType;
import com.calvirel.ui.NavigationCallback;
import com.calvirel.ui.ProfileLoadListener;
import com.calvirel.ui.fragment.about.AboutFragment;

public class AlertDialogHelper {

    /**
     * The one dialog this helper tracks. showDialog fills it only when it is null, dismissAlert
     * clears it, and resetDialog clears it once its dialog is no longer showing. Because it is
     * static, a dialog still showing on one activity stops showDialog from creating alerts on any
     * other activity until it is cleared.
     */
    private static AlertDialog dialog;

    /**
     * Drops a reference whose dialog is not on screen, such as one left behind when dismissAlert
     * found the activity finishing, so the next showDialog can create a new dialog. A dialog still
     * showing is kept, and the next alert is then not shown.
     */
    public static void resetDialog() {
        if (dialog != null && !dialog.isShowing()) {
            AlertDialogHelper.setDialog(null);
        }
    }

    /**
     * Dismisses and forgets the tracked dialog only while it is showing and the given activity is
     * alive. If the activity is finishing or destroyed, nothing happens and the reference stays
     * set until resetDialog finds it not showing. Only the lifecycle state of the passed activity
     * is checked, not whether it owns the dialog, and it must be non-null whenever a dialog is
     * showing.
     */
    public static void dismissAlert(Activity activity) {
        if (dialog != null && dialog.isShowing() && !activity.isFinishing() && !activity.isDestroyed()) {
            dialog.dismiss();
            dialog = null;
            CrashReporter.logMessage("Alert dismissed");
        }
    }

    /**
     * Puts the common layout into its single-button form: the negative button, every arrow and the
     * button row are hidden, and the positive button spans the full width at 16sp. Callers run it
     * after applySizes, so it replaces the fixed width applyButtonAutoSize gave the positive
     * button. showExtraViews later switches back to the two-button form.
     */
    private static void resetViews(AlertCommonBinding binding) {
        binding.negativeButton.setVisibility(View.GONE);
        binding.negativeArrow.setVisibility(View.GONE);
        binding.negativeArrowSmall.setVisibility(View.GONE);
        binding.buttonLayout.setVisibility(View.GONE);
        binding.positiveArrow.setVisibility(View.GONE);
        binding.positiveArrowSmall.setVisibility(View.GONE);

        ViewGroup.LayoutParams paramsClose = binding.positiveButton.getLayoutParams();
        paramsClose.width = ViewGroup.LayoutParams.MATCH_PARENT;
        paramsClose.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        binding.positiveButton.setLayoutParams(paramsClose);

        binding.positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
    }

    /**
     * Sizes the common layout's parts as fractions of the screen size in AppState, each truncated
     * to whole pixels by the int cast. On a 1080 x 2000 px screen the header is 2000 * 0.0716 =
     * 143.2, so 143 px tall, and the close and logo images are 1080 * 0.107 = 115.56, so 115 px
     * wide. A zero screen size would make every one of these views 0 px.
     */
    private static void applySizes(AlertCommonBinding binding, Activity activity) {

        ViewGroup.LayoutParams params = binding.headerLayout.getLayoutParams();
        params.height = (int) (AppState.Companion.getScreenHeight() * 0.0716);
        binding.headerLayout.setLayoutParams(params);

        ViewGroup.LayoutParams paramsTT = binding.headerDivider.getLayoutParams();
        paramsTT.height = (int) (AppState.Companion.getScreenHeight() * 0.02);
        binding.headerDivider.setLayoutParams(paramsTT);

        ViewGroup.LayoutParams paramsT = binding.closeArrow.getLayoutParams();
        paramsT.width = (int) (AppState.Companion.getScreenWidth() * 0.107);
        binding.closeArrow.setLayoutParams(paramsT);


        ViewGroup.LayoutParams paramsIl = binding.logoImage.getLayoutParams();
        paramsIl.width = (int) (AppState.Companion.getScreenWidth() * 0.107);
        binding.logoImage.setLayoutParams(paramsIl);


        ViewGroup.LayoutParams paramsTX = binding.topLogoText.getLayoutParams();
        paramsTX.height = (int) (AppState.Companion.getScreenHeight() * 0.019);
        binding.topLogoText.setLayoutParams(paramsTX);

        ViewGroup.LayoutParams paramsLT = binding.logoText.getLayoutParams();
        paramsLT.height = (int) (AppState.Companion.getScreenHeight() * 0.032);
        binding.logoText.setLayoutParams(paramsLT);


        ViewGroup.LayoutParams paramsClose = binding.closeLayout.getLayoutParams();
        paramsClose.height = (int) (AppState.Companion.getScreenHeight() * 0.065);
        binding.closeLayout.setLayoutParams(paramsClose);


        // Large arrows take 11.7% of the width and small ones 5.5%, so on a 1080 px screen 126 px
        // and 59 px.
        ViewGroup.LayoutParams paramsArrow = binding.positiveArrow.getLayoutParams();
        paramsArrow.width = (int) (AppState.Companion.getScreenWidth() * 0.117);
        binding.positiveArrow.setLayoutParams(paramsArrow);

        ViewGroup.LayoutParams paramsArrow2 = binding.positiveArrowSmall.getLayoutParams();
        paramsArrow2.width = (int) (AppState.Companion.getScreenWidth() * 0.055);
        binding.positiveArrowSmall.setLayoutParams(paramsArrow2);

        ViewGroup.LayoutParams paramsArrow3 = binding.negativeArrowSmall.getLayoutParams();
        paramsArrow3.width = (int) (AppState.Companion.getScreenWidth() * 0.055);
        binding.negativeArrowSmall.setLayoutParams(paramsArrow3);

        ViewGroup.LayoutParams paramsArrow4 = binding.negativeArrow.getLayoutParams();
        paramsArrow4.width = (int) (AppState.Companion.getScreenWidth() * 0.117);
        binding.negativeArrow.setLayoutParams(paramsArrow4);

        // The negative button gets the same 26.4% by 5.8% size that applyButtonAutoSize gives the
        // positive button, so both buttons match: 285 by 116 px on a 1080 x 2000 px screen.
        ViewGroup.LayoutParams paramsAlert = binding.negativeButton.getLayoutParams();
        paramsAlert.width = (int) (AppState.Companion.getScreenWidth() * 0.264);
        paramsAlert.height = (int) (AppState.Companion.getScreenHeight() * 0.058);
        binding.negativeButton.setLayoutParams(paramsAlert);

        // Also enables text auto-sizing on both buttons and the title. The positive button's fixed
        // size set there is undone by resetViews for one-button alerts.
        applyButtonAutoSize(binding);

        ViewGroup.LayoutParams paramsL2 = binding.buttonLayout.getLayoutParams();
        paramsL2.height = (int) (AppState.Companion.getScreenHeight() * 0.048);
        binding.buttonLayout.setLayoutParams(paramsL2);


        ViewGroup.LayoutParams paramsL3 = binding.bottomSpace.getLayoutParams();
        paramsL3.height = (int) (AppState.Companion.getScreenHeight() * 0.030);
        binding.bottomSpace.setLayoutParams(paramsL3);


        // idcard image height
        ViewGroup.LayoutParams paramsImageHeight = binding.idCardImage.getLayoutParams();
        // The id card image takes 22.5% of the screen height (450 px on a 2000 px screen) and its
        // caption 5.1% (102 px). Both stay hidden unless a document error alert makes them
        // visible.
        paramsImageHeight.height = (int) (AppState.Companion.getScreenHeight() * 0.225);
        binding.idCardImage.setLayoutParams(paramsImageHeight);


        // idcard image text height
        ViewGroup.LayoutParams paramsImageTextHeight = binding.idCardImageText.getLayoutParams();
        paramsImageTextHeight.height = (int) (AppState.Companion.getScreenHeight() * 0.051);
        binding.idCardImageText.setLayoutParams(paramsImageTextHeight);


        // The configured header and title colors are applied only when non-empty. Color.parseColor
        // throws IllegalArgumentException for a string it cannot parse, which stops the alert from
        // being built.
        if (AppState.Companion.getBackgroundColor() != null && !AppState.Companion.getBackgroundColor().isEmpty()) {
            binding.headerLayout.setBackgroundColor(Color.parseColor(AppState.Companion.getBackgroundColor()));
        }

        if (AppState.Companion.getTextColor() != null && !AppState.Companion.getTextColor().isEmpty()) {
            binding.titleText.setTextColor(Color.parseColor(AppState.Companion.getTextColor()));
        }
    }


    /**
     * Replaces the tracked reference without dismissing anything. resetDialog calls it with null,
     * and any non-null dialog set here makes showDialog skip new alerts until the reference is
     * cleared.
     */
    public static void setDialog(AlertDialog dialog) {
        AlertDialogHelper.dialog = dialog;
    }

    /**
     * showAlert, under the name PaperLicenseFragment calls it by.
     */
    public static void showErrorAlert(Activity activity, ErrorType errorType, String errorTitle,
            String message, ProfileLoadListener listener) {
        showAlert(activity, errorType, errorTitle, message, listener);
    }

    /**
     * Shows the common alert with texts chosen per ErrorType; errorTitle and message are used only
     * by the types that take caller text. The positive button reports onProfileError(errorType,
     * errorTitle). The negative button, visible only in the two-button types, reports
     * onProfileFailed(errorType), and both report after dismissal. errorType must not be null,
     * because the log line and the switch both dereference it.
     */
    public static void showAlert(Activity activity, ErrorType errorType, String errorTitle, String
            message, ProfileLoadListener listener) {
        // runOnUiThread runs the lambda at once when called on the UI thread and posts it
        // otherwise, so this catch sees exceptions from the lambda only in the first case.
        try {
            // A null, finishing or destroyed activity returns before anything is inflated, so no
            // dialog is tied to a window that is going away.
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return;
            }

            activity.runOnUiThread(() -> {
                AlertCommonBinding binding = AlertCommonBinding.inflate(activity.getLayoutInflater());
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.idpal_BlurTheme);

                CrashReporter.logMessage(errorType.name() + " alert");
                // Sizing comes before resetViews so that the full-width positive button set there
                // wins over the fixed width set during sizing.
                applySizes(binding, activity);

                resetViews(binding);


                // The header is shown by default. ADDITIONAL_UPLOAD, SUBMISSION_LIMIT_REACHED,
                // UUID_EXPIRED and CAMERA_TIMEOUT_ALERT hide it to show only a message.
                binding.headerLayout.setVisibility(View.VISIBLE);

                // A type with no case here keeps the texts of the inflated layout and still gets a
                // positive button that dismisses and reports to the listener.
                switch (errorType) {

                    case TIMEOUT:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_oops"));
                        binding.messageText.setText(AppUtils.getLocalizedString("idpal_connection_issues"));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_retry"));
                        break;

                    case NO_INTERNET:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_oops"));
                        binding.messageText.setText(AppUtils.getLocalizedString("idpal_please_check_your_network_settings"));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_retry"));
                        break;

                    case R_503:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_service_unavaliable"));
                        // The 503 message is the host name and version name from AppState joined
                        // by one space.
                        binding.messageText.setText(AppState.Companion.getHostName() + " " + AppState.Companion.getVersionName());
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_ok"));
                        break;
                    case LOW_MEMORY:
                        // A fresh id is stored in AppState and appended straight after the warning
                        // text with no separator, so the id shown to the user is also readable
                        // from AppState.
                        String mId = ErrorUtils.generateRandomId();
                        AppState.Companion.setMemoryInfo(mId);
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_memory_warning_text"));
                        binding.messageText.setText(AppUtils.getLocalizedString("idpal_low_memory_warning") + mId);
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_ok"));
                        break;
                    case LOW_STORAGE:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_insufficient_storage"));

                        // Free space from AppState is formatted by AboutFragment.formatBytes and
                        // inserted into the localized text. String.format throws if that text asks
                        // for more than this one argument.
                        String freeSpace = AboutFragment.formatBytes(AppState.Companion.getFreeSpace());

                        binding.messageText.setText(String.format(AppUtils.getLocalizedString("idpal_require_free_space"), freeSpace));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_ok"));
                        break;
                    case ADDITIONAL_LIMIT_EXCEED:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_thanks"));
                        binding.messageText.setText(AppUtils.getLocalizedString("idpal_additional_documents_exceeds"));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_ok"));
                        break;
                    case ADDITIONAL_UPLOAD:
                        // Two-button confirmation: the positive Confirm reports onProfileError and
                        // the negative Cancel reports onProfileFailed, and the name from AppState
                        // fills the message.
                        showExtraViews(binding);

                        binding.headerLayout.setVisibility(View.GONE);

                        binding.negativeButton.setText(AppUtils.getLocalizedString("idpal_cancel"));
                        binding.messageText.setText(String.format(AppUtils.getLocalizedString("idpal_confirm_submission_to"), AppState.Companion.getName()));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_confirm"));
                        break;
                    case ACTIVATION_ERROR:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_security_feature"));
                        binding.messageText.setText(AppUtils.getLocalizedString("idpal_click_on_the_unique_link"));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_ok"));
                        break;
                    case FORCE_UPDATE:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_update_available"));
                        // The latest version from AppState is inserted into the localized update
                        // text.
                        binding.messageText.setText(String.format(AppUtils.getLocalizedString("idpal_new_version_is_available"), AppState.Companion.getLatestVersion()));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_update"));
                        break;
                    case SUBMISSION_LIMIT_REACHED:
                        binding.headerLayout.setVisibility(View.GONE);
                        String messagetoset;
                        // A non-empty current tag goes on its own line under the submission limit
                        // message from AppState; a null or empty tag leaves the message alone.
                        if (AppState.Companion.getCurrentTag() != null && !AppState.Companion.getCurrentTag().isEmpty())
                            messagetoset = AppState.Companion.getSubmissionLimitMessage() + "\n" + AppState.Companion.getCurrentTag();
                        else
                            messagetoset = AppState.Companion.getSubmissionLimitMessage();

                        binding.messageText.setText(messagetoset);
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_ok"));
                        break;
                    case ADDITIONAL_CANNOT_PROCESSED:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_sorry"));
                        binding.messageText.setText(AppUtils.getLocalizedString("idpal_additional_document_cannot_be_processed"));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_ok"));
                        break;
                    case ROOTED_DEVICE:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_oops"));
                        binding.messageText.setText(AppUtils.getLocalizedString("idpal_rooted_device_warning"));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_ok"));
                        break;
                    case RESTART_SUBMISSION:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_welcome_back"));
                        binding.messageText.setText(AppUtils.getLocalizedString("idpal_restart_your_capture"));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_ok"));
                        break;

                    // These types all show the caller's message unchanged under the generic title
                    // with an OK button.
                    case DOCUMENT_ERROR:
                    case LIVENESS_CLICK:
                    case SUBMISSION_EXPIRY_OR_SESSION_ERROR:
                    case ADDITIONAL_DOC_ERROR:
                    case LIVE_FACE_NOT_DETECTED:
                    case UPLOAD_FAILURE:
                    case DOCUMENT_NULL:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_oops"));
                        binding.messageText.setText(message);
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_ok"));
                        break;

                    case MISSING_DOCUMENTS:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_oops"));
                        // The caller's message goes on a new line below a fixed lead-in text.
                        binding.messageText.setText(AppUtils.getLocalizedString("idpal_required_documents_are_missing") + "\n" + message);
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_ok"));
                        break;

                    case APP_LINK_VALIDATION_ERROR:
                    case PROCESS_ERROR:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_oops"));
                        binding.messageText.setText(message);
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_ok"));
                        break;

                    case VALIDATION_ERROR:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_oops"));
                        binding.messageText.setText(AppUtils.getLocalizedString("idpal_fields_validation_error"));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_ok"));
                        break;

                    case DOCUMENT_FALSE:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_oops"));
                        binding.messageText.setText(AppUtils.getLocalizedString("idpal_wrong_region"));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_select"));
                        break;

                    case DOCUMENT_FALSE_HIDE_REGION:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_oops"));
                        binding.messageText.setText(AppUtils.getLocalizedString("idpal_document_verification_not_performed"));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_ok"));
                        break;
                    case ERROR_RESPONSE:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_oops"));
                        binding.messageText.setText(message);
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_retry"));
                        break;
                    case MAX_CAPTURE_COUNT_REACHED_ALERT:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_oops"));
                        binding.messageText.setText(String.format(AppUtils.getLocalizedString("idpal_please_complete_your_submission"), AppState.Companion.getName()));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_ok"));
                        break;

                    case UUID_EXPIRED:
                        binding.headerLayout.setVisibility(View.GONE);
                        binding.messageText.setText(AppUtils.getLocalizedString("idpal_uuid_has_expired_please_pass_new_uuid_to_sdk"));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_ok"));
                        break;

                    case VIDEO_NOT_RECORDED:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_oops"));
                        binding.messageText.setText(AppUtils.getLocalizedString("idpal_video_not_recorded_properly_please_recapture_again"));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_retry"));
                        break;
                    case VIDEO_CAPTURE_COMPLETED:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_success"));
                        binding.messageText.setText(AppUtils.getLocalizedString("idpal_video_capture_completed"));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_ok"));
                        break;

                    case NON_TECH_BLUR_ALERT:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_blurry_title"));
                        binding.messageText.setText(AppUtils.getLocalizedString("idpal_image_captured_is_blurry"));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_try_again"));
                        break;
                    case ADDITIONAL_UPLOAD_SUCCESS:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_thank_you"));
                        binding.messageText.setText(AppUtils.getLocalizedString("idpal_upload_completed"));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_ok"));
                        break;
                    // Both title and message come from the caller here.
                    case APP_CANNOT_START:
                        binding.titleText.setText(errorTitle);
                        binding.messageText.setText(message);
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_ok"));
                        break;
                    case DOCUMENT_NOT_DETECTED:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_document_not_detected"));
                        binding.messageText.setText(AppUtils.getLocalizedString("idpal_document_not_detected_try_again"));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_try_again"));
                        break;
                    case HANDLE_ERROR:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_please_wait"));
                        binding.messageText.setText(AppUtils.getLocalizedString("idpal_something_went_wrong"));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_ok"));
                        break;

                    case NORRILIN_INITIALISE_FAILED:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_oops"));
                        binding.messageText.setText(AppUtils.getLocalizedString("idpal_there_was_an_issue_initialising_the_camera"));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_try_again"));
                        break;

                    // Two-button alert: the positive button reaches onProfileError and the
                    // negative button reaches onProfileFailed.
                    case DOCUMENT_PROCESS_FAILED_TIPS:
                        showExtraViews(binding);
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_please_wait"));
                        binding.messageText.setText(AppUtils.getLocalizedString("idpal_something_went_wrong"));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_yes_please"));
                        binding.negativeButton.setText(AppUtils.getLocalizedString("idpal_no"));
                        break;

                    // The negative button offers a retry and the positive button manual capture,
                    // so the listener tells them apart by onProfileFailed versus onProfileError.
                    case CAMERA_TIMEOUT_ALERT:
                        showExtraViews(binding);
                        binding.headerLayout.setVisibility(View.GONE);
                        binding.messageText.setText(AppUtils.getLocalizedString("idpal_time_out_alert"));
                        binding.negativeButton.setText(AppUtils.getLocalizedString("idpal_try_again"));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_manual_capture"));
                        break;

                    // Caller title and message. The positive button completes the current
                    // submission and the negative button starts a new one, each through its own
                    // listener method.
                    case CONTINUE_NEW_SUBMISSION:
                        showExtraViews(binding);
                        binding.titleText.setText(errorTitle);
                        binding.messageText.setText(message);
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_complete_submission"));
                        binding.negativeButton.setText(AppUtils.getLocalizedString("idpal_new_submission"));
                        break;

                    case BRANCH_INTERNET_ALERT:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_oops"));
                        binding.messageText.setText(AppUtils.getLocalizedString("idpal_branch_internet_error"));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_try_again"));
                        break;

                    case BRANCH_LINK_ERROR:
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_oops"));
                        binding.messageText.setText(AppUtils.getLocalizedString("idpal_branch_link_error"));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_ok"));
                        break;
                    case SEND_LINK_SUCCESS:
                    case SEND_LINK_FAILURE:
                        binding.titleText.setText(errorTitle);
                        binding.messageText.setText(message);
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_ok"));
                        break;
                    // Shrinks the close row from 6.5% to 3.3% of screen height (130 to 66 px on a
                    // 2000 px screen) and replaces the header color from applySizes with a fixed
                    // error color.
                    case INPUT_ERROR: {

                        ViewGroup.LayoutParams paramsClose = binding.closeLayout.getLayoutParams();
                        paramsClose.height = (int) (AppState.Companion.getScreenHeight() * 0.033);
                        binding.closeLayout.setLayoutParams(paramsClose);

                        binding.headerLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.idpal_error_alert));
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_error"));
                        binding.messageText.setText(message);
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_ok"));
                        break;
                    }
                    // The positive button carries the cancel text and reaches onProfileError,
                    // while the negative button opens settings and reaches onProfileFailed.
                    case ALERT_OPEN_SETTINGS:
                        showExtraViews(binding);
                        binding.titleText.setText(AppUtils.getLocalizedString("idpal_device_permission"));
                        binding.messageText.setText(AppUtils.getLocalizedString("idpal_deny_permission_message"));
                        binding.positiveButton.setText(AppUtils.getLocalizedString("idpal_cancel"));
                        binding.negativeButton.setText(AppUtils.getLocalizedString("idpal_open_settings"));
                        break;

                }

                // The id card image and caption belong only to the document error alerts, so they
                // are hidden here for every type.
                binding.idCardImage.setVisibility(View.GONE);
                binding.idCardImageText.setVisibility(View.GONE);

                builder.setView(binding.getRoot());

                // Clearing a reference whose dialog is not showing lets showDialog create this
                // dialog. If another dialog is still up, nothing new appears.
                resetDialog();

                showDialog(builder, activity);

                // Clear the retry state after a 503 alert
                if (errorType.equals(ErrorType.R_503)) {
                    // After a 503 alert, the retry count in AppState is zeroed and both stored
                    // URLs are emptied. This happens even when showDialog showed nothing because
                    // another dialog was up.
                    AppState.Companion.setRetryCount(0);
                    AppState.Companion.setPrimaryUrl("");
                    AppState.Companion.setSecondaryUrl("");
                }

                // Handlers are attached after show and still work, because the dialog displays
                // these same view objects. Dismissing before calling the listener clears the
                // tracked reference while the activity is alive, so a listener that opens another
                // alert is not blocked by this one.
                binding.positiveButton.setOnClickListener(view -> {
                    dismissAlert(activity);
                    if (listener != null) {
                        listener.onProfileError(errorType, errorTitle);
                    }

                });

                // negative button
                binding.negativeButton.setOnClickListener(view -> {
                    // Dismissal again comes first, so a follow-up alert from onProfileFailed can
                    // be created.
                    dismissAlert(activity);

                    if (listener != null) {
                        listener.onProfileFailed(errorType);
                    }
                });
            });
        } catch (Exception e) {
        }

    }

    /**
     * Creates and shows a non-cancelable dialog only when none is tracked and the activity is
     * alive; otherwise the builder is dropped. Back presses and outside touches cannot close it,
     * so only button handlers going through dismissAlert end it.
     */
    public static void showDialog(AlertDialog.Builder builder, Activity activity) {
        if (dialog == null && !activity.isDestroyed() && !activity.isFinishing()) {
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            // The activity is checked again just before show. If the check fails here, the new
            // dialog stays tracked without showing, and resetDialog clears it on the next alert.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.show();
                CrashReporter.logMessage("Alert shown");
            }
        }
    }

    /**
     * Turns the single-button layout from resetViews into the two-button form. Reapplying
     * applyButtonAutoSize gives the positive button back its fixed 26.4% by 5.8% size, replacing
     * the full width from resetViews. It must run after resetViews for that size to stay.
     */
    private static void showExtraViews(AlertCommonBinding binding) {
        binding.negativeButton.setVisibility(View.VISIBLE);
        binding.negativeArrow.setVisibility(View.VISIBLE);
        binding.negativeArrowSmall.setVisibility(View.VISIBLE);
        binding.buttonLayout.setVisibility(View.VISIBLE);
        binding.positiveArrow.setVisibility(View.VISIBLE);
        binding.positiveArrowSmall.setVisibility(View.VISIBLE);


        applyButtonAutoSize(binding);
    }


    /**
     * Alert with caller-supplied texts. Passing image == 0 shows the bundled id card error
     * animation. On a positive click, type 1 or 2 records an error message and starts an upload
     * tagged "norrilinError" before dismissing, and any other type only dismisses.
     */
    public static void showDocumentErrorAlert(FragmentActivity activity, int image, String title, String message,
                                              String positiveBtnText, int type) {
        try {
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return;
            }

            // Logged before the hop to the UI thread, so the line is written even if the dialog is
            // later not shown.
            CrashReporter.logMessage("Document error alert");

            activity.runOnUiThread(() -> {
                AlertCommonBinding binding = AlertCommonBinding.inflate(activity.getLayoutInflater());
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.idpal_BlurTheme);

                applySizes(binding, activity);

                // Texts are set before resetViews without harm, since resetViews changes only
                // visibility, layout sizes and the positive button's text size.
                binding.titleText.setText(title);
                binding.messageText.setText(message);
                binding.positiveButton.setText(positiveBtnText);

                resetViews(binding);

                // image acts only as a flag: 0 shows the image and caption and has Glide load the
                // bundled raw resource into the image view, while any other value hides both and
                // is never loaded.
                if (image == 0) {
                    binding.idCardImage.setVisibility(View.VISIBLE);
                    binding.idCardImageText.setVisibility(View.VISIBLE);

                    Glide.with(activity)
                            .load(R.raw.idpal_idcard_error)
                            .into(binding.idCardImage);

                } else {
                    binding.idCardImage.setVisibility(View.GONE);
                    binding.idCardImageText.setVisibility(View.GONE);
                }

                // resetDialog runs before setView here and after it in showAlert; either order
                // works as long as both come before showDialog.
                resetDialog();

                builder.setView(binding.getRoot());

                showDialog(builder, activity);

                // For types 1 and 2 the error message is stored and the upload started before
                // dismissal; no listener is involved in this alert.
                binding.positiveButton.setOnClickListener(view -> {
                    if (type == 1) {
                        AppState.Companion.setErrorMessage("Unable to validate the ID");
                        UploadService.startUpload(activity, "norrilinError");
                    } else if (type == 2) {
                        AppState.Companion.setErrorMessage("Document expired");
                        UploadService.startUpload(activity, "norrilinError");
                    }

                    dismissAlert(activity);
                });
            });
        } catch (Exception e) {
        }
    }

    /**
     * Same flow as showDocumentErrorAlert, but when image is 0, type picks one of three bundled
     * raw resources for 0, 1 and 2. Any other type leaves the image area visible with nothing
     * loaded into it by this code. The positive button always reports DOCUMENT_NOT_DETECTED with
     * an empty title, whatever type was passed.
     */
    public static void showIdCardErrorAlert(Activity activity, ProfileLoadListener listener, int image, String title, String message,
                                            String positiveBtnText, int type) {
        try {
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return;
            }

            activity.runOnUiThread(() -> {
                AlertCommonBinding binding = AlertCommonBinding.inflate(activity.getLayoutInflater());
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.idpal_BlurTheme);

                applySizes(binding, activity);

                binding.titleText.setText(title);
                binding.messageText.setText(message);
                binding.positiveButton.setText(positiveBtnText);

                resetViews(binding);

                CrashReporter.logMessage(title);

                // The image area shows only for image 0; type has no effect on visibility.
                if (image == 0) {
                    binding.idCardImage.setVisibility(View.VISIBLE);
                    binding.idCardImageText.setVisibility(View.VISIBLE);

                    if (type == 0)
                        Glide.with(activity)
                                .load(R.raw.idpal_idcard_error)
                                .into(binding.idCardImage);
                    else if (type == 1) {
                        Glide.with(activity)
                                .load(R.raw.idpal_idcard_glare_error)
                                .into(binding.idCardImage);
                    } else if (type == 2) {
                        Glide.with(activity)
                                .load(R.raw.idpal_idcard_blur_error)
                                .into(binding.idCardImage);
                    }

                } else {
                    binding.idCardImage.setVisibility(View.GONE);
                    binding.idCardImageText.setVisibility(View.GONE);
                }

                builder.setView(binding.getRoot());

                resetDialog();

                showDialog(builder, activity);

                binding.positiveButton.setOnClickListener(view -> {
                    dismissAlert(activity);
                    if (listener != null) {
                        listener.onProfileError(ErrorType.DOCUMENT_NOT_DETECTED, "");
                    }

                });

            });
        } catch (Exception e) {
        }
    }

    /**
     * Uses the separate submission layout, which this helper neither sizes nor resets, with the
     * same confirmation text as the ADDITIONAL_UPLOAD case. Confirm leads to onNavigateHome and
     * Cancel to onNavigateBack, each after dismissal. A null callback makes both buttons only
     * dismiss.
     */
    public static void showConfirmSubmissionAlert(Activity activity, NavigationCallback callback) {
        try {
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
            activity.runOnUiThread(() -> {

                SubmissionAlertBinding binding = SubmissionAlertBinding.inflate(activity.getLayoutInflater());
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.idpal_BlurTheme);


                binding.messageText.setText(String.format(AppUtils.getLocalizedString("idpal_confirm_submission_to"), AppState.Companion.getName()));
                binding.confirmButton.setText(AppUtils.getLocalizedString("idpal_confirm"));
                binding.cancelButton.setText(AppUtils.getLocalizedString("idpal_cancel"));

                // Each new dialog starts with the confirm button clickable; its handler turns it
                // off.
                binding.confirmButton.setEnabled(true);

                resetDialog();

                builder.setView(binding.getRoot());

                showDialog(builder, activity);

                binding.confirmButton.setOnClickListener(view -> {
                    // Disabling first means a second tap on this button cannot run onNavigateHome
                    // again before the dialog is gone.
                    binding.confirmButton.setEnabled(false);

                    dismissAlert(activity);
                    if (callback != null) {
                        callback.onNavigateHome();
                    }
                });

                binding.cancelButton.setOnClickListener(view -> {
                    dismissAlert(activity);
                    if (callback != null) {
                        callback.onNavigateBack();
                    }
                });
            });
        } catch (Exception e) {
        }
    }

    /**
     * Gives the positive button a fixed 26.4% by 5.8% of the screen and turns on uniform text
     * auto-sizing for both buttons and the title. With a step of 2, buttons can use 10, 12, 14 or
     * 16 sp and the title 12, 14, 16 or 18 sp, and the largest size that fits is chosen.
     */
    private static void applyButtonAutoSize(AlertCommonBinding binding) {
        ViewGroup.LayoutParams paramsAlert = binding.positiveButton.getLayoutParams();
        paramsAlert.width = (int) (AppState.Companion.getScreenWidth() * 0.264);
        paramsAlert.height = (int) (AppState.Companion.getScreenHeight() * 0.058);
        binding.positiveButton.setLayoutParams(paramsAlert);

        // From API 26 the TextView method exists on the platform; older devices go through
        // TextViewCompat with the same ranges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.positiveButton.setAutoSizeTextTypeUniformWithConfiguration(
                    10,                        // Minimum text size in SP
                    16,                        // Maximum text size in SP
                    2,                          // Step size
                    TypedValue.COMPLEX_UNIT_SP
            );

            binding.negativeButton.setAutoSizeTextTypeUniformWithConfiguration(
                    10,                        // Minimum text size in SP
                    16,                        // Maximum text size in SP
                    2,                          // Step size
                    TypedValue.COMPLEX_UNIT_SP
            );

            binding.titleText.setAutoSizeTextTypeUniformWithConfiguration(
                    12,
                    18,
                    2,
                    TypedValue.COMPLEX_UNIT_SP
            );
        } else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    binding.positiveButton,
                    10,
                    16,
                    2,
                    TypedValue.COMPLEX_UNIT_SP
            );

            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    binding.negativeButton,
                    10,
                    16,
                    2,
                    TypedValue.COMPLEX_UNIT_SP
            );

            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    binding.titleText,
                    12,
                    18,
                    2,
                    TypedValue.COMPLEX_UNIT_SP
            );
        }
    }
}
