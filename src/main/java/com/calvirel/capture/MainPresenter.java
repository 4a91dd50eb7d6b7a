/*
 * Drives the verification and capture screens from singleton stores and AppState. Each observe
 * method wraps one store flag in a Single. updateVerificationUi, evaluateVerification and the
 * handle methods subscribe to those Singles on the io scheduler and deliver on the main thread
 * into private apply handlers. The handlers toggle View screens and mirror flags into AppState and
 * the CacheRepository preferences. resetState and clearSession wipe the stores and persist the
 * remaining values unless the session is temporary. Both view and preferences must be set before
 * any of this runs.
 */
package com.calvirel.capture;

import com.calvirel.app.AppState;
import com.calvirel.helpers.RxUtils;
import com.calvirel.data.model.CapturedDataStore;
import com.calvirel.data.model.ImageStore;
import com.calvirel.data.model.ScanResultStore;
import com.calvirel.data.model.ScanSession;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.HomeActivity;

import io.reactivex.Single;

public class MainPresenter {
    public interface View2 extends View {}

    public interface View extends BaseView {
        void hideIdCapture();
        void showIdCapture();
        void showLoginSuccess();
        void showUnlocked();
        void showLoginPrompt();
        void showHome();
        void showOnboarding();
        void showLocked();
        void showPrivacyPrompt();
        void showPinCleared();
        void showPrivacyAccepted();
        void showPinSet();
    }

    /**
     * Holds the subscriptions from the latest subscribing call; most callers replace it through
     * RxUtils.renew before adding to it.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Only requiresVerification writes and reads this, and it resets the field to false on every
     * call, so no earlier result carries over.
     */
    private boolean shouldPrompt;
    private View view;
    /**
     * Package-private with no setter in this class, so it must be assigned from outside before any
     * apply handler, resetState or clearSession runs.
     */
    CacheRepository preferences;

    /**
     * All six id-capture handlers map true to showIdCapture and false to hideIdCapture; they
     * differ only in which updateVerificationUi chain feeds them.
     */
    private void applyFaceCheck(Boolean enableFace) throws Exception {
        if (enableFace) {
            view.showIdCapture();

        } else {
            view.hideIdCapture();

        }
    }

    private void applyDocumentCheck(Boolean enableNfcIp) throws Exception {
        if (enableNfcIp) {
            view.showIdCapture();

        } else {
            view.hideIdCapture();

        }
    }

    private void applyAddressCheck(Boolean enableProofOfAddress) throws Exception {
        if (enableProofOfAddress) {
            view.showIdCapture();

        } else {
            view.hideIdCapture();

        }
    }

    /**
     * Fed by ImageStore loading via handleAccessChanges. True marks the session verified in
     * AppState and preferences and clears ImageStore images. On false, the ScanSession result
     * cache decides: a ready result still shows home, with verified false and the passport facial
     * match preference set, while no result sends the user to onboarding.
     */
    private void applyAccessState(Boolean enableHome) throws Exception {
        if (enableHome) {
            view.showHome();
            AppState.accessor.setVerified(true);
            preferences.setVerified(true);
            ImageStore.INSTANCE.clearImages();
        } else {
            if (ScanSession.ResultCache.instance.isResultReady()) {
                view.showHome();
                AppState.accessor.setVerified(false);
                preferences.setVerified(false);
                preferences.setPassportFacialMatch(true);

            } else {
                AppState.accessor.setVerified(false);
                preferences.setVerified(false);
                view.showOnboarding();

            }
        }
    }

    /**
     * Fed by CapturedDataStore activity via handleLockChanges; only the in-memory lock flag
     * changes, and nothing is persisted.
     */
    private void applyLockState(Boolean enableLock) throws Exception {
        if (enableLock) {
            view.showLocked();
            AppState.accessor.setLocked(true);
        } else {
            view.showUnlocked();
            AppState.accessor.setLocked(false);
        }
    }

    /**
     * Success needs both the incoming value and the AppState selfie flag. For example, true with
     * selfie disabled takes the else branch, shows the login prompt and persists selfieCaptured
     * false. Only success clears ScanResultStore images.
     */
    private void applyLoginState(Boolean enableLogin) throws Exception {
        if (enableLogin && AppState.accessor.isSelfieEnabled()) {
            view.showLoginSuccess();
            AppState.accessor.setSelfieCaptured(true);
            preferences.setSelfieCaptured(true);
            ScanResultStore.INSTANCE.clearImages();
        } else {
            view.showLoginPrompt();
            AppState.accessor.setSelfieCaptured(false);
            preferences.setSelfieCaptured(false);
        }
    }

    /**
     * Fed by the ScanSession flag holder via handleSubscriptionChanges; only the in-memory PIN
     * flag changes.
     */
    private void applyPinState(Boolean enablePin) throws Exception {
        if (enablePin) {
            view.showPinSet();
            AppState.accessor.setPinSet(true);
        } else {
            view.showPinCleared();
            AppState.accessor.setPinSet(false);
        }
    }

    /**
     * Fed by the picture cache via evaluateVerification; the privacy flag is kept in memory only.
     */
    private void applyPrivacyState(Boolean enablePrivacy) throws Exception {
        if (enablePrivacy) {
            view.showPrivacyAccepted();
            AppState.accessor.setPrivacyAccepted(true);
        } else {
            view.showPrivacyPrompt();
            AppState.accessor.setPrivacyAccepted(false);
        }
    }

    private void applyNfcCheck(Boolean enableNfc) throws Exception {
        if (enableNfc) {
            view.showIdCapture();
        } else {
            view.hideIdCapture();

        }
    }

    private void applyPassportCheck(Boolean enablePassport) throws Exception {
        if (enablePassport) {
            view.showIdCapture();

        } else {
            view.hideIdCapture();

        }
    }

    private void applyIdCheck(Boolean enableIp) throws Exception {
        if (enableIp) {
            view.showIdCapture();

        } else {
            view.hideIdCapture();

        }
    }

    /**
     * Zeros the four AppState retry counters and resets the four capture stores and the result
     * cache. Unless the session is temporary, the step index, region, retry count and max retries
     * are then read back from AppState and written to preferences. This method does not set those
     * four values itself.
     */
    public void resetState() {
        AppState.AppStateAccessor app = AppState.accessor;
        app.setFaceRetryCount(0);
        app.setDocumentRetryCount(0);
        app.setNfcRetryCount(0);
        app.setKeyRetryCount(0);
        ScanResultStore.INSTANCE.reset();
        ImageStore.INSTANCE.reset();
        ScanSession.ResultCache.instance.clear();
        CapturedDataStore.INSTANCE.reset();
        if (!app.isTemporarySession()) {
            preferences.setStepIndex(app.getStepIndex());
            preferences.setRegion(app.getRegion());
            preferences.setRetryCount(app.getRetryCount());
            preferences.setMaxRetries(app.getMaxRetries());
        }
    }

    /**
     * Called by the upload service when a new submission id arrives: retry counters and the
     * capture stores of the previous submission are reset (resetState).
     */
    public void refresh() {
        resetState();
    }

    /**
     * Each chain binds view::onError when it is built, so a null view fails while subscribing, not
     * later when an error arrives.
     */
    public void setView(View view) {
        this.view = view;
    }

    /**
     * The in-memory state is cleared first so that the preference writes below store the cleared
     * values. For example, the supported type list is saved empty and debug mode is saved as false.
     * The pending document types, photo quality and auto capture are not reset here, so their
     * current values are saved.
     */
    public void clearSession() {
        AppState.AppStateAccessor app = AppState.accessor;
        app.setSessionActive(false);
        ScanSession.FlagHolder.instance.setEnabled(false);
        ScanSession.PictureCache.instance.setReady(false);
        // These lists are cleared in place, so any holder of the same list reference also sees
        // them empty, and the later setSupportedTypes call persists the emptied list.
        app.getSupportedTypes().clear();
        app.getSelectedTypes().clear();
        app.setPrivacyAccepted(false);
        app.setOfflineMode(false);
        app.setDebugMode(false);
        ScanResultStore.INSTANCE.reset();
        ImageStore.INSTANCE.reset();
        ScanSession.ResultCache.instance.clear();
        CapturedDataStore.INSTANCE.reset();
        ScanSession.instance.getResults().clear();
        app.getCapturedDocuments().clear();
        app.getDocumentTypes().clear();
        app.setSelectedDocumentIndex(0);
        app.setCaptureCompleted(false);
        app.setSelfieCaptured(false);
        app.setVerified(false);
        app.setLocked(false);
        app.setPinSet(false);
        app.setPrivacyAccepted(false);
        ScanResultStore.INSTANCE.setFaceBytes(null);
        ScanSession.ResultCache.instance.setResultReady(false);
        // resetState runs after the in-memory clearing, so its own preference writes come before
        // the block below.
        resetState();

        // A temporary session skips all of these writes, so stored preferences keep their earlier
        // values.
        if (!app.isTemporarySession()) {
            preferences.setPassportFacialMatch(false);
            preferences.setSupportedTypes(app.getSupportedTypes());
            preferences.setOfflineMode(app.isDebugMode());

            preferences.setDebugMode(app.isDebugMode());
            preferences.setDocumentTypes(app.getPendingDocumentTypes());
            preferences.setPhotoQuality(app.getPhotoQuality());
            preferences.setAutoCapture(app.getAutoCapture());
        }
    }

    public void dispose() {
        RxUtils.dispose(disposables);
    }

    /**
     * Each observe method reads its store when called, because the Single.just argument is
     * evaluated at once. The value is therefore a snapshot taken while the chain is built, not
     * when the io scheduler subscribes.
     */
    public Single<Boolean> observeReady() {
        return Single.just(ScanSession.PictureCache.instance.isReady());
    }

    /**
     * Worked cases: with a required ID count of 2 and face plus NFC checks required, the third
     * branch returns true. With a count of 2 and only the document check required, the result is
     * true only if more than one document is allowed and HomeActivity reports no passport-type
     * document.
     */
    public boolean requiresVerification() {
        shouldPrompt = false;

        // The hub's liveness-row rule: with one required ID document any captured one prompts.
        // Otherwise passport plus licence or passport plus paper licence prompts. A licence alone
        // prompts only when more than one document is allowed and no passport is present.
        if (AppState.accessor.getRequiredIdCount() == 1 && (AppState.accessor.isFaceCheckRequired() || AppState.accessor.isDocumentCheckRequired() || AppState.accessor.isNfcCheckRequired())) {
            shouldPrompt = true;
        } else if (AppState.accessor.isFaceCheckRequired() && AppState.accessor.isDocumentCheckRequired()) {
            shouldPrompt = true;
        } else if (AppState.accessor.isFaceCheckRequired() && AppState.accessor.isNfcCheckRequired()) {
            shouldPrompt = true;
        } else if (AppState.accessor.getAllowedDocuments().size() > 1 && !HomeActivity.hasDocumentOfType("idpal_passport")) {
            if (AppState.accessor.isDocumentCheckRequired()) {
                shouldPrompt = true;
            }
        }

        return shouldPrompt;
    }

    public Single<Boolean> observeKeyStatus() {
        return Single.just(CapturedDataStore.INSTANCE.isActive());
    }

    public Single<Boolean> observeNfcEnabled() {
        return Single.just(ScanSession.ResultCache.instance.isResultReady());
    }

    public Single<Boolean> observeFaceEnabled() {
        return Single.just(ScanResultStore.INSTANCE.isLoaded());
    }

    public Single<Boolean> observeDocumentsReady() {
        return Single.just(ImageStore.INSTANCE.isLoaded());
    }

    public Single<Boolean> observeSubscription() {
        return Single.just(ScanSession.FlagHolder.instance.isEnabled());
    }

    /**
     * Subscribes only when at least one consent exists; with none, the container is renewed but
     * stays empty and the privacy state is untouched.
     */
    public void evaluateVerification() {
        disposables = RxUtils.renew(disposables);
        io.reactivex.disposables.CompositeDisposable im = disposables;

        if (AppState.accessor.getConsents().size() > 0) {
            io.reactivex.disposables.Disposable pd = observeReady()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(enablePrivacy -> applyPrivacyState(enablePrivacy), view::onError);

            im.add(pd);

        }
    }

    /**
     * Debug and offline mode are forced on, and each is persisted only when it actually changes.
     * Flow type 1 then builds two chains: one picks the address or document handler, the other the
     * passport or NFC handler, by the key-check flag. Any other flow type builds a single chain.
     */
    public void updateVerificationUi() {
        if (!AppState.accessor.isDebugMode()) {
            AppState.accessor.setDebugMode(true);
            preferences.setDebugMode(AppState.accessor.isDebugMode());
        }
        if (!AppState.accessor.isOfflineMode()) {
            AppState.accessor.setOfflineMode(true);
            preferences.setOfflineMode(AppState.accessor.isOfflineMode());
        }
        disposables = RxUtils.renew(disposables);
        io.reactivex.disposables.CompositeDisposable im = disposables;

        if (AppState.accessor.getFlowType() == 1) {
            if (AppState.accessor.isKeyCheckRequired()) {

                // Zip parameters follow argument order: face store loaded, image store loaded,
                // result cache ready, captured data active. The result is true when any of the
                // first three is true and key status, capture and upload are all set. For example,
                // only the image store loaded, with all three flags set, gives true.
                io.reactivex.disposables.Disposable pd = Single.zip(
                        observeFaceEnabled(),
                        observeDocumentsReady(),
                        observeNfcEnabled(),
                        observeKeyStatus(),
                        (enableFace, enableNfcIp, enableNfc, enableKeyCheck) -> enableFace && enableKeyCheck && AppState.accessor.isCaptureEnabled() && AppState.accessor.isUploadEnabled() ? true : enableNfcIp && enableKeyCheck && AppState.accessor.isCaptureEnabled() && AppState.accessor.isUploadEnabled() ? true : enableNfc && enableKeyCheck && AppState.accessor.isCaptureEnabled() && AppState.accessor.isUploadEnabled() ? true : false
                ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(enableIp -> applyAddressCheck(enableIp), view::onError);

                im.add(pd);

            } else {
                // Same rule as the key-check chain, except that the fourth value is ignored, so
                // key status never changes the outcome.
                io.reactivex.disposables.Disposable pd = Single.zip(
                        observeFaceEnabled(),
                        observeDocumentsReady(),
                        observeNfcEnabled(),
                        observeKeyStatus(),
                        (enableFace, enableNfcIp, enableNfc, enableKeyCheck) -> enableFace && AppState.accessor.isCaptureEnabled() && AppState.accessor.isUploadEnabled() ? true : enableNfcIp && AppState.accessor.isCaptureEnabled() && AppState.accessor.isUploadEnabled() ? true : enableNfc && AppState.accessor.isCaptureEnabled() && AppState.accessor.isUploadEnabled() ? true : false
                ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(enableIp -> applyDocumentCheck(enableIp), view::onError);

                im.add(pd);

            }

            if (AppState.accessor.isKeyCheckRequired()) {

                // True in the same cases as the address chain: any of the first three values
                // together with key status, capture and upload.
                io.reactivex.disposables.Disposable pd = Single.zip(
                        observeFaceEnabled(),
                        observeDocumentsReady(),
                        observeNfcEnabled(),
                        observeKeyStatus(),
                        (enableFace, enableNfcIp, enableNfc, zkEnabled) -> enableFace && zkEnabled && AppState.accessor.isCaptureEnabled() && AppState.accessor.isUploadEnabled() ? true : enableNfcIp && zkEnabled && AppState.accessor.isCaptureEnabled() && AppState.accessor.isUploadEnabled() ? true : enableNfc && zkEnabled && AppState.accessor.isCaptureEnabled() && AppState.accessor.isUploadEnabled() ? true : enableFace && enableNfc && zkEnabled && AppState.accessor.isCaptureEnabled() && AppState.accessor.isUploadEnabled() ? true : false
                ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(enablePassport -> applyPassportCheck(enablePassport), view::onError);

                im.add(pd);
            } else {

                // True in the same cases as the document chain: any of the first three values with
                // capture and upload set.
                io.reactivex.disposables.Disposable pd = Single.zip(
                        observeFaceEnabled(),
                        observeDocumentsReady(),
                        observeNfcEnabled(),
                        observeKeyStatus(),
                        (enableFace, enableNfcIp, enableNfc, enableKeyCheck) -> enableFace && AppState.accessor.isCaptureEnabled() && AppState.accessor.isUploadEnabled() ? true : enableNfcIp && AppState.accessor.isCaptureEnabled() && AppState.accessor.isUploadEnabled() ? true : enableNfc && AppState.accessor.isCaptureEnabled() && AppState.accessor.isUploadEnabled() ? true : enableFace && enableNfc && AppState.accessor.isCaptureEnabled() && AppState.accessor.isUploadEnabled() ? true : false
                ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(enableNfc -> applyNfcCheck(enableNfc), view::onError);

                im.add(pd);
            }
        } else if (!AppState.accessor.isKeyCheckRequired()) {

            // Capture and upload must both be set. Then either the face store is loaded with the
            // image store or result cache, or more than one document is allowed, there is no
            // passport-type document and the image store is loaded. For example, face plus result
            // cache gives true, while only the image store with one allowed document gives false.
            // HomeActivity is queried inside the zipper, which runs on the io thread.
            io.reactivex.disposables.Disposable pd = Single.zip(
                    observeFaceEnabled(),
                    observeDocumentsReady(),
                    observeNfcEnabled(),
                    observeKeyStatus(),
                    (enableFace, enableNfcIp, enableNfc, enableKeyCheck) -> AppState.accessor.isCaptureEnabled() && AppState.accessor.isUploadEnabled() ? (enableFace && (enableNfcIp || enableNfc)) || (AppState.accessor.getAllowedDocuments().size() > 1 && !HomeActivity.hasDocumentOfType("idpal_passport") && enableNfcIp) ? true : false : false
            ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(enableIp -> applyIdCheck(enableIp), view::onError);
            im.add(pd);
        } else {

            // With key check required, the captured-data value must also be set; otherwise the
            // rule matches the chain above. This adds straight to disposables, which is the same
            // container as im.
            disposables.add(Single.zip(
                    observeFaceEnabled(),
                    observeDocumentsReady(),
                    observeNfcEnabled(),
                    observeKeyStatus(),
                    (enableFace, enableNfcIp, enableNfc, enableKeyCheck) -> enableKeyCheck && AppState.accessor.isCaptureEnabled() && AppState.accessor.isUploadEnabled() ? ((enableFace && enableNfcIp) || (enableFace && enableNfc)) || (AppState.accessor.getAllowedDocuments().size() > 1 && !HomeActivity.hasDocumentOfType("idpal_passport") && enableNfcIp) ? true : false : false
            ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(enableIp -> applyFaceCheck(enableIp), view::onError));

        }
    }

    /**
     * This handler adds without renewing, so it relies on an earlier call having created the
     * container.
     */
    public void handleAccessChanges() {
        disposables.add(observeDocumentsReady()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(enableHome -> applyAccessState(enableHome), view::onError));
    }

    /**
     * Lock state follows CapturedDataStore activity, the same value the key-check chains read.
     */
    public void handleLockChanges() {
        disposables = RxUtils.renew(disposables);
        disposables.add(observeKeyStatus()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(enableLock -> applyLockState(enableLock), view::onError));
    }

    /**
     * Login success follows ScanResultStore loading, combined with the selfie flag inside
     * applyLoginState.
     */
    public void handleLoginChanges() {
        disposables = RxUtils.renew(disposables);
        disposables.add(observeFaceEnabled()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(enableLogin -> applyLoginState(enableLogin), view::onError));
    }

    /**
     * PIN state follows the ScanSession flag holder, which clearSession sets to false.
     */
    public void handleSubscriptionChanges() {
        disposables = RxUtils.renew(disposables);
        disposables.add(observeSubscription()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(enablePin -> applyPinState(enablePin), view::onError));
    }
}
