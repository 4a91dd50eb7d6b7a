/*
 * Runs the document-capture flow in a single activity. It sizes the shared header, swaps screens
 * through getNavigator, and keeps AppState, the capture stores and the injected presenter in step
 * as the user moves between screens. Capture results arrive in onActivityResult under request code
 * 1563 and are routed by extra key to the passport, licence and liveness handlers. Those handlers
 * pick the next screen, clear a store for a retry, and in SDK mode report to ScanSession. Alerts
 * are raised through AlertDialogHelper with this activity as listener, and onProfileError and
 * onProfileFailed turn each confirmed ErrorType into navigation, a retry or a session reset.
 * Static fields set in onCreate let static helpers such as handleErrorCode and
 * startNonTechnicalUpload reach the live activity, so onCreate must have run first.
 */
package com.calvirel.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.widget.TextViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.calvirel.LanguageLoader;
import com.calvirel.MyApplication;
import com.calvirel.R;
import com.calvirel.ScanSession;
import com.calvirel.UploadService;
import com.calvirel.app.AppState;
import com.calvirel.helpers.ApiEndpoints;
import com.calvirel.binding.ActivityHomeBinding;
import com.calvirel.binding.NotificationAlertDialogBinding;
import com.calvirel.binding.PickerHeaderBinding;
import com.calvirel.callback.ProgressListener;
import com.calvirel.capture.MainPresenter;
import com.calvirel.capture.UploadPresenter;
import com.calvirel.data.model.CaptureInfo;
import com.calvirel.data.model.CapturedDataStore;
import com.calvirel.data.model.DocumentMode;
import com.calvirel.data.model.ErrorType;
import com.calvirel.data.model.FieldLabel;
import com.calvirel.data.model.ImageStore;
import com.calvirel.data.model.ScanResultStore;
import com.calvirel.data.model.WebPageType;
import com.calvirel.data.model.FlagHolder;
import com.calvirel.data.model.PictureCache;
import com.calvirel.data.model.ResultCache;
import com.calvirel.presenter.exception.UploadInProgressException;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.fragment.BusinessProfileFragment;
import com.calvirel.ui.fragment.FragmentContainerHelper;
import com.calvirel.ui.fragment.HostCallbacks;
import com.calvirel.ui.fragment.NotificationFragment;
import com.calvirel.ui.fragment.PhotoActionsFragment;
import com.calvirel.ui.fragment.proof.ProofResultFragment;
import com.calvirel.ui.fragment.SettingsFragment;
import com.calvirel.ui.fragment.StartFragment;
import com.calvirel.ui.fragment.Step;
import com.calvirel.ui.fragment.SuccessFragment;
import com.calvirel.ui.fragment.UploadProgressFragment;
import com.calvirel.ui.fragment.WebFragment;
import com.calvirel.ui.fragment.about.AboutFragment;
import com.calvirel.ui.fragment.address.AddressInstructionsFragment;
import com.calvirel.ui.fragment.address.ProofOfAddressInstructionsFragment;
import com.calvirel.ui.fragment.proof.ProofOfAddressListFragment;
import com.calvirel.ui.fragment.datepicker.UserDetailFragment;
import com.calvirel.ui.fragment.drivinglicense.DrivingLicenseInstructionsFragment;
import com.calvirel.ui.fragment.facialcapture.FacialRetryFragment;
import com.calvirel.ui.fragment.facialcapture.FacialSuccessFragment;
import com.calvirel.ui.fragment.facialcapture.HgLivenessFragment;
import com.calvirel.ui.fragment.facialcapture.PassiveLivenessInstructionFragment;
import com.calvirel.ui.fragment.licenseinstruction.PassportErrorInstructionFragment;
import com.calvirel.ui.fragment.licenseinstruction.DrivingLicenseInstructionFragment;
import com.calvirel.ui.fragment.licenseinstruction.VideoCaptureFragment;
import com.calvirel.ui.fragment.paper.PaperCaptureInstructionFragment;
import com.calvirel.ui.fragment.paper.PaperLicenseFragment;
import com.calvirel.ui.fragment.postadditional.PostAdditionalResultFragment;
import com.calvirel.ui.fragment.region.RegionFragment;
import com.calvirel.ui.fragment.sendlink.SendLinkFragment;
import com.calvirel.ui.picker.NotificationAdapter2;
import com.calvirel.util.AlertDialogHelper;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.DocumentUploadTask;
import com.calvirel.util.NotificationHelper;
import com.calvirel.util.crypto.EncryptedData;
import com.calvirel.util.crypto.KeyStoreDecryptor;
import com.calvirel.util.PermissionUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends BaseActivity implements UploadPresenter.UploadView, HostCallbacks, TimeoutListener, ProgressListener, SettingsFragment.Host, ProfileLoadListener {
    /**
     * Static copy of the presenter, set in onCreate, so that startNonTechnicalUpload and the alert
     * handlers can reach it without an activity reference. It holds the value from the most
     * recently created activity.
     */
    private static CacheRepository sharedPresenter;
    /**
     * Set to the activity in onCreate and handed to every DocumentUploadTask that
     * startNonTechnicalUpload builds, as that task's TimeoutListener.
     */
    private static TimeoutListener listener;
    /**
     * Screen name from the launching intent's "FRAGMENT" extra, passed with uuidStatus to
     * loadInitialScreen. It stays "" only when the intent has no extras at all.
     */
    private String initialFragment = "";
    private int uuidStatus = 0;
    public DrawerLayout drawerLayout;
    /**
     * Seven values that onProgress indexes by its counter, so the counter must be 0 to 6. For
     * example, counter 2 selects 7 and counter 0 selects 3.
     */
    private int[] dropdownValues = new int[]{3, 0, 7, 5, 4, 1, 2};
    /**
     * The last activity whose onCreate ran. Static methods such as handleErrorCode, checkLowMemory
     * and checkLowStorage show their alerts on it, and many alert handlers check it for null
     * before acting.
     */
    public static HomeActivity instance;
    /**
     * Set to this activity in onCreate. Alerts raised with it report to the same onProfileError
     * and onProfileFailed handlers as alerts that pass this directly.
     */
    public ProfileLoadListener alertActionListener;
    public Toolbar mainToolbar;
    public View rootView;
    public Toolbar headerToolbar;
    public PickerHeaderBinding headerBinding;
    /** headerBinding, under the name DeviceUtils shows its banner through. */
    public PickerHeaderBinding banner;
    /**
     * Notification list dialog built by showAlertDialogList and kept between calls so it can be
     * reused. onDialogOkClicked dismisses and nulls it, and onProgress also dismisses it.
     */
    private AlertDialog dialog;
    public CacheRepository presenter;
    public MainPresenter resetHandler;
    /**
     * Unread count from the previous showAlertDialogList call, compared with the new count to
     * decide whether the old dialog is rebuilt.
     */
    private int previousItemCount;
    /**
     * Optional observer that dispatchTouchEvent feeds every touch. setTouchListener sets it and
     * clearListener clears it.
     */
    private TouchListener touchListener;
    ActivityHomeBinding viewBinding;
    UploadPresenter navigationPresenter;
    String submissionStartedMessage = AppUtils.getLocalizedString("idpal_submission_was_started_but_not_completed_on_this_device_would_you_like_to_start_new_submission");
    /**
     * Callback from the most recent camera, storage or audio permission request. A later request
     * replaces it, so only the last caller hears about a grant.
     */
    PermissionCallback permissionCallback;
    /**
     * Created fresh by each resolveBaseUrl call and used there to decrypt the stored base URL.
     */
    KeyStoreDecryptor baseUrlResolver;
    /**
     * Lets a screen watch raw touches without consuming them; see dispatchTouchEvent.
     */
    public interface TouchListener {
        void onTouch(MotionEvent event);
    }
    /**
     * True between onResume and onPause. restartSubmission and showUploadProgress check it before
     * touching the back stack.
     */
    private boolean isResumed = false;
    /**
     * Becomes true after the first onResume. The background-submission check is therefore skipped
     * on the resume that follows onCreate and runs only on later resumes.
     */
    private boolean hasResumedOnce = false;

    /**
     * About icon handler, which acts only in SDK mode. There it reports the click to ScanSession,
     * tracks an analytics event while the activity is alive, then opens AboutFragment. Outside SDK
     * mode the tap does nothing.
     */
    private void onAboutIconClicked(View v) {
        if (AppState.Companion.isSdkMode()) {
            ScanSession.getInstance().uploadDocument("about_icon_clicked_in_document_list_screen", "true", "Success", (int) AppState.Companion.getSessionCode(), null, null, false);
            if (!HomeActivity.this.isFinishing() && !HomeActivity.this.isDestroyed()) {
                UploadService.trackEvent(this,"photoAction_iIcon_clicked");
            }
            showAbout();
        }
    }

    /**
     * OK button of the notification dialog. The notification list is written to the presenter both
     * before and after AppUtils.markAllItems, so the stored copy ends in the marked state. The
     * dialog is then dismissed only if it is still showing and the activity is alive. dialog is
     * nulled so the next showAlertDialogList builds a fresh one.
     */
    private void onDialogOkClicked(View v) {
        presenter.setLanguages(AppState.Companion.getNotifications());
        AppUtils.markAllItems();
        presenter.setLanguages(AppState.Companion.getNotifications());
        if (HomeActivity.this.isFinishing() || HomeActivity.this.isDestroyed() || dialog == null || !dialog.isShowing()) {
            return;
        }
        dialog.dismiss();
        dialog = null;
    }

    /**
     * Given the home container in onCreate. It saves fragment state in onSaveInstanceState and
     * restores it in onRestoreInstanceState.
     */
    FragmentContainerHelper stateHelper;

    /**
     * Starts a DocumentUploadTask for the given document key on AsyncTask's shared thread pool,
     * passing the static listener, instance and sharedPresenter. It does nothing while instance is
     * null, that is, before any HomeActivity has run onCreate. The TIMEOUT branch of
     * onProfileError calls it with the key that onTimeout put on the alert.
     */
    public static void startNonTechnicalUpload(String string) {
        if (HomeActivity.instance != null) {
            UploadService.trackEvent(instance,"non_technical_document_upload_started");
            new DocumentUploadTask(string, listener, instance, sharedPresenter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }

    /**
     * Scans every document type in AppState for a title equal to type, and the loop does not stop
     * at the first match. Null titles are skipped. Any exception is recorded with CrashReporter
     * and the method returns what it found so far, so a failure before any match gives false.
     */
    public static boolean hasDocumentOfType(String type) {
        boolean hasType = false;
        try {
            for (FieldLabel field : AppState.Companion.getDocumentTypes()) {
                if (field.getTitle() != null && field.getTitle().equals(type)) {
                    hasType = true;
                }
            }
        } catch (Exception e) {
            CrashReporter.recordException(e);
        }
        return hasType;
    }

    /**
     * True only when CAMERA is currently granted. It checks without prompting the user.
     */
    private boolean hasCameraPermission() {
        return androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Formats free RAM and free space on the data partition as readable strings and stores both in
     * AppState. Outside SDK mode it also refreshes the CrashReporter keys.
     */
    public static void recordStorageInfo(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);

        long availableRamBytes = memoryInfo.availMem;
        long availableStorageBytes = Environment.getDataDirectory().getFreeSpace();

        // Unit indexes run from 0 (bytes) to 4 (TB).
        String[] units = {"B", "KB", "MB", "GB", "TB"};

        // The unit index is the whole part of log base 1024 of the byte count. For 3,221,225,472
        // bytes, log10 is about 9.508; divided by about 3.010 that gives about 3.16, so index 3,
        // which is GB.
        int ramUnitIndex = (int) (Math.log10(availableRamBytes) / Math.log10(1024));
        int storageUnitIndex = (int) (Math.log10(availableStorageBytes) / Math.log10(1024));

        // Dividing by 1024 to that power scales the value into its unit. 3,221,225,472 / 1024^3 =
        // 3.0, and 1,536 bytes gives index 1 and 1.5.
        double ramValue = availableRamBytes / Math.pow(1024, ramUnitIndex);
        double storageValue = availableStorageBytes / Math.pow(1024, storageUnitIndex);

        // Grouping separators and at most one decimal place, so the examples print as "3 GB" and
        // "1.5 KB", and 1.56 becomes "1.6".
        DecimalFormat df = new DecimalFormat("#,##0.#");
        String ramFormatted = df.format(ramValue) + " " + units[ramUnitIndex];
        String storageFormatted = df.format(storageValue) + " " + units[storageUnitIndex];

        AppState.Companion.setAvailableRam(ramFormatted);
        AppState.Companion.setAvailableStorage(storageFormatted);

        // Crash keys are set only for the standalone app, not in SDK mode.
        boolean isSdk = AppState.Companion.isSdkMode();
        if(!isSdk)
            CrashReporter.setCrashKeys();
    }

    /**
     * Identifies the first screen of each flow: PhotoActionsFragment for flow type 0 and
     * BusinessProfileFragment for any other flow type. onBackPressed uses it to finish the SDK at
     * depth 0 and to clear the session when leaving that screen deeper in.
     */
    private boolean isDeferredFragment(String type) {
        return (AppState.Companion.getFlowType() != 0 && type.equals("BusinessProfileFragment")) || (AppState.Companion.getFlowType() == 0 && type.equals("PhotoActionsFragment"));
    }

    /**
     * Static, so callers need only a Context, but the alert is shown on instance with its
     * listener, so instance must be set. LOW_MEMORY appears when available memory is at or below
     * AppState's minimum, and confirming it stores a fixed error message.
     */
    public static void checkLowMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // Get current memory
        activityManager.getMemoryInfo(memoryInfo);
        if (memoryInfo.availMem <= AppState.Companion.getMinMemory()) {
            AlertDialogHelper.showAlert(HomeActivity.instance, ErrorType.LOW_MEMORY, "", "", HomeActivity.instance.alertActionListener);  // Low memory alert
        }
    }

    public static HomeActivity getInstance() {
        return instance;
    }

    /**
     * True when any local capture holder has data: a ready result, an enabled flag holder, or a
     * ready picture cache.
     */
    private boolean hasLocalSubmission() {
        return ResultCache.INSTANCE.isResultReady() || FlagHolder.INSTANCE.isEnabled()
                || PictureCache.INSTANCE.isReady();
    }

    /**
     * True when any document store has content. Together with hasLocalSubmission, it decides
     * whether checkBackgroundSubmission offers to start over.
     */
    private boolean hasRemoteSubmission() {
        return ScanResultStore.INSTANCE.isLoaded() || ImageStore.INSTANCE.isLoaded() || CapturedDataStore.INSTANCE.isActive();
    }

    /**
     * Maps a numeric code to an alert shown on instance with alertActionListener. Codes 0, 2 and 3
     * also store the message in AppState, codes 4 and 7 show it without storing it, and any other
     * code shows VALIDATION_ERROR with an empty message. Nothing happens while instance is null.
     * Example: code 3 with "x" stores "x" and shows ADDITIONAL_DOC_ERROR, which onProfileError
     * answers by restarting the submission.
     */
    public static void handleErrorCode(String message, int code) {
        HomeActivity activity = HomeActivity.instance;
        if (activity != null) {
            if (code == 0) {
                AppState.Companion.setErrorMessage(message);
                AlertDialogHelper.showAlert(HomeActivity.instance, ErrorType.SUBMISSION_EXPIRY_OR_SESSION_ERROR, "", message, HomeActivity.instance.alertActionListener);
            } else if (code == 2) {
                AppState.Companion.setErrorMessage(message);
                AlertDialogHelper.showAlert(HomeActivity.instance, ErrorType.PROCESS_ERROR, "", message, HomeActivity.instance.alertActionListener);
            } else if (code == 3) {
                AppState.Companion.setErrorMessage(message);
                AlertDialogHelper.showAlert(HomeActivity.instance, ErrorType.ADDITIONAL_DOC_ERROR, "", message, HomeActivity.instance.alertActionListener);
            } else if (code == 4) {
                AlertDialogHelper.showAlert(activity, ErrorType.DOCUMENT_ERROR, "", message, HomeActivity.instance.alertActionListener);
            } else if (code == 7) {
                AlertDialogHelper.showAlert(activity, ErrorType.APP_LINK_VALIDATION_ERROR, "", message, HomeActivity.instance.alertActionListener);
            } else
                AlertDialogHelper.showAlert(HomeActivity.instance, ErrorType.VALIDATION_ERROR, "", "", HomeActivity.instance.alertActionListener);
        }
    }
//Handle passport result
    private void handlePassportResult(String result, int type) {
        // Acts on the authentication result string of a passport capture. type names the store to
        // clear on failure; onActivityResult passes 2, which resets ScanResultStore. Every outcome
        // except "Passed" returns to the passport instructions, and all of those except "Alert"
        // and "Skipped" also show a document error alert. In SDK mode each branch reports to
        // ScanSession with a PASS, ALERT or FLAG status. A string matching no case does nothing.
        switch (result) {
            case "Passed":
                AppState.Companion passportState = AppState.Companion;
                // Capture-complete events go out only after more than one attempt: captureCount 2
                // sends them, captureCount 1 does not.
                if (passportState.getCaptureCount() > 1) {
                    if (passportState.isSdkMode())
                        ScanSession.getInstance().uploadDocument("passport_capture_complete", "true", "Success", (int) AppState.Companion.getSessionCode(), null, null, false);
                    UploadService.trackCaptureEvent(this,"Passport_capture_complete", true);
                }
                // A passport video check of 0 (the server's disable_video_capture) shows the
                // passport video screen, whose Continue goes on as below. Otherwise the passport is
                // marked captured, and handleCaptureResult decides whether liveness follows.
                if (presenter != null && presenter.getDocumentIndex() == 0)
                    showResultFragment();
                else {
                    AppState.Companion.setPassportCaptured(true);
                    handleCaptureResult(2);
                }
                // The SDK report follows the screen change. Its callback message comes from string
                // resources rather than AppUtils localization.
                if (passportState.isSdkMode()) {
                    passportState.setCallbackStatus("PASS");
                    passportState.setCallbackMessage(getResources().getString(R.string.idpal_didcomplte_pass_message));
                    ScanSession.getInstance().uploadDocument("passport", passportState.getUuid(), passportState.getDocumentStatus(), passportState.getDocumentCode(), passportState.getResultType(), passportState.getResultDetail(), passportState.isResultFinal());
                }
                break;
            case "Alert":
            case "Skipped":
                AppState.Companion appState = AppState.Companion;
                showPassportInstructions();
                resetDocumentState(type);
                if (appState.isSdkMode()) {
                    appState.setCallbackStatus("ALERT");
                    appState.setCallbackMessage(getResources().getString(R.string.idpal_didcomplte_alert_message));
                    ScanSession.getInstance().uploadDocument("passport", appState.getUuid(), appState.getDocumentStatus(), appState.getDocumentCode(), appState.getResultType(), appState.getResultDetail(), appState.isResultFinal());
                }
                break;
            case "Caution":
            // "false" is handled exactly like "Caution": same screen, same alert, same ALERT
            // status.
            case "false":
                AppState.Companion falseState = AppState.Companion;
                showPassportInstructions();
                resetDocumentState(type);
                AlertDialogHelper.showDocumentErrorAlert(this, type, AppUtils.getLocalizedString("idpal_document_not_detected"), AppUtils.getLocalizedString("idpal_unable_to_validate"), AppUtils.getLocalizedString("idpal_try_again"), 1);
                if (falseState.isSdkMode()) {
                    falseState.setCallbackStatus("ALERT");
                    falseState.setCallbackMessage(getResources().getString(R.string.idpal_didcomplte_alert_message));
                    ScanSession.getInstance().uploadDocument("passport", falseState.getUuid(), falseState.getDocumentStatus(), falseState.getDocumentCode(), falseState.getResultType(), falseState.getResultDetail(), falseState.isResultFinal());
                }
                break;
            // Same screen and alert as "Caution", but the SDK callback status is FLAG.
            case "Failed":
                AppState.Companion failedState = AppState.Companion;
                showPassportInstructions();
                resetDocumentState(type);
                AlertDialogHelper.showDocumentErrorAlert(this, type, AppUtils.getLocalizedString("idpal_document_not_detected"), AppUtils.getLocalizedString("idpal_unable_to_validate"), AppUtils.getLocalizedString("idpal_try_again"), 1);
                if (failedState.isSdkMode()) {
                    failedState.setCallbackStatus("FLAG");
                    failedState.setCallbackMessage(getResources().getString(R.string.idpal_didcomplte_flag_message));
                    ScanSession.getInstance().uploadDocument("passport", failedState.getUuid(), failedState.getDocumentStatus(), failedState.getDocumentCode(), failedState.getResultType(), failedState.getResultDetail(), failedState.isResultFinal());
                }
                break;
            // Uses expired-document texts and passes 2 as the last alert argument, where the other
            // failures pass 1.
            case "Attention":
                showPassportInstructions();
                resetDocumentState(type);
                AlertDialogHelper.showDocumentErrorAlert(this, type, AppUtils.getLocalizedString("idpal_document_expired_title"), AppUtils.getLocalizedString("idpal_document_expired"), AppUtils.getLocalizedString("idpal_try_again"), 2);
                AppState.Companion errorState = AppState.Companion;
                if (errorState.isSdkMode()) {
                    errorState.setCallbackStatus("ALERT");
                    errorState.setCallbackMessage(getResources().getString(R.string.idpal_didcomplte_alert_message));
                    ScanSession.getInstance().uploadDocument("passport", errorState.getUuid(), errorState.getDocumentStatus(), errorState.getDocumentCode(), errorState.getResultType(), errorState.getResultDetail(), errorState.isResultFinal());
                }
                break;
            // Uses the unknown-response title, with FLAG status.
            case "Unknown":
                AppState.Companion unknownState = AppState.Companion;
                showPassportInstructions();
                resetDocumentState(type);
                AlertDialogHelper.showDocumentErrorAlert(this, type, AppUtils.getLocalizedString("idpal_unknown_response"), AppUtils.getLocalizedString("idpal_unable_to_validate"), AppUtils.getLocalizedString("idpal_try_again"), 1);
                if (unknownState.isSdkMode()) {
                    unknownState.setCallbackStatus("FLAG");
                    unknownState.setCallbackMessage(getResources().getString(R.string.idpal_didcomplte_flag_message));
                    ScanSession.getInstance().uploadDocument("passport", unknownState.getUuid(), unknownState.getDocumentStatus(), unknownState.getDocumentCode(), unknownState.getResultType(), unknownState.getResultDetail(), unknownState.isResultFinal());
                }
                break;
        }
    }

    /**
     * Clears the stored capture for type so it can be taken again. Type 0 resets ImageStore, 2
     * resets ScanResultStore, and 3 deactivates CapturedDataStore and drops its data; other values
     * clear nothing. When AboutFragment reports "No Connection" or "?", nothing is cleared and a
     * NO_INTERNET alert appears instead. That alert's key is empty, so onProfileError does not
     * retry the token fetch for it.
     */
    private void resetDocumentState(int type) {
        String connectionStatus = AboutFragment.getNetworkType(this);
        if (!connectionStatus.equals("No Connection") && !connectionStatus.equals("?")) {

            if (type == 0) {
                ImageStore.INSTANCE.reset();
            } else if (type == 2) {
                ScanResultStore.INSTANCE.reset();
            } else if (type == 3) {
                CapturedDataStore.INSTANCE.setActive(false);
                CapturedDataStore.INSTANCE.setData(null);
            }
        } else
            AlertDialogHelper.showAlert(this, ErrorType.NO_INTERNET, "", "", alertActionListener);
    }

//Handle license result
    private void handleLicenseResult(String result, int type) {
        // Licence counterpart of handlePassportResult. onActivityResult passes type 0, so failures
        // reset ImageStore. Failure branches show the driving licence instructions only when the
        // region screen is not hidden, and they report to ScanSession as driving_licence.
        switch (result) {
            case "Passed":
                // Leaves the capture screen first, before the events and the next screen are
                // decided.
                goBack();
                AppState.Companion licenseState = AppState.Companion;
                // The licence needs more than two attempts before capture-complete events go out,
                // for example captureCount 3; the passport needs only more than one.
                if (licenseState.getCaptureCount() > 2) {
                    if (licenseState.isSdkMode())
                        ScanSession.getInstance().uploadDocument("dl_capture_complete", "true", "Success", (int) AppState.Companion.getSessionCode(), null, null, false);
                    UploadService.trackCaptureEvent(this,"DL_capture_complete", true);
                }
                handleCaptureResult(0);
                // With no further steps the activity finishes, but the SDK report below still runs
                // because finish only schedules teardown.
                if (licenseState.getNextStepCount() == 0)
                    finish();

                if (licenseState.isSdkMode()) {
                    licenseState.setCallbackStatus("PASS");
                    licenseState.setCallbackMessage(getResources().getString(R.string.idpal_didcomplte_pass_message));
                    ScanSession.getInstance().uploadDocument("driving_licence", licenseState.getUuid(), licenseState.getDocumentStatus(), licenseState.getDocumentCode(), licenseState.getResultType(), licenseState.getResultDetail(), licenseState.isResultFinal());
                }
                break;
            case "Alert":
                AppState.Companion alertState = AppState.Companion;
                if (!alertState.isRegionHidden())
                    showDrivingLicenseInstructions();
                resetDocumentState(type);
                if (alertState.isSdkMode()) {
                    alertState.setCallbackStatus("ALERT");
                    alertState.setCallbackMessage(getResources().getString(R.string.idpal_didcomplte_alert_message));
                    ScanSession.getInstance().uploadDocument("driving_licence", alertState.getUuid(), alertState.getDocumentStatus(), alertState.getDocumentCode(), alertState.getResultType(), alertState.getResultDetail(), alertState.isResultFinal());
                }
                break;
            // Unlike the passport, a skipped licence reports FLAG rather than ALERT.
            case "Skipped":
                AppState.Companion skippedState = AppState.Companion;
                if (!skippedState.isRegionHidden())
                    showDrivingLicenseInstructions();
                resetDocumentState(type);
                if (skippedState.isSdkMode()) {
                    skippedState.setCallbackStatus("FLAG");
                    skippedState.setCallbackMessage(getResources().getString(R.string.idpal_didcomplte_flag_message));
                    ScanSession.getInstance().uploadDocument("driving_licence", skippedState.getUuid(), skippedState.getDocumentStatus(), skippedState.getDocumentCode(), skippedState.getResultType(), skippedState.getResultDetail(), skippedState.isResultFinal());
                }
                break;
            // Caution uses the unknown-response title here, with ALERT status.
            case "Caution":
                AppState.Companion cautionState = AppState.Companion;
                if (!cautionState.isRegionHidden())
                    showDrivingLicenseInstructions();
                resetDocumentState(type);
                AlertDialogHelper.showDocumentErrorAlert(this, type, AppUtils.getLocalizedString("idpal_unknown_response"), AppUtils.getLocalizedString("idpal_unable_to_validate"), AppUtils.getLocalizedString("idpal_try_again"), 1);
                if (cautionState.isSdkMode()) {
                    cautionState.setCallbackStatus("ALERT");
                    cautionState.setCallbackMessage(getResources().getString(R.string.idpal_didcomplte_alert_message));
                    ScanSession.getInstance().uploadDocument("driving_licence", cautionState.getUuid(), cautionState.getDocumentStatus(), cautionState.getDocumentCode(), cautionState.getResultType(), cautionState.getResultDetail(), cautionState.isResultFinal());
                }
                break;
            case "Failed":
                AppState.Companion failedState = AppState.Companion;
                if (!failedState.isRegionHidden())
                    showDrivingLicenseInstructions();
                resetDocumentState(type);
                AlertDialogHelper.showDocumentErrorAlert(this, type, AppUtils.getLocalizedString("idpal_unknown_response"), AppUtils.getLocalizedString("idpal_unable_to_validate"), AppUtils.getLocalizedString("idpal_try_again"), 1);
                if (failedState.isSdkMode()) {
                    failedState.setCallbackStatus("FLAG");
                    failedState.setCallbackMessage(getResources().getString(R.string.idpal_didcomplte_flag_message));
                    ScanSession.getInstance().uploadDocument("driving_licence", failedState.getUuid(), failedState.getDocumentStatus(), failedState.getDocumentCode(), failedState.getResultType(), failedState.getResultDetail(), failedState.isResultFinal());
                }
                break;
            // "false" skips the instructions screen and goes to handleDocumentFalse, which resets
            // the store and asks for the region again.
            case "false":
                handleDocumentFalse(type);
                AppState.Companion falseState = AppState.Companion;
                if (falseState.isSdkMode()) {
                    falseState.setCallbackStatus("FLAG");
                    falseState.setCallbackMessage(getResources().getString(R.string.idpal_didcomplte_flag_message));
                    ScanSession.getInstance().uploadDocument("driving_licence", falseState.getUuid(), falseState.getDocumentStatus(), falseState.getDocumentCode(), falseState.getResultType(), falseState.getResultDetail(), falseState.isResultFinal());
                }
                break;
            case "Attention":
                AppState.Companion errorState = AppState.Companion;
                if (!errorState.isRegionHidden())
                    showDrivingLicenseInstructions();
                resetDocumentState(type);
                AlertDialogHelper.showDocumentErrorAlert(this, type, AppUtils.getLocalizedString("idpal_document_expired_title"), AppUtils.getLocalizedString("idpal_document_expired"), AppUtils.getLocalizedString("idpal_try_again"), 2);
                if (errorState.isSdkMode()) {
                    errorState.setCallbackStatus("ALERT");
                    errorState.setCallbackMessage(getResources().getString(R.string.idpal_didcomplte_alert_message));
                    ScanSession.getInstance().uploadDocument("driving_licence", errorState.getUuid(), errorState.getDocumentStatus(), errorState.getDocumentCode(), errorState.getResultType(), errorState.getResultDetail(), errorState.isResultFinal());
                }
                break;
            case "Unknown":
                AppState.Companion unknownState = AppState.Companion;
                if (!unknownState.isRegionHidden())
                    showDrivingLicenseInstructions();
                resetDocumentState(type);
                AlertDialogHelper.showDocumentErrorAlert(this, type, AppUtils.getLocalizedString("idpal_unknown_response"), AppUtils.getLocalizedString("idpal_unable_to_validate"), AppUtils.getLocalizedString("idpal_try_again"), 1);
                if (unknownState.isSdkMode()) {
                    unknownState.setCallbackStatus("FLAG");
                    unknownState.setCallbackMessage(getResources().getString(R.string.idpal_didcomplte_flag_message));
                    ScanSession.getInstance().uploadDocument("driving_licence", unknownState.getUuid(), unknownState.getDocumentStatus(), unknownState.getDocumentCode(), unknownState.getResultType(), unknownState.getResultDetail(), unknownState.isResultFinal());
                }
                break;
        }
    }

    //Handle liveness result
    private void handleLivenessResult(String result, int type) {
        // Decides what follows a liveness capture. When skipping is allowed and neither active nor
        // passive liveness is on, the selfie screen shows whatever the result. Otherwise a null
        // result does nothing. "Failed" with retries left increments the count, shows
        // FacialRetryFragment and clears CapturedDataStore (type 3). Any other result, or "Failed"
        // once retries are used up, counts as completion.
        AppState.Companion livenessState = AppState.Companion;

        if (livenessState.isLivenessSkipAllowed() && !livenessState.isActiveLivenessEnabled() && !livenessState.isPassiveLivenessEnabled()) {
            showSelfieFragment();
        } else if (result != null) {
            // With a maximum of 2, failures at counts 0 and 1 retry and raise the count to 1 and
            // 2. A third failure, at count 2, falls through to the selfie screen.
            // handleCaptureResult resets the count to 0.
            if (result.equals("Failed") && livenessState.getLivenessRetryCount() < livenessState.getMaxLivenessRetries()) {
                livenessState.setLivenessRetryCount(livenessState.getLivenessRetryCount() + 1);
                showLivenessIntro();
                resetDocumentState(type);
            } else {
                if (livenessState.isSdkMode()) {
                    ScanSession.getInstance().uploadDocument("liveness_capture_completed", "true", "Success", (int) AppState.Companion.getSessionCode(), null, null, false);
                }
                UploadService.trackCaptureEvent(this,"Selfie_capture_complete", true);
                showSelfieFragment();
            }
        }
    }

    /**
     * Shows the DOCUMENT_PROCESS_FAILED_TIPS alert with alertKey as its key and this activity as
     * listener; every branch picks the same localized tip text. On confirmation, onProfileError
     * hands the key to handleProcessTipsKey. Nothing is shown while the activity is finishing or
     * destroyed.
     */
    private void showDocumentProcessFailed(String alertKey) {
        String errorMessage;
        switch (alertKey) {
            case "key_passport_processing":
                errorMessage = AppUtils.getLocalizedString("idpal_document_processing_is_failed_tips");
                break;
            case "key_driver_license_processing":
                errorMessage = AppUtils.getLocalizedString("idpal_document_processing_is_failed_tips");
                break;
            case "key_passport_incorrect_document":
                errorMessage = AppUtils.getLocalizedString("idpal_document_processing_is_failed_tips");
                break;
            case "key_facial_recognition":
                errorMessage = AppUtils.getLocalizedString("idpal_document_processing_is_failed_tips");
                break;
            default:
                errorMessage = AppUtils.getLocalizedString("idpal_document_processing_is_failed_tips");
                break;
        }
        if (!isFinishing() && !isDestroyed())
            AlertDialogHelper.showAlert(this, ErrorType.DOCUMENT_PROCESS_FAILED_TIPS, alertKey, errorMessage, HomeActivity.this);
    }

    /**
     * Static check of free space on the data partition against AppState's minimum. It shows
     * LOW_STORAGE on instance, which must already be set.
     */
    public static void checkLowStorage() {
        if(Environment.getDataDirectory().getFreeSpace() < AppState.Companion.getMinStorage()) {
            AlertDialogHelper.showAlert(HomeActivity.instance,ErrorType.LOW_STORAGE,"","",HomeActivity.instance.alertActionListener);
        }
    }

    /**
     * Deferred: the service check runs when the Single is subscribed, not here. onCreate passes it
     * to loadInitialScreen.
     */
    private Single<Boolean> createUploadCheckObservable() {
        return Single.create(HomeActivity.this::checkUploadServiceBusy);
    }

    /**
     * Follow-up after the processing tips alert is confirmed. A licence failure navigates back, an
     * incorrect passport opens the passport error screen, and facial recognition does nothing.
     * "key_passport_processing" and any unknown key match no case, so they also do nothing.
     */
    private void handleProcessTipsKey(String alertKey) {
        switch (alertKey) {
            case "key_driver_license_processing":
                goBack();
                break;
            case "key_passport_incorrect_document":
                showPassportErrorFragment();
                break;
            case "key_facial_recognition":
                noOp();
                break;
        }
    }

    /**
     * When offline, or when the Firebase call throws, an alert keyed "FirebaseSDK" is shown.
     * onProfileError calls this method again for that key, so each confirmation is a retry.
     */
    private void fetchFcmToken() {
        String connectionStatus = AboutFragment.getNetworkType(this);
        if (!connectionStatus.equals("No Connection") && !connectionStatus.equals("?")) {
            try {
                // getToken completes asynchronously, and handleFcmToken then either stores the
                // token or raises the retry alert.
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(HomeActivity.this::handleFcmToken);
            } catch (Exception e) {
                // runOnUiThread runs the alert at once when already on the UI thread and posts it
                // otherwise.
                runOnUiThread(this::showFirebaseBranchAlert);
            }
        } else
            runOnUiThread(this::showNoInternetAlert);
    }

    /**
     * Binds to UploadService only to read whether it is running, then unbinds straight away. If it
     * is not running, the Single succeeds with false. If it is running, the Single fails with
     * UploadInProgressException, the type that handleError turns into a HANDLE_ERROR alert that
     * finishes the activity once confirmed. BIND_AUTO_CREATE creates the service if needed. If no
     * connection ever arrives, the Single never emits.
     */
    private void checkUploadServiceBusy(SingleEmitter emitter) throws Exception {
        Intent intent = new Intent(this, UploadService.class);
        bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // The cast requires the service to return its LocalBinder from onBind.
                UploadService.LocalBinder binder = (UploadService.LocalBinder) iBinder;
                boolean isRunning = binder.isRunning();

                // Unbinding before emitting means each check leaves no binding behind.
                unbindService(this);

                if (!isRunning) {
                    emitter.onSuccess(isRunning);
                } else {
                    emitter.onError(new UploadInProgressException());
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        }, BIND_AUTO_CREATE);
    }

    /**
     * Used when the token task fails. The "FirebaseSDK" key makes its confirmation call
     * fetchFcmToken again.
     */
    private void showBranchInternetAlert() {
        AlertDialogHelper.showAlert(this, ErrorType.BRANCH_INTERNET_ALERT, "FirebaseSDK", "", alertActionListener);
    }

    /**
     * Success needs a non-null task that is both complete and successful; anything else queues the
     * retry alert.
     */
    private void handleFcmToken(Task<String> task) {
        if (task != null && task.isComplete() && task.isSuccessful())
            AppState.Companion.setFcmToken(task.getResult());
        else
            runOnUiThread(this::showBranchInternetAlert);
    }

    private void showFirebaseBranchAlert() {
        AlertDialogHelper.showAlert(this, ErrorType.BRANCH_INTERNET_ALERT, "FirebaseSDK", "", HomeActivity.this.alertActionListener);
    }

    /**
     * Passes this rather than alertActionListener; after onCreate both refer to this activity.
     */
    private void showNoInternetAlert() {
        AlertDialogHelper.showAlert(this, ErrorType.NO_INTERNET, "FirebaseSDK", "", this);
    }

    /**
     * The back icon, back arrow and back label all act like the system back button by calling
     * onBackPressed.
     */
    private void onMenuClicked(View v) {
        onBackPressed();
    }

    private void onHelpClicked(View v) {
        onBackPressed();
    }

    private void onBackButtonClicked(View v) {
        onBackPressed();
    }

    /**
     * Builds the screen and wires state in an order the rest of the class relies on: injection,
     * then view binding and header sizing, then the static instance, listener and sharedPresenter,
     * then the token fetch, then the first screen. The first screen is loaded only on a fresh
     * start; after recreation, onRestoreInstanceState brings back the fragments instead.
     */
    @Override
    @SuppressLint("LongLogTag")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because presenter, resetHandler, stateHelper and navigationPresenter get
        // no value elsewhere in this class and are used below.
        getActivityComponent().inject(this);
        viewBinding = ActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        // Requests a light status bar, meaning dark icons over a light bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        drawerLayout = viewBinding.drawerLayout;
        // From here on, alerts raised with alertActionListener report to this activity.
        alertActionListener = this;
        mainToolbar = viewBinding.toolbar;
        headerBinding = viewBinding.header;
        banner = headerBinding;
        rootView = headerBinding.getRoot();
        headerToolbar = viewBinding.toolbar;
        CrashReporter.logMessage("HomeActivity onCreate");
        // The container size is known only after layout. The listener removes itself on its first
        // callback, so the size is stored once, at a point where getHeight no longer returns 0.
        viewBinding.homeContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewBinding.homeContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                AppState.Companion.setContainerHeight(viewBinding.homeContainer.getHeight());
                AppState.Companion.setContainerWidth(viewBinding.homeContainer.getWidth());
            }
        });
        ViewGroup.LayoutParams toolbarLayoutParams = viewBinding.toolbar.getLayoutParams();
        // Header parts are sized as fractions of the screen. With a height of 2000 px, the toolbar
        // is 132 px, the top spacer 46 px, and the logo and brand 64 px each. With a width of 1080
        // px, the back icon is 31 px and the arrow 30 px.
        toolbarLayoutParams.height = (int) (AppState.Companion.getScreenHeight() * 0.066);
        viewBinding.toolbar.setLayoutParams(toolbarLayoutParams);

        ViewGroup.LayoutParams viewLayoutParams = headerBinding.vTopSpace.getLayoutParams();
        viewLayoutParams.height = (int) (AppState.Companion.getScreenHeight() * 0.023);
        headerBinding.vTopSpace.setLayoutParams(viewLayoutParams);

        ViewGroup.LayoutParams ivInfoLayoutParams = headerBinding.ivLogo.getLayoutParams();
        ivInfoLayoutParams.height = (int) (AppState.Companion.getScreenHeight() * 0.032);
        headerBinding.ivLogo.setLayoutParams(ivInfoLayoutParams);
        ViewGroup.LayoutParams ivErrorParams = headerBinding.ivBrand.getLayoutParams();
        ivErrorParams.height = (int) (AppState.Companion.getScreenHeight() * 0.032);
        headerBinding.ivBrand.setLayoutParams(ivErrorParams);
        ViewGroup.LayoutParams ivBackParams = headerBinding.ivBack.getLayoutParams();
        ivBackParams.width = (int) (AppState.Companion.getScreenWidth() * 0.029);
        headerBinding.ivBack.setLayoutParams(ivBackParams);
        ViewGroup.LayoutParams tvGuideParams = headerBinding.ivBackArrow.getLayoutParams();
        tvGuideParams.width = (int) (AppState.Companion.getScreenWidth() * 0.028);
        headerBinding.ivBackArrow.setLayoutParams(tvGuideParams);

        // Text fits its box between 16 px (back) or 18 px (title) and 100 px, in 1 px steps. API
        // 26 and later has this on TextView; older versions use TextViewCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            headerBinding.tvBack.setAutoSizeTextTypeUniformWithConfiguration(16, 100, 1, TypedValue.COMPLEX_UNIT_PX);
            headerBinding.tvTitle.setAutoSizeTextTypeUniformWithConfiguration(18, 100, 1, TypedValue.COMPLEX_UNIT_PX);
        }
        else{
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(headerBinding.tvBack, 16, 100, 1, TypedValue.COMPLEX_UNIT_PX);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(headerBinding.tvTitle, 18, 100, 1, TypedValue.COMPLEX_UNIT_PX);
        }
        headerBinding.tvBack.setText(AppUtils.getLocalizedString("idpal_back"));
        // Must be set before any timeout starts a DocumentUploadTask through
        // startNonTechnicalUpload.
        listener = this;
        // In SDK mode the presenter's languages are loaded before any screen is built.
        if (AppState.Companion.isSdkMode()) LanguageLoader.addLanguages(presenter);
        // A launch from a notification carries "title" and "text", and both must be present. They
        // are kept in AppState and added to the notification list with the current time, so
        // onResume can show them.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("title") && getIntent().getExtras().containsKey("text")) {
            AppState.Companion.setNotificationTitle(getIntent().getExtras().get("title").toString());
            AppState.Companion.setNotificationText(getIntent().getExtras().get("text").toString());
            CaptureInfo info = new CaptureInfo();
            info.setId(getIntent().getExtras().get("title").toString());
            info.setLabel(getIntent().getExtras().get("text").toString());
            info.setTimeMillis(System.currentTimeMillis());
            AppState.Companion.getNotifications().add(info);
        }
        // instance and sharedPresenter are set before loadInitialScreen, because its screens may
        // call the static helpers that read them.
        instance = this;
        setSupportActionBar(mainToolbar);
        stateHelper.setContainerView(viewBinding.homeContainer);
        sharedPresenter = presenter;
        fetchFcmToken();
        // The view attaches before loadInitialScreen so the presenter has a view to drive.
        navigationPresenter.attachView(this);
        // If either key is missing, Bundle returns null for FRAGMENT and 0 for UUID_STATUS.
        if (getIntent().getExtras() != null) {
            initialFragment = getIntent().getExtras().getString("FRAGMENT");
            uuidStatus = getIntent().getExtras().getInt("UUID_STATUS");
        }
        // On recreation the saved fragments come back through stateHelper, so the first screen is
        // not loaded a second time.
        if (savedInstanceState == null) {
            navigationPresenter.loadInitialScreen(createUploadCheckObservable(), initialFragment, uuidStatus);
        }

        hasCameraPermission();

        // Sets AppState's base URL before the header buttons are wired; see resolveBaseUrl for the
        // fallbacks.
        resolveBaseUrl();
        headerBinding.ivBack.setOnClickListener(this::onMenuClicked);
        headerBinding.ivBackArrow.setOnClickListener(this::onHelpClicked);
        headerBinding.tvBack.setOnClickListener(this::onBackButtonClicked);
        headerBinding.ivAbout.setOnClickListener(this::onAboutIconClicked);
    }

    @Override
    protected int getContainerId() {
        return R.id.activity_home_fl_container;
    }

    /**
     * Teardown order: fragments and navigation subscriptions go first, then the submission state
     * is cleared or saved, then step, region and retry values are copied from AppState into the
     * presenter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CrashReporter.logMessage("HomeActivity onDestroy");
        clearFragments();
        clearSubmissionState();
        presenter.setStepIndex(AppState.Companion.getStepIndex());
        presenter.setRegion(AppState.Companion.getRegion());
        presenter.setRetryCount(AppState.Companion.getRetryCount());
        presenter.setMaxRetries(AppState.Companion.getMaxRetries());
        // Notification channels exist only from API 26, so removal is skipped on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.removeNotificationChannel(this, "ch_idpal_service");
        }
        // Nulled so that showBindingView and hideBindingView become no-ops after destroy.
        viewBinding = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing isResumed blocks restartSubmission until the next onResume. The AppState flag
        // records that the activity went to the background.
        isResumed = false;
        AppState.Companion.setWentToBackground(true);
    }

    /**
     * Any grant in the first result goes to permissionCallback with the request code, whichever
     * permission it was. A denial is handled per code: 231 camera, 230 storage, 232 audio. If the
     * feature is still off and PermissionUtils says settings should open, ALERT_OPEN_SETTINGS is
     * shown, which onProfileFailed answers by opening app settings. Otherwise the feature is
     * turned off in AppState, copied to the presenter, and a toast explains the denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as when the request is cancelled, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionCallback.onPermissionGranted(requestCode);
        } else if (requestCode == 231) {
            if (!AppState.Companion.isCameraEnabled() && PermissionUtils.shouldOpenSettings(HomeActivity.this, Manifest.permission.CAMERA))
                AlertDialogHelper.showAlert(HomeActivity.this, ErrorType.ALERT_OPEN_SETTINGS, "", "", HomeActivity.this);
            else {
                AppState.Companion.setCameraEnabled(false);
                presenter.setFlashEnabled(AppState.Companion.isCameraEnabled());
                // The toast uses the application context rather than this activity.
                Toast.makeText(MyApplication.getInstance(), AppUtils.getLocalizedString("idpal_camera_permission_denied"), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 230) {
            if (!AppState.Companion.isStorageEnabled() && PermissionUtils.shouldOpenSettings(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                AlertDialogHelper.showAlert(HomeActivity.this, ErrorType.ALERT_OPEN_SETTINGS, "", "", HomeActivity.this);
            else {
                AppState.Companion.setStorageEnabled(false);
                presenter.setHasLicense(AppState.Companion.isStorageEnabled());
                Toast.makeText(MyApplication.getInstance(), AppUtils.getLocalizedString("idpal_storage_permission_denied"), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 232) {
            if (!AppState.Companion.isAudioEnabled() && PermissionUtils.shouldOpenSettings(HomeActivity.this, Manifest.permission.RECORD_AUDIO))
                AlertDialogHelper.showAlert(HomeActivity.this, ErrorType.ALERT_OPEN_SETTINGS, "", "", HomeActivity.this);
            else {
                AppState.Companion.setAudioEnabled(false);
                presenter.setEmailConsent(AppState.Companion.isAudioEnabled());
                Toast.makeText(MyApplication.getInstance(), AppUtils.getLocalizedString("idpal_audio_permission_denied"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // stateHelper reads back what onSaveInstanceState stored for the container.
        stateHelper.restoreState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        CrashReporter.logMessage("HomeActivity onResume");
        isResumed = true;
        // The list dialog opens if any notification is not enabled. For example, three
        // notifications with one not enabled open it.
        if (AppState.Companion.getNotifications().size() > 0) {
            int count = 0;
            for (int i = 0; i < AppState.Companion.getNotifications().size(); i++)
                if (!AppState.Companion.getNotifications().get(i).isEnabled())
                    count++;
            if (count > 0)
                showAlertDialogList();
        }
        // The first resume follows onCreate, so only later resumes check for an unfinished
        // submission.
        if (hasResumedOnce) {
            checkBackgroundSubmission();
        }
        hasResumedOnce = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateHelper.saveState(outState);
    }

    @Override
    public void showVideoCapture() {
        // showVideoCapture and showPassportVideo open the same VideoCaptureFragment.
        getNavigator().showFragment(VideoCaptureFragment.newInstance());
    }

    @Override
    public void showSuccess() {
        getNavigator().showFragment(SuccessFragment.newInstance());
    }

    @Override
    public void openDeepLink() {
        // Hands control to DeepLinkActivity and ends this activity, so back does not return here.
        Intent intent = new Intent(this, DeepLinkActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void showStart() {
        getNavigator().showFragment(StartFragment.newInstance());
    }

    @Override
    public void showUserDetails() {
        getNavigator().showFragment(UserDetailFragment.newInstance());
    }

    /**
     * Back is routed by the current fragment's tag. StartFragment, SettingsFragment and, in SDK
     * mode at depth 0, the flow's first screen finish the activity. Anything else logs a tag-named
     * event in SDK mode, clears the session when leaving a flow's first screen, and pops one
     * entry. Example: SDK mode, flow type 0, depth 1, PhotoActionsFragment clears the session and
     * pops.
     */
    @Override
    public void onBackPressed() {
        CrashReporter.logMessage("HomeActivity onBackPressed");
        // The pending flag is cleared even when the press is then ignored.
        AppState.Companion.setBackNavigationPending(false);
        if (!HomeActivity.this.isFinishing() && !HomeActivity.this.isDestroyed()) {
            // While back is disabled, the press is swallowed before backPressed is set or any
            // analytics event is sent.
            if (AppState.Companion.isBackDisabled()) {
                return;
            }

            AppState.Companion.setBackPressed(true);
            if (HomeActivity.instance != null) {
                UploadService.trackEvent(HomeActivity.instance,"hardware_back_pressed");
            }

            // With no controller or no current fragment, the press does nothing.
            if (fragmentController != null && fragmentController.getCurrentFragment() != null) {
                String Tag = fragmentController.getCurrentFragment().getFragmentTag();
                if (Tag != null && (Tag.equals("StartFragment") || Tag.equals("SettingsFragment") || (AppState.Companion.isSdkMode() && AppState.Companion.getScreenDepth() == 0 && isDeferredFragment(Tag)))) {
                    if (HomeActivity.instance != null) finish();
                    // The SDK finish event is sent after finish is requested; finish only
                    // schedules teardown, so this still runs.
                    if (AppState.Companion.isSdkMode())
                        ScanSession.getInstance().uploadDocument("idpal_finish", "true", "Success", (int) AppState.Companion.getSessionCode(), null, null, false);
                } else {
                    if (AppState.Companion.isSdkMode() && Tag != null)
                        ScanSession.getInstance().uploadDocument(Tag + "_hardware_back_pressed", "true", "Success", (int) AppState.Companion.getSessionCode(), null, null, false);

                    if (Tag != null && isDeferredFragment(Tag)) {
                        resetHandler.clearSession();
                    }
                    fragmentController.popBackStack();
                }
            }
        }
    }

    @Override
    public void showPassportVideo() {
        getNavigator().showFragment(VideoCaptureFragment.newInstance());
    }

    @Override
    public void showProofOfAddressInstructions() {
        getNavigator().showFragment(ProofOfAddressInstructionsFragment.newInstance());
    }

    @Override
    public void showBusinessProfile() {
        getNavigator().showFragment(BusinessProfileFragment.newInstance());
    }

    @Override
    public void showSupport() {
        getNavigator().showFragment(WebFragment.newInstance(WebPageType.SUPPORT));
    }

    @Override
    public void showAddressInstructions() {
        getNavigator().showFragment(AddressInstructionsFragment.newInstance());
    }
    public void showMultipleDocumentFragment() {
        getNavigator().showFragment(ProofResultFragment.newInstance());
    }

    @Override
    public void showTermsAndConditions() {
        getNavigator().showFragment(WebFragment.newInstance(WebPageType.TERMS_AND_CONDITIONS));
    }

    /**
     * Handles confirmed alerts by ErrorType. key holds the alert's key, which for several types is
     * a message stored in AppState. Types without a case do nothing.
     */
    @Override
    public void onProfileError(ErrorType type, String key) {
        switch (type) {
            // Outside flow type 1, capture mode is reset to 0 in AppState and written to the
            // presenter.
            case APP_LINK_VALIDATION_ERROR:
                if (AppState.Companion.getFlowType() != 1) {
                    AppState.Companion.setCaptureMode(0);
                    sharedPresenter.setCaptureMode(0);
                }
                AppState.Companion.setErrorMessage(key);
                if (HomeActivity.instance != null)
                    UploadService.trackEvent(HomeActivity.instance,"alert_ok_clicked");
                break;
            // Follows the prompt from handleDocumentFalse: the user picks the region again.
            case DOCUMENT_FALSE:
                showRegionSelection();
                break;
            // Goes back, then opens photo actions so the document can be captured again.
            case DOCUMENT_ERROR:
                if (HomeActivity.instance != null) {
                    HomeActivity.instance.goBack();
                    HomeActivity.instance.showPhotoActions();
                    AppState.Companion.setErrorMessage(key);
                    UploadService.trackEvent(HomeActivity.instance,"alert_ok_clicked");
                }
                break;
            // Full reset. The session is invalidated; locale, screen and gender indexes go to 0 in
            // AppState and the presenter; liveness retry and capture counts go to 0, and capture
            // mode too outside flow type 1. An SDK activity then finishes, and the session is
            // cleared.
            case PROCESS_ERROR:
                AppState.Companion.setSessionValid(false);
                if (HomeActivity.instance != null)
                    UploadService.trackEvent(HomeActivity.instance,"alert_ok_clicked");

                AppState.Companion.setLocaleIndex(0);
                sharedPresenter.setLocale(AppState.Companion.getLocaleIndex());
                AppState.Companion.setScreenIndex(0);
                sharedPresenter.setScreenIndex(AppState.Companion.getScreenIndex());
                AppState.Companion.setGenderIndex(0);
                sharedPresenter.setGender(AppState.Companion.getGenderIndex());
                AppState.Companion.setLivenessRetryCount(0);
                AppState.Companion.setCaptureCount(0);

                if (AppState.Companion.getFlowType() != 1) {
                    AppState.Companion.setCaptureMode(0);
                    sharedPresenter.setCaptureMode(0);
                }

                if (HomeActivity.instance != null) {
                    if (AppState.Companion.isSdkMode()) HomeActivity.instance.finish();
                    HomeActivity.instance.resetHandler.clearSession();
                }
                break;
            case ADDITIONAL_DOC_ERROR:
                if (HomeActivity.instance != null) {
                    restartSubmission();
                    UploadService.trackEvent(HomeActivity.instance,"alert_ok_clicked");
                }
                break;
            // key is the pending document that onTimeout put on the alert, and its upload starts
            // again as a non-technical document.
            case TIMEOUT:
                HomeActivity.startNonTechnicalUpload(key);
                break;
            // Upload mode 0 in SDK mode ends the activity; any other combination returns to the
            // user details screen.
            case VALIDATION_ERROR:
                if (HomeActivity.instance != null) {
                    HomeActivity.instance.goBack();
                    if (AppState.Companion.getUploadMode() == 0 && AppState.Companion.isSdkMode()) {
                        HomeActivity.instance.finish();
                    } else
                        HomeActivity.instance.showUserDetails();
                }
                break;
            // restartSubmission acts only while resumed, but the session is cleared either way,
            // even when instance is null.
            case SUBMISSION_EXPIRY_OR_SESSION_ERROR:
                AppState.Companion.setSessionValid(false);
                if (HomeActivity.instance != null) {
                    UploadService.trackEvent(HomeActivity.instance,"alert_ok_clicked");
                    HomeActivity.instance.restartSubmission();
                }
                resetHandler.clearSession();
                break;
            // Fixed English messages are stored as the error text for the storage and memory
            // alerts.
            case LOW_STORAGE:
                AppState.Companion.setErrorMessage("Insufficient storage on the Device");
                if (HomeActivity.instance != null)
                    UploadService.trackEvent(HomeActivity.instance,"alert_ok_clicked");
                break;
            case LOW_MEMORY:
                AppState.Companion.setErrorMessage("Low Memory occured on the Device");
                if (HomeActivity.instance != null)
                    UploadService.trackEvent(HomeActivity.instance,"alert_ok_clicked");
                break;
            case DOCUMENT_PROCESS_FAILED_TIPS:
                handleProcessTipsKey(key);
                break;
            // Only alerts keyed "FirebaseSDK", compared without case, retry the token fetch. The
            // NO_INTERNET alert from resetDocumentState has an empty key and is simply dismissed.
            case NO_INTERNET:
            case BRANCH_INTERNET_ALERT:
                if (key.equalsIgnoreCase("FirebaseSDK"))
                    fetchFcmToken();
                break;
            case MAX_CAPTURE_COUNT_REACHED_ALERT:
                if (HomeActivity.instance != null) {
                    HomeActivity.instance.goBack();
                }
                break;
            // Confirming the upload-in-progress alert raised by handleError closes the activity.
            case HANDLE_ERROR:
                if (HomeActivity.instance != null)
                    UploadService.trackEvent(HomeActivity.instance,"alert_ok_clicked");
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Target of the facial recognition tips case, which has no follow-up action.
     */
    private void noOp() {
    }

    public void showFormView() {
        getNavigator().showFragment(PaperLicenseFragment.newInstance());
    }

    public void showPassportErrorFragment() {
        getNavigator().showFragment(PassportErrorInstructionFragment.newInstance());
    }

    @Override
    public void showPassportInstructions() {
        // The passport path opens DrivingLicenseInstructionFragment, while
        // showDrivingLicenseInstructions opens the separate DrivingLicenseInstructionsFragment.
        getNavigator().showFragment(DrivingLicenseInstructionFragment.newInstance());
    }

    @Override
    public void showDrivingLicenseInstructions() {
        getNavigator().showFragment(DrivingLicenseInstructionsFragment.newInstance());
    }

    public void showSingleDocumentFragment() {
        // Uses the address package's ProofResultFragment; showMultipleDocumentFragment uses the
        // proof package's class of the same name.
        getNavigator().showFragment(com.calvirel.ui.fragment.address.ProofResultFragment.newInstance());
    }
    public void showPostAdditionalFragment() {
        getNavigator().showFragment(PostAdditionalResultFragment.newInstance());
    }

    @Override
    public void showProofOfAddressList() {
        getNavigator().showFragment(ProofOfAddressListFragment.newInstance());
    }

    @Override
    public void showNotifications() {
        getNavigator().showFragment(NotificationFragment.newInstance());
    }

    @Override
    public void showSendLink() {
        getNavigator().showFragment(SendLinkFragment.newInstance());
    }

    /** The passport video screen (demo, recording), shown after a passed passport. */
    public void showResultFragment() {
        getNavigator().showFragment(com.calvirel.ui.fragment.VideoActionsFragment.newInstance());
    }

    @Override
    public void showPaperCaptureInstructions() {
        getNavigator().showFragment(PaperCaptureInstructionFragment.newInstance());
    }

    public void setTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Stores the callback, then requests with code 232, which onRequestPermissionsResult handles
     * as audio.
     */
    public void requestRecordAudioPermission(PermissionCallback callback) {
        this.permissionCallback = callback;
        PermissionUtils.requestPermission(this, Manifest.permission.RECORD_AUDIO, 232);
    }

    /**
     * Code 231 is handled as camera in onRequestPermissionsResult.
     */
    public void requestCameraPermission(PermissionCallback callback) {
        this.permissionCallback = callback;
        PermissionUtils.requestPermission(this, Manifest.permission.CAMERA, 231);
    }
    @Override
    public void resetNavigation() {
        getNavigator().clearBackStack();
    }

    /**
     * Step TWO returns to the previous screen while further steps remain and finishes when the
     * next step count is 0. Step THREE opens user details. Other steps are ignored.
     */
    @Override
    public void onStepSelected(Step step) {
        switch (step) {
            case TWO:
                if (AppState.Companion.getNextStepCount() != 0) {
                    goBack();
                } else {
                    finish();
                }
                break;
            case THREE:
                getNavigator().showFragment(UserDetailFragment.newInstance());
                break;
            default:
                break;
        }
    }

    /**
     * Code 230 is handled as storage in onRequestPermissionsResult.
     */
    public void requestStoragePermission(PermissionCallback callback) {
        this.permissionCallback = callback;
        PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 230);
    }

    /**
     * With pending documents, the first one's key goes on a TIMEOUT alert, and confirming it
     * starts the non-technical upload for that key. An empty list shows nothing.
     */
    @Override
    public void onTimeout() {
        if (AppState.Companion.getPendingDocuments().size() > 0)
            AlertDialogHelper.showAlert(this, ErrorType.TIMEOUT, AppState.Companion.getPendingDocuments().get(0), "", this);
    }

    @Override
    public void showSettings() {
        // Settings are added into the navigation drawer frame rather than shown through the
        // navigator.
        fragmentController.addFragment(new SettingsFragment(), R.id.frame_nav_drawer);
    }

    /**
     * Called from onDestroy. It always empties the captured items and dismisses any
     * AlertDialogHelper dialog; everything else runs only once a session has started. Then it
     * saves the reset state, restores a saved message with consent, clears terms acceptance, and
     * either clears the session or copies lists to the presenter. Finally it keeps or blanks the
     * app version and stops UploadService.
     */
    public void clearSubmissionState() {
        AppState.Companion.getCapturedItems().clear();
        // The helper's dialog reference is dropped before the dismiss call.
        AlertDialogHelper.setDialog(null);
        AlertDialogHelper.dismissAlert(this);
        if (AppState.Companion.isSessionStarted()) {

            // When a reset is required, the indexes are zeroed and the background flag is cleared.
            if (AppState.Companion.isResetRequired()) {
                saveSubmissionState();
                AppState.Companion.setWentToBackground(false);
            }
            if (AppState.Companion.getSavedMessage() != null && presenter != null) {
                presenter.setConsentGiven(true);
                presenter.setMessage(AppState.Companion.getSavedMessage());
            }
            if(presenter != null)
                presenter.setTermsAccepted(false);
            // Only a standalone run with a flow type other than 0 clears the session. SDK runs and
            // flow type 0 copy pending documents, supported types and notifications into the
            // presenter instead.
            if (!AppState.Companion.isSdkMode() && AppState.Companion.getFlowType() != 0)
                resetHandler.clearSession();
            else {
                if(presenter != null) {
                    presenter.setDocumentTypes(AppState.Companion.getPendingDocuments());
                    presenter.setSupportedTypes(AppState.Companion.getSupportedTypes());
                    presenter.setLanguages(AppState.Companion.getNotifications());
                }
            }
            // The version is kept only with tracking on, outside SDK mode and with a presenter
            // set. In every other case it is blanked, including when tracking is on in SDK mode.
            if (AppState.Companion.isVersionTrackingEnabled() && !AppState.Companion.isSdkMode() && presenter != null) {
                if (AppState.Companion.getAppVersion() != null)
                    presenter.setAppVersion(AppState.Companion.getAppVersion());
            } else
                AppState.Companion.setAppVersion("");

            stopService(new Intent(this, UploadService.class));
        }
    }

    /**
     * Zeroes the locale, screen and gender indexes in AppState and writes each one to the
     * presenter, which must be set.
     */
    public void saveSubmissionState() {
        AppState.Companion.setLocaleIndex(0);
        presenter.setLocale(AppState.Companion.getLocaleIndex());
        AppState.Companion.setScreenIndex(0);
        presenter.setScreenIndex(AppState.Companion.getScreenIndex());
        AppState.Companion.setGenderIndex(0);
        presenter.setGender(AppState.Companion.getGenderIndex());
    }

    /**
     * Clears the store for type (offline, that step shows NO_INTERNET instead), then prompts. With
     * the region screen hidden it shows DOCUMENT_FALSE_HIDE_REGION. Otherwise it records that the
     * region prompt was shown and raises DOCUMENT_FALSE, whose confirmation opens region
     * selection.
     */
    public void handleDocumentFalse(int type) {
        resetDocumentState(type);
        if (AppState.Companion.isRegionHidden()) {
            AlertDialogHelper.showAlert(this, ErrorType.DOCUMENT_FALSE_HIDE_REGION, "", "", alertActionListener);
        } else {
            AppState.Companion.setRegionPromptShown(true);
            AlertDialogHelper.showAlert(this, ErrorType.DOCUMENT_FALSE, "", "", alertActionListener);
        }
    }

    public void closeDrawer() {
        // Only the START drawer is checked and closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    public void showBindingView() {
        if (viewBinding != null)
            viewBinding.toolbar.setVisibility(View.VISIBLE);
    }

    public void hideBindingView() {
        if (viewBinding != null)
            viewBinding.toolbar.setVisibility(View.GONE);
    }

    @Override
    public void showAbout() {
        getNavigator().showFragment(AboutFragment.newInstance());
    }

    public void lockDrawer() {
        // Keeps the drawer closed and unreachable by swipe until unlockDrawer runs.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerShadow(R.color.idpal_colorWhite, GravityCompat.END);
    }

    public void hideHeaderViews() {
        // Hides the about icon together with its divider and frame, matching showHeaderViews.
        headerBinding.ivAbout.setVisibility(View.GONE);
        headerBinding.vAboutDivider.setVisibility(View.GONE);
        headerBinding.flAbout.setVisibility(View.GONE);
    }

    public void showHeaderViews() {
        // The about icon is square, 3.2% of the screen height on each side, for example 64 px at
        // 2000 px.
        ViewGroup.LayoutParams ivInfoLayoutParams = headerBinding.ivAbout.getLayoutParams();
        ivInfoLayoutParams.width = (int) (AppState.Companion.getScreenHeight() * 0.032);
        ivInfoLayoutParams.height = (int) (AppState.Companion.getScreenHeight() * 0.032);
        headerBinding.ivAbout.setLayoutParams(ivInfoLayoutParams);
        // A theme color, when set, tints the icon and must be in a form Color.parseColor accepts,
        // such as "#RRGGBB".
        if (AppState.Companion.getThemeColor() != null && !AppState.Companion.getThemeColor().isEmpty()) {
            headerBinding.ivAbout.setColorFilter(Color.parseColor(AppState.Companion.getThemeColor()));
        }
        headerBinding.ivAbout.setVisibility(View.VISIBLE);
        headerBinding.vAboutDivider.setVisibility(View.VISIBLE);
        headerBinding.flAbout.setVisibility(View.VISIBLE);
    }

    public void unlockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * The language changed: the start screen is built again in its place, in the new language.
     */
    public void refresh() {
        getNavigator().replaceFragment(StartFragment.newInstance());
    }

    public void showLivenessIntro() {
        // Opened by handleLivenessResult when a failed liveness check still has retries left.
        getNavigator().showFragment(FacialRetryFragment.newInstance());
    }

    public void showSelfieFragment() {
        getNavigator().showFragment(FacialSuccessFragment.newInstance());
    }

    public void clearListener() {
        this.touchListener = null;
    }

    /**
     * Reads the encrypted base URL entry from the presenter's localized messages and decrypts it
     * with a new KeyStoreDecryptor. ApiEndpoints' "release" URL is used when the map is null or
     * empty, when the entry lacks its value, IV or alias, when decryption returns null, or when
     * anything throws. When the map has entries but not this key, no branch sets a URL and
     * AppState keeps its earlier value.
     */
    public void resolveBaseUrl() {
        try {
            baseUrlResolver = new KeyStoreDecryptor();

            if (presenter != null && presenter.getLocalizedMessages() != null && !presenter.getLocalizedMessages().isEmpty()) {
                HashMap<String, EncryptedData> tempMsgList = presenter.getLocalizedMessages();
                if (tempMsgList.containsKey("idpal_base_url")) {
                    EncryptedData encryptedBaseUrl = tempMsgList.get("idpal_base_url");
                    if (encryptedBaseUrl != null && encryptedBaseUrl.getEncryptedValue() != null && encryptedBaseUrl.getIv() != null && encryptedBaseUrl.getAlias() != null) {
                        String baseUrl = baseUrlResolver.decrypt(encryptedBaseUrl);

                        if (baseUrl != null) {
                            AppState.Companion.setBaseUrl(baseUrl);
                        } else {
                            AppState.Companion.setBaseUrl(ApiEndpoints.getBaseUrl("release"));
                        }
                    } else {
                        AppState.Companion.setBaseUrl(ApiEndpoints.getBaseUrl("release"));
                    }
                }
            } else {
                AppState.Companion.setBaseUrl(ApiEndpoints.getBaseUrl("release"));
            }
        } catch (Exception e) {
            AppState.Companion.setBaseUrl(ApiEndpoints.getBaseUrl("release"));
        }
    }

    @Override
    public void onProfileFailed(ErrorType type) {
        // Handles two alert types and ignores the rest: CONTINUE_NEW_SUBMISSION starts over, and
        // ALERT_OPEN_SETTINGS opens this app's system settings page.
        if (type.equals(ErrorType.CONTINUE_NEW_SUBMISSION)) {
            UploadService.trackEvent(this,"New_Submission_Started");
            HomeActivity.this.resetHandler.clearSession();
            // The step is reset to 0 before the delayed start screen appears.
            AppState.Companion.setCurrentStep(0);
            // java.util.Timer runs this task on its own thread 1000 ms after the session is
            // cleared, and the task hands the navigation to the UI thread. A new Timer is created
            // on every call.
            new Timer().schedule(new TimerTask() {
                public void run() {
                    HomeActivity.this.runOnUiThread(() -> {
                        if (!isFinishing() && !isDestroyed())
                            HomeActivity.this.showStart();
                    });
                }
            }, 1000L);
        } else if (type.equals(ErrorType.ALERT_OPEN_SETTINGS)) {
            PermissionUtils.openAppSettings(HomeActivity.this);
        }
    }

    /**
     * Called first in onDestroy. It empties the navigator, then disposes the navigation presenter.
     */
    public void clearFragments() {
        getNavigator().clearAll();
        navigationPresenter.dispose();
    }

    /**
     * Rebuilds the unread list from every notification that is not enabled, updating the
     * relative-time text of timestamped entries, and shows it in a dialog backed by a
     * RecyclerView. Example: with 2 unread before and 3 now, the old dialog is dismissed and a new
     * one is built from this view. With the count unchanged, the existing dialog object is kept
     * and shown again only if hidden.
     */
    public void showAlertDialogList() {
        final NotificationAlertDialogBinding alertDialogBinding = NotificationAlertDialogBinding.inflate(getLayoutInflater());
        View dialogView = alertDialogBinding.getRoot();

        RecyclerView recyclerView = alertDialogBinding.rvNotifications;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        alertDialogBinding.btnOk.setText(AppUtils.getLocalizedString("idpal_ok"));
        // The old count is read before the list is cleared, because clearing drops it to 0.
        previousItemCount = AppState.Companion.getUnreadNotifications().size();
        AppState.Companion.getUnreadNotifications().clear();

        for (int i = 0; i < AppState.Companion.getNotifications().size(); i++) {
            // Entries with timeMillis of 0 or less keep their existing text.
            if (AppState.Companion.getNotifications().get(i).getTimeMillis() > 0)
                AppState.Companion.getNotifications().get(i).setValue(AppUtils.formatRelativeTime(AppState.Companion.getNotifications().get(i).getTimeMillis(), System.currentTimeMillis()));
            if (!AppState.Companion.getNotifications().get(i).isEnabled())
                AppState.Companion.getUnreadNotifications().add(AppState.Companion.getNotifications().get(i));
        }

        ViewGroup.LayoutParams bottomSpaceLayoutParams = alertDialogBinding.bottomSpace.getLayoutParams();
        // Spacers are sized from screen height: at 2000 px, 41 px at the bottom and 30 px between.
        bottomSpaceLayoutParams.height = (int) (AppState.Companion.getScreenHeight() * 0.0208);
        alertDialogBinding.bottomSpace.setLayoutParams(bottomSpaceLayoutParams);
        ViewGroup.LayoutParams viewSpaceLayoutParams = alertDialogBinding.viewSpace.getLayoutParams();
        viewSpaceLayoutParams.height = (int) (AppState.Companion.getScreenHeight() * 0.015);
        alertDialogBinding.viewSpace.setLayoutParams(viewSpaceLayoutParams);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Button text scales from 10 to 18 sp in 2 sp steps.
            alertDialogBinding.btnOk.setAutoSizeTextTypeUniformWithConfiguration(10, 18, 2, TypedValue.COMPLEX_UNIT_SP);
        }
        else{
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(alertDialogBinding.btnOk, 10, 18, 2, TypedValue.COMPLEX_UNIT_SP);
        }


        NotificationAdapter2 adapter = new NotificationAdapter2(AppState.Companion.getUnreadNotifications(), HomeActivity.this);
        recyclerView.setAdapter(adapter);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.idpal_BlurTheme);
        builder.setView(dialogView);

        // A dialog left from an earlier call is discarded only when the unread count has changed.
        if (!isFinishing() && !isDestroyed() && dialog != null && AppState.Companion.getUnreadNotifications().size() != previousItemCount) {
            dialog.dismiss();
            dialog = null;
        }

        if (dialog == null) {
            dialog = builder.create();
        }

        // Touches outside do not close the dialog; only the OK button does.
        dialog.setCanceledOnTouchOutside(false);

        if (HomeActivity.instance != null && !isFinishing() && !isDestroyed() && !dialog.isShowing())
            dialog.show();

        alertDialogBinding.btnOk.setOnClickListener(this::onDialogOkClicked);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener sees each event before normal dispatch and cannot consume it; the return
        // value always comes from super.
        if (this.touchListener != null) {
            this.touchListener.onTouch(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void showLiveness() {
        getNavigator().showFragment(HgLivenessFragment.Companion.newInstance());
    }



    @Override
    public void showRegionSelection() {
        getNavigator().showFragment(RegionFragment.newInstance());
    }

    @Override
    public void showPhotoActions() {
        getNavigator().showFragment(PhotoActionsFragment.newInstance());
    }

    /**
     * counter indexes dropdownValues: 0 selects 3, 6 selects 2. The dialog, which must exist, is
     * dismissed first. The mapped option is then stored, the licence instructions are shown, and
     * the value is written as the presenter's page index.
     */
    @Override
    public void onProgress(int counter) {
        dialog.dismiss();
        AppState.Companion.setSelectedOption(dropdownValues[counter]);
        showDrivingLicenseInstructions();
        presenter.setPageIndex(AppState.Companion.getSelectedOption());
    }

    /**
     * Runs on resumes after the first. When the app came back from the background with an
     * unfinished submission, the background flag is cleared. If any store then holds capture data
     * and the activity is alive, a CONTINUE_NEW_SUBMISSION alert asks whether to start over, which
     * onProfileFailed handles.
     */
    public void checkBackgroundSubmission() {
        if (AppState.Companion.isResumedFromBackground() && !AppState.Companion.isSubmissionFinished()) {
            AppState.Companion.setWentToBackground(false);
            if ((hasRemoteSubmission() || hasLocalSubmission()) && !isFinishing() && !isDestroyed()) {
                if (HomeActivity.instance != null)
                    UploadService.trackEvent(HomeActivity.instance,"Continue_submission_alert_on_restoring_app_from_background");
                AlertDialogHelper.showAlert(this, ErrorType.CONTINUE_NEW_SUBMISSION, AppUtils.getLocalizedString("idpal_submission_already_started"), AppUtils.getLocalizedString("idpal_submission_was_started_but_not_completed_on_this_device_would_you_like_to_start_new_submission"), this);
            }
        }
    }

    @Override
    public void handleError(Throwable throwable) {
        // Every error is logged by its message. Only UploadInProgressException gets the
        // HANDLE_ERROR alert, and only while the activity is alive; other errors go to
        // BaseActivity.
        CrashReporter.logMessage(throwable.getMessage());
        if (throwable instanceof UploadInProgressException) {
            if (HomeActivity.this.isFinishing() || HomeActivity.this.isDestroyed())
                return;
            AlertDialogHelper.showAlert(this, ErrorType.HANDLE_ERROR, "", "", HomeActivity.this);
        } else {
            super.handleError(throwable);
        }
    }

//Handle activity result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Capture results arrive with request code 1563 and RESULT_OK. A skip count of 1 swallows
        // exactly one result, of any code, and resets the count to 0. Extras are checked in order:
        // licence, passport, incorrect document, facial recognition, non-technical; only the first
        // key present is handled. A matching result with null data just navigates back.
        super.onActivityResult(requestCode, resultCode, data);
        if (AppState.Companion.getSkipResultCount() == 1)
            AppState.Companion.setSkipResultCount(0);
        else if (resultCode == RESULT_OK && requestCode == 1563) {
            if (data != null) {
                // Licence: under the capture limit, for example 1 of 3, the result string goes to
                // handleLicenseResult. At or over the limit, capture completes: events are sent
                // and the flow goes back. Then the activity either finishes or resets captureCount
                // and reports in SDK mode, and handleCaptureResult(0) runs in both cases.
                if (data.hasExtra("key_driver_license_processing")) {
                    if (AppState.Companion.getSkipResultCount() == 0) {
                        // Goes back only when the region screen is shown.
                        if (!AppState.Companion.isRegionHidden())
                            goBack();
                        if (AppState.Companion.getCaptureCount() < AppState.Companion.getMaxCaptureCount()) {
                            if (data.getStringExtra("Authentication_result") != null)
                                handleLicenseResult(data.getStringExtra("Authentication_result"), 0);
                        } else {
                            if (AppState.Companion.isSdkMode())
                                ScanSession.getInstance().uploadDocument("dl_capture_complete", "true", "Success", (int) AppState.Companion.getSessionCode(), null, null, false);
                            UploadService.trackCaptureEvent(this,"DL_capture_complete", true);
                            goBack();
                            if (AppState.Companion.getNextStepCount() == 0)
                                finish();
                            else {
                                AppState.Companion.setCaptureCount(0);
                                if (AppState.Companion.isSdkMode())
                                    ScanSession.getInstance().uploadDocument("driving_licence", AppState.Companion.getUuid(), AppState.Companion.getDocumentStatus(), (int) AppState.Companion.getSessionCode(), AppState.Companion.getResultType(), AppState.Companion.getResultDetail(), AppState.Companion.isResultFinal());
                            }
                            handleCaptureResult(0);
                        }
                    } else
                        AppState.Companion.setSkipResultCount(0);
                } else if (data.hasExtra("key_passport_processing")) {
                    // A false value shows the process-failed alert, which has no follow-up for
                    // this key.
                    if (!data.getBooleanExtra("key_passport_processing", false)) {
                        showDocumentProcessFailed("key_passport_processing");
                    } else {
                        goBack();
                        if (AppState.Companion.getCaptureCount() < AppState.Companion.getMaxCaptureCount()) {
                            if (data.getStringExtra("Authentication_result") != null)
                                handlePassportResult(data.getStringExtra("Authentication_result"), 2);
                        } else {
                            // Passport at the capture limit: the count is reset to 0, events are
                            // sent, and the next screen is chosen as in the "Passed" case of
                            // handlePassportResult.
                            AppState.Companion.setCaptureCount(0);
                            if (AppState.Companion.isSdkMode())
                                ScanSession.getInstance().uploadDocument("passport_capture_complete", "true", "Success", (int) AppState.Companion.getSessionCode(), null, null, false);
                            UploadService.trackCaptureEvent(this,"Passport_capture_complete", true);
                            if (presenter.getDocumentIndex() == 0)
                                showResultFragment();
                            else {
                                handleCaptureResult(2);
                                AppState.Companion.setPassportCaptured(true);
                            }
                            if (AppState.Companion.isSdkMode())
                                ScanSession.getInstance().uploadDocument("passport", AppState.Companion.getUuid(), AppState.Companion.getDocumentStatus(), (int) AppState.Companion.getSessionCode(), AppState.Companion.getResultType(), AppState.Companion.getResultDetail(), AppState.Companion.isResultFinal());
                        }
                    }
                } else if (data.hasExtra("key_passport_incorrect_document")) {
                    showDocumentProcessFailed("key_passport_incorrect_document");
                } else if (data.hasExtra("key_facial_recognition")) {
                    if (!data.getBooleanExtra("key_facial_recognition", false)) {
                        showDocumentProcessFailed("key_facial_recognition");
                    } else {
                        goBack();
                        // The liveness result may be null, in which case handleLivenessResult does
                        // nothing unless liveness can be skipped.
                        handleLivenessResult(data.getStringExtra("liveness_result"), 3);
                    }
                } else if (data.hasExtra("key_non_technical")) {
                    // The screen is picked by document mode; any other mode shows nothing.
                    if (AppState.Companion.getDocumentMode() == DocumentMode.SINGLE_DOCUMENT) {
                        showSingleDocumentFragment();
                    } else if (AppState.Companion.getDocumentMode() == DocumentMode.MULTIPLE_DOCUMENT) {
                        showMultipleDocumentFragment();
                    } else if (AppState.Companion.getDocumentMode() == DocumentMode.POST_ADDITIONAL) {
                        showPostAdditionalFragment();
                    } else if (AppState.Companion.getDocumentMode() == DocumentMode.PAPER_LICENSE) {
                        showFormView();
                    }
                }
            } else
                goBack();
        }
    }

    /**
     * Called after a document capture completes. It resets the liveness retry count and, only with
     * facial capture enabled, opens liveness once enough documents are in. With one required
     * document, any of ScanResultStore, ImageStore or ResultCache suffices. Otherwise it needs
     * ScanResultStore plus ImageStore or ResultCache, or several types without the passport title
     * plus ImageStore. Example: two required, with ScanResultStore loaded and ResultCache ready,
     * opens liveness.
     */
    public void handleCaptureResult(int data) {
        AppState.Companion.setLivenessRetryCount(0);
        if (AppState.Companion.isFacialCaptureEnabled()) {
            if (AppState.Companion.getRequiredDocumentCount() == 1) {
                if (ScanResultStore.INSTANCE.isLoaded() || ImageStore.INSTANCE.isLoaded() || ResultCache.INSTANCE.isResultReady()) {
                    // Liveness type 1 opens the passive instructions; any other type opens the
                    // active screen.
                    if (AppState.Companion.getLivenessType() == 1)
                        showPassiveLiveness();
                    else
                        showLiveness();
                }
            } else if ((ScanResultStore.INSTANCE.isLoaded() && (ImageStore.INSTANCE.isLoaded() || ResultCache.INSTANCE.isResultReady()))
                    || (AppState.Companion.getDocumentTypes().size() > 1 && !hasDocumentOfType("idpal_passport") && ImageStore.INSTANCE.isLoaded())) {
                if (AppState.Companion.getLivenessType() == 1)
                    showPassiveLiveness();
                else
                    showLiveness();
            }
        }
    }

    /**
     * UploadService heard that the server already holds this submission: the capture state is
     * cleared and the success screen shown, as after an upload that finished on this device.
     */
    public void finishSubmission() {
        // clearSession runs on the caller's thread; the navigation is posted with runOnUiThread
        // and skipped if the activity is finishing by then.
        resetHandler.clearSession();
        runOnUiThread(() -> {
            if (!isFinishing() && !isDestroyed()) {
                getNavigator().clearBackStack();
                showSuccess();
            }
        });
    }

    @Override
    public void restartSubmission() {
        // While paused, nothing happens, so a call that arrives in the background leaves the
        // current screen in place.
        if(!isFinishing() && !isDestroyed() && isResumed) {
            getNavigator().clearBackStack();
            getNavigator().showFragment(StartFragment.newInstance());
        }
    }

    @Override
    public void showUploadProgress() {
        if (getNavigator() != null) {
            // In upload mode 1, and only while resumed, the back stack is cleared first. The
            // progress screen is shown in every mode, but not at all without a navigator.
            if (AppState.Companion.getUploadMode() == 1 && HomeActivity.this.isResumed)
                getNavigator().clearBackStack();
            getNavigator().showFragment(UploadProgressFragment.newInstance());
        }
    }

    @Override
    public void showPrivacyPolicy() {
        getNavigator().showFragment(WebFragment.newInstance(WebPageType.PRIVACY_POLICY));
    }

    @Override
    public void showPassiveLiveness() {
        getNavigator().showFragment(PassiveLivenessInstructionFragment.Companion.newInstance());
    }

    @Override
    public void goBack() {
        // Unlike onBackPressed, this skips the back-disabled check, analytics and the root-screen
        // finish, and asks the navigator to go back one step.
        getNavigator().navigateBack();
    }

}
