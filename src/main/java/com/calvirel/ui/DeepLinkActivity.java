/*
 * Launch activity that turns an incoming link into session data and then opens the app. Each
 * onStart calls checkBranchLink: offline, it reports no key and shows a NO_INTERNET alert; online,
 * it starts a Branch session whose result arrives in branchCallback. That callback reads a client
 * key, a uuid, or both from the Branch data, or from the intent's query parameters if Branch
 * fails, stores them in AppState.accessor and userStore, and calls navigator.loadKey. The
 * presenter answers through showKeyFound (open HomeActivity) or showNoKey (show StartFragment
 * here), each after 500 ms. Static fragmentManager and instance let other classes navigate while
 * this activity is alive; onDestroy clears them.
 */
package com.calvirel.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.calvirel.LanguageLoader;
import com.calvirel.MyApplication;
import com.calvirel.R;
import com.calvirel.UploadService;
import com.calvirel.app.AppState;
import com.calvirel.app.AppState.AppStateAccessor;
import com.calvirel.app.config.ApiConfig;
import com.calvirel.binding.DeepLinkBinding;
import com.calvirel.binding.PickerHeaderBinding;
import com.calvirel.data.model.ErrorType;
import com.calvirel.data.model.WebPageType;
import com.calvirel.fragmentmanager.FragmentNavigator;
import com.calvirel.capture.KeyPresenter;
import com.calvirel.capture.MainPresenter;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.fragment.FragmentContainerHelper;
import com.calvirel.ui.fragment.NotificationFragment;
import com.calvirel.ui.fragment.SettingsFragment;
import com.calvirel.ui.fragment.StartFragment;
import com.calvirel.ui.fragment.WebFragment;
import com.calvirel.ui.fragment.about.AboutFragment;
import com.calvirel.upload.task.RequestTask;
import com.calvirel.util.AlertDialogHelper;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.NotificationHelper;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DeepLinkActivity extends BaseActivity implements KeyPresenter.View2, TimeoutListener,
        ErrorHandler, View.OnClickListener, SettingsFragment.Host, ProfileLoadListener {
    public PickerHeaderBinding binding;
    DeepLinkBinding activityBinding;
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    /**
     * Static so that the static show* methods can navigate without an activity reference; set in
     * onCreate and cleared in onDestroy, so those methods do nothing when no DeepLinkActivity is
     * alive.
     */
    private static FragmentNavigator fragmentManager;
    MainPresenter sessionHelper;

    KeyPresenter navigator;
    public static DeepLinkActivity instance;
    CacheRepository userStore;
    /**
     * Key names used both for the Branch JSON payload and for query parameters of the raw intent
     * URI.
     */
    private final String keyClientKey = "clientkey";
    private final String keyUserType = "userType";
    private final String keyUniqueId = "useruniqueID";
    private final String keyNumSubmission = "Num_Submission";
    private final String keyAccountId = "accountID";
    private final String keyUuid = "uuid";
    /**
     * Read only when errorCode is 503; their square brackets are removed before they go into
     * AppState.
     */
    private String firstParam;
    private String secondParam;
    private int errorCode;
    Branch branchSession;
    /**
     * clientKey is the value later passed to navigator.loadKey; for a uuid link it holds the uuid
     * instead of a client key.
     */
    private String clientKey, uuid = "";
    FragmentContainerHelper stateHelper;
    /**
     * Set to this in onCreate; alerts shown from the Branch callback pass it as their
     * ProfileLoadListener.
     */
    ProfileLoadListener callbackListener;

    /**
     * Like the other static show* methods, a silent no-op while fragmentManager is null, i.e.
     * before onCreate or after onDestroy.
     */
    public static void showTermsAndConditions() {
        if (fragmentManager != null) {
            fragmentManager.showFragment(WebFragment.newInstance(WebPageType.TERMS_AND_CONDITIONS));
        }
    }

    private void dismissDialogs() {
        AlertDialogHelper.dismissAlert(this);
    }


    public static void showFaq() {
        if (fragmentManager != null) {
            fragmentManager.showFragment(AboutFragment.newInstance());
        }
    }

    public static DeepLinkActivity getInstance() {
        return instance;
    }

    private void handleBranchError(BranchError error) {

        // These Branch error codes show the internet alert, all others the link error
        if (error.getErrorCode() == -104 ||
                error.getErrorCode() == -111 ||
                error.getErrorCode() == -112 ||
                error.getErrorCode() == -113) {
            // runOnUiThread lets the alert be built on the UI thread whichever thread delivers the
            // Branch result; if already on the UI thread it runs at once.
            runOnUiThread(() -> showNoInternetAlert());
        } else {
            runOnUiThread(() -> showLinkErrorAlert());
        }
    }

    /**
     * Runs 500 ms after showNoKey; the null check on activityBinding makes a run after onDestroy,
     * which nulls the binding, do nothing.
     */
    private void openHomeAfterDelay() {
        if (activityBinding != null) {
            dismissDialogs();
            activityBinding.splashLayout.setVisibility(View.GONE);
            // The settings fragment goes into the drawer frame before StartFragment is shown in
            // the main container.
            showNavDrawerFragment();
            if (getFragmentNavigator() != null) {
                getFragmentNavigator().showFragment(StartFragment.newInstance());
            }
        }
    }

    private void showNoInternetAlert() {
        AlertDialogHelper.showAlert(this, ErrorType.BRANCH_INTERNET_ALERT,
                "", "", callbackListener);
    }

    private void showLinkErrorAlert() {
        AlertDialogHelper.showAlert(this, ErrorType.BRANCH_LINK_ERROR,
                "", "", callbackListener);
    }

    /**
     * Runs 500 ms after showKeyFound; finishing this activity after starting HomeActivity keeps it
     * out of the back stack. The binding check skips the work once onDestroy has run.
     */
    private void openHomeActivity() {
        if (activityBinding != null) {
            dismissDialogs();
            activityBinding.splashLayout.setVisibility(View.GONE);
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    public static void showPrivacyPolicy() {
        if (fragmentManager != null) {
            fragmentManager.showFragment(WebFragment.newInstance(WebPageType.PRIVACY_POLICY));
        }
    }

    private void showCannotStartAlert(String cannotStartAppMessage) {
        // Skips the dialog when the activity is finishing or destroyed, since there is no live
        // window to attach it to.
        if (!isFinishing() && !isDestroyed()) {
            AlertDialogHelper.showAlert(this, ErrorType.APP_CANNOT_START,
                    AppUtils.getLocalizedString("idpal_app_cannot_start"), cannotStartAppMessage, this);
        }
    }

    public static void showGuide() {
        if (fragmentManager != null) {
            fragmentManager.showFragment(NotificationFragment.newInstance());
        }
    }

    public static void showHelpFragment() {
        if (fragmentManager != null) {
            fragmentManager.showFragment(StartFragment.newInstance());
        }
    }

    private void showCannotStartOnUi(String cannotStartAppMessage) {
        runOnUiThread(() -> showCannotStartAlert(cannotStartAppMessage));
    }

    public static void showSupport() {
        if (fragmentManager != null) {
            fragmentManager.showFragment(WebFragment.newInstance(WebPageType.SUPPORT));
        }
    }

    /**
     * Reacts to the alert type: APP_CANNOT_START ends this activity, BRANCH_INTERNET_ALERT repeats
     * the connectivity check and Branch session, and BRANCH_LINK_ERROR closes any open
     * HomeActivity, clears its static instance so getInstance no longer returns it, and reports no
     * key to the presenter.
     */
    @Override
    public void onProfileError(ErrorType type, String message) {
        if (type.equals(ErrorType.APP_CANNOT_START)) {
            DeepLinkActivity.this.finish();
        } else if (type.equals(ErrorType.BRANCH_INTERNET_ALERT)) {
            checkBranchLink();
        } else if (type.equals(ErrorType.BRANCH_LINK_ERROR)) {
            if (HomeActivity.getInstance() != null) {
                HomeActivity.getInstance().finish();
                HomeActivity.instance = null;
            }
            navigator.onNoKey();
        }
    }

    /**
     * Uses the fragmentNavigator inherited from BaseActivity, not the static fragmentManager, and
     * targets the drawer frame instead of the main container.
     */
    public void showNavDrawerFragment() {
        if (fragmentNavigator != null) {
            fragmentNavigator.replaceFragment(new SettingsFragment(), R.id.frame_nav_drawer);
        }
    }

    public void closeDrawer() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * Keeps the drawer closed and unswipeable until unlockDrawer is called.
     */
    public void lockDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawerLayout.setDrawerShadow(R.color.idpal_colorWhite, Gravity.END);
        }
    }

    /**
     * Detaches this view from the key presenter so it no longer receives showKeyFound or showNoKey
     * callbacks.
     */
    public void stopUploadService() {
        navigator.detachView();
    }

    public void unlockDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public void onSaveError() {
        // showCannotStartOnUi posts to the UI thread, so this may be called from any thread.
        showCannotStartOnUi(AppUtils.getLocalizedString("idpal_error_occurred_please_try_again_by_clicking_invitation_url"));
    }

    /**
     * Every path of the link flow starts here. "No Connection" and "?" from getNetworkType count
     * as offline; any other value is treated as online.
     */
    public void checkBranchLink() {
        String connection = AboutFragment.getNetworkType(this);
        if (connection.equals("No Connection") || connection.equals("?")) {
            // Reports no key first, so the presenter's no-key path (showNoKey, then StartFragment)
            // runs even while offline.
            navigator.onNoKey();
            AppStateAccessor accessor = AppState.accessor;
            // The screen size is stored only when both values are still 0; for example, a 1080 by
            // 2340 display stores width 1080 and height 2340, which onCreate's layout sizing reads
            // on later creations.
            if (accessor.getScreenWidth() == 0 && accessor.getScreenHeight() == 0) {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                int h = metrics.heightPixels, w = metrics.widthPixels;
                accessor.setScreenHeight(h);
                accessor.setScreenWidth(w);
            }
            AlertDialogHelper.showAlert(this, ErrorType.NO_INTERNET, "", "",
                    this);
        } else {
            // The intent's data URI is passed to Branch, so a link delivered through onNewIntent
            // is read here after setIntent.
            Branch.sessionBuilder(this).withCallback(branchCallback).withData(getIntent() != null ? getIntent().getData() : null).init();
        }
    }

    /**
     * Handles the Branch session result for checkBranchLink and ends in one of three ways:
     * navigator.loadKey, an R_503 alert, or a link or internet alert.
     */
    private Branch.BranchReferralInitListener branchCallback = new Branch.BranchReferralInitListener() {
        private void showServiceUnavailable() {
            AlertDialogHelper.showAlert(DeepLinkActivity.this, ErrorType.R_503, "", "", callbackListener);
        }

        @Override
        public void onInitFinished(JSONObject obj, BranchError error) {
            // Any exception here is recorded by the catch below, which then shows the link error
            // alert. This includes a missing JSON key or non-numeric text passed to parseInt.
            try {
                if (error == null) {
                    // Each successful Branch result starts from a clean state: clientKey and the
                    // link flags are reset before the payload is read.
                    clientKey = "";
                    AppStateAccessor accessor = AppState.accessor;
                    accessor.setLinkHandled(false);
                    accessor.setPendingDeepLink(false);
                    userStore.setHasPassport(false);
                    // A payload without this key throws, and the catch below then shows the link
                    // error alert.
                    boolean clickedBranch = obj.getBoolean("+clicked_branch_link");
                    if (clickedBranch) {
                        clearSessionData();
                    }
                    // Three link shapes: a client key with userType is stored field by field; a
                    // client key alone goes through handleClientKeyLink, which makes blocking
                    // server requests; a uuid alone goes through handleUuidLink. If the payload
                    // has neither key, clientKey stays "".
                    if (obj.has(keyClientKey)) {
                        if (obj.has(keyUserType)) {
                            accessor.setUserTypeValue("");
                            if (obj.getString(keyClientKey) != null) {
                                clientKey = obj.getString(keyClientKey);
                                accessor.setClientKey(clientKey);
                                userStore.setCountry(clientKey);
                            }
                            if (obj.getString(keyNumSubmission) != null) {
                                // The submission count is sent as text and parsed; for example "3"
                                // gives 3, while "three" throws and ends in the link error alert.
                                int submission = Integer.parseInt(obj.getString(keyNumSubmission));
                                userStore.setTimeout(submission);
                            }
                            if (obj.getString(keyUserType) != null) {
                                int userType = Integer.parseInt(obj.getString(keyUserType));
                                userStore.setTimeoutSeconds(userType);
                            }
                            if (obj.getString(keyUniqueId) != null) {
                                String uniqueId = obj.getString(keyUniqueId);
                                accessor.setUniqueId(uniqueId);
                                userStore.setGivenName(uniqueId);
                            } else {
                                userStore.setGivenName("");
                            }
                            if (obj.getString(keyAccountId) != null) {
                                String accountId = obj.getString(keyAccountId);
                                userStore.setBirthPlaceOverride(accountId);
                            } else {
                                userStore.setBirthPlaceOverride("");
                            }
                            // Counters and the capture mode are reset and the presenter's session
                            // is cleared, so a new link never continues an earlier capture.
                            accessor.setAttemptCount(0);
                            userStore.setCaptureMode(0);
                            sessionHelper.clearSession();
                        } else {
                            if(obj.getString(keyClientKey) != null) {
                                handleClientKeyLink(obj.getString(keyClientKey));
                            }
                        }
                    } else if (obj.has(keyUuid)) {
                        handleUuidLink(obj.getString(keyUuid));
                    }
                    if (DeepLinkActivity.this.errorCode == 503) {
                        // Strip square brackets before storing the parameters
                        String param1 = firstParam.replaceAll("[\\[\\]]", "");
                        String param2 = secondParam.replaceAll("[\\[\\]]", "");
                        accessor.setErrorCode(errorCode);
                        accessor.setFirstParam(param1);
                        accessor.setSecondParam(param2);
                        if (!isFinishing() && !isDestroyed()) {
                            runOnUiThread(() -> showServiceUnavailable());
                        }
                    } else {
                        // loadKey triggers the presenter, which answers through showKeyFound or
                        // showNoKey.
                        navigator.loadKey(clientKey);
                    }
                } else {
                    // When Branch itself fails, the raw intent URI is tried instead; a uuid query
                    // parameter takes precedence over a clientkey one, and only when both are
                    // missing or empty is the Branch error shown.
                    CrashReporter.logMessage(error.getMessage());
                    AppStateAccessor accessor = AppState.accessor;
                    accessor.setErrorMessage(error.getMessage());
                    UploadService.logProcess(DeepLinkActivity.this, "Branch_io_error");
                    if(getIntent().getData() != null) {
                        Uri uri = Uri.parse(getIntent().getData().toString());
                        if(uri != null) {
                            // Same reset as the successful branch, plus clearSessionData, since no
                            // click flag is available here.
                            clientKey = "";
                            accessor.setLinkHandled(false);
                            accessor.setPendingDeepLink(false);
                            userStore.setHasPassport(false);
                            clearSessionData();
                            if (uri.getQueryParameter(keyUuid) != null && !uri.getQueryParameter(keyUuid).isEmpty()) {
                                UploadService.logProcess(DeepLinkActivity.this, "fetch_uuid_without_branch");
                                handleUuidLink(uri.getQueryParameter(keyUuid));
                                // For a uuid link, clientKey already holds the uuid (set in
                                // handleUuidLink), so the presenter receives the uuid.
                                navigator.loadKey(clientKey);
                            } else if (uri.getQueryParameter(keyClientKey) != null && !uri.getQueryParameter(keyClientKey).isEmpty()) {
                                UploadService.logProcess(DeepLinkActivity.this, "fetch_clientkey_without_branch");
                                handleClientKeyLink(uri.getQueryParameter(keyClientKey));
                                navigator.loadKey(clientKey);
                            } else {
                                handleBranchError(error);
                            }
                        }
                    } else {
                        handleBranchError(error);
                    }
                }
            } catch (Exception exception) {
                // Any exception in either branch, including JSON or number format errors, is
                // recorded and turned into the link error alert on the UI thread.
                CrashReporter.recordException(exception);
                runOnUiThread(() -> showLinkErrorAlert());
            }
        }
    };

    /**
     * Resets the session values in AppState first, then copies several of them into userStore, so
     * the persisted copy matches; for example startTime is reset to 0L and then written to
     * userStore as 0.
     */
    public void clearSessionData() {
        AppStateAccessor accessor = AppState.accessor;
        accessor.setTitle("");
        accessor.setStartTime(0L);
        accessor.setSessionActive(false);
        accessor.setStepIndex(0);
        accessor.setSessionToken("");
        accessor.setLastError("");
        accessor.setSearchQuery("");
        accessor.setLabel("");
        accessor.setOfflineFlag(false);
        accessor.setRetryCount(0);
        accessor.setMaxRetries(0);
        accessor.setTimeoutSeconds(0);
        // userStore may be null here; the AppState reset still takes effect.
        if (userStore != null) {
            userStore.setBirthPlaceOverride("");
            userStore.setStartTime(accessor.getStartTime());
            userStore.setPhotoQuality(accessor.getPhotoQuality());
            userStore.setSelfieEnabled(false);
            userStore.setLocale(accessor.getLocale());
            userStore.setScreenIndex(accessor.getScreenIndex());
            userStore.setGender(accessor.getGenderIndex());
        }
    }

    /**
     * Blocks the calling thread until the request finishes, because execute().get() waits for the
     * task's result. "app-base-url" stays in the pending request list unless the server returns
     * valid JSON.
     */
    public String fetchBaseUrl(Context context) {
        try {
            AppStateAccessor accessor = AppState.accessor;
            accessor.getPendingRequests().add("app-base-url");
            ConcurrentHashMap<String, String> hashMap = new ConcurrentHashMap<>();
            hashMap.put("uuid", accessor.getUniqueId());
            hashMap.put("client_key", accessor.getClientKey());
            hashMap.put("base_url", ApiConfig.defaultBaseUrl);
            RequestTask task = new RequestTask(hashMap, this);
            // The task receives this activity, which implements the callback interfaces that
            // UploadService reports through.
            String response = (String) task.execute().get();
            if (response != null && response.length() > 0) {
                if (AppUtils.isValidJson(response)) {
                    JSONObject obj = new JSONObject(response);
                    // A JSON response without "success" throws, and the outer catch records the
                    // exception.
                    if (obj.getBoolean("success")) {
                        UploadService.logProcess(context, "app-base-url_success");
                        accessor.getPendingRequests().clear();
                        JSONObject appRegionSettings = obj.getJSONObject("app_region_settings");
                        // A missing app_domain_url leaves the base URL unchanged. An empty one
                        // selects the default prefix (getAllApi adds "3.0.0/api/").
                        if(appRegionSettings.has("app_domain_url")) {
                            if (appRegionSettings.getString("app_domain_url") != null
                                    && !appRegionSettings.getString("app_domain_url").isEmpty()) {
                                accessor.setBaseUrl(appRegionSettings.getString("app_domain_url"));
                            } else {
                                accessor.setBaseUrl(ApiConfig.baseUrlPrefix);
                            }
                        }
                    } else {
                        UploadService.logProcess(context, "app-base-url_failure");
                        accessor.getPendingRequests().clear();
                    }
                } else{
                    CrashReporter.logMessage(response);
                }
            }
        } catch (InterruptedException e) {
            // Restores the thread's interrupt flag, which catching InterruptedException clears, so
            // code further up can still see the interruption.
            Thread.currentThread().interrupt();
            CrashReporter.recordException(e);
        } catch (Exception exception) {
            CrashReporter.recordException(exception);
        }
        // Returns getAppBaseUrl on every path, including failure; handleClientKeyLink and
        // handleUuidLink store this value with setBaseUrl.
        return AppState.accessor.getAppBaseUrl();
    }

    @Override
    public void showNoKey() {
        // The language is changed only when the stored language is an empty string, not when it is
        // null, and only when a saved language exists.
        if (userStore != null && userStore.getLanguage() != null
                && userStore.getLanguage().isEmpty()) {
            AppStateAccessor accessor = AppState.accessor;
            if (accessor.getSavedLanguage() != null) {
                accessor.setLanguage("en");
                userStore.setAppVersion(accessor.getSavedLanguage());
            }
        }
        // Clears HomeActivity's static instance as well as finishing it, so getInstance does not
        // return the finished activity.
        if (HomeActivity.getInstance() != null) {
            HomeActivity.getInstance().finish();
            HomeActivity.instance = null;
        }
        // The Handler is bound to the calling thread's looper; openHomeAfterDelay runs 500 ms
        // later on that thread.
        Handler handler = new Handler();
        handler.postDelayed(this::openHomeAfterDelay, 500);
    }

    @Override
    public void onBackPressed() {
        CrashReporter.logMessage("DeepLinkActivity onBackPressed");
        // StartFragment and SettingsFragment are the top-level screens, so back from them closes
        // the activity; any other fragment is popped. With no current fragment, back is ignored.
        if(fragmentNavigator != null && fragmentNavigator.getCurrentFragment() != null) {
            String tag = fragmentNavigator.getCurrentFragment().getScreenName();
            if (tag != null && (tag.equals("StartFragment") || tag.equals("SettingsFragment"))) {
                finish();
            } else {
                fragmentNavigator.popBackStack();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back icon, back label and guideline view all behave like the system back key.
        if (id == R.id.iv_back || id == R.id.tv_back || id == R.id.guideline_back_label) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppStateAccessor accessor = AppState.accessor;
        // Injection runs only when the cache flag in AppState is off.
        if (!accessor.isCacheEnabled()) {
            getActivityComponent().inject(this);
        }
        activityBinding = DeepLinkBinding.inflate(getLayoutInflater());
        setContentView(activityBinding.getRoot());
        toolbar = activityBinding.toolbar;
        binding = activityBinding.header;
        // The terms and privacy URLs are stored once per creation for the WebFragment pages.
        accessor.setTermsUrl("https://www.provider.example/Terms-and-Conditions.pdf");
        accessor.setPrivacyUrl("https://www.provider.example/privacy-policy");
        if (accessor.getSubtitle() != null) {
            userStore.setSubtitle(accessor.getSubtitle());
        }
        if (accessor.getDeviceId() != null) {
            userStore.setDeviceId(accessor.getDeviceId());
        }
        callbackListener = this;
        // The real root size is known only after the first layout. The listener removes itself, so
        // the size is recorded once per creation.
        activityBinding.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        activityBinding.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        AppStateAccessor accessor = AppState.accessor;
                        accessor.setScreenHeight(activityBinding.rootLayout.getHeight());
                        accessor.setScreenWidth(activityBinding.rootLayout.getWidth());
                    }
                }
        );
        binding.ivBack.setOnClickListener(this);
        binding.backSpace.setOnClickListener(this);
        binding.tvBack.setOnClickListener(this);
        binding.guidelineBackLabel.setOnClickListener(this);
        drawerLayout = activityBinding.drawerLayout;
        // instance and fragmentManager are set before onStart, so the static helpers work once the
        // link check begins.
        instance = this;
        fragmentManager = getFragmentNavigator();
        // The view is attached here because onStart's checkBranchLink calls the presenter, and
        // onCreate always runs before onStart.
        this.navigator.attachView(this);
        // These sizes use the screen size already stored in AppState, because the layout listener
        // above fires later. For a stored height of 2000 and width of 1080: toolbar 132, top space
        // 46, back icon 64, end icon 64 and logo 450 px; back space 31 and guideline 30 px, since
        // the int cast truncates.
        ViewGroup.LayoutParams params = activityBinding.toolbar.getLayoutParams();
        params.height = (int) (accessor.getScreenHeight() * 0.066);
        activityBinding.toolbar.setLayoutParams(params);
        ViewGroup.LayoutParams params2 = binding.topSpace.getLayoutParams();
        params2.height = (int) (accessor.getScreenHeight() * 0.023);
        binding.topSpace.setLayoutParams(params2);
        ViewGroup.LayoutParams params3 = binding.ivBack.getLayoutParams();
        params3.height = (int) (accessor.getScreenHeight() * 0.032);
        binding.ivBack.setLayoutParams(params3);
        ViewGroup.LayoutParams params4 = binding.backSpace.getLayoutParams();
        params4.width = (int) (accessor.getScreenWidth() * 0.029);
        binding.backSpace.setLayoutParams(params4);
        ViewGroup.LayoutParams params5 = binding.guidelineBackLabel.getLayoutParams();
        params5.width = (int) (accessor.getScreenWidth() * 0.028);
        binding.guidelineBackLabel.setLayoutParams(params5);
        ViewGroup.LayoutParams params6 = binding.endIcon.getLayoutParams();
        params6.height = (int) (accessor.getScreenHeight() * 0.032);
        binding.endIcon.setLayoutParams(params6);
        ViewGroup.LayoutParams params7 = activityBinding.logoLayout.getLayoutParams();
        params7.height = (int) (accessor.getScreenHeight() * 0.225);
        activityBinding.logoLayout.setLayoutParams(params7);

        // Both branches set uniform autosizing from 16 to 100 in steps of 1, with unit 0
        // (TypedValue.COMPLEX_UNIT_PX, i.e. pixels). TextViewCompat provides the same behaviour
        // below API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.tvBack.setAutoSizeTextTypeUniformWithConfiguration(16, 100, 1, 0);
            binding.tvTitle.setAutoSizeTextTypeUniformWithConfiguration(16, 100, 1, 0);
        } else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.tvBack, 16, 100,
                    1, 0);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.tvTitle, 16, 100,
                    1, 0);
        }
        LanguageLoader.addLanguages(userStore);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches from the presenter first, so delayed presenter callbacks no longer reach this
        // destroyed activity.
        stopUploadService();
        CrashReporter.logMessage("DeepLinkActivity onDestroy");
        AppStateAccessor accessor = AppState.accessor;
        // Only when the unique id is an empty string (not null) are the shared dialog reference
        // and the notification channel cleared; channels exist only from API 26.
        if (accessor.getUniqueId() != null && accessor.getUniqueId().isEmpty()) {
            AlertDialogHelper.setDialog(null);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && accessor.getUniqueId() != null && accessor.getUniqueId().isEmpty()) {
            NotificationHelper.removeNotificationChannel(this,
                    "ch_idpal_service");
        }
        stateHelper = null;
        activityBinding = null;
        // Clearing the statics stops the static navigation helpers and getInstance from reaching a
        // destroyed activity.
        instance = null;
        fragmentManager = null;
        drawerLayout = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that checkBranchLink, which reads getIntent().getData(),
        // sees the new link.
        setIntent(intent);
        CrashReporter.logMessage("DeepLinkActivity onNewIntent");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        stateHelper.restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateHelper.saveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CrashReporter.logMessage("DeepLinkActivity onStart");
        // Every return to the foreground drops any open alert and resolves the link again.
        dismissDialogs();
        checkBranchLink();
    }

    /**
     * A client-key link identifies by key, so the unique id is cleared first. With a userStore,
     * the steps run in this order: blocking base URL fetch, API URL setup, stored key, base URL
     * setup, then the blocking app-download details request.
     */
    public void handleClientKeyLink(String clientKeyLink) {
        clientKey = clientKeyLink;
        AppStateAccessor accessor = AppState.accessor;
        accessor.setUniqueId("");
        accessor.setClientKey(clientKey);
        if (userStore != null) {
            accessor.setBaseUrl(fetchBaseUrl(this));
            AppUtils.initApiUrls();
            userStore.setCountry(clientKey);
            AppUtils.initBaseUrl(userStore);
            fetchAppDownloadDetails();
            UploadService service = new UploadService();
            ((MyApplication) getApplicationContext()).createViewComponent().inject(service);
        }
    }

    /**
     * Blocks until the server replies. The stored fields below are reset before the response is
     * checked, so they change even when the request fails.
     */
    private void fetchAppDownloadDetails() {
        try {
            AppStateAccessor accessor = AppState.accessor;
            accessor.getPendingRequests().add("appDownloadLinkDetails");
            ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
            map.put("client_key", accessor.getClientKey());
            map.put("base_url", accessor.getAppDownloadLinkDetailsUrl());
            RequestTask task = new RequestTask(map, this);
            String response = (String) task.execute().get();
            userStore.setCountry(accessor.getClientKey());
            accessor.setSubmissionNumber(-1);
            userStore.setTimeoutSeconds(accessor.getUserType());
            accessor.setUserTypeLabel("");
            userStore.setBirthPlaceOverride(accessor.getAccountId());
            accessor.setUserTypeValue("");
            if (response != null && response.length() > 0) {
                if (AppUtils.isValidJson(response)) {
                    JSONObject obj = new JSONObject(response);
                    // Only a Boolean true counts as success; a string "true" takes the failure
                    // branch.
                    if (obj.get("success").equals(true)) {
                        accessor.getPendingRequests().clear();
                        accessor.setAttemptCount(0);
                        userStore.setCaptureMode(0);
                        sessionHelper.clearSession();
                        if (obj.has(keyUniqueId)) {
                            if (obj.get(keyUniqueId).toString() != null) {
                                // The server's useruniqueID becomes the session's unique id, so a
                                // client-key link gets a uuid here.
                                uuid = obj.get(keyUniqueId).toString();
                                accessor.setUniqueId(uuid);
                            }
                            userStore.setGivenName(accessor.getUniqueId());
                        }
                    } else {
                        accessor.getPendingRequests().clear();
                        if (obj.has("error") && obj.getString("error") != null) {
                            // Shows the server's error text as a toast; pending requests are
                            // cleared either way.
                            Toast.makeText(getApplicationContext(), obj.get("error").toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else{
                    CrashReporter.logMessage(response);
                }
            }
        } catch (InterruptedException e) {
            CrashReporter.recordException(e);
            Thread.currentThread().interrupt();
        } catch (Exception exception) {
            CrashReporter.recordException(exception);
        }
    }

    @Override
    public void onTimeout() {
        // Do nothing
    }

    @Override
    public void onProfileFailed(ErrorType type) {
        // Do nothing
    }

    @Override
    public void onErrorMessage(String errorCode, String message) {
        // Do nothing
    }

    @Override
    public void onErrorDismissed() {
        // Do nothing
    }

    /**
     * Stores the uuid as the unique id and clears the client key. clientKey takes the uuid, so the
     * later loadKey call sends the uuid. The base URL is fetched synchronously only when userStore
     * is present.
     */
    public void handleUuidLink(String uuidLink) {
        uuid = uuidLink;
        AppStateAccessor accessor = AppState.accessor;
        // The error message carries the uuid just before the "uuid_link_clicked" process log.
        accessor.setErrorMessage("UUID: " + uuid);
        UploadService.logProcess(this, "uuid_link_clicked");
        accessor.setUniqueId(uuidLink);
        accessor.setClientKey("");
        clientKey = accessor.getUniqueId();
        if (userStore != null) {
            userStore.setGivenName(accessor.getUniqueId());
            userStore.setCountry(clientKey);
            accessor.setBaseUrl(fetchBaseUrl(this));
            UploadService service = new UploadService();
            ((MyApplication) getApplicationContext()).createViewComponent().inject(service);
        }
    }

    @Override
    protected int getContainerId() {
        return R.id.activity_home_fl_container;
    }

    @Override
    public void showKeyFound() {
        // Handler on the calling thread's looper; after 500 ms openHomeActivity starts
        // HomeActivity and finishes this activity.
        Handler handler = new Handler();
        handler.postDelayed(this::openHomeActivity, 500);
    }
}
