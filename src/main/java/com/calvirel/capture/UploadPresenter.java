/*
 * Decides which screen to open when an upload session starts. startUpload waits on an io thread
 * for both the cache key from CacheKeyLoader and the given auth Single, then routes on the main
 * thread. A resumed session returns to the screen named by lastScreen. A new session opens the
 * start screen if a key was loaded, and the deep-link fallback if not. An
 * UploadInProgressException leads to the upload-progress screen; any other error goes to
 * showError. attachView must run before startUpload.
 */
package com.calvirel.capture;

import android.text.TextUtils;

import com.calvirel.app.AppState;
import com.calvirel.helpers.RxUtils;
import com.calvirel.cache.CacheKeyLoader;
import com.calvirel.repository.CacheRepository;
import com.calvirel.presenter.exception.UploadInProgressException;

import io.reactivex.Single;

public class UploadPresenter {
    private final CacheRepository repository;
    private final CacheKeyLoader keyLoader;
    private io.reactivex.disposables.CompositeDisposable disposables;
    private UploadView view;

    public UploadPresenter(CacheRepository repository, CacheKeyLoader keyLoader) {
        this.repository = repository;
        this.keyLoader = keyLoader;
    }

    /**
     * file is the key string returned by the zip function. For a resumed session, an empty
     * lastScreen or a name not listed below opens no screen at all.
     */
    private void routeScreen(String lastScreen, int regionCb, String file) throws Exception {
        if (AppState.accessor.isSessionResumed()) {
            if (!lastScreen.isEmpty()) {
                switch (lastScreen) {
                    case "START_SCREEN":
                        view.showStart();
                        break;
                    case "DRIVING_LICENCE_SCREEN":
                        view.showDrivingLicence();
                        break;
                    case "PASSPORT":
                        view.showPassport();
                        break;
                    case "PROOF_OF_ADDRESS_SCREEN":
                        view.showProofOfAddress();
                        break;
                    case "PHOTO_ACTION_SCREEN":
                        view.showPhotoAction();
                        break;
                    case "SELECT_REGION_SCREEN":
                        // A regionCb of 1 sends a resumed region-selection screen to the start
                        // screen instead; any other value reopens region selection.
                        if (regionCb == 1) {
                            view.showStart();
                        } else {
                            view.showSelectRegion();
                        }
                        break;
                    case "UPLOAD_DOCUMENTS":
                        view.showUploadDocuments();
                        break;
                    case "LIVENESS_SCREEN":
                        // Liveness mode 1 takes the capture variant, which the view's default maps
                        // to passive liveness. Every other mode uses showLiveness.
                        if (AppState.accessor.getLivenessMode() == 1) {
                            view.showLivenessCapture();
                        } else {
                            view.showLiveness();
                        }
                        break;
                    case "OPEN_SUCCESS":
                        view.showOpenSuccess();
                        break;
                    case "SUBMISSION_SCREEN":
                        // The submission step is set to 1 before the submission screen is shown.
                        AppState.accessor.setSubmissionStep(1);
                        view.showSubmission();
                        break;
                }
            }
        } else {
            // TextUtils.isEmpty treats null and an empty string the same way, so a missing key
            // leads to the fallback.
            if (TextUtils.isEmpty(file)) {
                view.showFallback();
            } else {
                view.showStart();
            }
        }
    }

    /**
     * An upload already in progress routes to the upload-progress screen rather than being shown
     * as an error. Every other throwable reaches the view's showError.
     */
    private void handleError(Throwable throwable) throws Exception {
        if (throwable instanceof UploadInProgressException) {
            view.showUploadDocuments();
        } else {
            view.showError(throwable);
        }
    }

    public void dispose() {
        RxUtils.dispose(disposables);
    }

    /**
     * Single.zip waits for both sources and fails if either one fails; that error then goes to
     * handleError. The subscription joins the container that dispose releases.
     */
    public void startUpload(Single<Boolean> auth, String lastScreen, int regionCb) {
        disposables = RxUtils.renew(disposables);
        disposables.add(
                Single.zip(
                                keyLoader.fetchKey(),
                                auth,
                                ErrorMessageFunction.INSTANCE)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(res -> routeScreen(lastScreen, regionCb, res),
                                throwable -> handleError(throwable)));
    }

    public void loadInitialScreen(Single<Boolean> auth, String lastScreen, int regionCb) { startUpload(auth, lastScreen, regionCb); }

    public void attachView(UploadView view) {
        this.view = view;
    }

    // Combines the loaded key with the auth result, keeping only the key
    static String access$4900(String s, Boolean b1) throws Exception {
        // The Boolean is not read, and the key passes through unchanged. Example: ("abc", false)
        // returns "abc".
        return s;
    }

    /**
     * Implementers supply only the abstract methods. Each default show method maps a route used by
     * routeScreen onto one of them; for example, showOpenSuccess calls showSuccess.
     */
    public interface UploadView extends BaseView {

        void showStart();

        // The screens the resumed session goes back to, under the names the view shows them by.

        /** No key: the key is got through the deep link. */
        default void showFallback() { openDeepLink(); }

        default void showSubmission() { showUserDetails(); }

        void showLiveness();

        default void showProofOfAddress() { showProofOfAddressInstructions(); }

        default void showPhotoAction() { showPhotoActions(); }

        default void showSelectRegion() { showRegionSelection(); }

        default void showDrivingLicence() { showDrivingLicenseInstructions(); }

        default void showUploadDocuments() { showUploadProgress(); }

        /** Liveness mode 1: the passive check. */
        default void showLivenessCapture() { showPassiveLiveness(); }

        default void showOpenSuccess() { showSuccess(); }

        default void showPassport() { showPassportInstructions(); }

        void openDeepLink();

        void showUserDetails();

        void showProofOfAddressInstructions();

        void showPhotoActions();

        void showRegionSelection();

        void showDrivingLicenseInstructions();

        void showUploadProgress();

        void showPassiveLiveness();

        void showSuccess();

        void showPassportInstructions();
    }
}
