/*
 * Runs one capture step of an upload flow for each load call. load returns a PublishSubject as a
 * buffered Flowable, and subscribing to it runs createStepObservable on the io scheduler. Steps 0
 * and 2 bump their counters in the AppState singleton, then either start a CardUploadTask or show
 * a no-internet alert. Step 3 either finishes a passport-only session at once or runs the facial
 * step. The subject completes in onStateChanged, when the passport step finds nothing pending, or
 * in the passport-only case, and pipeline errors are forwarded to it. A static
 * CompositeDisposable, shared by all instances, is reset in load and before each completion.
 */
package com.calvirel.data.repository;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.calvirel.ScanSession;
import com.calvirel.UploadService;
import com.calvirel.app.AppState;
import com.calvirel.app.ImageConstants;
import com.calvirel.helpers.RxUtils;
import com.calvirel.data.exception.UnexpectedProcessingException;
import com.calvirel.data.model.CapturedDataStore;
import com.calvirel.data.model.ErrorType;
import com.calvirel.data.model.ImageStore;
import com.calvirel.model2.CardUserDetails;
import com.calvirel.model2.Placeholder;
import com.calvirel.repository.CacheRepository;
import com.calvirel.repository.ModelLoader;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.ProfileLoadListener;
import com.calvirel.ui.TimeoutListener;
import com.calvirel.ui.fragment.about.AboutFragment;
import com.calvirel.upload.ModuleStateCallback;
import com.calvirel.util.AlertDialogHelper;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CardUploadTask;
import com.calvirel.util.CrashReporter;

import io.reactivex.Single;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class NorrilinRepositoryData extends Activity implements ModelLoader, ModuleStateCallback, TimeoutListener, ProfileLoadListener {
    /**
     * This is the result stream that load hands out. load replaces it once it has completed or
     * errored, because a PublishSubject cannot emit again after a terminal event.
     */
    private io.reactivex.subjects.PublishSubject<Placeholder> resultSubject;
    private Context context;
    /**
     * This store receives each step's counter (setScreenIndex, setLocale, setGender) and is passed
     * to every CardUploadTask this class starts.
     */
    private final CacheRepository progressCallback;
    /**
     * It refers to this object itself, so the anonymous Runnable in the license step can pass it
     * as the alert listener.
     */
    ProfileLoadListener callbackHandler;
    /**
     * The field is static, so every instance shares it. load reassigns it from
     * RxUtils.resetSubscription, and subscribeToRequest adds each step's disposable to it.
     */
    private static io.reactivex.disposables.CompositeDisposable subscription;
    private final Activity activity;

    public NorrilinRepositoryData(Context context, CacheRepository secureStorage) {
        this.context = context;
        // The constructor requires the context to be an Activity; any other type throws
        // ClassCastException here.
        activity = (Activity) context;
        progressCallback = secureStorage;
        this.resultSubject = io.reactivex.subjects.PublishSubject.create();
        this.callbackHandler = this;
    }

    private void clearSubscription() {
        // This is called just before resultSubject completes, so the step's subscriptions are
        // reset first.
        RxUtils.resetSubscription(subscription);
    }

    /**
     * Passport step: bumps the passport counter (screenIndex, which HomeActivity resets) and
     * mirrors it into queue size and screen index before any network check, so offline attempts
     * count too.
     */
    private Object fetchPassportFile() throws Exception {
        AppState.AppStateAccessor persistentState = AppState.INSTANCE;
        persistentState.setLastError("");
        persistentState.setScreenIndex(persistentState.getScreenIndex() + 1);
        persistentState.setQueueSize(persistentState.getScreenIndex());
        progressCallback.setScreenIndex(persistentState.getScreenIndex());
        UploadService.setNorrilinListener(this);
        String networkType = AboutFragment.getNetworkType(context);
        if (!networkType.equals("No Connection") && !networkType.equals("?")) {
            // onProfileError sets this flag to true after a no-internet alert. Here, true
            // therefore means an earlier attempt was offline, so the flag is cleared and the retry
            // is logged.
            if (persistentState.isNetworkAvailable()) {
                persistentState.setNetworkAvailable(false);
                UploadService.logProcess(context, "Retrying Connection. Connection lost at " + persistentState.getConnectionLostAt());
            }
            // A malformed service URL is only reported. If an upload is pending, the task below
            // still starts with targetUrl left null.
            URL targetUrl = null;
            try {
                String rawUrl = persistentState.getServiceUrl();
                targetUrl = new URL(rawUrl);
            } catch (MalformedURLException e) {
                CrashReporter.recordException(e);
            }
            // With nothing pending, the step ends at once: the subject completes and the image
            // store is marked loaded. Otherwise the subject stays open here.
            if (persistentState.hasPendingUpload()) {
                persistentState.setUploading(true);
                persistentState.setUploadStarted(true);
                new CardUploadTask(persistentState.getCardType(), context, targetUrl, this, progressCallback).execute(new String[0]);
            } else {
                clearSubscription();
                resultSubject.onComplete();
                ImageStore.INSTANCE.setLoaded(true);
            }
        } else {
            // The start time is stamped only when no offline attempt is recorded yet, so repeated
            // offline tries keep the first timestamp.
            if (!persistentState.isNetworkAvailable()) {
                persistentState.setStartTime(AppUtils.currentUtcTime());
            }
            // The alert is shown from the thread that runs this callable, which is the io
            // scheduler. The license step instead posts its alert to the UI thread.
            AlertDialogHelper.showAlert((Activity) context, ErrorType.NO_INTERNET, "", "", this);
        }
        // subscribeToRequest ignores this value; callers see results only through resultSubject.
        return ImageConstants.DONE;
    }

    /**
     * Builds the Single for the step and runs it on the io scheduler. Success values are dropped,
     * and errors are forwarded to resultSubject.
     */
    private void subscribeToRequest(int step, io.reactivex.disposables.Disposable obs) throws Exception {
        Single<Object> pipeline = createStepObservable(step);

        io.reactivex.disposables.Disposable disposable = pipeline
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(v -> {
                }, resultSubject::onError);

        // The disposable goes into the shared static composite, which the next load passes to
        // RxUtils.resetSubscription.
        subscription.add(disposable);
    }

    /**
     * The license step follows the passport step's pattern but counts documentCount and reports it
     * through setLocale. When online, it starts an upload without checking for a pending one. A
     * malformed service URL skips the upload entirely, and the subject is left open.
     */
    private Object fetchDriversLicenseFile() throws Exception {
        AppState.AppStateAccessor persistentState = AppState.INSTANCE;
        persistentState.setLastError("");
        persistentState.setDocumentCount(persistentState.getDocumentCount() + 1);
        persistentState.setQueueSize(persistentState.getDocumentCount());
        progressCallback.setLocale(persistentState.getDocumentCount());

        UploadService.setNorrilinListener(this);
        String networkType = AboutFragment.getNetworkType(context);
        if (!networkType.equals("No Connection") && !networkType.equals("?")) {
            try {
                if (persistentState.isNetworkAvailable()) {
                    persistentState.setNetworkAvailable(false);
                    UploadService.logProcess(context, "Retrying Connection. Connection lost at " + persistentState.getConnectionLostAt());
                }
                URL targetUrl = new URL(persistentState.getServiceUrl());
                persistentState.setUploading(true);
                persistentState.setUploadStarted(true);
                new CardUploadTask(persistentState.getCardType(), context, targetUrl, this, progressCallback).execute(new String[0]);
            } catch (MalformedURLException e) {
                CrashReporter.recordException(e);
            }
        } else {
            if (!persistentState.isNetworkAvailable()) {
                persistentState.setStartTime(AppUtils.currentUtcTime());
            }
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialogHelper.showAlert((Activity) context, ErrorType.NO_INTERNET, "", "", callbackHandler);
                }
            });
        }
        return ImageConstants.DONE;
    }

    private Single<Object> createPassportFlow() {
        // fromCallable defers the step until subscription, so the counters are bumped once per
        // subscribe, not when the Single is built.
        return Single.fromCallable(() -> fetchPassportFile());
    }

    private Single<Object> createLicenseFlow() {
        // As with the passport flow, nothing in fetchDriversLicenseFile runs until this Single is
        // subscribed.
        return Single.fromCallable(() -> fetchDriversLicenseFile());
    }

    @Override
    public void onProfileError(ErrorType reason, String message) {
        // This is the answer from an alert dialog. NO_INTERNET records the offline attempt for the
        // next step run. TIMEOUT starts a new CardUploadTask immediately, with a null URL if the
        // configured one fails to parse. Any other type is ignored.
        if (reason.equals(ErrorType.NO_INTERNET)) {
            AppState.INSTANCE.setNetworkAvailable(true);
        } else if (reason.equals(ErrorType.TIMEOUT)) {
            URL url = null;
            try {
                String cfg = AppState.INSTANCE.getServiceUrl();
                url = new URL(cfg);
            } catch (MalformedURLException e) {
                CrashReporter.recordException(e);
            }
            CardUploadTask cardUploadTask = new CardUploadTask(AppState.INSTANCE.getCardType(), context, url, this, progressCallback);
            cardUploadTask.execute(new String[0]);
        }
    }

    @Override
    public void onTimeout() {
        // Marks the app busy and shows the timeout alert with this object as listener, so a
        // TIMEOUT answer reaching onProfileError restarts the upload.
        AppState.INSTANCE.setBusy(1);
        AlertDialogHelper.showAlert((Activity) context, ErrorType.TIMEOUT, "", "", this);
    }

    @Override
    public io.reactivex.Flowable<Placeholder> load(int step) {
        // The shared composite is reset before each step, and the field takes whatever
        // RxUtils.resetSubscription returns.
        subscription = RxUtils.resetSubscription(subscription);
        // A subject that has already completed or errored would give new subscribers only its
        // terminal event, so a fresh one is created for the next step.
        if (resultSubject.hasComplete() || resultSubject.hasThrowable()) {
            resultSubject = io.reactivex.subjects.PublishSubject.create();
        }
        // The step runs once the subject is subscribed; results are exposed as a buffered stream
        return resultSubject.doOnSubscribe(obs -> {
            subscribeToRequest(step, obs);
        }).toFlowable(io.reactivex.BackpressureStrategy.BUFFER);
    }

    public Single<Object> createStepObservable(int step) {
        AppState.AppStateAccessor applicationState = AppState.INSTANCE;
        // Records the step as the current page, then chooses the flow: 2 is the license step, 0
        // the passport step and 3 the face step. Any other value, for example 1, yields DONE
        // without completing the subject.
        applicationState.setCurrentPage(step);
        if (step == 2) {
            return createLicenseFlow();
        } else if (step == 0) {
            return createPassportFlow();
        } else if (step == 3) {
            // This covers a passport captured with neither license nor selfie. For example,
            // passport=true, license=false and selfie=false gives true. Any license or selfie
            // capture sends the step to createFacialRecognitionFlow instead.
            boolean passportOnly = applicationState.hasPassportCaptured() &&
                    !applicationState.hasLicenseCaptured() && !applicationState.isSelfieCaptured();
            if (passportOnly) {
                // The non-technical upload and the optional liveness record run on AsyncTask's
                // executor. The subject therefore completes without waiting for them.
                AsyncTask.execute(() -> {
                    HomeActivity.startNonTechnicalUpload("selfie");
                    if (applicationState.isCacheEnabled()) {
                        ScanSession.getInstance().uploadDocument("liveness", "NOCHECKS",
                                "No technical checks performed", applicationState.getShowHeader(),
                                null, applicationState.getSelectedKeys(), false);
                    }
                });
                CapturedDataStore.INSTANCE.setActive(true);
                // Completion happens right here, inside createStepObservable, before the returned
                // Single is subscribed.
                clearSubscription();
                resultSubject.onComplete();
                return Single.just(ImageConstants.DONE);
            }
            return createFacialRecognitionFlow();
        } else {
            return Single.just(ImageConstants.DONE);
        }
    }

    @Override
    public void onStateChanged(boolean success, CardUserDetails configuration) {
        // Ends the current step whatever the success flag or details, so subscribers see
        // completion either way.
        clearSubscription();
        resultSubject.onComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, any later step run would pass a null context to the network check, the
        // alerts and CardUploadTask.
        context = null;
    }

    /**
     * In the passport-only case the face step just yields DONE. Otherwise it bumps pageCount,
     * reports it through setGender, and either starts an upload or shows the offline alert, the
     * same way the other steps do. Each branch adds one Single to the list.
     */
    public Single<Object> createFacialRecognitionFlow() {
        final List<Single<Object>> stream = new ArrayList<>();
        AppState.AppStateAccessor state = AppState.INSTANCE;
        boolean passportOnly = state.hasPassportCaptured() &&
                !state.hasLicenseCaptured() && !state.isSelfieCaptured();
        if (passportOnly) {
            stream.add(Single.fromCallable(() -> ImageConstants.DONE));
        } else {
            state.setLastError("");
            state.setPageCount(state.getPageCount() + 1);
            progressCallback.setGender(state.getPageCount());
            state.setQueueSize(state.getPageCount());
            UploadService.setNorrilinListener(this);
            String networkType = AboutFragment.getNetworkType(context);
            if (!networkType.equals("No Connection") && !networkType.equals("?")) {
                if (state.isNetworkAvailable()) {
                    state.setNetworkAvailable(false);
                    UploadService.logProcess(context, "Retrying Connection. Connection lost at " + state.getConnectionLostAt());
                }
                URL scanUrl = null;
                try {
                    String address = state.getServiceUrl();
                    scanUrl = new URL(address);
                } catch (MalformedURLException e) {
                    CrashReporter.recordException(e);
                }
                new CardUploadTask(AppState.INSTANCE.getCardType(), context, scanUrl, this, progressCallback).execute(new String[0]);
            } else {
                if (!state.isNetworkAvailable()) {
                    state.setStartTime(AppUtils.currentUtcTime());
                }
                AlertDialogHelper.showAlert((Activity) context, ErrorType.NO_INTERNET, "", "", this);
            }
            stream.add(Single.fromCallable(() -> ImageConstants.DONE));
        }
        if (stream.isEmpty()) {
            return Single.error(new UnexpectedProcessingException("Passport nor drivers license files are available during facial recognition"));
        }
        // zip waits for every Single in the list and discards their values. With the single entry
        // here, it emits DONE once that callable returns.
        return Single.zip(stream, items -> {
            return ImageConstants.DONE;
        });
    }

    @Override
    public void onProfileFailed(ErrorType errorType) {
    }
}
