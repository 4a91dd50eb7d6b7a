/*
 * Runs the start screen of the capture flow: on view creation it lays out the page from
 * screen-size ratios and starts a chain of network requests through UploadService. The chain moves
 * forward in onDataFailed, each request type naming the next one, while onDataLoaded only
 * refreshes the session id. Offline checks, timeouts and error responses become alerts built by
 * AlertDialogHelper with this fragment as listener, and onProfileError, handleNoInternet,
 * handleTimeout and handleErrorResponse turn an alert's event string back into the same request.
 * Nearly all state lives in the global AppState.accessor and the presenter store, so the order of
 * the calls here decides what later screens see. onErrorDismissed sets up the session, picks the
 * start or add-document layout, loads the logo and applies the theme.
 */
package com.calvirel.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.calvirel.R;
import com.calvirel.ScanSession;
import com.calvirel.UploadService;
import com.calvirel.norrilin.NorrilinInitializer;
import com.calvirel.norrilin.options.CaptureOptions;
import com.calvirel.app.AppState;
import com.calvirel.app.RequestType;
import com.calvirel.helpers.ErrorUtils;
import com.calvirel.app.network.ApiService;
import com.calvirel.binding.StartBinding;
import com.calvirel.callback.LifecycleListener;
import com.calvirel.capture.BaseView;
import com.calvirel.capture.MainPresenter;
import com.calvirel.capture.ViewController;
import com.calvirel.data.model.CapturedDataStore;
import com.calvirel.data.model.DocumentMode;
import com.calvirel.data.model.ErrorType;
import com.calvirel.data.model.ExtractedData;
import com.calvirel.data.model.LanguageModel;
import com.calvirel.data.model.FlagHolder;
import com.calvirel.data.model.PictureCache;
import com.calvirel.data.repository.SubmissionRepository;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.NorrilinCaptureActivity;
import com.calvirel.ui.BaseFragment;
import com.calvirel.ui.ClickListenerCallback;
import com.calvirel.ui.DataCallback;
import com.calvirel.ui.DeepLinkActivity;
import com.calvirel.ui.ErrorHandler;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.ProfileLoadListener;
import com.calvirel.ui.ProgressListener;
import com.calvirel.ui.TimeoutListener;
import com.calvirel.ui.fragment.about.AboutFragment;
import com.calvirel.util.AlertDialogHelper;
import com.calvirel.util.AppUtils;
import com.calvirel.util.ClickableTextHelper;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.DeviceUtils;
import com.calvirel.util.ImageDownloadTask;
import com.calvirel.util.PermissionUtils;
import com.calvirel.util.UiStyles;
import com.scottyab.rootbeer.RootBeer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The fragment implements every callback interface itself so it can pass `this` as both the result
 * listener and the error listener. Which callback fires then decides the next request or the next
 * alert.
 */
public class StartFragment extends BaseFragment implements BaseView, ClickListenerCallback, TimeoutListener, ErrorHandler, ViewController.ViewListener, View.OnClickListener, ProfileLoadListener, ProgressListener, DataCallback, LifecycleListener {

    private static final String TAG = "StartFragment";

    /**
     * Key/value store read and written throughout. It keeps language lists, the cached logo data
     * and flags that survive this screen.
     */
    CacheRepository presenter;
    /**
     * Its only use is clearSession, called from onErrorDismissed when flowState is 1 or a restart
     * is needed.
     */
    MainPresenter sessionCleaner;
    /**
     * Receives attachView in onViewCreated, setLoading to hide the loading state, and clearViews
     * on session reset.
     */
    ViewController viewController;
    SubmissionRepository repository;
    ApiService dataManager;

    /**
     * Read only in onStartButtonClicked. While it is true, a click with enough memory does
     * nothing.
     */
    private boolean startInProgress;
    /**
     * Set in onCreateView and nulled in onDestroyView. Code that can run after the view is gone
     * checks it for null first: the animation end action, the posted logo update and
     * refreshSessionState.
     */
    private StartBinding binding;
    /**
     * addDocumentMode is set by showAddDocumentLayout, cleared by restoreStartLayout, and read by
     * applyTheme. norrilinInitRequested gates onLoad, onCancel and the offline alert in
     * setupViewsFooter. languagesUpdated becomes true when any language has a newer server
     * version, and it is reset only in onViewCreated.
     */
    private boolean addDocumentMode, norrilinInitRequested, languagesUpdated = false;

    // ========== Lifecycle ==========

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment with the repository supplied by BaseFragment.
        getRepository().register(this);
        // Marks the app as running in the shared state before any view exists.
        AppState.accessor.setRunning(true);
        startInProgress = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = StartBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the view tree. Later callbacks see null and skip their
        // view work.
        binding = null;
    }

    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The controller must have this view before the requests below start, because their
        // callbacks call viewController.setLoading.
        viewController.attachView(this);
        AppState.AppStateAccessor state = AppState.accessor;
        state.setDeviceName(DeviceUtils.getDeviceName());
        state.setPlatform("android");
        // These flags are reset on every view creation, so a recreated view starts with no capture
        // requested and no pending dictionary download.
        languagesUpdated = false;
        state.setUpdateRequired(true);
        addDocumentMode = false;
        norrilinInitRequested = false;

        // setupViews needs the binding from onCreateView and ends with restoreStartLayout, so the
        // start layout is always shown first.
        setupViews();
        state.setProcessing(false);

        HomeActivity home = HomeActivity.getInstance();
        DeepLinkActivity deep = DeepLinkActivity.getInstance();
        // The drawer is unlocked only before login, with HomeActivity preferred over
        // DeepLinkActivity when both exist.
        if (home != null && !state.isLoggedIn()) home.unlockDrawer();
        else if (deep != null && !state.isLoggedIn()) deep.unlockDrawer();

        state.setLogoLoading(true);
        // Context-dependent values are read only while attached; otherwise the miss is logged to
        // the crash reporter.
        if (isAdded()) state.setAvailableMemory(AboutFragment.getAvailableMemory(requireContext()));
        else CrashReporter.logMessage(TAG + " not attached to an activity.");

        if (state.isLoggedIn()) state.setAppUrl(state.getAppUrl());

        state.setStorageSize(DeviceUtils.getStorageSize());
        if (isAdded()) {
            HomeActivity.recordStorageInfo(requireContext());
            // Requests start only with a HomeActivity and the invitation's uuid. A known app
            // domain starts the chain at APP_DOMAIN_URL, and otherwise it starts at GET_SESSION.
            // With neither, loading is turned off because no response will do it.
            if (HomeActivity.getInstance() != null
                    && state.getUniqueId() != null && !state.getUniqueId().isEmpty()) {
                // The capture SDK footer is initialized only once; if initialization already
                // succeeded, it is skipped.
                if (!NorrilinInitializer.INSTANCE.isInitialized()) setupViewsFooter();
                if (state.hasAppDomain()) fetchRemoteData(RequestType.APP_DOMAIN_URL);
                else { AppUtils.prepareSession(); fetchRemoteData(RequestType.GET_SESSION); }
            } else {
                viewController.setLoading(false);
            }
        } else CrashReporter.logMessage(TAG + " not attached to an activity.");
        // The pending-refresh flag is cleared whether or not a request chain was started above.
        state.setRefreshPending(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Low-memory checks run only when a HomeActivity exists, because that is where the check
        // lives.
        if (isAdded()) { if (HomeActivity.getInstance() != null) HomeActivity.checkLowMemory(requireContext()); }
        else CrashReporter.logMessage(TAG + " not attached to an activity.");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // ========== Camera ==========

    protected void checkCameraPermission() {
        // Without camera permission, HomeActivity asks for it. With permission, an
        // ADDITIONAL_UPLOAD alert is shown, and onProfileError handles that type by preparing
        // state and calling startNorrilinCapture.
        if (isAdded()) {
            if (!PermissionUtils.instance.hasPermission(requireContext(), "android.permission.CAMERA")) {
                if (HomeActivity.getInstance() != null) HomeActivity.getInstance().requestCameraPermission(this);
            } else {
                AlertDialogHelper.showAlert(requireActivity(), ErrorType.ADDITIONAL_UPLOAD, "", "", this);
            }
        } else CrashReporter.logMessage(TAG + " not attached to an activity.");
    }

    private void showLanguageFragment() {
        // The dialog is shown only on an activity that is neither finishing nor destroyed, since
        // its fragment manager cannot show a dialog then.
        if (!requireActivity().isFinishing() && !requireActivity().isDestroyed()) {
            DialogFragment d = new LanguageDialogFragment();
            FragmentManager fm = requireActivity().getSupportFragmentManager();
            Objects.requireNonNull(fm);
            d.show(fm, TAG);
        }
    }

    private void startNorrilinCapture() {
        // The flag is set before any check, so onLoad and onCancel act only after the user
        // asked for capture.
        norrilinInitRequested = true;
        if (isAdded()) {
            // The network types "No Connection" and "?" both count as offline. The same test
            // appears in setupViewsFooter, fetchSubmissionId and fetchRemoteData.
            String nt = AboutFragment.getNetworkType(requireActivity());
            if (nt.equals("No Connection") || nt.equals("?")) {
                if (!requireActivity().isFinishing() && !requireActivity().isDestroyed())
                    AlertDialogHelper.showAlert(requireActivity(), ErrorType.NO_INTERNET, "post_additional", "", null);
            } else {
                // Capture starts only if the SDK is already initialized. Otherwise the init-failed
                // alert's handler re-runs setupViewsFooter, and onLoad then starts capture because
                // the flag is still set.
                if (NorrilinInitializer.INSTANCE.isInitialized()) {
                    if (!requireActivity().isFinishing() && !requireActivity().isDestroyed())
                        NorrilinCaptureActivity.start(requireActivity(), new CaptureOptions());
                } else {
                    if (!requireActivity().isFinishing() && !requireActivity().isDestroyed())
                        AlertDialogHelper.showAlert(requireActivity(), ErrorType.NORRILIN_INITIALISE_FAILED, "post_additional", "", this);
                }
            }
        } else CrashReporter.logMessage(TAG + " not attached to an activity.");
    }

    // ========== Norrilin ==========

    @Override
    public void onCancel() {
        // Init failure during an automatic startup stays silent; only a capture the user asked for
        // shows the alert.
        if (!requireActivity().isFinishing() && !requireActivity().isDestroyed() && norrilinInitRequested)
            AlertDialogHelper.showAlert(requireActivity(), ErrorType.NORRILIN_INITIALISE_FAILED, "", "", this);
    }

    // ========== UI Setup ==========

    private void setupViews() {
        AppState.AppStateAccessor state = AppState.accessor;
        HomeActivity home = HomeActivity.getInstance();

        // With an invitation uuid and a HomeActivity, the host's binding view is hidden. In every
        // other case, the DeepLinkActivity toolbar is hidden if that activity exists.
        if (state.getUniqueId() != null && !state.getUniqueId().isEmpty() && home != null) {
            home.hideBindingView();
        } else {
            DeepLinkActivity deep = DeepLinkActivity.getInstance();
            if (deep != null) deep.toolbar.setVisibility(View.GONE);
        }

        // All five clickable views share one listener, and onClick tells them apart by view id.
        binding.btnStart.setOnClickListener(this);
        binding.ivGlobe.setOnClickListener(this);
        binding.ivSettings.setOnClickListener(this);
        binding.tvNewSubmission.setOnClickListener(this);
        binding.btnAdditional.setOnClickListener(this);

        binding.btnStart.setEnabled(true);
        binding.btnStart.setText(AppUtils.localizedString("idpal_start"));
        binding.ivGlobe.setContentDescription(AppUtils.localizedString("idpal_language_selection_icon"));
        binding.tvLabel.setText(AppUtils.localizedString("idpal_upload_your_identity_documents"));

        if (HomeActivity.getInstance() != null) HomeActivity.getInstance().headerBinding.backText.setText(AppUtils.localizedString("idpal_back"));
        else if (DeepLinkActivity.getInstance() != null) DeepLinkActivity.getInstance().binding.backText.setText(AppUtils.localizedString("idpal_back"));

        // Terms and Privacy Label
        binding.tvTermsPrivacyLabel.setText(AppUtils.localizedString("idpal_clicking_start") + " " + AppUtils.localizedString("idpal_terms_and_conditions") + ". " + AppUtils.localizedString("idpal_read_our_data_protection_notice") + " " + AppUtils.localizedString("idpal_here") + ".");

        // Setup clickable text with spans
        List<android.util.Pair<String, View.OnClickListener>> spans = new ArrayList<>();
        // Each pair is a substring of the label and the handler run when it is tapped. The terms
        // pair opens the terms screen, and the "here" pair opens the data protection notice.
        spans.add(new android.util.Pair<>(AppUtils.localizedString("idpal_terms_and_conditions"), this::openTermsAndConditions));
        spans.add(new android.util.Pair<>(AppUtils.localizedString("idpal_here"), this::openDataProtectionNotice));
        ClickableTextHelper.setClickableSpans(binding.tvTermsPrivacyLabel, spans);

        // Spacers and the logo are sized as fractions of the screen height, truncated by the int
        // cast. For a height of 2000 px, logoBottom is 138 px and ivLogo is 186 px.
        ViewGroup.LayoutParams lp1 = binding.logoBottom.getLayoutParams(); lp1.height = (int)(state.getScreenHeight() * 0.069); binding.logoBottom.setLayoutParams(lp1);
        lp1 = binding.ivLogo.getLayoutParams(); lp1.height = (int)(state.getScreenHeight() * 0.093); binding.ivLogo.setLayoutParams(lp1);
        lp1 = binding.startButtonBottom.getLayoutParams(); lp1.height = (int)(state.getScreenHeight() * 0.018); binding.startButtonBottom.setLayoutParams(lp1);
        lp1 = binding.termsBottom.getLayoutParams(); lp1.height = (int)(state.getScreenHeight() * 0.035); binding.termsBottom.setLayoutParams(lp1);
        lp1 = binding.powerbyBottom.getLayoutParams(); lp1.height = (int)(state.getScreenHeight() * 0.039); binding.powerbyBottom.setLayoutParams(lp1);
        // The settings icon is a square sized from the screen width. For a width of 1080 px, 1080
        // × 0.069 = 74.52, which becomes 74 px on each side.
        lp1 = binding.ivSettings.getLayoutParams(); lp1.width = (int)(state.getScreenWidth() * 0.069); lp1.height = (int)(state.getScreenWidth() * 0.069); binding.ivSettings.setLayoutParams(lp1);

        // A logged-in user gets the about icon and others get the settings icon. onClick uses the
        // same login test to choose between about and the drawer.
        if (state.isLoggedIn()) {
            if (isAdded()) binding.ivSettings.setImageDrawable(ResourcesCompat.getDrawable(requireContext().getResources(), R.drawable.idpal_ic_about, null));
            else CrashReporter.logMessage(TAG + " not attached to an activity.");
        } else {
            if (isAdded()) binding.ivSettings.setImageDrawable(ResourcesCompat.getDrawable(requireContext().getResources(), R.drawable.idpal_ic_settings, null));
            else CrashReporter.logMessage(TAG + " not attached to an activity.");
        }

        lp1 = binding.ivGlobe.getLayoutParams(); lp1.width = (int)(state.getScreenWidth() * 0.069); lp1.height = (int)(state.getScreenWidth() * 0.069); binding.ivGlobe.setLayoutParams(lp1);
        lp1 = binding.btnStart.getLayoutParams(); lp1.height = (int)(state.getScreenHeight() * 0.085); binding.btnStart.setLayoutParams(lp1);
        lp1 = binding.btnAdditional.getLayoutParams(); lp1.height = (int)(state.getScreenHeight() * 0.085); binding.btnAdditional.setLayoutParams(lp1);
        lp1 = binding.additionalBottom.getLayoutParams(); lp1.height = (int)(state.getScreenHeight() * 0.051); binding.additionalBottom.setLayoutParams(lp1);
        lp1 = binding.newSubmissionBottom.getLayoutParams(); lp1.height = (int)(state.getScreenHeight() * 0.135); binding.newSubmissionBottom.setLayoutParams(lp1);
        lp1 = binding.ivGif.getLayoutParams(); lp1.height = (int)(state.getScreenHeight() * 0.134); binding.ivGif.setLayoutParams(lp1);

        // The raw circles animation fills ivGif until animateLogoOut fades it out.
        if (isAdded()) Glide.with(requireActivity()).load(R.raw.idpal_circles).into(binding.ivGif);
        else CrashReporter.logMessage(TAG + " not attached to an activity.");

        binding.btnAdditional.setText(AppUtils.localizedString("idpal_add_document"));
        binding.tvNewSubmission.setText(AppUtils.localizedString("idpal_create_new_submission"));
        // The underline flag is OR-ed in, so existing paint flags are kept.
        binding.tvNewSubmission.setPaintFlags(binding.tvNewSubmission.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);

        // The nav drawer fragment is shown through whichever host activity exists, HomeActivity
        // first.
        if (HomeActivity.getInstance() != null) HomeActivity.getInstance().showNavDrawerFragment();
        else if (DeepLinkActivity.getInstance() != null) DeepLinkActivity.getInstance().showNavDrawerFragment();
        restoreStartLayout();
    }

    private void setupViewsFooter() {
        // Offline with no capture requested stays silent. The "norrilinSDK_initialize" event brings
        // a retry back to this method through handleNoInternet.
        if (!requireActivity().isFinishing() && !requireActivity().isDestroyed()) {
            String nt = AboutFragment.getNetworkType(requireActivity());
            if (nt.equals("No Connection") || nt.equals("?")) {
                if (!requireActivity().isFinishing() && !requireActivity().isDestroyed())
                    if (norrilinInitRequested) AlertDialogHelper.showAlert(requireActivity(), ErrorType.NO_INTERNET, "norrilinSDK_initialize", "", this);
            } else {
                // This fragment is the listener for the SDK start. Its onLoad and onCancel act
                // only when norrilinInitRequested is true.
                NorrilinInitializer.INSTANCE.initialize(this);
            }
        }
    }

    // ========== Language Dictionary ==========

    public void onLanguagesLoaded() {
        // A missing local list, or one shorter than the server catalog, is replaced by the catalog
        // outright. Only a complete list has its codes synced. The version request follows in both
        // cases.
        AppState.AppStateAccessor state = AppState.accessor;
        if (state.getLanguages() == null || state.getLanguages().size() < state.getLanguageCatalog().size()) {
            state.setLanguages(state.getLanguageCatalog());
        } else {
            syncLanguageCodes();
        }
        fetchRemoteData(RequestType.GET_LANGUAGE_VERSION);
    }

    /**
     * Matches each local language to catalog entries by full name, ignoring case, and copies the
     * catalog code when it differs. For example, local {English, en} against catalog {English,
     * en-GB} becomes en-GB, and a selected code of "en" also becomes "en-GB".
     */
    private void syncLanguageCodes() {
        // Any failure, such as a null name, is recorded and ends the sync. Entries already updated
        // keep their new codes.
        try {
            for (int i = 0; i < AppState.accessor.getLanguages().size(); i++) {
                String currentCode = AppState.accessor.getLanguages().get(i).getCode();
                String currentName = AppState.accessor.getLanguages().get(i).getFull_name();
                for (int j = 0; j < AppState.accessor.getLanguageCatalog().size(); j++) {
                    if (currentName.equalsIgnoreCase(AppState.accessor.getLanguageCatalog().get(j).getFull_name())
                            && !currentCode.equalsIgnoreCase(AppState.accessor.getLanguageCatalog().get(j).getCode())) {
                        AppState.accessor.getLanguages().get(i).setCode(AppState.accessor.getLanguageCatalog().get(j).getCode());
                        // The selected language code is compared with the old code, read before
                        // setCode, so the selection follows the rename.
                        if (AppState.accessor.getLanguageCode() != null && AppState.accessor.getLanguageCode().equalsIgnoreCase(currentCode))
                            AppState.accessor.setLanguageCode(AppState.accessor.getLanguageCatalog().get(j).getCode());
                    }
                }
            }
        } catch (Exception e) { CrashReporter.recordException(e); }
    }

    /**
     * For each catalog entry, the server version is compared with the matching local entry. A
     * missing local version or a higher server version marks the language as new. For example,
     * server "1.2" against local "1.1" is new, while against "1.2" it is not.
     */
    public void onLanguageVersionsLoaded() {
        AppState.AppStateAccessor state = AppState.accessor;
        if (state.getLanguageCatalog().size() > 0) {
            for (LanguageModel dm : state.getLanguageCatalog()) {
                int idx = AppUtils.findLanguageIndex(dm.getLanguage());
                // Versions are stored as strings and compared as floats after Float.parseFloat.
                float serverVer = Float.parseFloat(dm.getVersion());
                float clientVer = 0;
                if (state.getLanguages().get(idx).getVersion() != null) clientVer = Float.parseFloat(state.getLanguages().get(idx).getVersion());
                if (state.getLanguages().get(idx).getVersion() == null || serverVer > clientVer) {
                    state.getLanguages().get(idx).setVersion(dm.getVersion());
                    state.getLanguages().get(idx).setNew(true);
                    languagesUpdated = true;
                } else state.getLanguages().get(idx).setNew(false);
            }
        }
        // The updated list is persisted whether or not any version changed.
        presenter.setLanguageModels(AppState.accessor.getLanguages());
        // Dictionaries are fetched only when at least one language was marked new during this
        // view's lifetime.
        if (languagesUpdated) fetchRemoteData(RequestType.GET_DICTIONARIES);
    }

    // ========== Sessions & Data ==========

    public void fetchSubmissionId() {
        AppState.AppStateAccessor state = AppState.accessor;
        // Old ids are cleared before the network check, so stale ids are gone even when the
        // request cannot be sent.
        state.getSubmissionIds().clear();
        if (isAdded()) {
            String nt = AboutFragment.getNetworkType(requireActivity());
            if (nt.equals("No Connection") || nt.equals("?")) {
                // The loss time is written only while the lost flag is off. handleNoInternet sets
                // the flag, so retries keep the first loss time until an online call clears the
                // flag and logs that time.
                if (!state.isConnectionLost()) state.setConnectionLostTime(AppUtils.currentUtcTime());
                // The request name is the alert's event, so handleNoInternet can turn it back into
                // the same request.
                AlertDialogHelper.showAlert(requireActivity(), ErrorType.NO_INTERNET, RequestType.GET_SUBMISSION_ID.name(), "", this);
            } else {
                if (state.isConnectionLost()) { state.setConnectionLost(false); UploadService.logProcess(requireContext(), "Retrying Connection. Connection lost at " + state.getConnectionLostTime()); }
                UploadService.startSubmissionIdDetails(requireContext(), this, this);
            }
        } else CrashReporter.logMessage(TAG + " not attached to an activity.");
    }

    /**
     * Sends one request type through UploadService with this fragment as both callbacks. Offline,
     * it shows a NO_INTERNET alert that carries requestType.name(), so a retry reaches this method
     * again.
     */
    public void fetchRemoteData(RequestType requestType) {
        if (isAdded()) {
            String nt = AboutFragment.getNetworkType(requireActivity());
            if (nt.equals("No Connection") || nt.equals("?")) {
                AppState.AppStateAccessor state = AppState.accessor;
                if (!state.isConnectionLost()) state.setConnectionLostTime(AppUtils.currentUtcTime());
                AlertDialogHelper.showAlert(requireActivity(), ErrorType.NO_INTERNET, requestType.name(), "", this);
            } else {
                AppState.AppStateAccessor state = AppState.accessor;
                // The first online call after a loss clears the flag and logs the recorded loss
                // time.
                if (state.isConnectionLost()) { state.setConnectionLost(false); UploadService.logProcess(requireContext(), "Retrying Connection. Connection lost at " + state.getConnectionLostTime()); }
                // Each online request re-enables Start. refreshSessionState disables it again when
                // loadState is 1.
                binding.btnStart.setEnabled(true);
                switch (requestType) {
                    case APP_DOMAIN_URL: UploadService.startAppDomainDetails(requireContext(), this, this); break;
                    case GET_SESSION: UploadService.startSessionValueDetails(requireContext(), this, this); break;
                    case GET_APP_DETAILS: {
                        // App-level values are reset to blanks or -1 before the details request,
                        // so any value the response does not set does not keep its previous
                        // content.
                        state.setAppName(""); presenter.setCountry(""); state.setAppVersionCode(-1);
                        presenter.setTimeoutSeconds(state.getFlowState()); state.setAppBaseUrl("");
                        presenter.setBirthPlaceOverride(""); state.setSdkKey(""); state.setClientKey("");
                        presenter.setAudioEnabled(""); state.setRetryIndex(-1); presenter.setCameraMode(state.getCameraMode());
                        state.setStepIndex(-1); presenter.setProgressPercent(state.getProgressPercent());
                        UploadService.startAppDetails(requireContext(), this, this);
                        break; }
                    // Submission ids are cleared here too, matching fetchSubmissionId, so both
                    // paths start from an empty list.
                    case GET_SUBMISSION_ID: state.getSubmissionIds().clear(); UploadService.startSubmissionIdDetails(requireContext(), this, this); break;
                    case GET_LANGUAGES: UploadService.startDictionaryLanguages(requireContext(), this, this); break;
                    case GET_LANGUAGE_VERSION: UploadService.startDictionaryLanguageVersions(requireContext(), this, this); break;
                    case GET_DICTIONARIES: UploadService.startServerDictionaries(requireContext(), this, this); break;
                    // The limit-count request needs the upload key from the shared state.
                    case UPLOAD_LIMIT_COUNT: UploadService.startDocumentLimitCount(requireContext(), state.getUploadKey(), this, this); break;
                    case SEND_FCM_TOKEN: UploadService.startSendFcmToken(requireContext(), this, this); break;
                    // Request types without a case here are ignored, and nothing is sent for them.
                    default: break;
                }
            }
        } else CrashReporter.logMessage(TAG + " not attached to an activity.");
    }

    @Override
    public void onDataLoaded(RequestType requestType, String data) {
        // The returned data is not read. Each loaded response only refreshes the session on the UI
        // thread, and only while the activity is alive.
        if (DeviceUtils.isActivityAlive()) HomeActivity.instance.runOnUiThread(this::refreshSessionState);
    }

    @Override
    public void onDataFailed(RequestType requestType) {
        if (requestType != null) {
            AppState.AppStateAccessor state = AppState.accessor;
            // This switch drives the startup chain. APP_DOMAIN_URL leads to GET_SESSION, then
            // GET_APP_DETAILS, then the submission id or the limit count. GET_LANGUAGES and
            // GET_LANGUAGE_VERSION go to their handlers, and GET_DICTIONARIES ends the chain.
            switch (requestType) {
                case APP_DOMAIN_URL: fetchRemoteData(RequestType.GET_SESSION); break;
                case GET_SESSION: fetchRemoteData(RequestType.GET_APP_DETAILS); break;
                // With an attempt count of 0, a logged-in user gets fresh extracted data before
                // the submission id is fetched. Any other count skips straight to the upload limit
                // count.
                case GET_APP_DETAILS: if (state.getAttemptCount() == 0) { if (state.isLoggedIn()) state.setExtractedData(new ExtractedData()); fetchSubmissionId(); } else fetchRemoteData(RequestType.UPLOAD_LIMIT_COUNT); break;
                case GET_SUBMISSION_ID: fetchRemoteData(RequestType.UPLOAD_LIMIT_COUNT); break;
                case GET_LANGUAGES: onLanguagesLoaded(); break;
                case GET_LANGUAGE_VERSION: onLanguageVersionsLoaded(); break;
                // Loading is turned off only when loadState is 1; otherwise dictionaries finish
                // without touching the loading view.
                case GET_DICTIONARIES: if (state.getLoadState() == 1) viewController.setLoading(false); break;
                default: break;
            }
        }
    }

    // ========== User Actions ==========

    public void onStartButtonClicked() {
        AppState.AppStateAccessor state = AppState.accessor;
        // Only a logged-in user's click is reported to the scan session, with the session duration
        // cast to int.
        if (state.isLoggedIn()) ScanSession.getInstance().uploadDocument("start_button_clicked", "true", "Success", (int) state.getSessionDuration(), null, null, false);

        if (isAdded()) {
            UploadService.logProcess(requireContext(), "start_button_clicked");
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            // "activity" is the value of Context.ACTIVITY_SERVICE, so this call returns the
            // ActivityManager.
            ActivityManager am = (ActivityManager) requireContext().getSystemService("activity");
            am.getMemoryInfo(mi);
            // Free memory at or below the shared threshold blocks the start with a LOW_MEMORY
            // alert, before any other check.
            if (mi.availMem <= state.getLowMemoryThreshold()) {
                AlertDialogHelper.showAlert(requireActivity(), ErrorType.LOW_MEMORY, "", "", this);
            } else if (!startInProgress) {
                // Start needs five things: a HomeActivity, a non-empty display name, a non-empty
                // uuid, and a submission not yet made. Anything missing leads to the activation
                // error below.
                if (HomeActivity.getInstance() != null && state.getDisplayName() != null && !state.getDisplayName().equals("") && state.getUniqueId() != null && !state.getUniqueId().isEmpty() && !state.isSubmitted()) {
                    // The first valid start marks the user as logged in and saves the language
                    // code through setAppVersion.
                    if (!state.isLoggedIn()) { state.setLoggedIn(true); if (state.getLanguageCode() != null) presenter.setAppVersion(state.getLanguageCode()); }
                    if (listener != null) {
                        // A non-zero flowState resets the submit state and opens the alternate
                        // capture. With flowState 0, a limitFlag of 1 blocks the start; otherwise
                        // the normal capture opens. Both capture paths first check for an internet
                        // connection.
                        if (state.getFlowState() != 0) {
                            state.setSubmitState(0);
                            if (DeviceUtils.hasInternetConnection(requireContext())) listener.openCaptureAlternate();
                            else AlertDialogHelper.showAlert(requireActivity(), ErrorType.NO_INTERNET, "", "", this);
                        } else if (state.getLimitFlag() == 1) {
                            AlertDialogHelper.showAlert(requireActivity(), ErrorType.SUBMISSION_LIMIT_REACHED, "", "", this);
                        } else {
                            if (DeviceUtils.hasInternetConnection(requireContext())) listener.openCapture();
                            else AlertDialogHelper.showAlert(requireActivity(), ErrorType.NO_INTERNET, "", "", this);
                        }
                    }
                } else {
                    UploadService.logProcess(requireContext(), "start_button_click_without_activation");
                    AlertDialogHelper.showAlert(requireActivity(), ErrorType.ACTIVATION_ERROR, "", "", this);
                }
            }
        } else CrashReporter.logMessage(TAG + " not attached to an activity.");
    }

    // ========== Navigation & Restore ==========

    @Override
    public void onMessage(String stringUrl) {
        // A non-null string is Base64 image data. It is decoded into the logo bitmap and cached in
        // the presenter with the logo URL. A null string counts as a failed download and triggers
        // a NO_INTERNET alert whose "onLogoDownload" event retries it.
        if (stringUrl != null) {
            byte[] decodedString = Base64.decode(stringUrl, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            AppState.AppStateAccessor state = AppState.accessor;
            state.setBitmap(bitmap);
            presenter.setPlaceOfBirth(state.getLogoUrl());
            presenter.setCity(stringUrl);
            // The bitmap is scaled after layout, because updateLogoImage needs the logo view's
            // measured size.
            scheduleLogoUpdate();
            // A logged-in user with loadState other than 1 goes straight into capture once the
            // logo is ready: flowState 0 opens the normal capture, and any other value opens the
            // alternate one.
            if (state.isLoggedIn() && state.getLoadState() != 1) {
                if (listener != null) {
                    state.setLogoLoading(false);
                    if (state.getFlowState() == 0) listener.openCapture();
                    else listener.openCaptureAlternate();
                }
            }
            // When loadState is 1 or any other non-zero value, loading is hidden and the nav
            // drawer is shown.
            if (state.getLoadState() != 0) { viewController.setLoading(false); if (listener != null) listener.showNavDrawerFragment(); }
        } else {
            if (isAdded()) AlertDialogHelper.showAlert(requireActivity(), ErrorType.NO_INTERNET, "onLogoDownload", "", this);
            else CrashReporter.logMessage(TAG + " not attached to an activity.");
        }
    }

    @Override public void onReady() {}
    /**
     * The flag is cleared before capture starts, so a repeated onLoad does not open a second
     * capture.
     */
    @Override public void onLoad() { if (norrilinInitRequested) { norrilinInitRequested = false; NorrilinCaptureActivity.start(requireActivity(), new CaptureOptions()); } }
    /**
     * Each progress callback shows the ADDITIONAL_UPLOAD alert.
     */
    @Override public void onProgressChanged(int progress) { AlertDialogHelper.showAlert(requireActivity(), ErrorType.ADDITIONAL_UPLOAD, "", "", this); }
    @Override public void onProfileError(ErrorType ex, String data) {
        // Handles the result of an alert, keyed by its ErrorType. data carries the event string
        // that identifies what to retry.
        switch (ex) {
            case TIMEOUT: handleTimeout(); break;
            case NO_INTERNET: handleNoInternet(data); break;
            case ADDITIONAL_UPLOAD: {
                AppState.AppStateAccessor state = AppState.accessor;
                // The state is set up for an additional-document upload before capture starts: no
                // upload in progress, capture in progress, and POST_ADDITIONAL mode.
                state.setUploadInProgress(Boolean.FALSE);
                state.setCaptureInProgress(true);
                state.setUploadAttempts(5);
                state.setDocumentMode(DocumentMode.POST_ADDITIONAL);
                state.setAdditionalFlag(false);
                startNorrilinCapture();
                break; }
            case FORCE_UPDATE: {
                if (isAdded()) {
                    // Only the production environment opens the Play Store page for this package;
                    // other environments close the activity.
                    if (AppState.accessor.getEnvironment().equalsIgnoreCase("production")) {
                        requireContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + requireContext().getPackageName())));
                    } else requireActivity().finish();
                } else CrashReporter.logMessage(TAG + " not attached to an activity.");
                break; }
            case ROOTED_DEVICE:
                if (isAdded()) UploadService.logProcess(requireContext(), "Rooted Devices Alert OK Clicked");
                else CrashReporter.logMessage(TAG + " not attached to an activity.");
                break;
            // Accepting the restart clears the pending flag and withdraws terms acceptance.
            case RESTART_SUBMISSION: AppState.accessor.setRestartPending(false); presenter.setTermsAccepted(false); break;
            case ERROR_RESPONSE: handleErrorResponse(data); break;
            // After an init-failure alert, setupViewsFooter tries to initialize the SDK again.
            case NORRILIN_INITIALISE_FAILED: setupViewsFooter(); break;
            default: break;
        }
    }

    @Override public void onProfileFailed(ErrorType ex) {}

    /**
     * Retries the request named by the first pending callback, comparing names without regard to
     * case. An empty list or an unknown name does nothing, and the entry stays in the list.
     */
    public void handleTimeout() {
        AppState.AppStateAccessor state = AppState.accessor;
        String type = state.getPendingCallbacks().size() != 0 ? state.getPendingCallbacks().get(0) : "";
        if (!type.isEmpty()) {
            if (type.equalsIgnoreCase("getSession")) fetchRemoteData(RequestType.GET_SESSION);
            else if (type.equalsIgnoreCase("uploadlimitcount")) fetchRemoteData(RequestType.UPLOAD_LIMIT_COUNT);
            else if (type.equalsIgnoreCase("getAppDetails")) fetchRemoteData(RequestType.GET_APP_DETAILS);
            else if (type.equalsIgnoreCase("getSubMissionID")) fetchSubmissionId();
            else if (type.equalsIgnoreCase("sendFCMToken")) fetchRemoteData(RequestType.SEND_FCM_TOKEN);
            else if (type.equalsIgnoreCase("app-base-url")) fetchRemoteData(RequestType.APP_DOMAIN_URL);
            else if (type.equalsIgnoreCase("app-getLanguageVersion-url")) fetchRemoteData(RequestType.GET_LANGUAGE_VERSION);
            else if (type.equalsIgnoreCase("app-getLanguages-url")) fetchRemoteData(RequestType.GET_LANGUAGES);
            else if (type.equalsIgnoreCase("app-getDictionaries-url")) fetchRemoteData(RequestType.GET_DICTIONARIES);
        }
    }

    /**
     * Marks the connection as lost, so the next online fetch logs the retry, then re-runs the
     * action named by event. Any event other than the three literals must be an exact RequestType
     * name, because valueOf throws IllegalArgumentException otherwise.
     */
    public void handleNoInternet(String event) {
        if (isAdded()) {
            AppState.AppStateAccessor state = AppState.accessor;
            state.setConnectionLost(true);
            if (event != null && !event.isEmpty()) {
                if (event.equalsIgnoreCase("onLogoDownload")) new ImageDownloadTask(requireContext(), state.getLogoUrl(), this).execute();
                else if (event.equalsIgnoreCase("norrilinSDK_initialize")) setupViewsFooter();
                else if (event.equalsIgnoreCase("post_additional")) startNorrilinCapture();
                else fetchRemoteData(RequestType.valueOf(event));
            }
        } else CrashReporter.logMessage(TAG + " not attached to an activity.");
    }

    @Override
    public void onTimeout() {
        if (isAdded()) {
            // An HTTP 503 hides loading and shows its own alert. Any other timeout shows TIMEOUT,
            // whose handling in onProfileError is handleTimeout.
            if (AppState.accessor.getHttpStatusCode() == 503) {
                viewController.setLoading(false);
                AlertDialogHelper.showAlert(requireActivity(), ErrorType.R_503, "", "", this);
            } else {
                AlertDialogHelper.showAlert(requireActivity(), ErrorType.TIMEOUT, "", "", this);
            }
        } else CrashReporter.logMessage(TAG + " not attached to an activity.");
    }

    @Override public void showProgress() {
        // Shows the progress container in place of the content.
        AppState.accessor.setLogoLoading(true);
        binding.constraintProgress.setVisibility(View.VISIBLE);
        binding.constraintContentview.setVisibility(View.GONE);
    }

    /**
     * Fades the animation out over 500 ms. The end action checks binding again because the view
     * may be destroyed while the animation runs, then swaps progress for content.
     */
    @Override public void animateLogoOut() {
        if (binding != null) {
            AppState.AppStateAccessor state = AppState.accessor;
            state.setLogoLoading(false);
            binding.ivGif.animate().alpha(0f).setDuration(500).setInterpolator(new DecelerateInterpolator())
                    .withEndAction(new Runnable() {
                        @Override public void run() {
                            if (binding != null) {
                                binding.ivGif.setVisibility(View.GONE);
                                binding.constraintContentview.setVisibility(View.VISIBLE);
                                binding.constraintProgress.setVisibility(View.GONE);
                            }
                        }
                    }).start();
        }
    }

    /**
     * Retries the request matching the error's event name, ignoring case. It covers fewer names
     * than handleTimeout, and any other name does nothing.
     */
    private void handleErrorResponse(String event) {
        if (event.equalsIgnoreCase("getSession")) fetchRemoteData(RequestType.GET_SESSION);
        else if (event.equalsIgnoreCase("getAppDetails")) fetchRemoteData(RequestType.GET_APP_DETAILS);
        else if (event.equalsIgnoreCase("getSubMissionID")) fetchSubmissionId();
        else if (event.equalsIgnoreCase("sendFCMToken")) fetchRemoteData(RequestType.SEND_FCM_TOKEN);
        else if (event.equalsIgnoreCase("uploadlimitcount")) fetchRemoteData(RequestType.UPLOAD_LIMIT_COUNT);
    }

    // ========== Click Listener ==========

    @Override
    public void onClick(View view) {
        // Dispatches on view id, since every clickable view on the page shares this one listener.
        int id = view.getId();
        if (id == R.id.btn_start) {
            onStartButtonClicked();
        } else if (id == R.id.iv_settings) {
            // Before login the icon opens the drawer of whichever host exists. After login it
            // shows the about page, but only under HomeActivity.
            if (!AppState.accessor.isLoggedIn()) {
                if (HomeActivity.getInstance() != null) {
                    if (isAdded()) UploadService.logProcess(requireContext(), "settings_icon_clicked");
                    else CrashReporter.logMessage(TAG + " not attached to an activity.");
                    HomeActivity.getInstance().drawerLayout.openDrawer(Gravity.START);
                } else if (DeepLinkActivity.getInstance() != null) {
                    DeepLinkActivity.getInstance().drawerLayout.openDrawer(Gravity.START);
                }
            } else if (HomeActivity.getInstance() != null) {
                if (isAdded()) {
                    UploadService.logProcess(requireContext(), "about_icon_clicked");
                    HomeActivity.getInstance().showAbout();
                } else CrashReporter.logMessage(TAG + " not attached to an activity.");
            }
        } else if (id == R.id.iv_globe) {
            if (isAdded()) UploadService.logProcess(requireContext(), "globe_icon_clicked");
            else CrashReporter.logMessage(TAG + " not attached to an activity.");
            showLanguageFragment();
        } else if (id == R.id.btn_additional) {
            handleAdditionalDocument();
        } else if (id == R.id.tv_new_submission) {
            if (isAdded()) UploadService.logProcess(requireContext(), "create_a_new_submission_clicked");
            AppState.AppStateAccessor state = AppState.accessor;
            // A requested new submission resets the add-document and capture flags unless
            // flowState is 1.
            if (state.isNewSubmissionRequested() && state.getFlowState() != 1) {
                state.setAddingDocument(false);
                presenter.setHasPassport(false);
                state.setCaptureStage(0);
                presenter.setCaptureMode(0);
            }
            // With flowState 0 and limitFlag 1, a new submission is refused. Otherwise the page
            // returns to the start layout.
            if (state.getFlowState() == 0 && state.getLimitFlag() == 1) {
                if (isAdded()) AlertDialogHelper.showAlert(requireActivity(), ErrorType.SUBMISSION_LIMIT_REACHED, "", "", this);
                else CrashReporter.logMessage(TAG + " not attached to an activity.");
            } else {
                restoreStartLayout();
            }
        }
    }

    // ========== Link Navigation ==========

    private void openTermsAndConditions(View v) {
        // Under HomeActivity the fragment listener opens the page; under DeepLinkActivity its
        // static method does.
        if (HomeActivity.getInstance() != null) listener.showTermsAndConditions();
        else if (DeepLinkActivity.getInstance() != null) DeepLinkActivity.showTermsAndConditions();
    }

    private void openDataProtectionNotice(View v) {
        if (HomeActivity.getInstance() != null) listener.showPrivacyPolicy();
        else if (DeepLinkActivity.getInstance() != null) DeepLinkActivity.showPrivacyPolicy();
    }

    // ========== Add Document / Restore ==========

    private void handleAdditionalDocument() {
        // Requires a display name and uuid. If flowState is 1 or the document count has reached
        // the limit, the limit alert shows. Otherwise a non-zero capture stage starts capture
        // directly, while stage 0 first sets the stage to 1. Both need a non-zero session time.
        if (isAdded()) {
            UploadService.logProcess(requireContext(), "post_add_document_clicked");
            AppState.AppStateAccessor state = AppState.accessor;
            if (state.getDisplayName() != null && !state.getDisplayName().equals("") && state.getUniqueId() != null && !state.getUniqueId().isEmpty()) {
                if (listener != null) {
                    // Worked case: with a count of 3 and a limit of 3, both branches fail and the
                    // ADDITIONAL_LIMIT_EXCEED alert is shown.
                    if (state.getCaptureStage() != 0 && state.getFlowState() != 1 && state.getDocumentCount() < state.getDocumentLimit()) {
                        if (state.getSessionTime() != 0) { UploadService.logProcess(requireContext(), "additional_doc_button_clicked"); state.getPendingFiles().clear(); state.setDocumentIndex(0); state.setAddingDocument(true); checkCameraPermission(); }
                        else { if (!requireActivity().isFinishing() && !requireActivity().isDestroyed()) AlertDialogHelper.showAlert(requireActivity(), ErrorType.ADDITIONAL_CANNOT_PROCESSED, "", "", this); }
                    } else if (state.getCaptureStage() != 1 && state.getFlowState() != 1 && state.getDocumentCount() < state.getDocumentLimit()) {
                        // In this branch the pending files are cleared and adding mode is set
                        // before the session time check, so they stay set even when the alert is
                        // shown.
                        UploadService.logProcess(requireContext(), "additional_doc_button_clicked"); state.getPendingFiles().clear(); state.setDocumentIndex(0); state.setAddingDocument(true);
                        if (state.getSessionTime() != 0) { state.setCaptureStage(1); checkCameraPermission(); }
                        else { if (!requireActivity().isFinishing() && !requireActivity().isDestroyed()) AlertDialogHelper.showAlert(requireActivity(), ErrorType.ADDITIONAL_CANNOT_PROCESSED, "", "", this); }
                    } else { if (!requireActivity().isFinishing() && !requireActivity().isDestroyed()) AlertDialogHelper.showAlert(requireActivity(), ErrorType.ADDITIONAL_LIMIT_EXCEED, "", "", this); }
                }
            } else { if (!requireActivity().isFinishing() && !requireActivity().isDestroyed()) AlertDialogHelper.showAlert(requireActivity(), ErrorType.ACTIVATION_ERROR, "", "", this); }
        } else CrashReporter.logMessage(TAG + " not attached to an activity.");
    }

    /**
     * Used only before login. It hides every start-screen element, shrinks the logo spacer to 5%
     * of the screen height, and shows the add-document button and the new-submission link.
     */
    private void showAddDocumentLayout() {
        AppState.AppStateAccessor state = AppState.accessor;
        if (!state.isLoggedIn()) {
            addDocumentMode = true;
            binding.btnStart.setVisibility(View.GONE);
            binding.powerbyBottom.setVisibility(View.GONE);
            binding.termsBottom.setVisibility(View.GONE);
            binding.startButtonBottom.setVisibility(View.GONE);
            binding.tvTermsPrivacyLabel.setVisibility(View.GONE);
            binding.ivPowerby.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = binding.logoBottom.getLayoutParams(); lp.height = (int)(state.getScreenHeight() * 0.05); binding.logoBottom.setLayoutParams(lp);
            binding.btnAdditional.setVisibility(View.VISIBLE);
            binding.additionalBottom.setVisibility(View.VISIBLE);
            binding.tvNewSubmission.setVisibility(View.VISIBLE);
            binding.newSubmissionBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The reverse of showAddDocumentLayout. applyTheme runs last so the label and power-by
     * visibility match the cleared mode.
     */
    private void restoreStartLayout() {
        addDocumentMode = false;
        binding.btnStart.setVisibility(View.VISIBLE);
        binding.powerbyBottom.setVisibility(View.VISIBLE);
        binding.termsBottom.setVisibility(View.VISIBLE);
        binding.startButtonBottom.setVisibility(View.VISIBLE);
        binding.tvTermsPrivacyLabel.setVisibility(View.VISIBLE);
        binding.ivPowerby.setVisibility(View.VISIBLE);
        binding.btnAdditional.setVisibility(View.GONE);
        binding.additionalBottom.setVisibility(View.GONE);
        binding.tvNewSubmission.setVisibility(View.GONE);
        binding.newSubmissionBottom.setVisibility(View.GONE);
        applyTheme();
    }

    // ========== Error / Dismissed ==========

    @Override public void onError() {}
    public void onCancelled() {}
    @Override public void dispose() {}
    /**
     * An error response from a request becomes an ERROR_RESPONSE alert carrying its event and
     * data.
     */
    @Override public void onErrorMessage(String event, String data) {
        if (isAdded()) AlertDialogHelper.showAlert(requireActivity(), ErrorType.ERROR_RESPONSE, event, data, this);
        else CrashReporter.logMessage(TAG + " not attached to an activity.");
    }

    /**
     * Sets up the screen after an error alert is dismissed. It sends the FCM token, requests
     * languages, resets or clears capture state, chooses the layout, loads or reuses the logo,
     * checks for root, and applies the theme.
     */
    @Override public void onErrorDismissed() {
        AppState.AppStateAccessor state = AppState.accessor;
        // After login, crash keys are refreshed and the add-document and passport flags are reset.
        if (state.isLoggedIn()) { CrashReporter.setCrashKeys(); state.setAddingDocument(false); presenter.setHasPassport(false); }
        if (state.isNewSubmissionRequested() && state.getFlowState() != 0) { state.setAddingDocument(false); presenter.setHasPassport(false); }
        fetchRemoteData(RequestType.SEND_FCM_TOKEN);

        // Saved lists move from the presenter into the shared state. Stored strings move only when
        // mode or submission mode is 1, and saved languages only when the list is non-empty.
        if (presenter != null && presenter.getStoredList() != null) state.setStoredList(presenter.getStoredList());
        if (state.getMode() == 1 || state.getSubmissionMode() == 1) { if (presenter != null && presenter.getStoredStrings() != null) state.setStoredStrings(presenter.getStoredStrings()); }
        if (presenter != null && presenter.getSavedLanguages() != null && presenter.getSavedLanguages().size() > 0) state.setSavedLanguages(presenter.getSavedLanguages());
        // The language request starts the chain through onLanguagesLoaded, then the version check,
        // then the dictionaries.
        fetchRemoteData(RequestType.GET_LANGUAGES);

        // Unless flowState is 1, captured data is dropped and the picture and flag stores are
        // reset unless their modes are 1. With flowState 1, the whole session is cleared instead
        // and retries drop to 0.
        if (state.getFlowState() != 1) {
            CapturedDataStore.INSTANCE.setActive(false);
            CapturedDataStore.INSTANCE.setData(null);
            if (state.getSubmissionMode() != 1) { PictureCache.INSTANCE.setReady(false); state.setSubmissionEnabled(false); if (presenter != null) presenter.setOfflineMode(state.isOffline()); }
            if (state.getMode() != 1) { FlagHolder.INSTANCE.setEnabled(false); state.setCaptureEnabled(false); if (presenter != null) presenter.setDebugMode(state.isOffline()); }
            viewController.clearViews();
        } else {
            sessionCleaner.clearSession();
            state.setClearPending(false);
            if (presenter != null) presenter.setMaxRetries(0);
        }

        // The update check runs only before login.
        if (!state.isLoggedIn()) checkAppVersion();

        // With flowState 0 and at least one submission, the add-document layout is chosen by
        // limitFlag, step count, session time, document readiness and capture stage.
        // showAddDocumentLayout still does nothing for a logged-in user.
        if (state.getFlowState() != 0) {
            state.setSubmitState(0);
        } else if (state.getSubmissionCount() > 0) {
            state.setSubmitState(0);
            if (state.getLimitFlag() != 0 && state.getStepCount() > 0 && state.getCaptureStage() != 1) {
                state.setStep(state.getStepCount());
                showAddDocumentLayout();
            } else if (state.getLimitFlag() != 1 && state.getSessionTime() > 0 && state.getCaptureStage() != 1) {
                if (!state.isDocumentsReady()) {
                    state.setStep(state.getStepCount());
                    showAddDocumentLayout();
                } else if (state.isNewSubmissionRequested() && state.isBatchReady() && state.isDocumentsReady()) {
                    state.setStep(state.getStepCount());
                    showAddDocumentLayout();
                }
            } else if (state.getCaptureStage() == 1) {
                state.setStep(state.getStepCount());
                showAddDocumentLayout();
            }
        }

        // A required restart clears the session, as with flowState 1, and then asks the user with
        // the RESTART_SUBMISSION alert.
        if (state.isRestartNeeded()) {
            sessionCleaner.clearSession();
            state.setClearPending(false);
            if (presenter != null) presenter.setMaxRetries(0);
            if (isAdded()) AlertDialogHelper.showAlert(requireActivity(), ErrorType.RESTART_SUBMISSION, "", "", this);
            else CrashReporter.logMessage(TAG + " not attached to an activity.");
        }

        listener.showNavDrawerFragment();

        // If the presenter's getAddress value matches the current logo URL, the logo is decoded
        // from getFirstName and not downloaded again. Otherwise ImageDownloadTask fetches it.
        if (!TextUtils.isEmpty(state.getLogoUrl())) {
            if (presenter.getAddress().equalsIgnoreCase(state.getLogoUrl())) {
                byte[] decodedString = Base64.decode(presenter.getFirstName(), Base64.DEFAULT);
                state.setBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
                scheduleLogoUpdate();
                // As in onMessage, a logged-in user with loadState other than 1 enters capture;
                // otherwise loading is hidden.
                if (state.isLoggedIn() && state.getLoadState() != 1) {
                    state.setLogoLoading(false);
                    if (state.getFlowState() == 0) listener.openCapture(); else listener.openCaptureAlternate();
                } else viewController.setLoading(false);
            } else {
                if (isAdded()) new ImageDownloadTask(requireContext(), state.getLogoUrl(), this).execute();
                else CrashReporter.logMessage(TAG + " not attached to an activity.");
            }
        } else {
            // Without a logo URL, the bitmap and cached data are cleared, and the same
            // capture-or-stop-loading choice follows.
            state.setBitmap(null);
            if (presenter != null) presenter.setCity("");
            if (state.isLoggedIn() && state.getLoadState() != 1) {
                state.setLogoLoading(false);
                if (state.getFlowState() == 0) listener.openCapture(); else listener.openCaptureAlternate();
            } else viewController.setLoading(false);
        }

        if (isAdded()) {
            // RootBeer's root check only logs and shows an alert; the flow goes on underneath.
            if (new RootBeer(requireContext()).isRooted()) {
                UploadService.logProcess(requireContext(), "Rooted Device is Detected");
                AlertDialogHelper.showAlert(requireActivity(), ErrorType.ROOTED_DEVICE, "", "", this);
            }
        } else CrashReporter.logMessage(TAG + " not attached to an activity.");

        applyTheme();
        // HomeActivity checks for a background submission last, after the layout and logo are
        // settled.
        if (HomeActivity.getInstance() != null) HomeActivity.getInstance().checkBackgroundSubmission();
    }

    // ========== Logo ==========

    private void updateLogoImage() {
        AppState.AppStateAccessor state = AppState.accessor;
        // The bitmap is scaled to the measured size of ivLogo and written back to the shared
        // state, so later calls start from the scaled copy.
        if (state.getBitmap() != null && binding != null) {
            float width = binding.ivLogo.getMeasuredWidth();
            float height = binding.ivLogo.getMeasuredHeight();
            if (isAdded()) {
                state.setBitmap(UiStyles.scaleBitmap(requireContext(), width, height, state.getBitmap()));
                binding.ivLogo.setImageBitmap(state.getBitmap());
            } else CrashReporter.logMessage(TAG + " not attached to an activity.");
        }
    }

    // Waits for the logo view to be laid out so its measured size is known
    private void scheduleLogoUpdate() {
        // Reads the field once, so the null check and the post use the same binding.
        StartBinding binding = this.binding;
        if (binding != null) binding.ivLogo.post(this::updateLogoImage);
    }

    public static StartFragment newInstance() { return new StartFragment(); }

    // ========== Refresh & Theming ==========

    private void refreshSessionState() {
        // A new random session id is made for each loaded response. When loadState is 1, loading
        // is hidden and Start is disabled.
        AppState.AppStateAccessor state = AppState.accessor;
        state.setSessionId(ErrorUtils.generateRandomId());
        if (state.getLoadState() == 1) { viewController.setLoading(false); if (binding != null) binding.btnStart.setEnabled(false); }
    }

    private void applyTheme() {
        AppState.AppStateAccessor state = AppState.accessor;
        // Colors go through Color.parseColor, so a non-empty primary or secondary value must be a
        // format it accepts, such as "#RRGGBB". An empty or null primary skips all coloring,
        // including the secondary text color.
        if (state.getPrimaryColor() != null && !state.getPrimaryColor().isEmpty()) {
            binding.ivSettings.setColorFilter(Color.parseColor(state.getPrimaryColor()));
            binding.ivGlobe.setColorFilter(Color.parseColor(state.getPrimaryColor()));

            if (HomeActivity.getInstance() != null && HomeActivity.getInstance().headerBinding != null) {
                HomeActivity.getInstance().headerBinding.menuIcon.setColorFilter(Color.parseColor(state.getPrimaryColor()));
                HomeActivity.getInstance().headerBinding.backText.setTextColor(Color.parseColor(state.getPrimaryColor()));
                HomeActivity.getInstance().headerBinding.titleText.setTextColor(Color.parseColor(state.getPrimaryColor()));
            }
            if (isAdded()) {
                UiStyles.styleButton(requireContext(), binding.btnStart);
                UiStyles.styleButton(requireContext(), binding.btnAdditional);
            } else CrashReporter.logMessage(TAG + " not attached to an activity.");

            binding.tvNewSubmission.setTextColor(ColorStateList.valueOf(Color.parseColor(state.getPrimaryColor())));

            if (state.getSecondaryColor() != null && !state.getSecondaryColor().isEmpty()) {
                binding.btnStart.setTextColor(ColorStateList.valueOf(Color.parseColor(state.getSecondaryColor())));
                binding.btnAdditional.setTextColor(ColorStateList.valueOf(Color.parseColor(state.getSecondaryColor())));
            }
        }
        // The add-document label wins. Otherwise the display name is inserted into the localized
        // upload label, and with no display name the label keeps its text.
        if (addDocumentMode) {
            binding.tvLabel.setText(AppUtils.localizedString("idpal_submission_complete_add_document"));
        } else if (state.getDisplayName() != null && !state.getDisplayName().isEmpty()) {
            binding.tvLabel.setText(String.format(AppUtils.localizedString("idpal_upload_your_identity_documents_and_information"), state.getDisplayName()));
        }
        if (!addDocumentMode) {
            // Power-by visibility is handled only outside add-document mode. A displayState of 1
            // hides the logo and the terms spacer.
            if (state.getDisplayState() != 1) {
                binding.ivPowerby.setVisibility(View.VISIBLE);
            } else {
                binding.ivPowerby.setVisibility(View.GONE);
                binding.termsBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When the app is out of date, it stores an update message naming the new version, shows the
     * FORCE_UPDATE alert and flags the update as required. onProfileError then opens the store or
     * closes the activity.
     */
    private void checkAppVersion() {
        AppState.AppStateAccessor state = AppState.accessor;
        if (!state.isAppUpToDate()) {
            state.setUpdateMessage("A new version of Acme Verify is available. Please update to version " + state.getVersionName() + " now");
            if (isAdded()) {
                UploadService.logProcess(requireContext(), "App_update");
                AlertDialogHelper.showAlert(requireActivity(), ErrorType.FORCE_UPDATE, "", "", this);
                state.setUpdateRequired(true);
                presenter.setAutoCapture(state.hasAppDomain());
            } else CrashReporter.logMessage(TAG + " not attached to an activity.");
        }
    }

    /**
     * The class tag doubles as the screen name.
     */
    @Override public String getScreenName() { return TAG; }
}
