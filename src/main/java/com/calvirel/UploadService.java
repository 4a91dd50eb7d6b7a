/*
 * Runs as an Android Service that turns start intents into server requests and document uploads.
 * onStartCommand picks one request by the first extra key it finds, each request method subscribes
 * to an Rx call on the injected SubmissionRepository, and each handler writes the reply into
 * AppState.accessor and the CacheRepository field view. Outside callers use static helpers that
 * store listener objects in static fields, bind once only to read isRunning through LocalBinder,
 * and start the service in the foreground only when no upload is running. Uploads report through
 * updateProgress, which feeds a BehaviorSubject exposed by LocalBinder, updates a notification,
 * and at -1 or 100 ends the subject, clears isRunning and calls stopSelf. The listener fields are
 * shared by all requests, so a later helper call replaces the listener an earlier one set. Failed
 * replies become HomeActivity.handleErrorCode calls or AlertDialogHelper alerts, with the error
 * field chosen by a fixed priority order.
 */
package com.calvirel;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calvirel.app.AppState;
import com.calvirel.app.RequestType;
import com.calvirel.helpers.ErrorUtils;
import com.calvirel.helpers.RxUtils;
import com.calvirel.app.network.ApiClient;
import com.calvirel.app.network.ApiConstants;
import com.calvirel.model.Submission;
import com.calvirel.capture.MainPresenter;
import com.calvirel.data.di.AppModule;
import com.calvirel.data.model.ActionResponse;
import com.calvirel.data.model.AddressVerificationStore;
import com.calvirel.data.model.ApiResponse;
import com.calvirel.data.model.AppBaseUrlResponse;
import com.calvirel.data.model.ClientConfig;
import com.calvirel.data.model.CustomerLinkResponse;
import com.calvirel.data.model.DictionaryResponse;
import com.calvirel.data.model.DocumentUploadResponse;
import com.calvirel.data.model.ErrorType;
import com.calvirel.data.model.LanguageListResponse;
import com.calvirel.data.model.LanguageVersionResponse;
import com.calvirel.data.model.PersonalInfo;
import com.calvirel.data.model.PhoneVerificationResponse;
import com.calvirel.data.model.PreferenceDetailsResponse;
import com.calvirel.data.model.PrimaryDocumentStore;
import com.calvirel.data.model.ProfileListResponse;
import com.calvirel.data.model.SecondaryDocumentStore;
import com.calvirel.data.model.SessionDataResponse;
import com.calvirel.data.model.SessionResponse;
import com.calvirel.data.model.SessionStatusResponse;
import com.calvirel.data.model.SubmissionResponse;
import com.calvirel.data.model.SubmissionResponse2;
import com.calvirel.data.model.UserDetailsFields;
import com.calvirel.data.model.feature.AdditionalDocumentStore;
import com.calvirel.data.model.feature.ProofOfAddressStore;
import com.calvirel.data.model.feature.SelfieStore;
import com.calvirel.data.repository.SubmissionRepository;
import com.calvirel.presenter.exception.UploadInProgressException;
import com.calvirel.upload.ModuleStateCallback;
import com.calvirel.cache.CacheKeyLoader;
import com.calvirel.model2.CardUserDetails;
import com.calvirel.model2.Gender;
import com.calvirel.model2.UserDetailsSavedData;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.DataCallback;
import com.calvirel.ui.ErrorHandler;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.LinkCallback;
import com.calvirel.ui.TimeoutListener;
import com.calvirel.util.AlertDialogHelper;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.DateUtils;
import com.calvirel.util.DeviceUtils;
import com.calvirel.util.NotificationHelper;

import io.reactivex.subjects.BehaviorSubject;

import org.joda.time.LocalDateTime;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Background service that runs the uploads and the server requests of the app.
 * UI parts bind to it or start it through the static helpers of this class.
 */
public class UploadService extends Service {
    /**
     * Holds the details built from the last primary reply (document type "0") that carried a first
     * name. handleDocumentUploadResult passes it to norrilinListener in every branch, so the
     * listener gets null until such a reply arrives. After that it gets the stored details, even
     * for a secondary or failed document.
     */
    private CardUserDetails userDataPrimary = null;
    /**
     * Set in the same statement that stores the details of a type "2" reply in
     * SecondaryDocumentStore, and kept for the life of this service instance.
     */
    private CardUserDetails userDataSecondary = null;

    /**
     * Filled by the component injection in onCreate. The request methods check it for null and
     * then do nothing, while startUpload and startAdditionalUpload call it directly, so those two
     * need injection to have run first.
     */
    SubmissionRepository repository;
    /**
     * The cache that mirrors much of AppState; handlers write the same values to AppState.accessor
     * and here. It is also handed to each ApiClient built in onCreate and applyAppDomainUrl. The
     * apply methods check it for null, while the upload and error handlers use it directly.
     */
    CacheRepository view;
    CacheKeyLoader localStore;
    /**
     * Only applySubmissionId uses it, calling refresh() after the submission step is set to 1.
     */
    MainPresenter dataCleaner;

    /**
     * Shared by every request: each request method passes the current value through RxUtils.renew
     * and adds its new subscription to the result. onDestroy disposes it only when repository is
     * non-null too.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * True from the start of startUpload or startAdditionalUpload until updateProgress sees -1 or
     * 100. The static helpers read it through LocalBinder and skip starting the service while it
     * is true, so requests made during an upload are not sent.
     */
    private boolean isRunning = false;

    /**
     * This is set only through setNorrilinListener. handleDocumentUploadResult reads it into a local
     * before the null check and the call.
     */
    private static ModuleStateCallback norrilinListener;

    /**
     * Fetched in onCreate. Unless silent mode is on, updateProgress posts the upload progress
     * notification through it under id 132.
     */
    private NotificationManager notificationManager;

    /**
     * Created once in onCreate and handed to bound callers by LocalBinder. As a BehaviorSubject it
     * replays the latest UploadStatus to each new subscriber. Once updateProgress ends it with
     * onError or onComplete, RxJava ignores further onNext calls, so it stays ended for the rest
     * of this service instance.
     */
    private BehaviorSubject<UploadStatus> progressSubject;

    /**
     * Set to true by the additional document branch of onStartCommand and not reset anywhere in
     * this class. Every later UploadStatus from this instance is therefore tagged as additional.
     */
    private boolean isAdditionalDocument;

    /**
     * The last error text taken from a failed reply. showErrorToast shows this field, so it must
     * be written before that toast runs.
     */
    private String errorMessage;

    /**
     * Set by startOcrDetailsService, startProfileList and startDocumentLimitCount, and called by
     * handleUploadLimitCount, applyOcrDetails and handleProfilesList. Being static, it holds
     * whichever handler was set last, across service instances.
     */
    private static ErrorHandler resultListener;

    /**
     * Set by startPreferenceDetails and called only by applyPreferenceDetails, with either
     * onPreferencesLoaded or onPreferencesFailed.
     */
    private static LinkCallback preferenceListener;

    /**
     * Set by the dictionary, language, submission id, app details, session, app domain and FCM
     * token helpers. The matching handlers report to it with the RequestType of their request, on
     * the io thread their reply arrives on.
     */
    private static DataCallback requestStatusListener;

    /**
     * Receives onRequestError when a request stream fails. Error consumers copy it to a local and
     * check it for null before the call, so a request started without a listener only logs its
     * error.
     */
    private static TimeoutListener uiCallback;

    /**
     * Each bind gets a fresh LocalBinder that reads the live fields of this instance. The static
     * helpers use it only for isRunning, while bindToService callers can also take
     * progressSubject.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Called first because a service started through startForegroundService must call
        // startForeground soon after it starts, or the system raises an error; onStartCommand
        // calls it again for each intent. The injection that follows fills repository, view and
        // dataCleaner, and must come before the ApiClient below, which receives view.
        startForegroundNotification();

        ((MyApplication) getApplicationContext()).createViewComponent().inject(this);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        progressSubject = BehaviorSubject.create();

        // Only when DeviceUtils reports that the app runs in the background is a new ApiClient
        // built here, with the Gson from a fresh AppModule and the injected view, and started. In
        // the foreground this step is skipped.
        if (DeviceUtils.isRunningInBackground(MyApplication.getInstance())) {
            AppModule module = new AppModule();
            ApiClient apiClient = new ApiClient(module.createGson(), view);
            apiClient.start();
        }
    }

    @Override
    public void onDestroy() {
        // Leaves the foreground state and removes its notification before the subscriptions are
        // dropped.
        stopForeground(true);
        stopSelf();
        // Both must be non-null. The repository is asked to cancel its work, and then the shared
        // composite goes to RxUtils.dispose.
        if (repository != null && disposables != null) {
            repository.cancel();
            RxUtils.dispose(disposables);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // With START_NOT_STICKY the system does not recreate the service with a null intent, but
        // this check still keeps a null from reaching the branches below.
        if (intent != null) {

            startForegroundNotification();

            // The extras are checked in a fixed order and only the first key found runs. An intent
            // carrying both "key_user_data" and another key therefore starts only the main upload.
            if (intent.hasExtra("key_user_data")) {

                Submission userInfo;

                String msg = "onStartCommand and running status is " + isRunning;
                // The Submission arrives as a Serializable extra and is stored in AppState before
                // startUpload reads it. The session is marked inactive in AppState and the cache
                // right after the upload is subscribed, not after it ends.
                userInfo = (Submission) intent.getExtras().getSerializable("key_user_data");

                AppState.AppStateAccessor accessor = AppState.accessor;

                accessor.setUserData(userInfo);

                startUpload(userInfo);
                accessor.setSessionActive(Boolean.FALSE);

                view.setSessionActive(false);
            } else if (intent.hasExtra("key_is_additional_document")) {
                isAdditionalDocument = true;
                String msg = "onStartCommand isAdditional and running status is " + isRunning;

                startAdditionalUpload(true);
            } else if (intent.hasExtra("key_customer_contact_data")) {
                // The string extra set by startCustomerContactData is sent as the phone number.
                String phoneNumber = intent.getExtras().getString("key_customer_contact_data");
                sendCustomerContactData(phoneNumber);
            } else if (intent.hasExtra("document_limit_count")) {
                // The value under "document_limit_count", which is the type given to
                // startDocumentLimitCount, is passed on as the device model of the upload limit
                // request.
                String deviceModel = intent.getExtras().getString("document_limit_count");
                sendUploadLimitCount(deviceModel);
            } else if (intent.hasExtra("firebase_message_id")) {
                String messageId = intent.getExtras().getString("firebase_message_id");
                // The message id from sendFirebaseMessageId becomes the argument of
                // repository.clearDocuments.
                clearDocument(messageId);
            } else if (intent.hasExtra("process_log")) {
                String log = intent.getExtras().getString("process_log");
                logProcessAction(log);
            } else if (intent.hasExtra("profile_list")) {
                String appVersionName = intent.getExtras().getString("profile_list");
                // The profile group string from startProfileList; its local is named
                // appVersionName, but it goes to requestProfilesList unchanged.
                requestProfilesList(appVersionName);
            } else if (intent.hasExtra("guaranteed_delivery_action")) {
                String appVersionName = intent.getExtras().getString("guaranteed_delivery_action");
                // Bundle.getBoolean gives false when the status extra is missing, though
                // sendGuaranteedDelivery always puts both extras. The flag then decides in
                // handleGuaranteedDelivery whether a failed reply is sent again.
                boolean status = intent.getExtras().getBoolean("guaranteed_delivery_status");
                handleGuaranteedDeliveryStatus(appVersionName, status);
            } else if (intent.hasExtra("best_ocr_details")) {
                // The remaining keys carry no payload that their branch reads. Each helper puts
                // the key name as its own value, and only its presence selects the request.
                requestOcrDetails();
            } else if (intent.hasExtra("fetch_preference_details")) {
                requestPreferenceDetails();
            } else if (intent.hasExtra("app_domain_details")) {
                requestAppBaseUrl();
            } else if (intent.hasExtra("session_value_details")) {
                requestSessionValue();
            } else if (intent.hasExtra("app_details")) {
                requestAppDetails();
            } else if (intent.hasExtra("submission_id_details")) {
                requestSubmissionId();
            } else if (intent.hasExtra("dictionary_languages")) {
                requestLanguages();
            } else if (intent.hasExtra("dictionary_language_versions")) {
                requestLanguageVersions();
            } else if (intent.hasExtra("server_dictionaries")) {
                requestDictionaries();
            } else if (intent.hasExtra("send_fcm_token")) {
                requestFcmToken();
            }
        }

        // The system will not recreate the service after killing it, so any work in flight is lost
        // and callers must ask again through a static helper.
        return START_NOT_STICKY;
    }


    /**
     * Super returns false, so onRebind is not called for later binds and each bind goes through
     * onBind again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);

    }

    /**
     * Every static start helper follows this pattern. It binds with BIND_AUTO_CREATE only to read
     * isRunning, unbinds at once, and hands the start intent to androidx.core.content.ContextCompat.startForegroundService only when no upload is
     * running. While isRunning is true, the request carried by the intent is not passed on from
     * here.
     */
    public static void sendFirebaseMessageId(final Context callerContext, String message) {

        final Intent startServiceIntent = new Intent(callerContext, UploadService.class);

        startServiceIntent.putExtra("firebase_message_id", message);

        ServiceConnection startConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                LocalBinder serviceBinder = (LocalBinder) service;
                boolean isServiceRunning = serviceBinder.isRunning();

                // Unbinding before the start call drops the binding that was made only to read the
                // flag. The started service then lives by the start command alone.
                callerContext.unbindService(this);

                if (!isServiceRunning) {
                    androidx.core.content.ContextCompat.startForegroundService(callerContext, startServiceIntent);
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {

            }
        };

        // With BIND_AUTO_CREATE the bind creates the service when it does not exist yet. onCreate,
        // with its foreground notification and injection, has therefore run before
        // onServiceConnected reads the flag.
        callerContext.bindService(startServiceIntent, startConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * This sends the message id to repository.clearDocuments, and handleClearDocument handles the
     * result. Errors go only to timber.log.Timber.e, and no listener is called.
     */
    private void clearDocument(String message) {
        // Renewed before the null check, so the shared composite passes through RxUtils.renew even
        // when no repository is present.
        disposables = RxUtils.renew(disposables);

        if (repository != null) {
            // No observeOn is applied, so handleClearDocument runs on an io scheduler thread. A
            // failing call is only logged.
            io.reactivex.disposables.Disposable disposable = repository.clearDocuments(message).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(clearDocument -> {

                handleClearDocument(clearDocument);
            }, throwable -> timber.log.Timber.e(throwable, "On clearing document"));
            disposables.add(disposable);
        }
    }

    /**
     * Nothing changes unless the reply reports isCleared(). A cleared reply stops the service when
     * the app is not in the foreground and stores a non-empty session value either way. stopSelf
     * only requests the stop, so the session value is still written.
     */
    private void handleClearDocument(SessionResponse clearDocument) throws Exception {

        if (clearDocument.isCleared()) {
            // The service is only kept alive while the app is in the foreground
            if (!AppUtils.isAppInForeground(getApplicationContext())) {
                stopSelf();
            }
            if (!TextUtils.isEmpty(clearDocument.getSessionValue())) {
                AppState.accessor.setSessionValue(clearDocument.getSessionValue());
            }
        }
    }

    private void sendUploadLimitCount(String deviceModel) {

        ErrorUtils.generateRandomId();
        // Adds "uploadlimitcount" to the pending requests. handleUploadLimitCount clears the whole
        // list on success and on failure, not only this key.
        AppState.accessor.getPendingRequests().add("uploadlimitcount");

        disposables = RxUtils.renew(disposables);

        if (repository != null) {
            // Unlike most request methods here, the reply is observed on the main thread, so
            // handleUploadLimitCount and the listeners it calls run there. An exception thrown
            // inside handleUploadLimitCount is passed by RxJava's lambda observer to the error
            // consumer, which logs it and calls uiCallback.onRequestError.
            io.reactivex.disposables.Disposable disposable = repository.getUploadLimitCount(deviceModel).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(clientConfig -> {

                handleUploadLimitCount(clientConfig);
            }, throwable -> {
                timber.log.Timber.e(throwable, "On upload");
                TimeoutListener listener = uiCallback;
                if (listener != null) {
                    listener.onRequestError();
                }
            });
            disposables.add(disposable);
        }
    }

    /**
     * Copies a successful config reply into AppState.accessor and the cache field by field, then
     * calls resultListener.onSuccess. A failed reply is routed to one error path, and the norrilin
     * status is cleared.
     */
    private void handleUploadLimitCount(ClientConfig clientConfig) throws Exception {
        if (clientConfig.isSuccess()) {
            logProcess(getApplicationContext(), "uploadLimitCount_success");
            AppState.AppStateAccessor accessor = AppState.accessor;
            // The whole pending list is cleared, not only "uploadlimitcount".
            accessor.getPendingRequests().clear();

            // Fixed colors go into AppState and the cache first. The server colors further down
            // replace them only when non-empty, so an empty color from the server leaves these in
            // place.
            accessor.setPrimaryColor("#2b333f");
            accessor.setSecondaryColor("#2f76bc");

            view.setPrimaryColor("#2b333f");
            view.setSecondaryColor("#2f76bc");

            accessor.setTotalProofOfAddress(clientConfig.getTotalProofOfAddress());

            // A non-empty status detail is stored as the error message even though the reply is a
            // success.
            if (clientConfig.getStatusDetail() != null && !clientConfig.getStatusDetail().isEmpty()) {
                accessor.setErrorMessage(clientConfig.getStatusDetail());
            }
            if (clientConfig.getMaxNumCaptureCount() != null) {
                accessor.setMaxNumCaptureCount(clientConfig.getMaxNumCaptureCount());
            }
            if (clientConfig.getAndroidDiskSpace() != null) {
                // The disk and RAM values arrive as strings. A non-numeric value makes
                // Long.parseLong throw NumberFormatException, which ends this handler there and
                // reaches the error consumer of sendUploadLimitCount, so the settings below it are
                // not applied.
                accessor.setAndroidDiskSpace(Long.parseLong(clientConfig.getAndroidDiskSpace()));
            }
            if (clientConfig.getAndroidRamSpace() != null) {
                accessor.setAndroidRamSpace(Long.parseLong(clientConfig.getAndroidRamSpace()));
            }
            // The server id is taken only while the local last submission id is 0, so an id that
            // is already set, for example by a finished upload, is kept.
            if (accessor.getLastSubmissionId() == 0L) {
                accessor.setLastSubmissionId(clientConfig.getLastSubmissionId());
                view.setLastSubmissionId(accessor.getLastSubmissionId());
            }

            accessor.setSubmissionCount(clientConfig.getSubmissionCount());
            // Both timeouts pass through AppUtils.secondsToMillis before they are stored.
            accessor.setCaptureTimeout(AppUtils.secondsToMillis(clientConfig.getCaptureTimeout()));
            accessor.setLivenessTimeout(AppUtils.secondsToMillis(clientConfig.getLivenessTimeout()));

            // Any mode other than 0 is stored as 1, so a server value of 2 or -1 gives camera mode
            // 1. The cache always gets the value AppState now holds.
            if (clientConfig.getCameraMode() == 0) {
                accessor.setCameraMode(0);

                view.setCameraMode(accessor.getCameraMode());
            } else {
                accessor.setCameraMode(1);

                view.setCameraMode(accessor.getCameraMode());
            }

            // These strings are used with isEmpty() without a null check, so the reply must carry
            // them. A null here throws, and the error consumer of sendUploadLimitCount treats it
            // as a failed request.
            if (!clientConfig.getSessionValue().isEmpty()) {
                accessor.setSessionValue(clientConfig.getSessionValue());
            }
            if (!clientConfig.getSecondaryColor().isEmpty()) {
                // The server sends colors without the leading "#", so a value such as "abcdef" is
                // stored as "#abcdef".
                accessor.setSecondaryColor("#" + clientConfig.getSecondaryColor());
                view.setSecondaryColor(accessor.getSecondaryColor());
            }
            if (!clientConfig.getPrimaryColor().isEmpty()) {
                accessor.setPrimaryColor("#" + clientConfig.getPrimaryColor());
                view.setPrimaryColor(accessor.getPrimaryColor());
            }

            accessor.setUploadLimit(clientConfig.getUploadLimit());
            accessor.setAppStatusFlag(clientConfig.getAppStatusFlag());

            view.setAppStatusFlag(accessor.getAppStatusFlag());
            accessor.setMaxFileSize(clientConfig.getMaxFileSize());

            view.setMaxFileSize(accessor.getMaxFileSize());
            // The characters - + . ^ : , _ become spaces, so "A.B_C" becomes "A B C". The result
            // is stored as the norrilin status in both AppState and the cache.
            String message = clientConfig.getCompanyName().replaceAll("[-+.^:,_]", " ");

            accessor.setSubmissionLimit(clientConfig.getSubmissionLimit());
            view.setSubmissionLimit(accessor.getSubmissionLimit());

            accessor.setSubmissionReference(clientConfig.getSubmissionReference());

            // The cache gets the cleaned name before AppState does; both receive the same string.
            view.setNorrilinStatus(message);

            accessor.setNorrilinStatus(message);

            if (!clientConfig.getSharpness().isEmpty()) {
                // The sharpness and glare thresholds come as fraction strings and are stored
                // multiplied by 100, so "0.5" becomes 50.0. A non-numeric string throws
                // NumberFormatException, with the same effect as the disk space values above.
                accessor.setSharpness(Float.parseFloat(clientConfig.getSharpness()) * 100.0F);

            }
            if (!clientConfig.getGlare().isEmpty()) {
                accessor.setGlare(Float.parseFloat(clientConfig.getGlare()) * 100.0F);

            }
            accessor.setUuidStatus(clientConfig.getUuidStatus());

            view.setUuidStatus(accessor.getUuidStatus());
            accessor.setRemainingDocuments(clientConfig.getRemainingDocuments());

            view.setRemainingDocuments(accessor.getRemainingDocuments());
            accessor.setDpiValue(clientConfig.getDpiValue());

            accessor.setDisablePoweredBy(clientConfig.getDisablePoweredBy());

            // Text colors get "#" like the main colors but are kept only in AppState, not in the
            // cache.
            if (!clientConfig.getPrimaryTextColor().isEmpty()) {
                accessor.setPrimaryTextColor("#" + clientConfig.getPrimaryTextColor());

            }
            if (!clientConfig.getSecondaryTextColor().isEmpty()) {
                accessor.setSecondaryTextColor("#" + clientConfig.getSecondaryTextColor());

            }


            // These are copied into AppState without checks. The additional documents and proof of
            // address values are also read by updateConfig below, as enabled only when equal to 1.
            accessor.setAdditionalDocuments(clientConfig.getAdditionalDocuments());
            accessor.setAdditionalDocumentCount(clientConfig.getAdditionalDocumentCount());
            accessor.setIsProofOfAddress(clientConfig.getProofOfAddress());

            accessor.setIsIdcard(clientConfig.getIdCard());
            accessor.setIsPassport(clientConfig.getPassport());
            accessor.setIsLiveness(clientConfig.getLiveness());

            accessor.setIsPaperLicense(clientConfig.getPaperLicense());

            accessor.setMaxDocumentSize(clientConfig.getMaxDocumentSize());
            accessor.setMaxDocumentDimension(clientConfig.getMaxDocumentDimension());
            accessor.setNonTechnicalDocBlurThreshold(clientConfig.getNonTechnicalDocBlurThreshold());
            // A pdf DPI of 0 leaves the earlier value in place.
            if (clientConfig.getPdfDpiValue() != 0) {
                accessor.setPdfDpiValue(clientConfig.getPdfDpiValue());
            }

            // updateConfig sets the enabled flag of each feature store from the same reply before
            // the app status is stored.
            updateConfig(clientConfig);
            accessor.setAppStatus(clientConfig.getAppStatus());
            accessor.setEnvironment(clientConfig.getEnvironment());

            accessor.setAutoCaptureTimeout(clientConfig.getAutoCaptureTimeout());
            accessor.setHideRegionScreen(clientConfig.getHideRegionScreen());
            // Called on the main thread because of the observeOn in sendUploadLimitCount.
            // resultListener is the handler last set by a static helper.
            resultListener.onSuccess();

        } else {
            // On failure the first matching field decides the path, in the order liveness error,
            // session expired error, alert code, localized already-submitted status, error
            // message, then the literal "submission_already_submitted" status. Only one path runs.
            // A reply matching none only clears the pending list and the norrilin status.
            AppState.AppStateAccessor accessor = AppState.accessor;
            accessor.getPendingRequests().clear();

            if (clientConfig.getLivenessError() != null && !TextUtils.isEmpty(clientConfig.getLivenessError())) {
                view.setLivenessPassed(false);

                // The call is posted even though this runs on the main thread, so
                // HomeActivity.handleErrorCode runs after this handler returns. Mode 0 is passed
                // for liveness and session errors, and mode 2 for alert codes.
                new Handler(Looper.getMainLooper()).post(() -> HomeActivity.handleErrorCode(clientConfig.getLivenessError(), 0));

            } else if (clientConfig.getSessionExpiredError() != null && !TextUtils.isEmpty(clientConfig.getSessionExpiredError())) {
                ErrorUtils.resetState();

                new Handler(Looper.getMainLooper()).post(() -> HomeActivity.handleErrorCode(clientConfig.getSessionExpiredError(), 0));
            } else if (clientConfig.getAlertCode() != null) {
                // An alert code counts when it is non-null, even if empty, unlike the two error
                // strings above it.
                new Handler(Looper.getMainLooper()).post(() -> HomeActivity.handleErrorCode(clientConfig.getAlertCode(), 2));
            } else if (clientConfig.getStatus() != null && clientConfig.getStatus().equalsIgnoreCase(getApplicationContext().getResources().getString(R.string.idpal_submission_already_submitted))) {
                ErrorUtils.resetState();
                // finishSubmission is called directly, not posted, after the submission state is
                // reset.
                HomeActivity.getInstance().finishSubmission();
            } else if (clientConfig.getErrorMessage() != null && !TextUtils.isEmpty(clientConfig.getErrorMessage())) {
                errorMessage = clientConfig.getErrorMessage();
                // The error goes to resultListener.onError under the request key
                // "uploadlimitcount", posted to the main looper. It is also stored in AppState and
                // the cache.
                new Handler(Looper.getMainLooper()).post(() -> resultListener.onError("uploadlimitcount", clientConfig.getErrorMessage()));

                accessor.setErrorMessage(errorMessage);
                view.setErrorMessage(errorMessage);
            } else if (clientConfig.getStatus() != null && clientConfig.getStatus().equalsIgnoreCase("submission_already_submitted")) {
                ErrorUtils.resetState();
                HomeActivity.getInstance().finishSubmission();
            }
            // Every failure clears the norrilin status, whichever branch ran.
            accessor.setNorrilinStatus("");
            view.setNorrilinStatus(accessor.getNorrilinStatus());

        }
    }

    /**
     * The reply is not moved to the main thread, so handleSubmissionId runs on an io scheduler
     * thread.
     */
    private void requestSubmissionId() {
        AppState.accessor.getPendingRequests().add("getSubMissionID");
        disposables = RxUtils.renew(disposables);

        if (repository != null) {
            io.reactivex.disposables.Disposable disposable = repository.getSubmissionId().subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(sessionValue -> {

                handleSubmissionId(sessionValue);
            }, throwable -> {
                timber.log.Timber.e(throwable, "On Logging Action");
                TimeoutListener listener = uiCallback;
                if (listener != null) {
                    listener.onRequestError();
                }
            });
            disposables.add(disposable);
        }
    }

    /**
     * isSuccess() is a Boolean here, and null counts as failure. On failure the user is marked
     * logged out and a new random id is stored as the last error id. The error text is the first
     * non-empty field in the order process error, app link error, session error, expired error, or
     * "" when none is set. For example, a reply with both a process error and a session error
     * reports the process error.
     */
    private void handleSubmissionId(SubmissionResponse sessionValue) throws Exception {

        if (sessionValue.isSuccess() != null && sessionValue.isSuccess()) {
            AppState.accessor.getPendingRequests().clear();
            logProcess(getApplicationContext(), "getSubMissionID_success");
            applySubmissionId(sessionValue);

            requestStatusListener.onRequestSuccess(RequestType.GET_SUBMISSION_ID);
        } else {
            logProcess(getApplicationContext(), "getSubMissionID_failure");
            AppState.AppStateAccessor accessor = AppState.accessor;
            accessor.setLoggedIn(false);
            accessor.getPendingRequests().clear();
            accessor.setLastErrorId(ErrorUtils.generateRandomId());

            String errorMessage;
            if (sessionValue.getProcessError() != null && !sessionValue.getProcessError().isEmpty()) {
                errorMessage = sessionValue.getProcessError();
            } else if (sessionValue.getAppLinkError() != null && !sessionValue.getAppLinkError().isEmpty()) {
                // An app link error sets logged in back to true after the false set above;
                // showSubmissionIdError sets it true again in the same case.
                accessor.setLoggedIn(true);
                errorMessage = sessionValue.getAppLinkError();
            } else if (sessionValue.getSessionError() != null && !sessionValue.getSessionError().isEmpty()) {
                errorMessage = sessionValue.getSessionError();
            } else if (sessionValue.getExpiredError() != null && !sessionValue.getExpiredError().isEmpty()) {
                errorMessage = sessionValue.getExpiredError();
            } else {
                errorMessage = "";
            }

            // The alert is chosen with the same priority as the text passed to the listener, so
            // both describe the same field.
            showSubmissionIdError(sessionValue);

            requestStatusListener.onRequestFailure(RequestType.GET_SUBMISSION_ID, errorMessage);
        }
    }

    /**
     * Shows one alert on HomeActivity.instance for the first non-empty error field, and an expired
     * error also calls ErrorUtils.resetState before its alert. Session and expired errors share
     * one ErrorType. With no error field set, nothing is shown.
     */
    public void showSubmissionIdError(SubmissionResponse response) {

        if (response.getProcessError() != null && !response.getProcessError().isEmpty()) {
            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.PROCESS_ERROR,
                    "",
                    response.getProcessError(),
                    HomeActivity.instance.alertActionListener);
        } else if (response.getAppLinkError() != null && !response.getAppLinkError().isEmpty()) {
            AppState.accessor.setLoggedIn(true);
            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.APP_LINK_VALIDATION_ERROR,
                    "",
                    response.getAppLinkError(),
                    HomeActivity.instance.alertActionListener);
        } else if (response.getSessionError() != null && !response.getSessionError().isEmpty()) {
            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.SUBMISSION_EXPIRY_OR_SESSION_ERROR,
                    "",
                    response.getSessionError(),
                    HomeActivity.instance.alertActionListener);
        } else if (response.getExpiredError() != null && !response.getExpiredError().isEmpty()) {
            ErrorUtils.resetState();

            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.SUBMISSION_EXPIRY_OR_SESSION_ERROR,
                    "",
                    response.getExpiredError(),
                    HomeActivity.instance.alertActionListener);
        }
    }

    /**
     * Marks the submission as started at step 1 and lets dataCleaner refresh. It then stores the
     * submission id and a session value from the reply when they are present. The cache is written
     * only when view is non-null.
     */
    public void applySubmissionId(SubmissionResponse submissionResponse) {
        AppState.AppStateAccessor accessor = AppState.accessor;
        accessor.setSubmissionStep(1);
        dataCleaner.refresh();

        if (view != null) {
            view.setSubmissionInitialized(accessor.isSubmissionInitialized());
        }
        if (submissionResponse.getSubmissionId() != null) {
            // The id is kept twice, as the object from the reply and as its intValue(). For a
            // number outside the int range the two copies differ.
            accessor.setSubmissionIdNumber(submissionResponse.getSubmissionId().intValue());
            accessor.setSubmissionIdObject(submissionResponse.getSubmissionId());

            if (view != null) {
                view.setSubmissionId(submissionResponse.getSubmissionId().intValue());
            }
        }
        if (submissionResponse.getSessionValue() != null) {
            accessor.setSessionValue(submissionResponse.getSessionValue());
        }
    }

    /**
     * Follows the same pattern as requestSubmissionId, under the pending key "getSession";
     * handleSession runs on an io scheduler thread.
     */
    private void requestSessionValue() {
        AppState.accessor.getPendingRequests().add("getSession");
        disposables = RxUtils.renew(disposables);

        if (repository != null) {
            io.reactivex.disposables.Disposable disposable = repository.getSession().subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(sessionValue -> {

                handleSession(sessionValue);
            }, throwable -> {
                timber.log.Timber.e(throwable, "On Logging Action");
                TimeoutListener listener = uiCallback;
                if (listener != null) {
                    listener.onRequestError();
                }
            });
            disposables.add(disposable);
        }
    }

    /**
     * On success the user is marked logged out before applySessionValues runs. On failure the
     * error text follows the order process, app link, session, expired, and is also stored as the
     * session error in AppState, which logProcessAction clears after its next successful call.
     * Unlike the other handlers, no last error id is set here.
     */
    private void handleSession(SessionStatusResponse sessionValue) throws Exception {

        if (sessionValue.isSuccess() != null && sessionValue.isSuccess()) {
            AppState.AppStateAccessor accessor = AppState.accessor;
            accessor.getPendingRequests().clear();
            logProcess(getApplicationContext(), "getSession_Success");
            accessor.setLoggedIn(false);
            applySessionValues(sessionValue);

            requestStatusListener.onRequestSuccess(RequestType.GET_SESSION);
        } else {
            logProcess(getApplicationContext(), "getSession_Failure");
            AppState.AppStateAccessor accessor = AppState.accessor;
            accessor.getPendingRequests().clear();

            String errorMessage;
            if (sessionValue.getProcessError() != null && !sessionValue.getProcessError().isEmpty()) {
                errorMessage = sessionValue.getProcessError();
            } else if (sessionValue.getAppLinkError() != null && !sessionValue.getAppLinkError().isEmpty()) {
                errorMessage = sessionValue.getAppLinkError();
            } else if (sessionValue.getSessionError() != null && !sessionValue.getSessionError().isEmpty()) {
                errorMessage = sessionValue.getSessionError();
            } else if (sessionValue.getExpiredError() != null && !sessionValue.getExpiredError().isEmpty()) {
                errorMessage = sessionValue.getExpiredError();
            } else {
                errorMessage = "";
            }
            accessor.setSessionError(errorMessage);
            showSessionError(sessionValue);

            requestStatusListener.onRequestFailure(RequestType.GET_SESSION, errorMessage);
        }

    }


    /**
     * Chooses the alert the same way as showSubmissionIdError, for a session status reply.
     */
    public void showSessionError(SessionStatusResponse response) {

        if (response.getProcessError() != null && !response.getProcessError().isEmpty()) {
            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.PROCESS_ERROR,
                    "",
                    response.getProcessError(),
                    HomeActivity.instance.alertActionListener);
        } else if (response.getAppLinkError() != null && !response.getAppLinkError().isEmpty()) {
            AppState.accessor.setLoggedIn(true);
            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.APP_LINK_VALIDATION_ERROR,
                    "",
                    response.getAppLinkError(),
                    HomeActivity.instance.alertActionListener);
        } else if (response.getSessionError() != null && !response.getSessionError().isEmpty()) {
            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.SUBMISSION_EXPIRY_OR_SESSION_ERROR,
                    "",
                    response.getSessionError(),
                    HomeActivity.instance.alertActionListener);
        } else if (response.getExpiredError() != null && !response.getExpiredError().isEmpty()) {
            ErrorUtils.resetState();

            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.SUBMISSION_EXPIRY_OR_SESSION_ERROR,
                    "",
                    response.getExpiredError(),
                    HomeActivity.instance.alertActionListener);
        }
    }

    /**
     * Each session field is written only when non-null and non-empty, so a blank field in the
     * reply keeps the earlier value. Only the session value is mirrored to the cache.
     */
    public void applySessionValues(SessionStatusResponse sessionValue) {

        if (sessionValue.getSessionId() != null && !sessionValue.getSessionId().isEmpty()) {
            AppState.accessor.setSessionId(sessionValue.getSessionId());
        }

        if (sessionValue.getSessionToken() != null && !sessionValue.getSessionToken().isEmpty()) {
            AppState.accessor.setSessionToken(sessionValue.getSessionToken());
        }
        if (sessionValue.getSessionValue() != null && !sessionValue.getSessionValue().isEmpty()) {
            AppState.accessor.setSessionValue(sessionValue.getSessionValue());

            if (view != null) {
                view.setSessionValue(sessionValue.getSessionValue());
            }
        }
        if (sessionValue.getDeviceId() != null && !sessionValue.getDeviceId().isEmpty()) {
            AppState.accessor.setDeviceId(sessionValue.getDeviceId());
        }
        if (sessionValue.getSessionKey() != null && !sessionValue.getSessionKey().isEmpty()) {
            AppState.accessor.setSessionKey(sessionValue.getSessionKey());
        }
    }

    /**
     * Uses the pending key "getAppDetails"; the reply is handled on an io scheduler thread.
     */
    private void requestAppDetails() {
        AppState.accessor.getPendingRequests().add("getAppDetails");
        disposables = RxUtils.renew(disposables);

        if (repository != null) {
            io.reactivex.disposables.Disposable disposable = repository.getAppDetails().subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(appValue -> {

                handleAppDetails(appValue);
            }, throwable -> {
                timber.log.Timber.e(throwable, "On Logging Action");
                TimeoutListener listener = uiCallback;
                if (listener != null) {
                    listener.onRequestError();
                }
            });
            disposables.add(disposable);
        }
    }

    /**
     * On success the user is marked logged out and applyAppDetails copies the config. On failure
     * only the pending list is cleared before the error text is picked in the usual order. Logged
     * in changes only when showAppDetailsError finds an app link error.
     */
    private void handleAppDetails(SessionDataResponse appValue) throws Exception {

        if (appValue.isSuccess() != null && appValue.isSuccess()) {
            AppState.AppStateAccessor accessor = AppState.accessor;
            accessor.getPendingRequests().clear();
            logProcess(getApplicationContext(), "getAppDetails_success");
            accessor.setLoggedIn(false);
            applyAppDetails(appValue);

            requestStatusListener.onRequestSuccess(RequestType.GET_APP_DETAILS);
        } else {
            logProcess(getApplicationContext(), "getAppDetails_failure");
            AppState.accessor.getPendingRequests().clear();

            String errorMessage;
            if (appValue.getProcessError() != null && !appValue.getProcessError().isEmpty()) {
                errorMessage = appValue.getProcessError();
            } else if (appValue.getAppLinkError() != null && !appValue.getAppLinkError().isEmpty()) {
                errorMessage = appValue.getAppLinkError();
            } else if (appValue.getSessionError() != null && !appValue.getSessionError().isEmpty()) {
                errorMessage = appValue.getSessionError();
            } else if (appValue.getExpiredError() != null && !appValue.getExpiredError().isEmpty()) {
                errorMessage = appValue.getExpiredError();
            } else {
                errorMessage = "";
            }
            showAppDetailsError(appValue);

            requestStatusListener.onRequestFailure(RequestType.GET_APP_DETAILS, errorMessage);
        }

    }

    /**
     * Chooses the alert the same way as the other show methods, for an app details reply.
     */
    public void showAppDetailsError(SessionDataResponse response) {

        if (response.getProcessError() != null && !response.getProcessError().isEmpty()) {
            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.PROCESS_ERROR,
                    "",
                    response.getProcessError(),
                    HomeActivity.instance.alertActionListener);
        } else if (response.getAppLinkError() != null && !response.getAppLinkError().isEmpty()) {
            AppState.accessor.setLoggedIn(true);
            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.APP_LINK_VALIDATION_ERROR,
                    "",
                    response.getAppLinkError(),
                    HomeActivity.instance.alertActionListener);
        } else if (response.getSessionError() != null && !response.getSessionError().isEmpty()) {
            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.SUBMISSION_EXPIRY_OR_SESSION_ERROR,
                    "",
                    response.getSessionError(),
                    HomeActivity.instance.alertActionListener);
        } else if (response.getExpiredError() != null && !response.getExpiredError().isEmpty()) {
            ErrorUtils.resetState();

            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.SUBMISSION_EXPIRY_OR_SESSION_ERROR,
                    "",
                    response.getExpiredError(),
                    HomeActivity.instance.alertActionListener);
        }
    }

    /**
     * clientId is filled only when the current value is non-null and empty, so a null client id in
     * AppState is not replaced. Everything else requires isConfigAvailable() to be true.
     */
    public void applyAppDetails(SessionDataResponse appValue) {
        AppState.AppStateAccessor accessor = AppState.accessor;
        if (accessor.getClientId() != null &&
                accessor.getClientId().isEmpty() &&
                appValue.getClientId() != null) {
            accessor.setClientId(appValue.getClientId());
        }

        if (appValue.isConfigAvailable() != null && appValue.isConfigAvailable()) {

            // Fields checked only for null accept an empty string from the server. Title, phone,
            // email, contact and profile below must also be non-empty.
            if (appValue.getCameraMode() != null) {
                accessor.setCameraMode(appValue.getCameraMode());

                if (view != null) {
                    view.setCameraMode(accessor.getCameraMode());
                }
            }
            if (appValue.getSessionToken() != null) {
                accessor.setSessionToken(appValue.getSessionToken());

                if (view != null) {
                    view.setSessionToken(appValue.getSessionToken());
                }
            }
            if (appValue.getSessionId() != null) {
                accessor.setSessionId(appValue.getSessionId());

                if (view != null) {
                    view.setSessionId(appValue.getSessionId());
                }
            }
            if (appValue.getAppColor() != null) {
                accessor.setAppColor(appValue.getAppColor());

                if (view != null) {
                    view.setAppColor(appValue.getAppColor());
                }
            }
            if (appValue.getAppFont() != null) {
                accessor.setAppFont(appValue.getAppFont());

                if (view != null) {
                    view.setAppFont(appValue.getAppFont());
                }
            }
            if (appValue.getSessionValue() != null) {
                accessor.setSessionValue(appValue.getSessionValue());
            }
            if (appValue.getAppIcon() != null) {
                accessor.setAppIcon(appValue.getAppIcon());

                if (view != null) {
                    view.setAppIcon(appValue.getAppIcon());
                }
            }
            if (appValue.getAppTitle() != null && !appValue.getAppTitle().isEmpty()) {
                accessor.setAppTitle(appValue.getAppTitle());
                if (view != null) {
                    view.setAppTitle(appValue.getAppTitle());
                }
            }
            if (appValue.getAppPhone() != null && !appValue.getAppPhone().isEmpty()) {
                accessor.setAppPhone(appValue.getAppPhone());
                if (view != null) {
                    view.setAppPhone(appValue.getAppPhone());
                }
            }
            if (appValue.getAppEmail() != null && !appValue.getAppEmail().isEmpty()) {
                accessor.setAppEmail(appValue.getAppEmail());
            }
            if (appValue.getAppContact() != null && !appValue.getAppContact().isEmpty()) {
                accessor.setAppContact(appValue.getAppContact());
            }
            if (appValue.getAppProfile() != null && !appValue.getAppProfile().isEmpty()) {
                accessor.setAppProfile(appValue.getAppProfile());
            }
            if (appValue.getUserType() != null) {
                accessor.setUserType(appValue.getUserType());
            }
            if (appValue.getAppPrivacy() != null) {
                accessor.setAppPrivacy(appValue.getAppPrivacy());
            }
            // Reads the camera mode after it may have been replaced above. Terms, support, legal
            // and support email are therefore taken only when the resulting mode is 0; with mode 1
            // they keep their earlier values.
            if (accessor.getCameraMode() == 0) {
                if (appValue.getAppTerms() != null && !appValue.getAppTerms().isEmpty()) {
                    accessor.setAppTerms(appValue.getAppTerms());
                }
                if (appValue.getAppSupport() != null && !appValue.getAppSupport().isEmpty()) {
                    accessor.setAppSupport(appValue.getAppSupport());
                }
                if (appValue.getAppLegal() != null && !appValue.getAppLegal().isEmpty()) {
                    accessor.setAppLegal(appValue.getAppLegal());
                }
                if (appValue.getAppSupportEmail() != null && !appValue.getAppSupportEmail().isEmpty()) {
                    accessor.setAppSupportEmail(appValue.getAppSupportEmail());
                }
            }
        }
    }

    /**
     * Uses the pending key "app-getDictionaries-url"; handleDictionaries runs on an io scheduler
     * thread.
     */
    private void requestDictionaries() {
        AppState.accessor.getPendingRequests().add("app-getDictionaries-url");
        disposables = RxUtils.renew(disposables);

        if (repository != null) {
            io.reactivex.disposables.Disposable disposable = repository.getDictionaries().subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(dictionaryResponse -> {

                handleDictionaries(dictionaryResponse);
            }, throwable -> {
                timber.log.Timber.e(throwable, "On Logging Action");
                TimeoutListener listener = uiCallback;
                if (listener != null) {
                    listener.onRequestError();
                }
            });
            disposables.add(disposable);
        }
    }

    /**
     * On success the translations are written through saveDictionaryTranslations before the
     * listener is told. On failure the user is marked logged out, a new last error id is stored,
     * and the error text follows the order process, app link, session, expired.
     */
    private void handleDictionaries(DictionaryResponse dictionaryResponse) throws Exception {

        if (dictionaryResponse.isSuccess() != null && dictionaryResponse.isSuccess()) {
            AppState.accessor.getPendingRequests().clear();
            logProcess(getApplicationContext(), "get_dictionaries_success");
            saveDictionaryTranslations(dictionaryResponse);

            requestStatusListener.onRequestSuccess(RequestType.GET_DICTIONARIES);
        } else {
            logProcess(getApplicationContext(), "get_dictionaries_failure");
            AppState.AppStateAccessor accessor = AppState.accessor;
            accessor.setLoggedIn(false);
            accessor.getPendingRequests().clear();
            accessor.setLastErrorId(ErrorUtils.generateRandomId());

            String errorMessage;
            if (dictionaryResponse.getProcessError() != null && !dictionaryResponse.getProcessError().isEmpty()) {
                errorMessage = dictionaryResponse.getProcessError();
            } else if (dictionaryResponse.getAppLinkError() != null && !dictionaryResponse.getAppLinkError().isEmpty()) {
                errorMessage = dictionaryResponse.getAppLinkError();
            } else if (dictionaryResponse.getSessionError() != null && !dictionaryResponse.getSessionError().isEmpty()) {
                errorMessage = dictionaryResponse.getSessionError();
            } else if (dictionaryResponse.getExpiredError() != null && !dictionaryResponse.getExpiredError().isEmpty()) {
                errorMessage = dictionaryResponse.getExpiredError();
            } else {
                errorMessage = "";
            }
            showDictionaryError(dictionaryResponse);

            requestStatusListener.onRequestFailure(RequestType.GET_DICTIONARIES, errorMessage);
        }
    }

    /**
     * Chooses the alert the same way as the other show methods, for a dictionary reply.
     */
    public void showDictionaryError(DictionaryResponse response) {

        if (response.getProcessError() != null && !response.getProcessError().isEmpty()) {
            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.PROCESS_ERROR,
                    "",
                    response.getProcessError(),
                    HomeActivity.instance.alertActionListener);
        } else if (response.getAppLinkError() != null && !response.getAppLinkError().isEmpty()) {
            AppState.accessor.setLoggedIn(true);
            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.APP_LINK_VALIDATION_ERROR,
                    "",
                    response.getAppLinkError(),
                    HomeActivity.instance.alertActionListener);
        } else if (response.getSessionError() != null && !response.getSessionError().isEmpty()) {
            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.SUBMISSION_EXPIRY_OR_SESSION_ERROR,
                    "",
                    response.getSessionError(),
                    HomeActivity.instance.alertActionListener);
        } else if (response.getExpiredError() != null && !response.getExpiredError().isEmpty()) {
            ErrorUtils.resetState();

            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.SUBMISSION_EXPIRY_OR_SESSION_ERROR,
                    "",
                    response.getExpiredError(),
                    HomeActivity.instance.alertActionListener);
        }
    }

    /**
     * The dictionaries object is serialized with Gson and read back as an org.json JSONArray, so
     * it must serialize to a JSON array. Each element needs a "language" string and a
     * "translations" object, which AppUtils.writeStringsJson writes per language.
     */
    public void saveDictionaryTranslations(DictionaryResponse dictionaryResponse) {

        try {
            if (dictionaryResponse.getDictionaries() != null) {
                Object array = dictionaryResponse.getDictionaries();
                String jsonString = new Gson().toJson(array);

                JSONArray jsonarray = new JSONArray(jsonString);

                // Any exception, such as a missing key in one element, ends the loop at that
                // element. Languages written before it stay written and later ones are skipped.
                // The exception goes to CrashReporter unless silent mode is on.
                for (int i = 0; i < jsonarray.length(); i++) {

                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    String language = jsonobject.getString("language");
                    JSONObject strings = jsonobject.getJSONObject("translations");
                    AppUtils.writeStringsJson(getApplicationContext(), language, strings);
                }
            }
        } catch (Exception e) {
            if (!AppState.accessor.isSilentMode()) {
                CrashReporter.recordException(e);

            }
        }
    }

    /**
     * Marks the service as running before subscribing, so helpers that bind from now on skip their
     * start. Two subscriptions share the renewed composite: one to the repository's progress
     * stream and one to the additional document upload, both observed on the main thread.
     */
    private void startAdditionalUpload(boolean isSubmissionFrame) {

        String registrationId = ErrorUtils.generateRandomId();
        isRunning = true;
        disposables = RxUtils.renew(disposables);


        // Progress values feed onIdentityUploadProgress, an error posts -1, and a completed
        // progress stream posts 97. Only the upload result posts 100.
        io.reactivex.disposables.Disposable progressDisposable = repository.getUploadProgress().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(progress -> onIdentityUploadProgress(progress), (throwable) -> onProgressError(throwable),
                        () -> onProgressComplete());
        disposables.add(progressDisposable);

        // doOnSubscribe posts 0% as soon as the upload is subscribed. The result goes to
        // handleAdditionalUploadResult, and a stream error goes to onUploadFailure, which posts
        // -1.
        io.reactivex.disposables.Disposable uploadDisposable = repository.uploadAdditionalDocuments(isSubmissionFrame).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(subscription -> onStartIdentityProgress(subscription))
                .subscribe((response) -> handleAdditionalUploadResult(response), throwable -> onUploadFailure(throwable));

        disposables.add(uploadDisposable);

    }

    /**
     * 97 is below 100, so the text gets a " - 97%" suffix. The service keeps running until the
     * upload result posts 100 or -1.
     */
    private void onProgressComplete() throws Exception {
        updateProgress(formatProgressMessage(97, R.string.idpal_uploading_identity_resources),
                97);
    }

    /**
     * Receives a reactive-streams Subscription because the upload is a Flowable. The argument is
     * not used, and 0 is posted with a " - 0%" suffix.
     */
    private void onStartIdentityProgress(org.reactivestreams.Subscription subscription) throws Exception {
        updateProgress(formatProgressMessage(0, R.string.idpal_uploading_identity_resources),
                0);
    }

    /**
     * The same value is used for the notification text and for the progress bar, so 45 gives
     * "<text> - 45%".
     */
    private void onIdentityUploadProgress(Integer progress) throws Exception {
        String message = "Progress onNext with value " + progress;
        updateProgress(formatProgressMessage(progress, R.string.idpal_uploading_identity_resources),
                progress);
    }

    /**
     * The text from ErrorUtils.describeError is logged and posted with -1, which ends
     * progressSubject with an error and stops the service.
     */
    private void onProgressError(Throwable e) throws Exception {
        timber.log.Timber.e("Progress onError with error " + ErrorUtils.describeError(e, this));
        updateProgress(ErrorUtils.describeError(e, this), -1);
    }

    /**
     * Runs once when the main upload is subscribed. The retryWhen in startUpload sits upstream of
     * doOnSubscribe, so a retry does not post 0% again.
     */
    private void onUploadStarted(org.reactivestreams.Subscription subscription) throws Exception {
        updateProgress(formatProgressMessage(0, R.string.idpal_uploading_identity_resources),
                0);
    }

    /**
     * The random id made here is captured by the reply handler and stored as the last error id if
     * the reply fails. The pending key is "phone", and the reply is observed on the main thread.
     */
    private void sendCustomerContactData(String phoneNumber) {

        String registrationId = ErrorUtils.generateRandomId();
        disposables = RxUtils.renew(disposables);

        AppState.accessor.getPendingRequests().add("phone");

        if (repository != null) {
            io.reactivex.disposables.Disposable disposable = repository.sendCustomerContact(phoneNumber).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(customerLinkResponse -> {

                handleCustomerContactResponse(registrationId, customerLinkResponse);
            }, throwable -> {
                timber.log.Timber.e(throwable, "On upload");
                TimeoutListener listener = uiCallback;
                if (listener != null) {
                    listener.onRequestError();
                }
            });
            disposables.add(disposable);
        }
    }

    /**
     * On failure the link is marked as not sent and the pending list cleared. The first matching
     * case then runs, in the order liveness error, error message, alert code. The alert code call
     * is made directly on the main thread instead of being posted.
     */
    private void handleCustomerContactResponse(String registrationId, CustomerLinkResponse response) throws Exception {
        if (!response.isSuccess()) {
            AppState.AppStateAccessor accessor = AppState.accessor;
            accessor.setCustomerLinkSent(false);
            accessor.getPendingRequests().clear();
            accessor.setLastErrorId(registrationId);
            timber.log.Timber.e("On next, but error received.");
            if (response.getLivenessError() != null && !TextUtils.isEmpty(response.getLivenessError())) {
                view.setLivenessPassed(false);
                new Handler(Looper.getMainLooper()).post(() -> HomeActivity.handleErrorCode(response.getLivenessError(), 0));
            } else if (!TextUtils.isEmpty(response.getErrorMessage())) {
                errorMessage = response.getErrorMessage();
                accessor.setErrorMessage(errorMessage);
                view.setErrorMessage(errorMessage);
            } else if (response.getAlertCode() != null) {
                HomeActivity.handleErrorCode(response.getAlertCode(), 2);
            }
        } else {
            logProcess(getApplicationContext(), "sendCustomerLink_Success");
            AppState.AppStateAccessor accessor = AppState.accessor;
            accessor.setCustomerLinkSent(true);
            accessor.getPendingRequests().clear();
        }
    }

    /**
     * Marks the service as running, then subscribes to the progress stream and to the upload of
     * userData on the same renewed composite. The upload passes through retryWhen with
     * RxUtils.RetryWithDelay(1, 0) before the io scheduler, so a failure may be retried as that
     * helper decides before onUploadError sees it.
     */
    public void startUpload(Submission userData) {

        ErrorUtils.generateRandomId();
        isRunning = true;

        disposables = RxUtils.renew(disposables);

        io.reactivex.disposables.Disposable progressDisposable = repository.getUploadProgress().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(progress -> onUploadProgress(progress), (throwable) -> onProgressFailure(throwable),
                        () -> onProgressFinished());
        disposables.add(progressDisposable);

        // Unlike the additional upload, this subscribe also takes a completion callback,
        // onUploadFinished, for the upload stream itself.
        io.reactivex.disposables.Disposable uploadDisposable = repository.upload(userData).retryWhen(new RxUtils.RetryWithDelay(1, 0)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(subscription -> onUploadStarted(subscription))
                .subscribe((response) -> onUploadResult(response), throwable -> onUploadError(throwable), () -> onUploadFinished());
        disposables.add(uploadDisposable);
    }

    /**
     * Binds without a start command. BIND_AUTO_CREATE creates the service if needed, and the
     * caller owns the connection and must unbind it. Callers use it to reach LocalBinder and
     * progressSubject.
     */
    public static void bindToService(Context context, ServiceConnection connection) {
        Intent intent = new Intent(context, UploadService.class);
        context.bindService(intent, connection, BIND_AUTO_CREATE);
    }

    /**
     * Handles progress the same way as onIdentityUploadProgress, for the main upload.
     */
    private void onUploadProgress(Integer progress) throws Exception {
        String message = "Progress onNext with value " + progress;
        updateProgress(formatProgressMessage(progress, R.string.idpal_uploading_identity_resources),
                progress);
    }

    /**
     * Works like onProgressError for the main upload: -1 ends progressSubject with an error and
     * stops the service.
     */
    private void onProgressFailure(Throwable e) throws Exception {
        timber.log.Timber.e("Progress onError with error " + ErrorUtils.describeError(e, this));
        updateProgress(ErrorUtils.describeError(e, this), -1);
    }

    /**
     * Posts 97 when the progress stream completes; only the upload result posts 100.
     */
    private void onProgressFinished() throws Exception {
        updateProgress(formatProgressMessage(97, R.string.idpal_uploading_identity_resources),
                97);
    }

    /**
     * Records storage info through HomeActivity before the log is sent. Any successful reply,
     * whatever its content, clears the last error id and the session error. Failures are only
     * logged, and no listener is called.
     */
    private void logProcessAction(String message) {

        disposables = RxUtils.renew(disposables);
        HomeActivity.recordStorageInfo(getApplicationContext());
        if (repository != null) {
            io.reactivex.disposables.Disposable disposable = repository.logAction(message).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(responsePojo -> {

                AppState.AppStateAccessor accessor = AppState.accessor;
                accessor.setLastErrorId("");
                accessor.setSessionError("");

            }, throwable -> timber.log.Timber.e(throwable, "On Logging Action"));
            disposables.add(disposable);
        }
    }

    /**
     * Uses the pending key "best_ocr-details"; applyOcrDetails runs on an io scheduler thread.
     */
    private void requestOcrDetails() {
        AppState.accessor.getPendingRequests().add("best_ocr-details");
        disposables = RxUtils.renew(disposables);

        if (repository != null) {
            io.reactivex.disposables.Disposable disposable = repository.getBestOcrDetails().subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(response -> {

                applyOcrDetails(response);
            }, throwable -> {
                timber.log.Timber.e(throwable, "On Logging Action");
                TimeoutListener listener = uiCallback;
                if (listener != null) {
                    listener.onRequestError();
                }
            });
            disposables.add(disposable);
        }
    }

    /**
     * On success with OCR data, fills the shared UserDetailsFields lists by fixed position.
     * Personal fields 0 to 4 get gender, date of birth, first name, last name and id country;
     * address fields 0 to 6 get two address lines, city, state, country, zip and "". A non-empty
     * list therefore needs at least 5 and 7 entries. resultListener.onSuccess is called even when
     * the data is null.
     */
    private void applyOcrDetails(SubmissionResponse2 response) throws Exception {
        if (response.getSuccess()) {
            AppState.AppStateAccessor accessor = AppState.accessor;
            accessor.getPendingRequests().clear();
            PersonalInfo data = response.getUserOcrDetails();
            if (data != null) {


                String state = "";
                // In the US region, a country of "United States" (any case) takes the state and
                // any other country takes the county, so a reply with country "Canada" fills the
                // county. Outside it, address format 0 takes the state and any other format the
                // county. data.getCountry() must be non-null in the US region.
                if (accessor.isUsRegion()) {
                    if (data.getCountry().equalsIgnoreCase("United States")) {
                        state = data.getState();
                    } else {
                        state = data.getCounty();
                    }
                } else {
                    if (accessor.getAddressFormat() == 0) {
                        state = data.getState();
                    } else {
                        state = data.getCounty();
                    }
                }

                // The first address line prefers address2 and falls back to address, and the
                // second line comes from address3. These getters are used with isEmpty() without a
                // null check.
                String addressLine1 = "";
                if (!data.getAddress2().isEmpty()) {
                    addressLine1 =
                            data.getAddress2();
                } else if (!data.getAddress().isEmpty()) {

                    addressLine1 =
                            data.getAddress();
                }

                String addressLine2 = "";

                if (!data.getAddress3().isEmpty()) {

                    addressLine2 =
                            data.getAddress3();

                }
                UserDetailsFields userDetailsFields = UserDetailsFields.INSTANCE;
                if (userDetailsFields.getPersonalFields() != null && userDetailsFields.getPersonalFields().size() > 0) {

                    String dateOfBirth = "";
                    // The date of birth is parsed with DateUtils.parseBirthDate, wrapped in a joda
                    // LocalDateTime and formatted by DateUtils.formatDate. An empty value leaves
                    // "".
                    if (data.getDateOfBirth4() != null && !data.getDateOfBirth4().isEmpty()) {
                        dateOfBirth = DateUtils.formatDate(
                                new LocalDateTime(DateUtils.parseBirthDate(data.getDateOfBirth4())));
                    }
                    String gender = "";
                    if (data.getSex() != null && !data.getSex().isEmpty()) {
                        // The sex code goes through parseGender and becomes a string key. "F"
                        // gives FEMALE, and the key is "idpal_" plus its toString() in lower case,
                        // looked up by AppUtils.getLocalizedString. An unknown code gives the NONE
                        // key.
                        String genderPref = data.getSex();
                        Gender genderEnum = parseGender(genderPref);

                        gender = AppUtils.getLocalizedString("idpal_" + genderEnum.toString().toLowerCase());

                    }
                    String firstName = "";
                    // An empty OCR first name falls back to accessor.getDefaultCity(), and an
                    // empty last name to accessor.getDefaultState(), when those are non-null;
                    // otherwise the field is "".
                    if (data.getFirstName() != null && !data.getFirstName().isEmpty()) {
                        firstName = data.getFirstName();
                    } else if (accessor.getDefaultCity() != null) {
                        firstName = accessor.getDefaultCity();
                    }
                    String lastName = "";
                    if (data.getLastName() != null && !data.getLastName().isEmpty()) {
                        lastName = data.getLastName();
                    } else if (accessor.getDefaultState() != null) {
                        lastName = accessor.getDefaultState();
                    }
                    userDetailsFields.getPersonalFields().get(0).setValue(gender);
                    userDetailsFields.getPersonalFields().get(1).setValue(dateOfBirth);
                    userDetailsFields.getPersonalFields().get(2).setValue(firstName);
                    userDetailsFields.getPersonalFields().get(3).setValue(lastName);
                    userDetailsFields.getPersonalFields().get(4).setValue(data.getIdCountry());
                }

                if (userDetailsFields.getAddressFields() != null && userDetailsFields.getAddressFields().size() > 0) {


                    userDetailsFields.getAddressFields().get(0).setValue(addressLine1);
                    userDetailsFields.getAddressFields().get(1).setValue(addressLine2);
                    userDetailsFields.getAddressFields().get(2).setValue(data.getCity());
                    userDetailsFields.getAddressFields().get(3).setValue(state);
                    userDetailsFields.getAddressFields().get(4).setValue(data.getCountry());
                    userDetailsFields.getAddressFields().get(5).setValue(data.getZip());
                    userDetailsFields.getAddressFields().get(6).setValue("");

                }
            }

            resultListener.onSuccess();
        } else {
            // Logs "best_ocr_details_Failure" and reports "best_ocr-details" with an empty
            // message. The pending list is left as it is in this case.
            logProcess(getApplicationContext(), "best_ocr_details_Failure");
            resultListener.onError("best_ocr-details", "");
        }
    }

    /**
     * Uses the pending key "fetch-preference-details"; applyPreferenceDetails runs on an io
     * scheduler thread.
     */
    private void requestPreferenceDetails() {
        AppState.accessor.getPendingRequests().add("fetch-preference-details");
        disposables = RxUtils.renew(disposables);

        if (repository != null) {
            io.reactivex.disposables.Disposable disposable = repository.getPreferenceDetails().subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(configurationResponse -> {

                applyPreferenceDetails(configurationResponse);
            }, throwable -> {
                timber.log.Timber.e(throwable, "On Logging Action");
                TimeoutListener listener = uiCallback;
                if (listener != null) {
                    listener.onRequestError();
                }
            });
            disposables.add(disposable);
        }
    }

    /**
     * result carries the custom fields as Gson JSON on success, or the alert code or error message
     * on failure, and goes to preferenceListener either way. It stays "" when the matching field
     * is absent.
     */
    private void applyPreferenceDetails(PreferenceDetailsResponse response) throws Exception {
        String result = "";
        if (response.isSuccess()) {
            AppState.AppStateAccessor accessor = AppState.accessor;
            accessor.getPendingRequests().clear();
            logProcess(getApplicationContext(), "preferenceDetails_success");
            if (response.getPreferredLanguage() != null) {
                view.setPreferredLanguage(response.getPreferredLanguage());
                accessor.setPreferredLanguage(response.getPreferredLanguage());
            }
            if (response.getCountryCode() != null) {
                accessor.setCountryCode(response.getCountryCode());
            }
            accessor.setProfileType(response.getProfileType());
            accessor.setConsentText(response.getConsentText());
            if (response.getRecaptureCount() != null) {
                accessor.setMaxRetries(response.getRecaptureCount());
            }
            if (response.getManualEntryMode() != null) {
                // Manual entry is on only for mode 0; any other value, such as 1, turns it off.
                accessor.setManualEntry(response.getManualEntryMode().intValue() == 0);
            }
            if (response.getSupportedCountries() != null) {
                accessor.setSupportedCountries(response.getSupportedCountries());
            }
            if (response.getDocumentOrder() != null) {
                accessor.setDocumentOrder(response.getDocumentOrder());
                view.setDocumentOrder(accessor.getDocumentOrder());
            }
            if (response.getLivenessMode() != null) {
                accessor.setLivenessMode(response.getLivenessMode());
                view.setLivenessMode(accessor.getLivenessMode());
                // Only liveness mode 1 switches extra verification on; other modes leave the flag
                // as it was.
                if (accessor.getLivenessMode() == 1) {
                    accessor.setExtraVerificationEnabled(true);
                }
            }
            if (response.getNumDefaultIdDocuments() != null) {
                accessor.setRequiredIdCount(response.getNumDefaultIdDocuments());
            }
            // 0 (video capture not disabled) shows the passport video screen after a passport
            if (response.getDisableVideoCapture() != null) {
                accessor.setPassportVideoCheck(response.getDisableVideoCapture());
                view.setProgressPercent(accessor.getPassportVideoCheck());
            }
            if (response.getAddressMode() != null) {
                accessor.setAddressMode(response.getAddressMode());
                view.setAddressMode(accessor.getAddressMode());
            }
            if (response.getSessionValue() != null) {
                accessor.setSessionValue(response.getSessionValue());
            }
            accessor.setRequireSelfie(response.getRequireSelfie());
            accessor.setCountryRestricted(response.getCountryRestricted());
            accessor.setDateFormat(response.getDateFormat());
            accessor.setHideSkip(response.getHideSkip());
            if (response.getRegionCode() != null) {
                accessor.setRegionCode(response.getRegionCode());
            }
            if (response.getAllowedDocumentTypes() != null) {
                accessor.setAllowedDocumentTypes(response.getAllowedDocumentTypes());
            }
            if (response.getAcceptedDocuments() != null) {
                // Accepted documents and additional document types are replaced: each list is
                // cleared before the reply's entries are added.
                accessor.getAcceptedDocuments().clear();
                accessor.getAcceptedDocuments().addAll(response.getAcceptedDocuments());
            }
            if (response.getCustomFields() != null) {
                result = new Gson().toJson(response.getCustomFields());
            }
            if (response.getAdditionalDocumentTypes() != null) {
                accessor.getAdditionalDocumentTypes().clear();
                accessor.getAdditionalDocumentTypes().addAll(response.getAdditionalDocumentTypes());
            }
            if (response.getProofOfAddressPreferences() != null) {
                // Proof of address and additional document preferences are appended without
                // clearing, so a second successful reply adds its entries again after the first.
                accessor.getProofOfAddressDocuments().addAll(response.getProofOfAddressPreferences());
            }
            if (response.getAdditionalDocumentPreferences() != null) {
                accessor.getAdditionalDocuments().addAll(response.getAdditionalDocumentPreferences());
            }
            preferenceListener.onPreferencesLoaded(result);
        } else {
            logProcess(getApplicationContext(), "preferenceDetails_Failure");
            // The alert code wins over the error message. Either one is passed to
            // HomeActivity.handleErrorCode with mode 2, called directly on the io thread, and then
            // to onPreferencesFailed. With neither, the listener gets "".
            if (response.getAlertCode() != null && !response.getAlertCode().isEmpty()) {
                result = response.getAlertCode();
                HomeActivity.handleErrorCode(response.getAlertCode(), 2);
            } else if (response.getErrorMessage() != null && !response.getErrorMessage().isEmpty()) {
                result = response.getErrorMessage();
                HomeActivity.handleErrorCode(result, 2);
            }
            preferenceListener.onPreferencesFailed(result);
        }
    }

    /**
     * Sends the action text through repository.logAction, the same call the process log uses. The
     * status flag from the intent reaches handleGuaranteedDelivery as its silent mode flag.
     */
    private void handleGuaranteedDeliveryStatus(String submissionValue, boolean status) {

        disposables = RxUtils.renew(disposables);

        if (repository != null) {
            io.reactivex.disposables.Disposable disposable = repository.logAction(submissionValue).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(response -> {

                handleGuaranteedDelivery(status, response);
            }, throwable -> timber.log.Timber.e(throwable, "On Logging Action"));
            disposables.add(disposable);
        }
    }

    /**
     * Stores resultHandler before binding so that applyOcrDetails can report to it. The handler
     * stays stored even when the start is skipped because an upload is running. The extra leads to
     * requestOcrDetails in onStartCommand.
     */
    public static void startOcrDetailsService(Context callerContext, ErrorHandler resultHandler) {

        final Intent startServiceIntent = new Intent(callerContext, UploadService.class);

        resultListener = resultHandler;

        startServiceIntent.putExtra("best_ocr_details", "best_ocr_details");

        ServiceConnection startConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                LocalBinder serviceBinder = (LocalBinder) service;
                boolean isServiceRunning = serviceBinder.isRunning();

                callerContext.unbindService(this);

                if (!isServiceRunning) {
                    androidx.core.content.ContextCompat.startForegroundService(callerContext, startServiceIntent);
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {

            }
        };

        callerContext.bindService(startServiceIntent, startConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * type is sent as the "profile_list" extra and reaches requestProfilesList as the profile
     * group. resultHandler receives the outcome from handleProfilesList.
     */
    public static void startProfileList(Context callerContext, String type, ErrorHandler resultHandler) {

        final Intent startServiceIntent = new Intent(callerContext, UploadService.class);

        resultListener = resultHandler;

        startServiceIntent.putExtra("profile_list", type);

        ServiceConnection startConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                LocalBinder serviceBinder = (LocalBinder) service;
                boolean isServiceRunning = serviceBinder.isRunning();

                callerContext.unbindService(this);

                if (!isServiceRunning) {
                    androidx.core.content.ContextCompat.startForegroundService(callerContext, startServiceIntent);
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {

            }
        };

        callerContext.bindService(startServiceIntent, startConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Stores the callback in preferenceListener for applyPreferenceDetails; the
     * "fetch_preference_details" extra leads to requestPreferenceDetails.
     */
    public static void startPreferenceDetails(Context callerContext, LinkCallback callback) {

        final Intent startServiceIntent = new Intent(callerContext, UploadService.class);

        preferenceListener = callback;

        startServiceIntent.putExtra("fetch_preference_details", "fetch_preference_details");

        ServiceConnection startConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                LocalBinder serviceBinder = (LocalBinder) service;
                boolean isServiceRunning = serviceBinder.isRunning();

                callerContext.unbindService(this);

                if (!isServiceRunning) {
                    androidx.core.content.ContextCompat.startForegroundService(callerContext, startServiceIntent);
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {

            }
        };

        callerContext.bindService(startServiceIntent, startConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Stores callback and timeoutListener in the shared static fields that requestDictionaries and
     * handleDictionaries use. A later helper call replaces them for any reply still on its way.
     */
    public static void startServerDictionaries(Context callerContext, DataCallback callback,
                                               TimeoutListener timeoutListener) {

        final Intent startServiceIntent = new Intent(callerContext, UploadService.class);

        requestStatusListener = callback;
        uiCallback = timeoutListener;

        startServiceIntent.putExtra("server_dictionaries", "server_dictionaries");

        ServiceConnection startConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                LocalBinder serviceBinder = (LocalBinder) service;
                boolean isServiceRunning = serviceBinder.isRunning();

                callerContext.unbindService(this);

                if (!isServiceRunning) {
                    androidx.core.content.ContextCompat.startForegroundService(callerContext, startServiceIntent);
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {

            }
        };

        callerContext.bindService(startServiceIntent, startConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Works like startServerDictionaries but leads to requestLanguageVersions, which reports with
     * RequestType.GET_LANGUAGE_VERSION.
     */
    public static void startDictionaryLanguageVersions(Context callerContext,
                                                       DataCallback callback,
                                                       TimeoutListener timeoutListener) {

        final Intent startServiceIntent = new Intent(callerContext, UploadService.class);

        requestStatusListener = callback;
        uiCallback = timeoutListener;

        startServiceIntent.putExtra("dictionary_language_versions", "dictionary_language_versions");

        ServiceConnection startConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                LocalBinder serviceBinder = (LocalBinder) service;
                boolean isServiceRunning = serviceBinder.isRunning();

                callerContext.unbindService(this);

                if (!isServiceRunning) {
                    androidx.core.content.ContextCompat.startForegroundService(callerContext, startServiceIntent);
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {

            }
        };

        callerContext.bindService(startServiceIntent, startConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Works like startServerDictionaries but leads to requestLanguages, which reports with
     * RequestType.GET_LANGUAGES.
     */
    public static void startDictionaryLanguages(Context callerContext,
                                                DataCallback callback,
                                                TimeoutListener timeoutListener) {

        final Intent startServiceIntent = new Intent(callerContext, UploadService.class);

        requestStatusListener = callback;
        uiCallback = timeoutListener;

        startServiceIntent.putExtra("dictionary_languages", "dictionary_languages");

        ServiceConnection startConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                LocalBinder serviceBinder = (LocalBinder) service;
                boolean isServiceRunning = serviceBinder.isRunning();

                callerContext.unbindService(this);

                if (!isServiceRunning) {
                    androidx.core.content.ContextCompat.startForegroundService(callerContext, startServiceIntent);
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {

            }
        };

        callerContext.bindService(startServiceIntent, startConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Leads to requestSubmissionId, whose handler reports with RequestType.GET_SUBMISSION_ID to
     * the stored callback.
     */
    public static void startSubmissionIdDetails(Context callerContext, DataCallback callback,
                                                TimeoutListener timeoutListener) {

        final Intent startServiceIntent = new Intent(callerContext, UploadService.class);

        requestStatusListener = callback;
        uiCallback = timeoutListener;

        startServiceIntent.putExtra("submission_id_details", "submission_id_details");

        ServiceConnection startConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                LocalBinder serviceBinder = (LocalBinder) service;
                boolean isServiceRunning = serviceBinder.isRunning();

                callerContext.unbindService(this);

                if (!isServiceRunning) {
                    androidx.core.content.ContextCompat.startForegroundService(callerContext, startServiceIntent);
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {

            }
        };

        callerContext.bindService(startServiceIntent, startConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Leads to requestAppDetails, whose handler reports with RequestType.GET_APP_DETAILS to the
     * stored callback.
     */
    public static void startAppDetails(Context callerContext, DataCallback callback,
                                       TimeoutListener timeoutListener) {

        final Intent startServiceIntent = new Intent(callerContext, UploadService.class);

        requestStatusListener = callback;
        uiCallback = timeoutListener;

        startServiceIntent.putExtra("app_details", "app_details");

        ServiceConnection startConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                LocalBinder serviceBinder = (LocalBinder) service;
                boolean isServiceRunning = serviceBinder.isRunning();

                callerContext.unbindService(this);

                if (!isServiceRunning) {
                    androidx.core.content.ContextCompat.startForegroundService(callerContext, startServiceIntent);
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {

            }
        };

        callerContext.bindService(startServiceIntent, startConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Leads to requestSessionValue, whose handler reports with RequestType.GET_SESSION to the
     * stored callback.
     */
    public static void startSessionValueDetails(Context callerContext, DataCallback callback,
                                                TimeoutListener timeoutListener) {

        final Intent startServiceIntent = new Intent(callerContext, UploadService.class);

        requestStatusListener = callback;
        uiCallback = timeoutListener;

        startServiceIntent.putExtra("session_value_details", "session_value_details");

        ServiceConnection startConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                LocalBinder serviceBinder = (LocalBinder) service;
                boolean isServiceRunning = serviceBinder.isRunning();

                callerContext.unbindService(this);

                if (!isServiceRunning) {
                    androidx.core.content.ContextCompat.startForegroundService(callerContext, startServiceIntent);
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {

            }
        };

        callerContext.bindService(startServiceIntent, startConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Leads to requestAppBaseUrl, whose handler reports with RequestType.APP_DOMAIN_URL to the
     * stored callback.
     */
    public static void startAppDomainDetails(Context callerContext, DataCallback callback,
                                             TimeoutListener timeoutListener) {
        final Intent startServiceIntent = new Intent(callerContext, UploadService.class);

        requestStatusListener = callback;
        uiCallback = timeoutListener;

        startServiceIntent.putExtra("app_domain_details", "app_domain_details");

        ServiceConnection startConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                LocalBinder serviceBinder = (LocalBinder) service;
                boolean isServiceRunning = serviceBinder.isRunning();

                callerContext.unbindService(this);

                if (!isServiceRunning) {
                    androidx.core.content.ContextCompat.startForegroundService(callerContext, startServiceIntent);
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {

            }
        };

        callerContext.bindService(startServiceIntent, startConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Leads to requestFcmToken, whose handler reports with RequestType.SEND_FCM_TOKEN to the
     * stored callback.
     */
    public static void startSendFcmToken(Context callerContext, DataCallback callback,
                                         TimeoutListener timeoutListener) {

        final Intent startServiceIntent = new Intent(callerContext, UploadService.class);

        requestStatusListener = callback;
        uiCallback = timeoutListener;

        startServiceIntent.putExtra("send_fcm_token", "send_fcm_token");

        ServiceConnection startConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                LocalBinder serviceBinder = (LocalBinder) service;
                boolean isServiceRunning = serviceBinder.isRunning();

                callerContext.unbindService(this);

                if (!isServiceRunning) {
                    androidx.core.content.ContextCompat.startForegroundService(callerContext, startServiceIntent);
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {

            }
        };

        callerContext.bindService(startServiceIntent, startConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Uses the pending key "app-base-url"; handleAppBaseUrl runs on an io scheduler thread.
     */
    private void requestAppBaseUrl() {
        AppState.accessor.getPendingRequests().add("app-base-url");
        disposables = RxUtils.renew(disposables);

        if (repository != null) {
            io.reactivex.disposables.Disposable disposable = repository.getAppBaseUrl().subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(sessionValue -> {

                handleAppBaseUrl(sessionValue);
            }, throwable -> {
                timber.log.Timber.e(throwable, "On Logging Action");
                TimeoutListener listener = uiCallback;
                if (listener != null) {
                    listener.onRequestError();
                }
            });
            disposables.add(disposable);
        }
    }

    /**
     * The repository call takes no argument here. The pending key is "sendFCMToken", and
     * handleFcmTokenResponse runs on an io scheduler thread.
     */
    private void requestFcmToken() {
        AppState.accessor.getPendingRequests().add("sendFCMToken");
        disposables = RxUtils.renew(disposables);

        if (repository != null) {
            io.reactivex.disposables.Disposable disposable = repository.sendFcmToken().subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(response -> {

                handleFcmTokenResponse(response);
            }, throwable -> {
                timber.log.Timber.e(throwable, "On Logging Action");
                TimeoutListener listener = uiCallback;
                if (listener != null) {
                    listener.onRequestError();
                }
            });
            disposables.add(disposable);
        }
    }

    /**
     * Uses the pending key "profiles-list"; handleProfilesList runs on an io scheduler thread.
     */
    private void requestProfilesList(String profileGroup) {
        AppState.accessor.getPendingRequests().add("profiles-list");
        disposables = RxUtils.renew(disposables);

        if (repository != null) {
            io.reactivex.disposables.Disposable disposable = repository.getProfilesList(profileGroup).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(response -> {

                handleProfilesList(response);
            }, throwable -> {
                timber.log.Timber.e(throwable, "On Logging Action");
                TimeoutListener listener = uiCallback;
                if (listener != null) {
                    listener.onRequestError();
                }
            });
            disposables.add(disposable);
        }
    }

    /**
     * Uses the pending key "app-getLanguageVersion-url"; handleLanguageVersion runs on an io
     * scheduler thread.
     */
    private void requestLanguageVersions() {
        AppState.accessor.getPendingRequests().add("app-getLanguageVersion-url");
        disposables = RxUtils.renew(disposables);

        if (repository != null) {
            io.reactivex.disposables.Disposable disposable = repository.getLanguageVersions().subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(languageVersion -> {

                handleLanguageVersion(languageVersion);
            }, throwable -> {
                timber.log.Timber.e(throwable, "On Logging Action");
                TimeoutListener listener = uiCallback;
                if (listener != null) {
                    listener.onRequestError();
                }
            });
            disposables.add(disposable);
        }
    }

    /**
     * Has the same shape as handleDictionaries, except that success stores the received language
     * list through applyLanguageVersions.
     */
    private void handleLanguageVersion(LanguageVersionResponse languageVersion) throws Exception {

        if (languageVersion.isSuccess() != null && languageVersion.isSuccess()) {
            AppState.accessor.getPendingRequests().clear();
            logProcess(getApplicationContext(), "get_language_version_success");
            applyLanguageVersions(languageVersion);

            requestStatusListener.onRequestSuccess(RequestType.GET_LANGUAGE_VERSION);
        } else {
            logProcess(getApplicationContext(), "get_language_version_failure");
            AppState.AppStateAccessor accessor = AppState.accessor;
            accessor.setLoggedIn(false);
            accessor.getPendingRequests().clear();
            accessor.setLastErrorId(ErrorUtils.generateRandomId());

            String errorMessage;
            if (languageVersion.getProcessError() != null && !languageVersion.getProcessError().isEmpty()) {
                errorMessage = languageVersion.getProcessError();
            } else if (languageVersion.getAppLinkError() != null && !languageVersion.getAppLinkError().isEmpty()) {
                errorMessage = languageVersion.getAppLinkError();
            } else if (languageVersion.getSessionError() != null && !languageVersion.getSessionError().isEmpty()) {
                errorMessage = languageVersion.getSessionError();
            } else if (languageVersion.getExpiredError() != null && !languageVersion.getExpiredError().isEmpty()) {
                errorMessage = languageVersion.getExpiredError();
            } else {
                errorMessage = "";
            }
            showLanguageVersionError(languageVersion);

            requestStatusListener.onRequestFailure(RequestType.GET_LANGUAGE_VERSION, errorMessage);
        }
    }

    /**
     * Chooses the alert the same way as the other show methods, for a language version reply.
     */
    public void showLanguageVersionError(LanguageVersionResponse response) {

        if (response.getProcessError() != null && !response.getProcessError().isEmpty()) {
            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.PROCESS_ERROR,
                    "",
                    response.getProcessError(),
                    HomeActivity.instance.alertActionListener);
        } else if (response.getAppLinkError() != null && !response.getAppLinkError().isEmpty()) {
            AppState.accessor.setLoggedIn(true);
            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.APP_LINK_VALIDATION_ERROR,
                    "",
                    response.getAppLinkError(),
                    HomeActivity.instance.alertActionListener);
        } else if (response.getSessionError() != null && !response.getSessionError().isEmpty()) {
            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.SUBMISSION_EXPIRY_OR_SESSION_ERROR,
                    "",
                    response.getSessionError(),
                    HomeActivity.instance.alertActionListener);
        } else if (response.getExpiredError() != null && !response.getExpiredError().isEmpty()) {
            ErrorUtils.resetState();

            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.SUBMISSION_EXPIRY_OR_SESSION_ERROR,
                    "",
                    response.getExpiredError(),
                    HomeActivity.instance.alertActionListener);
        }
    }

    /**
     * An empty or null list leaves the stored list alone. applyLanguageVersions and saveLanguages
     * write the same AppState list, so whichever reply is applied last decides it.
     */
    public void applyLanguageVersions(LanguageVersionResponse languageVersion) {
        if (languageVersion.getLanguages() != null && languageVersion.getLanguages().size() > 0) {
            AppState.accessor.setLanguageList(languageVersion.getLanguages());
        }
    }

    /**
     * Uses the pending key "app-getLanguages-url"; handleLanguages runs on an io scheduler thread.
     */
    private void requestLanguages() {
        AppState.accessor.getPendingRequests().add("app-getLanguages-url");
        disposables = RxUtils.renew(disposables);

        if (repository != null) {
            io.reactivex.disposables.Disposable disposable = repository.getLanguages().subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(languageList -> {

                handleLanguages(languageList);
            }, throwable -> {
                timber.log.Timber.e(throwable, "On Logging Action");
                TimeoutListener listener = uiCallback;
                if (listener != null) {
                    listener.onRequestError();
                }
            });
            disposables.add(disposable);
        }
    }

    /**
     * Has the same shape as handleLanguageVersion, reporting with RequestType.GET_LANGUAGES.
     */
    private void handleLanguages(LanguageListResponse languageList) throws Exception {

        if (languageList.isSuccess() != null && languageList.isSuccess()) {
            AppState.accessor.getPendingRequests().clear();
            logProcess(getApplicationContext(), "get_languages_success");
            saveLanguages(languageList);

            requestStatusListener.onRequestSuccess(RequestType.GET_LANGUAGES);
        } else {
            logProcess(getApplicationContext(), "get_languages_failure");
            AppState.AppStateAccessor accessor = AppState.accessor;
            accessor.setLoggedIn(false);
            accessor.getPendingRequests().clear();
            accessor.setLastErrorId(ErrorUtils.generateRandomId());

            String errorMessage;
            if (languageList.getProcessError() != null && !languageList.getProcessError().isEmpty()) {
                errorMessage = languageList.getProcessError();
            } else if (languageList.getAppLinkError() != null && !languageList.getAppLinkError().isEmpty()) {
                errorMessage = languageList.getAppLinkError();
            } else if (languageList.getSessionError() != null && !languageList.getSessionError().isEmpty()) {
                errorMessage = languageList.getSessionError();
            } else if (languageList.getExpiredError() != null && !languageList.getExpiredError().isEmpty()) {
                errorMessage = languageList.getExpiredError();
            } else {
                errorMessage = "";
            }
            showLanguagesError(languageList);

            requestStatusListener.onRequestFailure(RequestType.GET_LANGUAGES, errorMessage);
        }
    }

    /**
     * Chooses the alert the same way as the other show methods, for a language list reply.
     */
    public void showLanguagesError(LanguageListResponse response) {

        if (response.getProcessError() != null && !response.getProcessError().isEmpty()) {
            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.PROCESS_ERROR,
                    "",
                    response.getProcessError(),
                    HomeActivity.instance.alertActionListener);
        } else if (response.getAppLinkError() != null && !response.getAppLinkError().isEmpty()) {
            AppState.accessor.setLoggedIn(true);
            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.APP_LINK_VALIDATION_ERROR,
                    "",
                    response.getAppLinkError(),
                    HomeActivity.instance.alertActionListener);
        } else if (response.getSessionError() != null && !response.getSessionError().isEmpty()) {
            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.SUBMISSION_EXPIRY_OR_SESSION_ERROR,
                    "",
                    response.getSessionError(),
                    HomeActivity.instance.alertActionListener);
        } else if (response.getExpiredError() != null && !response.getExpiredError().isEmpty()) {
            ErrorUtils.resetState();

            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.SUBMISSION_EXPIRY_OR_SESSION_ERROR,
                    "",
                    response.getExpiredError(),
                    HomeActivity.instance.alertActionListener);
        }
    }

    public void saveLanguages(LanguageListResponse languageList) {
        if (languageList.getLanguages() != null && languageList.getLanguages().size() > 0) {
            AppState.accessor.setLanguageList(languageList.getLanguages());
        }
    }

    /**
     * Success appends the received profiles to the AppState list without clearing it, so two
     * successful calls leave both sets. A null profile list makes addAll throw, and the error
     * consumer of requestProfilesList handles it. Failure leaves the pending list, posts onError
     * for a non-empty error message, and separately handles a non-null alert code, so both can
     * run.
     */
    private void handleProfilesList(ProfileListResponse response) throws Exception {

        if (response.isSuccess()) {
            AppState.AppStateAccessor accessor = AppState.accessor;
            accessor.getPendingRequests().clear();
            logProcess(getApplicationContext(), "profiles-list_success");
            accessor.getProfileList().addAll(response.getProfiles());

            resultListener.onSuccess();
        } else {
            logProcess(getApplicationContext(), "profiles-list_Failure");

            if (response.getErrorMessage() != null && !TextUtils.isEmpty(response.getErrorMessage())) {
                errorMessage = response.getErrorMessage();

                new Handler(Looper.getMainLooper()).post(() -> resultListener.onError("profiles-list", response.getErrorMessage()));
            }
            if (response.getAlertCode() != null) {
                HomeActivity.handleErrorCode(response.getAlertCode(), 2);
            }
        }
    }

    /**
     * On failure the user is marked logged out, then back in when an app link error is present.
     * The error text is the app link error, else the error message, else "". Process, session and
     * expired errors are not read here.
     */
    private void handleAppBaseUrl(AppBaseUrlResponse url) throws Exception {

        if (url.isSuccess() != null && url.isSuccess()) {
            AppState.accessor.getPendingRequests().clear();
            logProcess(getApplicationContext(), "app-base-url_success");
            applyAppDomainUrl(url);

            requestStatusListener.onRequestSuccess(RequestType.APP_DOMAIN_URL);
        } else {
            logProcess(getApplicationContext(), "app-base-url_failure");
            AppState.AppStateAccessor accessor = AppState.accessor;
            accessor.setLoggedIn(false);
            accessor.getPendingRequests().clear();

            String errorMessage;
            if (url.getAppLinkError() != null && !url.getAppLinkError().isEmpty()) {
                accessor.setLoggedIn(true);
                errorMessage = url.getAppLinkError();

            } else if (url.getErrorMessage() != null && !url.getErrorMessage().isEmpty()) {
                errorMessage = url.getErrorMessage();

            } else {
                errorMessage = "";
            }
            showAppLinkError(url);

            requestStatusListener.onRequestFailure(RequestType.APP_DOMAIN_URL, errorMessage);
        }
    }

    /**
     * Uses HomeActivity.getInstance() and the APP_LINK_VALIDATION_ERROR type both for the app link
     * error and for the plain error message.
     */
    public void showAppLinkError(AppBaseUrlResponse response) {

        if (response.getAppLinkError() != null && !response.getAppLinkError().isEmpty()) {
            AppState.accessor.setLoggedIn(true);
            AlertDialogHelper.showAlert(
                    HomeActivity.getInstance(),
                    ErrorType.APP_LINK_VALIDATION_ERROR,
                    "",
                    response.getAppLinkError(),
                    HomeActivity.getInstance().alertActionListener);
        } else if (response.getErrorMessage() != null && !response.getErrorMessage().isEmpty()) {
            AlertDialogHelper.showAlert(
                    HomeActivity.getInstance(),
                    ErrorType.APP_LINK_VALIDATION_ERROR,
                    "",
                    response.getErrorMessage(),
                    HomeActivity.getInstance().alertActionListener);
        }
    }

    /**
     * Clears logged in and domain changed and mirrors the display mode to the cache. It then
     * either switches to the base URL of the domain config or falls back to ApiConstants.baseUrl
     * plus "3.0.0/api/". With view null the fallback is used even when the reply has a domain
     * config.
     */
    public void applyAppDomainUrl(AppBaseUrlResponse appLinkResponse) {

        AppState.AppStateAccessor accessor = AppState.accessor;

        accessor.setLoggedIn(false);
        accessor.setDomainChanged(false);
        if (view != null) {
            view.setDisplayMode(accessor.getDisplayMode());
        }
        if (appLinkResponse.getDomainConfig() != null && appLinkResponse.getDomainConfig().getBaseUrl() != null && view != null) {

            String baseUrl = appLinkResponse.getDomainConfig().getBaseUrl();

            // The base URL is stored before AppUtils.initBaseUrl(view) and AppUtils.initApiUrls
            // run, and a fresh ApiClient is built and started after both.
            accessor.setBaseUrl(baseUrl);
            AppUtils.initBaseUrl(view);
            AppUtils.initApiUrls();

            AppModule module = new AppModule();
            ApiClient apiClient = new ApiClient(module.createGson(), view);
            apiClient.start();
        } else {
            // Nothing is inserted between the two parts, so a constant value "X" is stored as
            // "X3.0.0/api/".
            accessor.setBaseUrl(ApiConstants.baseUrl + "3.0.0/api/");
        }
    }

    /**
     * Has the same shape as handleDictionaries; success stores the session value through
     * saveFcmToken and reports RequestType.SEND_FCM_TOKEN.
     */
    private void handleFcmTokenResponse(PhoneVerificationResponse response) throws Exception {
        if (response.isSuccess() != null && response.isSuccess()) {
            AppState.accessor.getPendingRequests().clear();
            logProcess(getApplicationContext(), "sendFCMToken_success");
            saveFcmToken(response);

            requestStatusListener.onRequestSuccess(RequestType.SEND_FCM_TOKEN);
        } else {
            logProcess(getApplicationContext(), "sendFCMToken_failure");
            AppState.AppStateAccessor accessor = AppState.accessor;
            accessor.setLoggedIn(false);
            accessor.getPendingRequests().clear();
            accessor.setLastErrorId(ErrorUtils.generateRandomId());

            String errorMessage;
            if (response.getProcessError() != null && !response.getProcessError().isEmpty()) {
                errorMessage = response.getProcessError();
            } else if (response.getAppLinkError() != null && !response.getAppLinkError().isEmpty()) {
                errorMessage = response.getAppLinkError();
            } else if (response.getSessionError() != null && !response.getSessionError().isEmpty()) {
                errorMessage = response.getSessionError();
            } else if (response.getExpiredError() != null && !response.getExpiredError().isEmpty()) {
                errorMessage = response.getExpiredError();
            } else {
                errorMessage = "";
            }
            showFcmTokenError(response);

            requestStatusListener.onRequestFailure(RequestType.SEND_FCM_TOKEN, errorMessage);
        }
    }

    /**
     * Chooses the alert the same way as the other show methods, for an FCM token reply.
     */
    public void showFcmTokenError(PhoneVerificationResponse response) {

        if (response.getProcessError() != null && !response.getProcessError().isEmpty()) {
            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.PROCESS_ERROR,
                    "",
                    response.getProcessError(),
                    HomeActivity.instance.alertActionListener);
        } else if (response.getAppLinkError() != null && !response.getAppLinkError().isEmpty()) {
            AppState.accessor.setLoggedIn(true);
            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.APP_LINK_VALIDATION_ERROR,
                    "",
                    response.getAppLinkError(),
                    HomeActivity.instance.alertActionListener);
        } else if (response.getSessionError() != null && !response.getSessionError().isEmpty()) {
            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.SUBMISSION_EXPIRY_OR_SESSION_ERROR,
                    "",
                    response.getSessionError(),
                    HomeActivity.instance.alertActionListener);
        } else if (response.getExpiredError() != null && !response.getExpiredError().isEmpty()) {
            ErrorUtils.resetState();

            AlertDialogHelper.showAlert(
                    HomeActivity.instance,
                    ErrorType.SUBMISSION_EXPIRY_OR_SESSION_ERROR,
                    "",
                    response.getExpiredError(),
                    HomeActivity.instance.alertActionListener);
        }
    }

    /**
     * Any non-null value is stored, even an empty one.
     */
    public void saveFcmToken(PhoneVerificationResponse response) {
        if (response.getSessionValue() != null) {
            AppState.accessor.setSessionValue(response.getSessionValue());
        }
    }

    /**
     * The match is exact and case-sensitive. "M" gives MALE and "F" gives FEMALE, while anything
     * else, such as "m" or "X", gives NONE. A null argument also gives NONE.
     */
    private Gender parseGender(String gender) {

        switch (gender == null ? "" : gender) {
            case "M":
                return Gender.MALE;
            case "F":
                return Gender.FEMALE;
            default:
                return Gender.NONE;
        }
    }

    /**
     * On success, clears the entered user data in AppState and the cache and resets the progress,
     * retry, step, document and page counters to 0 in both. It stores the submission id and
     * session value, then posts 100, which ends progressSubject, empties the document stores and
     * stops the service. On failure it posts -1 first and then routes the reply to the error paths
     * below.
     */
    private void onUploadResult(ApiResponse response) throws Exception {

        if (response.isSuccess()) {
            logProcess(getApplicationContext(), "upload_success");
            AppState.AppStateAccessor accessor = AppState.accessor;

            accessor.getUserFields().clear();
            view.setUserDetails(new UserDetailsSavedData("", "", null, "", "", "", "", "", "", "", "", ""));
            view.setTitle("");
            view.setLanguage("None");

            if (accessor.getPendingItems().size() > 0) {
                accessor.getPendingItems().clear();
            }

            // The submission id of the reply replaces the last one without the 0 check that
            // handleUploadLimitCount applies.
            accessor.setLastSubmissionId(response.getSubmissionId());
            accessor.setUploadComplete(true);
            view.setUploadComplete(true);
            accessor.setDocumentStatus("");
            // The in-progress flag is cleared here, while isRunning is cleared later by
            // updateProgress(100).
            accessor.setUploadInProgress(false);
            view.setUploadStatus("");
            view.setLivenessPassed(false);
            accessor.setProgressValue(0);
            accessor.setRetryCount(0);
            accessor.setCurrentStep(0);
            view.setCurrentStep(accessor.getCurrentStep());
            accessor.setDocumentIndex(0);
            view.setDocumentIndex(accessor.getDocumentIndex());
            accessor.setPageIndex(0);
            view.setPageIndex(accessor.getPageIndex());

            // getSessionValue() must be non-null on a successful reply, as isEmpty() is called on
            // it directly.
            if (!response.getSessionValue().isEmpty()) {
                accessor.setSessionValue(response.getSessionValue());
            }

            if (accessor.isSilentMode()) {
                // In silent mode the event code is unboxed and narrowed with intValue() for the
                // "final_submission" event. A toast stands in for the notification that
                // updateProgress skips in that mode.
                Long eventCode = response.getEventCode();

                EventLogger.getInstance().logEvent("final_submission", "SUCCESS", "Upload completed", eventCode.intValue(), null, null, true);
                Toast.makeText(getApplicationContext(), AppUtils.getLocalizedString("idpal_upload_completed"), Toast.LENGTH_SHORT).show();
            }

            // The last step of the success path: at 100, formatProgressMessage returns the
            // completed text without a percent suffix.
            updateProgress(formatProgressMessage(100, R.string.idpal_upload_completed),
                    100);
        } else {
            AppState.AppStateAccessor accessor = AppState.accessor;

            if (accessor.isSilentMode()) {
                // The event message is the error's message when an error object is present, else
                // "Uploading failed", and it is sent with the last error code from AppState.
                String failureMessage = response.getError() != null ? response.getError().getMessage() : "Uploading failed";
                EventLogger.getInstance().logEvent("final_submission", "FAIL", failureMessage, accessor.getLastErrorCode(), null, null, true);
            }
            timber.log.Timber.e("On next, but error received.");
            if (response.getError() != null) {
                // Posted before the error paths below, so progressSubject has already ended and
                // the stop has been requested when those paths run.
                updateProgress(response.getError().getMessage(), -1);
            } else {
                updateProgress("Uploading failed", -1);
            }

            view.setLivenessPassed(false);
            if (response.getAlertCode() != null && !response.getAlertCode().isEmpty()) {
                new Handler(Looper.getMainLooper()).post(() -> HomeActivity.handleErrorCode(response.getAlertCode(), 2));

            }
            // Without a liveness error, validation errors take precedence. The secondary fields
            // are cleared, the errors stored, and HomeActivity.handleErrorCode is called with mode
            // 1 and the liveness error, which is null in this branch. Only when there are no
            // validation errors is a non-empty error message stored and the user data cleared.
            if (response.getLivenessError() == null) {
                if (response.getValidationErrors() != null) {
                    accessor.getSecondaryFields().clear();
                    accessor.setValidationErrors(response.getValidationErrors());
                    HomeActivity.handleErrorCode(response.getLivenessError(), 1);
                    if (response.getSessionValue() != null) {
                        accessor.setSessionValue(response.getSessionValue());
                    }
                    response.getValidationErrors().toString();

                } else if (response.getErrorMessage() != null && !TextUtils.isEmpty(response.getErrorMessage())) {
                    errorMessage = response.getErrorMessage();
                    accessor.setErrorMessage(errorMessage);
                    view.setErrorMessage(errorMessage);
                    view.setUserDetails(new UserDetailsSavedData("", "", null, "", "", "", "", "", "", "", "", ""));
                    view.setTitle("");
                    view.setLanguage("None");
                }
            } else if (!response.getLivenessError().isEmpty()) {
                view.setLivenessPassed(false);
                view.setUserDetails(new UserDetailsSavedData("", "", null, "", "", "", "", "", "", "", "", ""));
                view.setTitle("");
                view.setLanguage("None");
                new Handler(Looper.getMainLooper()).post(
                        () -> HomeActivity.handleErrorCode(response.getLivenessError(), 0));
            }
        }

    }

    /**
     * Failure sets the additional upload flag and posts -1 with the error's message or "Uploading
     * failed". It then posts the error code with mode 3 and the alert code with mode 2 separately,
     * so both can be shown, and finally handles either the liveness error (mode 0) or the error
     * message. Success clears the flag, stores the session value and posts 100.
     */
    private void handleAdditionalUploadResult(ApiResponse response) throws Exception {

        if (!response.isSuccess()) {

            AppState.AppStateAccessor accessor = AppState.accessor;

            accessor.setUploadAdditionalFlag(true);
            timber.log.Timber.e("On next, but error received.");
            if (response.getError() != null) {
                updateProgress(response.getError().getMessage(), -1);
            } else {
                updateProgress("Uploading failed", -1);
            }
            if (response.getErrorCode() != null && !response.getErrorCode().isEmpty()) {

                new Handler(Looper.getMainLooper()).post(() -> HomeActivity.handleErrorCode(response.getErrorCode(), 3));
            }

            if (response.getAlertCode() != null && !response.getAlertCode().isEmpty()) {
                new Handler(Looper.getMainLooper()).post(() -> HomeActivity.handleErrorCode(response.getAlertCode(), 2));
            }
            if (response.getLivenessError() != null && !TextUtils.isEmpty(response.getLivenessError())) {
                view.setLivenessPassed(false);
                new Handler(Looper.getMainLooper()).post(
                        () -> HomeActivity.handleErrorCode(response.getLivenessError(), 0));
            } else if (response.getErrorMessage() != null && !TextUtils.isEmpty(response.getErrorMessage())) {
                errorMessage = response.getErrorMessage();
                accessor.setErrorMessage(errorMessage);
                view.setErrorMessage(errorMessage);
            }

        } else {
            logProcess(getApplicationContext(), "uploadadditional_success");
            AppState.AppStateAccessor accessor = AppState.accessor;

            accessor.setUploadAdditionalFlag(false);
            // getSessionValue() must be non-null on a successful reply here as well.
            if (!response.getSessionValue().isEmpty()) {
                accessor.setSessionValue(response.getSessionValue());
            }

            updateProgress(formatProgressMessage(100, R.string.idpal_upload_completed),
                    100);
        }

    }

    /**
     * onUploadError and onUploadFailure do the same thing: the first serves the main upload and
     * the second the additional upload.
     */
    private void onUploadError(Throwable e) throws Exception {
        timber.log.Timber.e(e, "On upload");
        updateProgress(ErrorUtils.describeError(e, this), -1);
    }

    private void onUploadFailure(Throwable e) throws Exception {
        timber.log.Timber.e(e, "On upload");
        updateProgress(ErrorUtils.describeError(e, this), -1);
    }

    /**
     * Called when the main upload stream completes. It acts only while the upload-complete-pending
     * flag is set, showing the completed toast and clearing that flag and the notification-shown
     * flag.
     */
    private void onUploadFinished() throws Exception {

        AppState.AppStateAccessor accessor = AppState.accessor;
        if (accessor.isUploadCompletePending()) {

            Toast.makeText(getApplicationContext(), AppUtils.getLocalizedString("idpal_upload_completed"), Toast.LENGTH_SHORT).show();
            accessor.setUploadCompletePending(false);
            accessor.setUploadNotificationShown(false);
        }
    }

    /**
     * Adds the percent suffix only for 0 to 99: 45 gives "<text> - 45%", while 100 and -1 return
     * the resource text alone.
     */
    private String formatProgressMessage(int value, int resourceId) {
        String message = getString(resourceId);
        if (value < 100 && value > -1) {
            return message + " - " + value + "%";
        }

        return message;
    }

    // A count of -1 marks a failed upload and 100 a finished one
    private void updateProgress(String message, int count) {
        AppState.AppStateAccessor accessor = AppState.accessor;

        // The toast appends the count directly after the localized text with no separator, so 40
        // shows the text followed by "40".
        if (accessor.isUploadCompletePending()) {

            Toast.makeText(getApplicationContext(), AppUtils.getLocalizedString("idpal_uploading") + count, Toast.LENGTH_SHORT).show();
        }
        // Sent before the notification, so bound observers receive the value first. After the
        // subject has ended, this onNext is ignored.
        progressSubject.onNext(new UploadStatus(count, isAdditionalDocument));

        String progress = String.valueOf(count);

        if (!accessor.isSilentMode()) {

            Notification.Builder builder = new Notification.Builder(this);
            builder.setContentText(message);
            // The notification bar has a maximum of 100 and shows -1 as 0. Every update uses id
            // 132, so each one replaces the last.
            builder.setProgress(100, count < 0 ? 0 : count, false);
            builder.setSmallIcon(R.drawable.idpal_ic_bell);
            Notification notification = builder.build();
            notificationManager.notify(132, notification);
        }

        try {
            // A count of 100 empties both document stores. An exception while doing so is caught
            // and passed to timber.log.Timber.e, so it never stops the terminal handling below.
            if (count == 100) {
                try {
                    PrimaryDocumentStore.INSTANCE.setDetails(null);
                    SecondaryDocumentStore.INSTANCE.setDetails(null);
                } catch (Exception e) {
                    timber.log.Timber.e(e, "While clearing cache and deleting all files");
                }
            }
        } finally {
            // This sits in the finally block so the terminal call on progressSubject is made even
            // if clearing the stores throws. For -1, progressSubject.onError receives an
            // UploadInProgressException that carries the message, and a retry toast is shown. For
            // 100, progressSubject.onComplete is called.
            if (count == -1 && !progressSubject.hasThrowable()) {
                // hasThrowable() is true once the subject has ended with an error, so a second -1
                // neither calls onError again nor repeats the retry toast.
                progressSubject.onError(new UploadInProgressException(message));
                Toast.makeText(getApplicationContext(), AppUtils.getLocalizedString("idpal_upload_unsuccessful_please_retry"), Toast.LENGTH_SHORT).show();
            } else if (count == 100) {
                progressSubject.onComplete();
            }
        }

        // Both terminal counts clear isRunning and request stopSelf, so the static helpers start
        // the service again on their next call.
        if (count == -1 || count == 100) {
            isRunning = false;
            stopSelf();
        }
    }

    /**
     * Shows the errorMessage field, not an argument, so callers set that field first.
     * handleDocumentUploadResult runs it through runOnUiThread.
     */
    private void showErrorToast(Context context) {
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Calls from onCreate and from each onStartCommand use the notification id from
     * NotificationHelper. Below API 26 nothing happens.
     */
    private void startForegroundNotification() {
        // From Android O on the service has to run in the foreground
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationHelper.createNotificationChannel(this);
            startForeground(NotificationHelper.getNotificationId(), NotificationHelper.getNotification(this));
        }
    }

    /**
     * Static and replaced by each call; passing null stops the callbacks from
     * handleDocumentUploadResult.
     */
    public static void setNorrilinListener(ModuleStateCallback listener) {
        norrilinListener = listener;
    }

    /**
     * context must be an Activity, since it is cast first and later used for the error toast. On
     * success the scan retry count is reset and the pending list cleared. An error code of -1
     * leads to the full read of the reply, while any other code only stores the document status,
     * the error code and the session value.
     */
    public void handleDocumentUploadResult(Context context, DocumentUploadResponse response, CacheRepository cacheRepository) {
        String errorId = ErrorUtils.generateRandomId();
        Activity activity = (Activity) context;
        if (response.isSuccess()) {
            AppState.AppStateAccessor accessor = AppState.accessor;
            accessor.setScanRetryCount(0);
            logProcess(context, "uploadNorrilinDoc_success");
            accessor.getPendingRequests().clear();
            if (response.getErrorCode() == -1) {
                accessor.setDocumentStatus(response.getDocumentStatus());
                // A status of "Attention" (any case) becomes "Unknown" unless the expiry status is
                // "Expired". So "attention" with expiry "Valid" is stored as "Unknown", while with
                // "Expired" it stays "attention". getExpiryStatus() is read only in this case and
                // must then be non-null.
                if (!accessor.getDocumentStatus().isEmpty() && accessor.getDocumentStatus().equalsIgnoreCase("Attention")
                        && !response.getExpiryStatus().equalsIgnoreCase("Expired")) {
                    accessor.setDocumentStatus("Unknown");
                }
                if (!TextUtils.isEmpty(response.getSessionValue())) {
                    accessor.setSessionValue(response.getSessionValue());
                }
                String city = "";
                String address;
                // The address prefers getAddress, then getFullAddress, then "".
                if (!TextUtils.isEmpty(response.getAddress())) {
                    address = response.getAddress();
                } else if (!TextUtils.isEmpty(response.getFullAddress())) {
                    address = response.getFullAddress();
                } else {
                    address = "";
                }
                String addressLine2;
                if (!TextUtils.isEmpty(response.getAddressLine2())) {
                    addressLine2 = response.getAddressLine2();
                } else {
                    addressLine2 = "";
                }
                if (response.getCity() != null && !TextUtils.isEmpty(response.getCity())) {
                    // Capitalize every word of the city
                    String[] words = response.getCity().toLowerCase().split(" ");
                    // For " NEW  york", the lower-cased split gives "", "new", "", "york". Empty
                    // parts are skipped, and the result is "New York " with a trailing space,
                    // which is what gets stored.
                    StringBuilder builder = new StringBuilder();
                    for (String word : words) {
                        if (word.isEmpty()) {
                            continue;
                        }
                        String capitalized = word.substring(0, 1).toUpperCase() + word.substring(1);
                        builder.append(capitalized + " ");
                    }
                    city = builder.toString();
                }
                if (response.getDocumentType() != null && !TextUtils.isEmpty(response.getDocumentType())) {
                    // Document type "2" fills the secondary store and type "0" the primary one,
                    // each only when the first name is non-null. Any other type sets address
                    // verification from isAddressVerified. A non-null value also sets the AppState
                    // flag to true whatever that value is, and a null sets both to false.
                    if (response.getDocumentType().equals("2")) {
                        if (response.getFirstName() != null) {
                            CardUserDetails details = userDataSecondary = new CardUserDetails(response.getFirstName(),
                                    response.getLastName(), DateUtils.parseBirthDate(response.getDateOfBirth()), address,
                                    addressLine2, response.getCounty(), parseGender(response.getGender()),
                                    response.getCountry(), false, false, response.getDocumentNumber(),
                                    response.getExpiryDate(), response.getNationality(), city);
                            SecondaryDocumentStore.INSTANCE.setDetails(details);
                            AppState.AppStateAccessor state = AppState.accessor;
                            // Only fields that are non-empty in the reply overwrite the OCR
                            // details, so earlier values survive blank fields. The secondary path
                            // writes the county as the state.
                            if (state.getOcrDetails() != null) {
                                if (address != null && !TextUtils.isEmpty(address)) {
                                    state.getOcrDetails().setAddress(address);
                                }
                                if (response.getFirstName() != null && !TextUtils.isEmpty(response.getFirstName())) {
                                    state.getOcrDetails().setFirstName(response.getFirstName());
                                }
                                if (response.getLastName() != null && !TextUtils.isEmpty(response.getLastName())) {
                                    state.getOcrDetails().setLastName(response.getLastName());
                                }
                                if (response.getDateOfBirth() != null && !TextUtils.isEmpty(response.getDateOfBirth())) {
                                    state.getOcrDetails().setDateOfBirth(response.getDateOfBirth());
                                }
                                if (response.getCounty() != null && !TextUtils.isEmpty(response.getCounty())) {
                                    state.getOcrDetails().setState(response.getCounty());
                                }
                                if (response.getGender() != null && !TextUtils.isEmpty(response.getGender())) {
                                    state.getOcrDetails().setGender(parseGender(response.getGender()).name());
                                }
                                if (response.getCountry() != null && !TextUtils.isEmpty(response.getCountry())) {
                                    state.getOcrDetails().setCountry(response.getCountry());
                                }
                                if (response.getDocumentNumber() != null && !TextUtils.isEmpty(response.getDocumentNumber())) {
                                    state.getOcrDetails().setDocumentNumber(response.getDocumentNumber());
                                }
                                if (response.getNationality() != null && !TextUtils.isEmpty(response.getNationality())) {
                                    state.getOcrDetails().setNationality(response.getNationality());
                                }
                                if (city != null && !TextUtils.isEmpty(city)) {
                                    state.getOcrDetails().setCity(city);
                                }
                            }
                        }
                    } else if (response.getDocumentType().equals("0")) {
                        AppState.AppStateAccessor state = AppState.accessor;
                        String region;
                        // Uses the same region rule as applyOcrDetails: in the US region "United
                        // States" takes the state and other countries the county, and outside it
                        // address format 0 takes the state.
                        if (state.isUsRegion()) {
                            if (response.getCountry().equalsIgnoreCase("United States")) {
                                region = response.getState();
                            } else {
                                region = response.getCounty();
                            }
                        } else if (state.getAddressFormat() == 0) {
                            region = response.getState();
                        } else {
                            region = response.getCounty();
                        }
                        if (response.getFirstName() != null) {
                            // The primary details take the issuing country, while the OCR details
                            // below take getCountry(). The region picked above is used for both.
                            CardUserDetails details = userDataPrimary = new CardUserDetails(response.getFirstName(),
                                    response.getLastName(), DateUtils.parseBirthDate(response.getDateOfBirth()), address,
                                    addressLine2, region, parseGender(response.getGender()),
                                    response.getIssuingCountry(), false, false, response.getDocumentNumber(),
                                    response.getExpiryDate(), response.getNationality(), city);
                            PrimaryDocumentStore.INSTANCE.setDetails(details);
                            if (state.getOcrDetails() != null) {
                                if (address != null && !TextUtils.isEmpty(address)) {
                                    state.getOcrDetails().setAddress(address);
                                }
                                if (response.getFirstName() != null && !TextUtils.isEmpty(response.getFirstName())) {
                                    state.getOcrDetails().setFirstName(response.getFirstName());
                                }
                                if (response.getLastName() != null && !TextUtils.isEmpty(response.getLastName())) {
                                    state.getOcrDetails().setLastName(response.getLastName());
                                }
                                if (response.getDateOfBirth() != null && !TextUtils.isEmpty(response.getDateOfBirth())) {
                                    state.getOcrDetails().setDateOfBirth(response.getDateOfBirth());
                                }
                                if (region != null && !TextUtils.isEmpty(region)) {
                                    state.getOcrDetails().setState(region);
                                }
                                if (response.getGender() != null && !TextUtils.isEmpty(response.getGender())) {
                                    state.getOcrDetails().setGender(parseGender(response.getGender()).name());
                                }
                                if (response.getCountry() != null && !TextUtils.isEmpty(response.getCountry())) {
                                    state.getOcrDetails().setCountry(response.getCountry());
                                }
                                if (response.getDocumentNumber() != null && !TextUtils.isEmpty(response.getDocumentNumber())) {
                                    state.getOcrDetails().setDocumentNumber(response.getDocumentNumber());
                                }
                                if (response.getNationality() != null && !TextUtils.isEmpty(response.getNationality())) {
                                    state.getOcrDetails().setNationality(response.getNationality());
                                }
                                if (city != null && !TextUtils.isEmpty(city)) {
                                    state.getOcrDetails().setCity(city);
                                }
                            }
                        }
                    } else if (response.isAddressVerified() != null) {
                        AddressVerificationStore.INSTANCE.setAddressVerified(response.isAddressVerified());
                        AppState.accessor.setAddressVerified(true);
                    } else {
                        AddressVerificationStore.INSTANCE.setAddressVerified(false);
                        AppState.accessor.setAddressVerified(false);
                    }
                }
                // The listener gets true with the primary details even when this reply was a
                // secondary or address document.
                ModuleStateCallback listener = norrilinListener;
                if (listener != null) {
                    listener.onDocumentProcessed(true, userDataPrimary);
                }
            } else {
                // Any error code other than -1 still counts as a success: the status and code are
                // stored and the listener hears true.
                accessor.setDocumentStatus(response.getDocumentStatus());
                accessor.setDocumentErrorCode(response.getErrorCode());
                ModuleStateCallback listener = norrilinListener;
                if (listener != null) {
                    listener.onDocumentProcessed(true, userDataPrimary);
                }
                if (response.getSessionValue() != null && !TextUtils.isEmpty(response.getSessionValue())) {
                    accessor.setSessionValue(response.getSessionValue());
                }
            }
        } else {
            // A failed reply records the random id made at the start as the last error id and
            // resets the scan retry count before the listener hears false.
            AppState.AppStateAccessor accessor = AppState.accessor;
            accessor.setLastErrorId(errorId);
            accessor.setScanRetryCount(0);
            ModuleStateCallback listener = norrilinListener;
            if (listener != null) {
                listener.onDocumentProcessed(false, userDataPrimary);
            }
            if (response.getAlertCode() != null && !response.getAlertCode().isEmpty()) {
                new Handler(Looper.getMainLooper()).post(() -> HomeActivity.handleErrorCode(response.getAlertCode(), 2));
            }
            // A liveness error excludes the rest. Only without it are the error message toast,
            // session value, session expired code and device error handled, and each of those runs
            // on its own.
            if (response.getLivenessError() != null && !response.getLivenessError().isEmpty()) {
                cacheRepository.setLivenessPassed(false);
                new Handler(Looper.getMainLooper()).post(() -> HomeActivity.handleErrorCode(response.getLivenessError(), 0));
            } else {
                if (response.getErrorMessage() != null && !response.getErrorMessage().isEmpty()) {
                    errorMessage = response.getErrorMessage();
                    accessor.setErrorMessage(errorMessage);
                    cacheRepository.setErrorMessage(errorMessage);
                    activity.runOnUiThread(() -> showErrorToast(context));
                }
                if (response.getSessionValue() != null && !response.getSessionValue().isEmpty()) {
                    accessor.setSessionValue(response.getSessionValue());
                }
                if (response.getSessionExpiredCode() != null && !TextUtils.isEmpty(response.getSessionExpiredCode())) {
                    ErrorUtils.resetState();
                    new Handler(Looper.getMainLooper()).post(() -> HomeActivity.handleErrorCode(response.getSessionExpiredCode(), 0));
                }
                if (response.getDeviceError() != null) {
                    new Handler(Looper.getMainLooper()).post(() -> HomeActivity.handleErrorCode(response.getDeviceError(), 2));
                }
            }
        }
    }

    /**
     * The document-check reply of CardUploadTask, read as handleDocumentUploadResult reads it.
     */
    public void handleNorrilinResult(Context context, ApiResponse response, CacheRepository cacheRepository) {
        handleDocumentUploadResult(context, new DocumentUploadResponse(response), cacheRepository);
    }

    /**
     * Logs the action (e.g. "norrilinError") to the server together with the error message set in
     * AppState just before, through the process log.
     */
    public static void startUpload(Context callerContext, String action) {
        logProcess(callerContext, action);
    }

    /**
     * Logs a user event to the server through the process log.
     */
    public static void trackEvent(Context callerContext, String event) {
        logProcess(callerContext, event);
    }

    /**
     * Logs a finished capture to the server as a guaranteed delivery, resent when it fails in
     * silent mode.
     */
    public static void trackCaptureEvent(Context callerContext, String event, boolean silentMode) {
        sendGuaranteedDelivery(callerContext, event, silentMode);
    }

    /**
     * Each feature store is enabled only when its value is exactly 1, so 0 and 2 both disable it;
     * the selfie value is compared as a long.
     */
    public void updateConfig(ClientConfig clientConfig) {
        SecondaryDocumentStore.INSTANCE.setEnabled(clientConfig.getSecondaryDocumentEnabled() == 1);
        PrimaryDocumentStore.INSTANCE.setEnabled(clientConfig.getPrimaryDocumentEnabled() == 1);
        SelfieStore.INSTANCE.setEnabled(clientConfig.getSelfieEnabled() == 1L);
        ProofOfAddressStore.INSTANCE.setEnabled(clientConfig.getProofOfAddress() == 1);
        AdditionalDocumentStore.INSTANCE.setEnabled(clientConfig.getAdditionalDocuments() == 1);
        AddressVerificationStore.INSTANCE.setEnabled(clientConfig.getAddressVerificationEnabled() == 1);
        AppState.accessor.setExtraVerificationEnabled(clientConfig.getExtraVerificationEnabled() == 1);
    }

    /**
     * Every reply, successful or not, clears the last error id and the session error. A failed
     * reply in silent mode is sent again with its own action text and true, and each further
     * failure repeats this with no count kept here. Each resend also depends on isRunning being
     * false.
     */
    private void handleGuaranteedDelivery(boolean isSilentMode, ActionResponse response) throws Exception {
        AppState.AppStateAccessor accessor = AppState.accessor;
        accessor.setLastErrorId("");
        accessor.setSessionError("");
        // Failed deliveries are sent again
        if (!response.isSuccess() && isSilentMode) {
            sendGuaranteedDelivery(getApplicationContext(), response.getAction(), true);
        }
    }

    /**
     * Puts the action and the status as two extras, which onStartCommand reads in its guaranteed
     * delivery branch.
     */
    public static void sendGuaranteedDelivery(final Context callerContext, String message, boolean result) {

        final Intent startServiceIntent = new Intent(callerContext, UploadService.class);

        startServiceIntent.putExtra("guaranteed_delivery_action", message);
        startServiceIntent.putExtra("guaranteed_delivery_status", result);

        ServiceConnection startConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                LocalBinder serviceBinder = (LocalBinder) service;
                boolean isServiceRunning = serviceBinder.isRunning();

                callerContext.unbindService(this);

                if (!isServiceRunning) {
                    androidx.core.content.ContextCompat.startForegroundService(callerContext, startServiceIntent);
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {

            }
        };

        callerContext.bindService(startServiceIntent, startConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * A snapshot of one progress step: the count passed to updateProgress, and whether the
     * additional document flag was set at that time. It is an inner class, so each instance holds
     * a reference to the service.
     */
    public class UploadStatus {
        private int progress;
        private boolean additionalDocument;

        public UploadStatus(int progress, boolean additionalDocument) {
            this.progress = progress;
            this.additionalDocument = additionalDocument;
        }

        public int getProgress() {
            return progress;
        }

        public boolean isAdditionalDocument() {
            return additionalDocument;
        }
    }

    /**
     * Bound callers read the live progressSubject and isRunning of this service instance through
     * it; it holds no state of its own.
     */
    public class LocalBinder extends Binder {
        public BehaviorSubject<UploadStatus> getProgressSubject() {
            return UploadService.this.progressSubject;
        }

        public boolean isRunning() {
            return UploadService.this.isRunning;
        }
    }

    /**
     * Leads to logProcessAction. Many handlers in this class call it with a fixed key such as
     * "upload_success", so the service binds to itself. Like every helper, it sends nothing while
     * isRunning is true.
     */
    public static void logProcess(final Context callerContext, String message) {

        final Intent startServiceIntent = new Intent(callerContext, UploadService.class);

        startServiceIntent.putExtra("process_log", message);

        ServiceConnection startConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                LocalBinder serviceBinder = (LocalBinder) service;
                boolean isServiceRunning = serviceBinder.isRunning();

                callerContext.unbindService(this);

                if (!isServiceRunning) {
                    androidx.core.content.ContextCompat.startForegroundService(callerContext, startServiceIntent);
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {

            }
        };

        callerContext.bindService(startServiceIntent, startConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Stores both listeners before binding. type travels as the "document_limit_count" extra and
     * reaches sendUploadLimitCount as the device model.
     */
    public static void startDocumentLimitCount(final Context callerContext, String type,
                                               TimeoutListener timeoutListener, ErrorHandler resultHandler) {
        uiCallback = timeoutListener;
        resultListener = resultHandler;
        final Intent startServiceIntent = new Intent(callerContext, UploadService.class);

        startServiceIntent.putExtra("document_limit_count", type);

        ServiceConnection startConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                LocalBinder serviceBinder = (LocalBinder) service;
                boolean isServiceRunning = serviceBinder.isRunning();

                callerContext.unbindService(this);

                if (!isServiceRunning) {
                    androidx.core.content.ContextCompat.startForegroundService(callerContext, startServiceIntent);
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {

            }
        };

        callerContext.bindService(startServiceIntent, startConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Only uiCallback is set here; the reply handler reports through AppState and HomeActivity,
     * not through a listener.
     */
    public static void startCustomerContactData(final Context callerContext, String message,
                                                TimeoutListener timeoutListener) {
        uiCallback = timeoutListener;
        final Intent startServiceIntent = new Intent(callerContext, UploadService.class);

        startServiceIntent.putExtra("key_customer_contact_data", message);

        ServiceConnection startConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                LocalBinder serviceBinder = (LocalBinder) service;
                boolean isServiceRunning = serviceBinder.isRunning();

                callerContext.unbindService(this);

                if (!isServiceRunning) {
                    androidx.core.content.ContextCompat.startForegroundService(callerContext, startServiceIntent);
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {

            }
        };

        callerContext.bindService(startServiceIntent, startConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Leads to startAdditionalUpload through the "key_is_additional_document" branch of
     * onStartCommand. No listener is set, so bound callers follow the result through
     * progressSubject.
     */
    public static void startAdditionalDocument(final Context callerContext, boolean isAdditional) {

        final Intent startServiceIntent = new Intent(callerContext, UploadService.class);

        startServiceIntent.putExtra("key_is_additional_document", isAdditional);

        ServiceConnection startConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                LocalBinder serviceBinder = (LocalBinder) service;
                boolean isServiceRunning = serviceBinder.isRunning();

                callerContext.unbindService(this);

                if (!isServiceRunning) {
                    androidx.core.content.ContextCompat.startForegroundService(callerContext, startServiceIntent);
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {

            }
        };


        callerContext.bindService(startServiceIntent, startConnection, Context.BIND_AUTO_CREATE);
    }


}
