/*
 * Runs the document-selection screen of a capture flow. It shows a progress pane, starts
 * UploadService.startPreferenceDetails, and then lists passport, licence or ID card, proof of
 * address, additional documents and liveness as tappable rows, plus a continue button that ends
 * the flow. Nearly all state lives in the AppState, ScanResultStore, ImageStore and ResultCache
 * singletons, which this class both reads and resets, so call order matters. onCreate injects the
 * presenter, onViewCreated lays out the view and calls checkConnectionAndFetch, and onLinkFailed
 * parses custom fields before posting refreshDocumentUi, which ends in onDataReady. Row taps route
 * through onClick to per-document handlers that set capture state and ask the host listener to
 * open a screen, while the presenter checks or unchecks rows through the View2 callbacks.
 */
package com.calvirel.ui.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.calvirel.R;
import com.calvirel.ScanSession;
import com.calvirel.UploadService;
import com.calvirel.app.AppState;
import com.calvirel.helpers.ErrorUtils;
import com.calvirel.helpers.RxUtils;
import com.calvirel.binding.PhotosActionsBinding;
import com.calvirel.capture.MainPresenter;
import com.calvirel.data.model.CapturedDataStore;
import com.calvirel.data.model.CustomModel;
import com.calvirel.data.model.Datafieldoptions;
import com.calvirel.data.model.DocumentCategory;
import com.calvirel.data.model.DocumentMode;
import com.calvirel.data.model.ErrorType;
import com.calvirel.data.model.ExtractedData;
import com.calvirel.data.model.FieldLabel;
import com.calvirel.data.model.ImageStore;
import com.calvirel.data.model.LibraryCustomModel;
import com.calvirel.data.model.ScanResultStore;
import com.calvirel.data.model.UserDetailsFields;
import com.calvirel.data.model.ResultCache;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.BaseFragment;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.LinkCallback;
import com.calvirel.ui.ProfileLoadListener;
import com.calvirel.ui.TimeoutListener;
import com.calvirel.ui.picker.Country;
import com.calvirel.ui.picker.CountryList;
import com.calvirel.util.AlertDialogHelper;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.DeviceUtils;
import com.calvirel.util.UiStyles;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements five callback interfaces, so the presenter, the alert dialogs, the preference request
 * and the row views can all call back into one instance; wherever a listener is needed the code
 * passes this.
 */
public class PhotoActionsFragment extends BaseFragment implements MainPresenter.View2, TimeoutListener, LinkCallback, View.OnClickListener, ProfileLoadListener {
    /**
     * Static, so the value is shared by every instance and survives re-creation of the fragment.
     * onCreate clears it, onDataReady sets it, and onResume reads it to skip presenter refreshes
     * until the first full load has finished.
     */
    private static boolean initialized;
    /**
     * Also static. It is set just before the final save in onContinueClicked, so the onPause that
     * follows leaves CapturedDataStore untouched; onViewCreated resets it for each new view.
     */
    private static boolean submitted;
    /**
     * Supplied by getRepository().inject(this) in onCreate, so it is null until then; onCreate
     * registers this fragment as its view right after injection.
     */
    MainPresenter presenter;
    /**
     * onViewCreated uses it to enable the selfie step, and onProfileError hands it the cleared
     * missing-document names.
     */
    CacheRepository listAdapter;
    /**
     * Created in onCreateView. Every UI method dereferences it without a null check, so none of
     * them may run before the view is inflated.
     */
    public PhotosActionsBinding binding;
    /**
     * Empty until refreshDocumentUi finds the session country in CountryList; after that it holds
     * "+" followed by that country's dial code, e.g. dial code 44 gives "+44". It is submitted as
     * the countryCode field and passed to saveResults and sendResults.
     */
    String countryCodePrefix = "";
    /**
     * Insertion-ordered map of requirement keys to flags, sent through sendResults. Values are 0
     * or 1, except NUMBER_OF_REQUIRED_ID_DOCUMENTS, which is 1 or 2. Keys are fixed names or
     * document category titles, and a later put for the same key overwrites the flag while keeping
     * the key's original position.
     */
    private LinkedHashMap<String, Integer> requirementFlags = new LinkedHashMap<>();
    /**
     * Resolved once when the instance is constructed and reused as the body of every
     * already-captured alert, so later changes to the localized text do not reach this field.
     */
    String alreadyCapturedMessage = AppUtils.getLocalizedString("idpal_this_document_has_already_been_captured");

    /**
     * Hides the liveness row together with its spacer (8 is View.GONE), so no gap is left where
     * the row was.
     */
    private void hideLivenessRow() {
        this.binding.viewLiveness.setVisibility(8);
        this.binding.livenessTopFromDl.setVisibility(8);
    }

    /**
     * Shows the row and its spacer together (0 is View.VISIBLE), mirroring hideLivenessRow so the
     * spacing stays consistent.
     */
    private void showLivenessRow() {
        this.binding.viewLiveness.setVisibility(0);
        this.binding.livenessTopFromDl.setVisibility(0);
    }

    /**
     * Re-enables every row and the continue button. Called before the blocking alerts, so that a
     * row disabled on tap, such as liveness, can be tapped again once the dialog closes.
     */
    private void enableActionButtons() {
        this.binding.ailPassport.setEnabled(true);
        this.binding.ailDrivingLicense.setEnabled(true);
        this.binding.ailProofOfAddress.setEnabled(true);
        this.binding.ailAdditional.setEnabled(true);
        this.binding.viewLiveness.setEnabled(true);
        this.binding.btnContinue.setEnabled(true);
    }

    /**
     * Prepares the view on each onViewCreated: hides the host's binding view, shows the progress
     * pane in place of the content pane, sets localized texts, sizes views relative to the screen
     * width, wires all six targets to onClick and applies a custom logo when one is stored. The
     * content pane comes back only through refreshDocumentUi or showFetchError.
     */
    private void applyViewLayout() {
        if (HomeActivity.getInstance() != null) {
            HomeActivity.getInstance().hideBindingView();
        }
        // Heights are fractions of the screen width, and the int cast truncates. On a
        // 1080-pixel-wide screen the animation gets 1080 × 0.134 = 144.72, stored as 144.
        ViewGroup.LayoutParams layoutParams = this.binding.ivGif.getLayoutParams();
        layoutParams.height = (int) (AppState.INSTANCE.getScreenWidth() * 0.134d);
        this.binding.ivGif.setLayoutParams(layoutParams);
        if (isAdded()) {
            // Glide needs a live activity, so the animated circles load only while the fragment is
            // attached; otherwise a message is logged and the image stays empty.
            Glide.with(requireActivity()).load(R.raw.idpal_circles).into(this.binding.ivGif);
        } else {
            CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
        }
        // Progress is shown first because the document rows cannot be configured until the fetched
        // data is applied.
        this.binding.clProgress.setVisibility(0);
        this.binding.clContent.setVisibility(8);
        this.binding.tvLabel.setText(AppUtils.getLocalizedString("idpal_select_a_document_to_capture"));
        this.binding.ailPassport.setTitleText(AppUtils.getLocalizedString("idpal_passport"));
        this.binding.ailPassport.setSubtitleText(AppUtils.getLocalizedString("idpal_opened_at_the_id_page"));
        this.binding.tvOr.setText(AppUtils.getLocalizedString("idpal_or_caps"));
        this.binding.ailDrivingLicense.setTitleText(AppUtils.getLocalizedString("idpal_driving_license"));
        this.binding.ailDrivingLicense.setSubtitleText(AppUtils.getLocalizedString("idpal_or_national_id_card"));
        this.binding.tvAnd.setText(AppUtils.getLocalizedString("idpal_and"));
        this.binding.ailProofOfAddress.setTitleText(AppUtils.getLocalizedString("idpal_proof_of_address"));
        this.binding.ailAdditional.setTitleText(AppUtils.getLocalizedString("idpal_additional_document"));
        this.binding.viewLiveness.setTitleText(AppUtils.getLocalizedString("idpal_liveness_test"));
        this.binding.viewLiveness.setSubtitleText(AppUtils.getLocalizedString("idpal_match_your_face"));
        this.binding.btnContinue.setText(AppUtils.getLocalizedString("idpal_continue"));
        // Same 1080-pixel example for the button: 1080 × 0.085 = 91.8, truncated to 91.
        ViewGroup.LayoutParams layoutParams2 = this.binding.btnContinue.getLayoutParams();
        layoutParams2.height = (int) (AppState.INSTANCE.getScreenWidth() * 0.085d);
        this.binding.btnContinue.setLayoutParams(layoutParams2);
        // The remaining views are header parts and vertical spacers. Only their heights are
        // rescaled, e.g. 0.033 of 1080 gives 35 pixels, 0.016 gives 17 and 0.082 gives 88.
        ViewGroup.LayoutParams layoutParams3 = this.binding.viewTop.getLayoutParams();
        layoutParams3.height = (int) (AppState.INSTANCE.getScreenWidth() * 0.107d);
        this.binding.viewTop.setLayoutParams(layoutParams3);
        ViewGroup.LayoutParams layoutParams4 = this.binding.ivLogo.getLayoutParams();
        layoutParams4.height = (int) (AppState.INSTANCE.getScreenWidth() * 0.093d);
        this.binding.ivLogo.setLayoutParams(layoutParams4);
        ViewGroup.LayoutParams layoutParams5 = this.binding.labelTop.getLayoutParams();
        layoutParams5.height = (int) (AppState.INSTANCE.getScreenWidth() * 0.033d);
        this.binding.labelTop.setLayoutParams(layoutParams5);
        ViewGroup.LayoutParams layoutParams6 = this.binding.passportTop.getLayoutParams();
        layoutParams6.height = (int) (AppState.INSTANCE.getScreenWidth() * 0.033d);
        this.binding.passportTop.setLayoutParams(layoutParams6);
        ViewGroup.LayoutParams layoutParams7 = this.binding.dlTopFromPassport.getLayoutParams();
        layoutParams7.height = (int) (AppState.INSTANCE.getScreenWidth() * 0.016d);
        this.binding.dlTopFromPassport.setLayoutParams(layoutParams7);
        ViewGroup.LayoutParams layoutParams8 = this.binding.tvOrMarginTop.getLayoutParams();
        layoutParams8.height = (int) (AppState.INSTANCE.getScreenWidth() * 0.023d);
        this.binding.tvOrMarginTop.setLayoutParams(layoutParams8);
        ViewGroup.LayoutParams layoutParams9 = this.binding.dlOrMarginTop.getLayoutParams();
        layoutParams9.height = (int) (AppState.INSTANCE.getScreenWidth() * 0.023d);
        this.binding.dlOrMarginTop.setLayoutParams(layoutParams9);
        ViewGroup.LayoutParams layoutParams10 = this.binding.livenessTopFromDl.getLayoutParams();
        layoutParams10.height = (int) (AppState.INSTANCE.getScreenWidth() * 0.016d);
        this.binding.livenessTopFromDl.setLayoutParams(layoutParams10);
        ViewGroup.LayoutParams layoutParams11 = this.binding.andTopFromSelfie.getLayoutParams();
        layoutParams11.height = (int) (AppState.INSTANCE.getScreenWidth() * 0.0234d);
        this.binding.andTopFromSelfie.setLayoutParams(layoutParams11);
        ViewGroup.LayoutParams layoutParams12 = this.binding.poaTopFromAnd.getLayoutParams();
        layoutParams12.height = (int) (AppState.INSTANCE.getScreenWidth() * 0.0234d);
        this.binding.poaTopFromAnd.setLayoutParams(layoutParams12);
        ViewGroup.LayoutParams layoutParams13 = this.binding.additionalTopFromPoa.getLayoutParams();
        layoutParams13.height = (int) (AppState.INSTANCE.getScreenWidth() * 0.016d);
        this.binding.additionalTopFromPoa.setLayoutParams(layoutParams13);
        ViewGroup.LayoutParams layoutParams14 = this.binding.startTopFromAdd.getLayoutParams();
        layoutParams14.height = (int) (AppState.INSTANCE.getScreenWidth() * 0.082d);
        this.binding.startTopFromAdd.setLayoutParams(layoutParams14);
        ViewGroup.LayoutParams layoutParams15 = this.binding.bottomParent.getLayoutParams();
        layoutParams15.height = (int) (AppState.INSTANCE.getScreenWidth() * 0.06d);
        this.binding.bottomParent.setLayoutParams(layoutParams15);
        // All six targets share one listener and onClick dispatches by view id, so a new row needs
        // both a listener here and a branch there.
        this.binding.ailPassport.setOnClickListener(this);
        this.binding.ailDrivingLicense.setOnClickListener(this);
        this.binding.ailProofOfAddress.setOnClickListener(this);
        this.binding.ailAdditional.setOnClickListener(this);
        this.binding.viewLiveness.setOnClickListener(this);
        this.binding.btnContinue.setOnClickListener(this);
        // Without a stored logo bitmap, the layout's default image stays in place.
        if (AppState.INSTANCE.getLogoBitmap() != null) {
            this.binding.ivLogo.setImageBitmap(AppState.INSTANCE.getLogoBitmap());
        }
    }

    /**
     * Returns true only when the top activity of the first app task belongs to this package. A
     * detached fragment, a missing ActivityManager, an empty task list or any exception, such as a
     * null top activity, all yield false, so onPause treats uncertainty as being in the
     * background.
     */
    private boolean isAppInForeground() {
        try {
            if (isAdded()) {
                // "activity" is the ACTIVITY_SERVICE key.
                ActivityManager activityManager = (ActivityManager) requireContext().getSystemService("activity");
                if (activityManager != null) {
                    List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
                    if (appTasks != null && !appTasks.isEmpty()) {
                        return appTasks.get(0).getTaskInfo().topActivity.getPackageName().equals(requireContext().getPackageName());
                    }
                }
            } else {
                CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
            }
        } catch (Exception e) {
            CrashReporter.recordException(e);
        }
        return false;
    }

    /**
     * Ends the loading state with an error. It rolls a fresh random session id, swaps progress for
     * content, shows the host's binding view and raises an ERROR_RESPONSE alert tagged
     * fetchPreferenceDetails that carries the given message. onLinkOpened calls it on the UI
     * thread because it touches views.
     */
    private void showFetchError(String str) {
        AppState.INSTANCE.setSessionId(ErrorUtils.generateRandomId());
        this.binding.clProgress.setVisibility(8);
        this.binding.clContent.setVisibility(0);
        if (HomeActivity.getInstance() != null) {
            HomeActivity.getInstance().showBindingView();
        }
        AppState.INSTANCE.setSessionId(ErrorUtils.generateRandomId());
        if (isAdded()) {
            // this is passed as the dialog listener; onProfileError answers ERROR_RESPONSE by
            // calling checkConnectionAndFetch again.
            AlertDialogHelper.showAlert(requireActivity(), ErrorType.ERROR_RESPONSE, "fetchPreferenceDetails", str, this);
        } else {
            CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
        }
    }

    /**
     * Takes no arguments; all configuration is read later from AppState.
     */
    public static PhotoActionsFragment newInstance() {
        return new PhotoActionsFragment();
    }

    /**
     * Handles the continue button. It clears user detail fields and logs, then either advances the
     * host to step three when captureStatus is nonzero or, when captureStatus is zero and
     * analytics is enabled, saves the results and finishes the activity. With captureStatus zero
     * and analytics disabled, nothing beyond the clear and the log happens.
     */
    private void onContinueClicked() {
        UserDetailsFields.INSTANCE.clearAll();
        if (isAdded()) {
            UploadService.logProcess(requireContext(), "photo_action_continue_clicked");
        } else {
            CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
        }
        if (AppState.INSTANCE.getCaptureStatus() != 0) {
            if (AppState.INSTANCE.isAnalyticsEnabled()) {
                ScanSession.getInstance().uploadDocument("document_capture_completed", "true", "Success", (int) AppState.INSTANCE.getElapsedTime(), null, null, false);
            }
            this.listener.showStep(Step.THREE);
        } else if (AppState.INSTANCE.isAnalyticsEnabled()) {
            // Standard fields go in first and custom fields second, so a custom field whose key
            // matches a standard one, e.g. "email", replaces it.
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            if (buildSubmissionData() != null) {
                linkedHashMap.putAll(buildSubmissionData());
            }
            if (AppState.INSTANCE.getCustomFieldMap() != null) {
                linkedHashMap.putAll(AppState.INSTANCE.getCustomFieldMap());
            }
            HashMap<String, String> hashMap = new HashMap<>();
            // Each value must be a JSONObject; it is flattened to its JSON text so that the map
            // given to saveResults holds only strings.
            for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                hashMap.put((String) entry.getKey(), ((JSONObject) entry.getValue()).toString());
            }
            // Set before saving and finishing, so the onPause that follows skips clearing
            // CapturedDataStore.
            submitted = true;
            ScanSession.getInstance().saveResults(true, AppState.INSTANCE.getCustomModels(), hashMap, AppState.INSTANCE.isConsentGiven(), AppState.INSTANCE.isTermsAccepted(), AppState.INSTANCE.isLocationShared(), AppState.INSTANCE.isMarketingOptIn(), AppState.INSTANCE.isNotificationsEnabled(), this.countryCodePrefix);
            ScanSession.getInstance().uploadDocument("document_capture_completed", "true", "Success", (int) AppState.INSTANCE.getElapsedTime(), null, null, true);
            // The activity is finished only after the save and the final upload have been started,
            // which closes the capture flow.
            Objects.requireNonNull(requireActivity());
            ((FragmentActivity) requireActivity()).finish();
        }
    }

    /**
     * Null-safe forward to the host listener. The passport path uses this instead of a capture
     * call, leaving the next screen to the host.
     */
    private void refreshHost() {
        HostCallbacks hostCallbacks = this.listener;
        if (hostCallbacks != null) {
            hostCallbacks.refreshHost();
        }
    }

    /**
     * View2 callback that unchecks the liveness row; showLocked is its counterpart.
     */
    @Override
    public void showUnlocked() {
        this.binding.viewLiveness.setChecked(false);
    }

    /**
     * Runs per-view setup in a fixed order: layout and progress state, storage and memory checks,
     * resets of session flags, then the fetch. submitted is cleared here so that a re-created view
     * can again clear captured data on pause.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        applyViewLayout();
        submitted = false;
        HomeActivity.checkLowStorage();
        if (isAdded()) {
            HomeActivity.checkLowMemory(requireContext());
        } else {
            CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
        }
        // These resets happen before the fetch, so refreshDocumentUi starts from known values;
        // refreshDocumentUi sets idCardRequired back to true only when an IdentificationCard label
        // is present.
        AppState.INSTANCE.setScreenIndex(0);
        AppState.INSTANCE.setOfflineMode(true);
        this.listAdapter.setSelfieEnabled(true);
        AppState.INSTANCE.setIdCardRequired(false);
        AppState.INSTANCE.setPreviewEnabled(false);
        // Runs last because it clears the AppState collections and starts
        // UploadService.startPreferenceDetails.
        checkConnectionAndFetch();
    }

    @Override
    public void showPinSet() {
        this.binding.ailProofOfAddress.setChecked(true);
        this.binding.tvLabel.setText(AppUtils.getLocalizedString("idpal_complete_the_following"));
    }

    /**
     * Entry point for the first load and for every retry. When online, it clears cached
     * selections, custom models and field values, then starts the request with this as listener.
     * When offline, it records when the connection was lost and shows a NO_INTERNET alert. When
     * detached, it only logs.
     */
    public void checkConnectionAndFetch() {
        if (isAdded()) {
            if (DeviceUtils.hasInternetConnection(requireContext())) {
                // onProfileError sets the network flag after a NO_INTERNET alert, so finding it
                // set here means this call follows a lost connection. The flag is reset and the
                // retry is logged with the stored loss time.
                if (AppState.INSTANCE.isNetworkAvailable()) {
                    AppState.INSTANCE.setNetworkAvailable(false);
                    UploadService.logProcess(requireContext(), "Retrying Connection. Connection lost at " + AppState.INSTANCE.getConnectionLostAt());
                }
                // Everything from the previous response is cleared so that onLinkFailed appends
                // custom models and fields to empty collections, rather than adding a second copy
                // on a retry.
                AppState.INSTANCE.getCustomFieldMap().clear();
                AppState.INSTANCE.getAdditionalDocuments().clear();
                AppState.INSTANCE.getProofOfAddressDocuments().clear();
                AppState.INSTANCE.getSelectedDocuments().clear();
                AppState.INSTANCE.getSelectedLabels().clear();
                AppState.INSTANCE.setDocumentType("");
                AppState.INSTANCE.getCustomModels().clear();
                AppState.INSTANCE.getFieldValues().clear();
                AppState.INSTANCE.getLabelValues().clear();
                UploadService.startPreferenceDetails(requireContext(), this);
                return;
            }
            // The loss time is recorded only while the flag is clear. Example: the first offline
            // attempt stores time T and shows the alert; the user retries, onProfileError sets the
            // flag, and a second offline attempt keeps T instead of overwriting it.
            if (!AppState.INSTANCE.isNetworkAvailable()) {
                AppState.INSTANCE.setConnectionLostAt(AppUtils.currentUtcTime());
            }
            // onProfileError retries for NO_INTERNET only when the tag is
            // "fetchPreferenceDetails", which is the tag used here.
            AlertDialogHelper.showAlert(requireActivity(), ErrorType.NO_INTERNET, "fetchPreferenceDetails", "", this);
            return;
        }
        CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
    }

    /**
     * Shows the received message through showFetchError on the UI thread. It reads
     * HomeActivity.instance directly, so when no activity instance exists the message is dropped.
     */
    @Override
    public void onLinkOpened(final String str) {
        Activity activity = HomeActivity.instance;
        if (activity != null) {
            activity.runOnUiThread(() -> showFetchError(str));
        }
    }

    /**
     * Builds one field descriptor. It fills a LibraryCustomModel with the value, required flag,
     * name, type, length limits, parameter name, option status and options, serialises it with
     * Jackson, then re-parses the text as an org.json JSONObject. Any failure is recorded and
     * returns null, so callers can end up storing null. The declared JsonProcessingException
     * cannot escape because the catch covers it.
     */
    public JSONObject buildFieldJson(String str, int i, String str2, int i2, int i3, int i4, String str3, int i5, Datafieldoptions datafieldoptions) throws JsonProcessingException {
        // A new ObjectMapper is created on every call; each buildSubmissionData run makes fourteen
        // calls.
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            LibraryCustomModel libraryCustomModel = new LibraryCustomModel();
            libraryCustomModel.setDataFieldValue(str);
            libraryCustomModel.setDataFieldIsRequired(i);
            libraryCustomModel.setDataFieldName(str2);
            libraryCustomModel.setDataFieldType(i2);
            libraryCustomModel.setDataFieldMaxLength(i3);
            libraryCustomModel.setDataFieldMinLength(i4);
            libraryCustomModel.setDataFieldParamName(str3);
            libraryCustomModel.setDataFieldOptionStatus(i5);
            libraryCustomModel.setDataFieldOptions(datafieldoptions);
            return new JSONObject(objectMapper.writeValueAsString(libraryCustomModel));
        } catch (Exception e) {
            CrashReporter.recordException(e);
            return null;
        }
    }

    /**
     * Linear, case-insensitive search of CountryList by country code, e.g. "ie" matches "IE". It
     * returns the first matching index or -1. str must not be null because equalsIgnoreCase is
     * called on it, and refreshDocumentUi checks for null and empty before calling.
     */
    public int findCountryIndex(String str) {
        for (int i = 0; i < CountryList.getCountries().size(); i++) {
            if (str.equalsIgnoreCase(((Country) CountryList.getCountries().get(i)).getCode())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Decides whether the liveness row is visible, based on the capture stores, and records the
     * LIVENESS flag. The flag is 1 whenever liveness is enabled, even while the row is hidden, so
     * it reports the setting rather than the row's visibility.
     */
    public void updateLivenessVisibility() {
        if (!AppState.INSTANCE.isLivenessEnabled()) {
            hideLivenessRow();
            this.requirementFlags.put("LIVENESS", 0);
        } else {
            // With one required ID, any single loaded result shows the row. Example:
            // ScanResultStore loaded with the others empty shows it; all three empty hides it.
            if (AppState.INSTANCE.getRequiredIdCount() == 1) {
                if (!ScanResultStore.INSTANCE.isLoaded() && !ImageStore.INSTANCE.isLoaded() && !ResultCache.INSTANCE.isResultReady()) {
                    hideLivenessRow();
                } else {
                    showLivenessRow();
                }
            } else if ((ScanResultStore.INSTANCE.isLoaded() && (ImageStore.INSTANCE.isLoaded() || ResultCache.INSTANCE.isResultReady())) || (AppState.INSTANCE.getFieldLabels().size() > 1 && !HomeActivity.hasDocumentOfType("idpal_passport") && ImageStore.INSTANCE.isLoaded())) {
                // With two required IDs, the row shows when ScanResultStore is loaded together
                // with ImageStore or a ready ResultCache. It also shows when there is more than
                // one field label, none of passport type, and ImageStore is loaded. Example:
                // ScanResultStore loaded, ImageStore empty, ResultCache not ready and one field
                // label hides it.
                showLivenessRow();
            } else {
                hideLivenessRow();
            }
            this.requirementFlags.put("LIVENESS", 1);
        }
    }

    /**
     * Checks the liveness row and sets the heading to the "complete the following" prompt.
     */
    @Override
    public void showLocked() {
        this.binding.tvLabel.setText(AppUtils.getLocalizedString("idpal_complete_the_following"));
        this.binding.viewLiveness.setChecked(true);
    }

    /**
     * Parses the response text as JSON. When customfieldstatus reads "true", each entry of
     * customfieldcollection becomes a CustomModel appended to AppState's custom models, plus a
     * JSON descriptor stored under its name in AppState's custom field map. An empty string skips
     * parsing but still posts refreshDocumentUi. Any exception stops processing and is recorded,
     * and refreshDocumentUi is then not posted, so the progress pane stays up.
     */
    @Override
    public void onLinkFailed(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                JSONObject response = new JSONObject(str);
                // get(...).toString() accepts either a JSON boolean true or the string "true"; a
                // missing key throws and aborts the whole method.
                if (response.get("customfieldstatus").toString().equals("true")) {
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    // Numbers arrive as decimal text, so type and option-status checks compare
                    // against strings such as "5.0", and lengths and flags go through
                    // parseRoundedInt.
                    JSONArray fields = response.getJSONArray("customfieldcollection");
                    for (int i = 0; i < fields.length(); i++) {
                        JSONObject field = fields.getJSONObject(i);
                        CustomModel customModel = new CustomModel();
                        // Types 5, 6 and 7 carry option lists (spinner, checkbox and radio items)
                        if (field.getString("datafieldtype").equals("5.0")) {
                            customModel.setDataFieldName(field.getString("datafieldname"));
                            customModel.setDataFieldType(String.valueOf(parseRoundedInt(field.getString("datafieldtype"))));
                            customModel.setDataFieldMaxLength(String.valueOf(parseRoundedInt(field.getString("datafieldmax_length"))));
                            customModel.setDataFieldMinLength(String.valueOf(parseRoundedInt(field.getString("datafieldmin_length"))));
                            customModel.setDataFieldIsRequired(String.valueOf(parseRoundedInt(field.getString("datafieldis_required"))));
                            customModel.setDataFieldParameterName(field.getString("datafieldparam_name"));
                            customModel.setDataFieldDescription(field.getString("datafielddesc"));
                            // Option lists are read only when datafieldoptionstatus is "1.0";
                            // otherwise the model keeps no items and no option status.
                            if (field.getString("datafieldoptionstatus").equals("1.0")) {
                                customModel.setDataFieldOptionStatus(String.valueOf(parseRoundedInt(field.getString("datafieldoptionstatus"))));
                                ArrayList<String> spinnerItems = new ArrayList<>();
                                if (field.has("datafielddesc") && field.getString("datafielddesc") != null && !TextUtils.isEmpty(field.getString("datafielddesc"))) {
                                    spinnerItems.add(field.getString("datafielddesc"));
                                } else {
                                    spinnerItems.add("Select Item");
                                }
                                JSONObject options = field.getJSONObject("datafieldoptions");
                                JSONArray optionTexts = options.getJSONArray("optionText");
                                for (int j = 0; j < optionTexts.length(); j++) {
                                    spinnerItems.add(optionTexts.getString(j));
                                }
                                ArrayList<String> itemIds = new ArrayList<>();
                                JSONArray optionValues = options.getJSONArray("optionValue");
                                for (int j = 0; j < optionValues.length(); j++) {
                                    // Option values are rounded to ints and kept as strings, e.g.
                                    // "3.0" becomes "3".
                                    itemIds.add(String.valueOf(parseRoundedInt(optionValues.getString(j))));
                                }
                                customModel.setDataFieldItemId(itemIds);
                                customModel.setDataFieldSpinnerItems(spinnerItems);
                            }
                        } else if (field.getString("datafieldtype").equals("6.0")) {
                            // Type "6.0" stores the option texts as checkbox items with no prompt
                            // entry, so item id i matches checkbox i.
                            customModel.setDataFieldName(field.getString("datafieldname"));
                            customModel.setDataFieldType(String.valueOf(parseRoundedInt(field.getString("datafieldtype"))));
                            customModel.setDataFieldMaxLength(String.valueOf(parseRoundedInt(field.getString("datafieldmax_length"))));
                            customModel.setDataFieldMinLength(String.valueOf(parseRoundedInt(field.getString("datafieldmin_length"))));
                            customModel.setDataFieldIsRequired(String.valueOf(parseRoundedInt(field.getString("datafieldis_required"))));
                            customModel.setDataFieldParameterName(field.getString("datafieldparam_name"));
                            customModel.setDataFieldDescription(field.getString("datafielddesc"));
                            if (field.getString("datafieldoptionstatus").equals("1.0")) {
                                customModel.setDataFieldOptionStatus(String.valueOf(parseRoundedInt(field.getString("datafieldoptionstatus"))));
                                ArrayList<String> checkboxItems = new ArrayList<>();
                                JSONObject options = field.getJSONObject("datafieldoptions");
                                JSONArray optionTexts = options.getJSONArray("optionText");
                                for (int j = 0; j < optionTexts.length(); j++) {
                                    checkboxItems.add(optionTexts.getString(j));
                                }
                                ArrayList<String> itemIds = new ArrayList<>();
                                JSONArray optionValues = options.getJSONArray("optionValue");
                                for (int j = 0; j < optionTexts.length(); j++) {
                                    itemIds.add(String.valueOf(parseRoundedInt(optionValues.getString(j))));
                                }
                                customModel.setDataFieldItemId(itemIds);
                                customModel.setDataFieldCheckboxItems(checkboxItems);
                            }
                        } else if (field.getString("datafieldtype").equals("7.0")) {
                            // Type "7.0" stores the option texts as radio items, also without a
                            // prompt entry.
                            customModel.setDataFieldName(field.getString("datafieldname"));
                            customModel.setDataFieldType(String.valueOf(parseRoundedInt(field.getString("datafieldtype"))));
                            customModel.setDataFieldMaxLength(String.valueOf(parseRoundedInt(field.getString("datafieldmax_length"))));
                            customModel.setDataFieldMinLength(String.valueOf(parseRoundedInt(field.getString("datafieldmin_length"))));
                            customModel.setDataFieldIsRequired(String.valueOf(parseRoundedInt(field.getString("datafieldis_required"))));
                            customModel.setDataFieldParameterName(field.getString("datafieldparam_name"));
                            customModel.setDataFieldDescription(field.getString("datafielddesc"));
                            if (field.getString("datafieldoptionstatus").equals("1.0")) {
                                customModel.setDataFieldOptionStatus(field.getString("datafieldoptionstatus"));
                                ArrayList<String> radioItems = new ArrayList<>();
                                JSONObject options = field.getJSONObject("datafieldoptions");
                                JSONArray optionTexts = options.getJSONArray("optionText");
                                for (int j = 0; j < optionTexts.length(); j++) {
                                    radioItems.add(optionTexts.getString(j));
                                }
                                ArrayList<String> itemIds = new ArrayList<>();
                                JSONArray optionValues = options.getJSONArray("optionValue");
                                for (int j = 0; j < optionTexts.length(); j++) {
                                    itemIds.add(String.valueOf(parseRoundedInt(optionValues.getString(j))));
                                }
                                customModel.setDataFieldItemId(itemIds);
                                customModel.setDataFieldRadioItems(radioItems);
                            }
                        } else if (field.getString("datafieldtype").equals("4.0")) {
                            // Type "4.0" and every unlisted type take the same plain path: no
                            // option lists, with spinner items and item ids set to null.
                            customModel.setDataFieldName(field.getString("datafieldname"));
                            customModel.setDataFieldType(String.valueOf(parseRoundedInt(field.getString("datafieldtype"))));
                            customModel.setDataFieldMaxLength(String.valueOf(parseRoundedInt(field.getString("datafieldmax_length"))));
                            customModel.setDataFieldMinLength(String.valueOf(parseRoundedInt(field.getString("datafieldmin_length"))));
                            customModel.setDataFieldIsRequired(String.valueOf(parseRoundedInt(field.getString("datafieldis_required"))));
                            customModel.setDataFieldParameterName(field.getString("datafieldparam_name"));
                            customModel.setDataFieldDescription(field.getString("datafielddesc"));
                            customModel.setDataFieldSpinnerItems(null);
                            customModel.setDataFieldItemId(null);
                        } else {
                            customModel.setDataFieldName(field.getString("datafieldname"));
                            customModel.setDataFieldType(String.valueOf(parseRoundedInt(field.getString("datafieldtype"))));
                            customModel.setDataFieldMaxLength(String.valueOf(parseRoundedInt(field.getString("datafieldmax_length"))));
                            customModel.setDataFieldMinLength(String.valueOf(parseRoundedInt(field.getString("datafieldmin_length"))));
                            customModel.setDataFieldIsRequired(String.valueOf(parseRoundedInt(field.getString("datafieldis_required"))));
                            customModel.setDataFieldParameterName(field.getString("datafieldparam_name"));
                            customModel.setDataFieldDescription(field.getString("datafielddesc"));
                            customModel.setDataFieldSpinnerItems(null);
                            customModel.setDataFieldItemId(null);
                        }
                        // Every parsed field is enabled and appended. Nothing here removes earlier
                        // entries, which is why checkConnectionAndFetch empties the list before
                        // each request.
                        customModel.setEnabled(true);
                        AppState.INSTANCE.getCustomModels().add(customModel);
                        ArrayList<String> optionTextList = new ArrayList<>();
                        ArrayList<Integer> optionValueList = new ArrayList<>();
                        Datafieldoptions datafieldoptions = new Datafieldoptions();
                        // The options are parsed again into a Datafieldoptions that holds integer
                        // values for the JSON descriptor; getInt reads a value of 2.0 as 2.
                        // Without active options the descriptor gets null options.
                        if (field.getString("datafieldoptionstatus").equals("1.0")) {
                            JSONObject options = field.getJSONObject("datafieldoptions");
                            JSONArray optionTexts = options.getJSONArray("optionText");
                            JSONArray optionValues = options.getJSONArray("optionValue");
                            for (int j = 0; j < optionTexts.length(); j++) {
                                optionTextList.add(optionTexts.getString(j));
                                optionValueList.add(Integer.valueOf(optionValues.getInt(j)));
                            }
                            datafieldoptions.setOptionText(optionTextList);
                            datafieldoptions.setOptionValue(optionValueList);
                        } else {
                            datafieldoptions = null;
                        }
                        // Keyed by the raw field name, so two fields with the same name leave only
                        // the later descriptor while both CustomModels stay in the list. The
                        // descriptor's value is empty, and its numeric parts are read back from
                        // the model's strings through parseRoundedInt.
                        linkedHashMap.put(field.getString("datafieldname"), buildFieldJson("", parseRoundedInt(customModel.getDataFieldIsRequired()), customModel.getDataFieldName(), parseRoundedInt(customModel.getDataFieldType()), parseRoundedInt(customModel.getDataFieldMaxLength()), parseRoundedInt(customModel.getDataFieldMinLength()), customModel.getDataFieldParameterName(), parseRoundedInt(customModel.getDataFieldOptionStatus()), datafieldoptions));
                    }
                    // Merged only after the whole collection has parsed, so a failure midway
                    // leaves the map unchanged even though some models were already added.
                    AppState.INSTANCE.getCustomFieldMap().putAll(linkedHashMap);
                }
            }
            // refreshDocumentUi touches views, hence runOnUiThread. If HomeActivity has no
            // instance, the resulting exception is recorded by the catch below.
            HomeActivity.getInstance().runOnUiThread(this::refreshDocumentUi);
        } catch (Exception e) {
            CrashReporter.recordException(e);
        }
    }

    /**
     * Dispatches on the error type. TIMEOUT and ERROR_RESPONSE retry the fetch directly.
     * NO_INTERNET sets the network flag and retries only for the "fetchPreferenceDetails" tag, so
     * str must be non-null there. MISSING_DOCUMENTS empties the missing-name list and passes that
     * empty list to listAdapter. Other types do nothing.
     */
    @Override
    public void onProfileError(ErrorType errorType, String str) {
        if (errorType.equals(ErrorType.TIMEOUT)) {
            checkConnectionAndFetch();
        } else if (errorType.equals(ErrorType.NO_INTERNET)) {
            // Setting the flag before retrying makes checkConnectionAndFetch keep the first
            // recorded loss time, and log a retry once the connection returns.
            AppState.INSTANCE.setNetworkAvailable(true);
            if (str.equalsIgnoreCase("fetchPreferenceDetails")) {
                checkConnectionAndFetch();
            }
        } else if (errorType.equals(ErrorType.ERROR_RESPONSE)) {
            checkConnectionAndFetch();
        } else if (errorType.equals(ErrorType.MISSING_DOCUMENTS)) {
            AppState.INSTANCE.getMissingDocumentNames().clear();
            this.listAdapter.setDocumentTypes(AppState.INSTANCE.getMissingDocumentNames());
        }
    }

    /**
     * Walks a category tree depth first and sets flag 1 under the title of every category whose
     * isRequired is "1". Children are visited only below required categories, so a required child
     * under an optional parent is never flagged. Example: required "Bills" with children "Gas"
     * (required) and "Water" (optional) yields Bills=1 and Gas=1.
     */
    public void markRequiredDocuments(List<DocumentCategory> list) {
        for (DocumentCategory documentCategory : list) {
            if (documentCategory.getIsRequired().equalsIgnoreCase("1")) {
                this.requirementFlags.put(documentCategory.getTitle(), 1);
                if (documentCategory.getChildren().size() > 0) {
                    markRequiredDocuments(documentCategory.getChildren());
                }
            }
        }
    }

    /**
     * Opens additional-document capture when the row is unchecked, or warns that the document is
     * already captured when it is checked. Before opening, it clears readiness, selects document
     * index 5, marks capture as not required, sets the type to AdditionalDocument and resets the
     * current index.
     */
    public void onAdditionalDocumentClicked() {
        if (!this.binding.ailAdditional.isChecked()) {
            AppState.INSTANCE.setReadyToSubmit(false);
            AppState.INSTANCE.setDocumentIndex(5);
            AppState.INSTANCE.setCaptureRequired(false);
            if (AppState.INSTANCE.isAnalyticsEnabled()) {
                ScanSession.getInstance().uploadDocument("Additional_document_clicked", "true", "Success", (int) AppState.INSTANCE.getElapsedTime(), null, null, false);
            }
            if (isAdded()) {
                UploadService.logProcess(requireContext(), "Additional_document_action_clicked");
            } else {
                CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
            }
            AppState.INSTANCE.setDocumentType("AdditionalDocument");
            AppState.INSTANCE.setCurrentIndex(0);
            // An expired link (uuidStatus 1) blocks the tap unless submissionMode is 1. Buttons
            // are re-enabled before the alert so the user can try again after it closes.
            if (AppState.INSTANCE.getSubmissionMode() != 1 && AppState.INSTANCE.getUuidStatus() == 1) {
                if (isAdded()) {
                    enableActionButtons();
                    AlertDialogHelper.showAlert(requireActivity(), ErrorType.UUID_EXPIRED, "", "", this);
                    return;
                }
                CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
                return;
            } else if (AppState.INSTANCE.getAdditionalDocuments().size() > 0) {
                // Handles three shapes of the configured list. One category without children is
                // captured directly as a single document, using its title, page count and upload
                // key. One category with children offers those children for selection. Several
                // categories are all offered. Example: a lone childless category opens capture at
                // once.
                if (AppState.INSTANCE.getAdditionalDocuments().size() == 1 && ((DocumentCategory) AppState.INSTANCE.getAdditionalDocuments().get(0)).getChildren().size() == 0) {
                    AppState.INSTANCE.setCategoryName(((DocumentCategory) AppState.INSTANCE.getAdditionalDocuments().get(0)).getTitle());
                    AppState.INSTANCE.setPageCaptureCount(((DocumentCategory) AppState.INSTANCE.getAdditionalDocuments().get(0)).getPageCaptureCount());
                    AppState.INSTANCE.setDocumentCode(((DocumentCategory) AppState.INSTANCE.getAdditionalDocuments().get(0)).getDocumentUploadKey());
                    AppState.INSTANCE.setDocumentMode(DocumentMode.SINGLE_DOCUMENT);
                    this.listener.openAdditionalDocumentCapture();
                    return;
                } else if (AppState.INSTANCE.getAdditionalDocuments().size() == 1 && ((DocumentCategory) AppState.INSTANCE.getAdditionalDocuments().get(0)).getChildren().size() > 0) {
                    // Multi-document mode starts at page 0, with a count of 1 and an empty
                    // category name.
                    AppState.INSTANCE.getSelectedDocuments().addAll(((DocumentCategory) AppState.INSTANCE.getAdditionalDocuments().get(0)).getChildren());
                    AppState.INSTANCE.setMultiDocCount(1);
                    AppState.INSTANCE.setCurrentPage(0);
                    AppState.INSTANCE.setCategoryName("");
                    AppState.INSTANCE.setDocumentMode(DocumentMode.MULTIPLE_DOCUMENT);
                    this.listener.openDocumentTypeSelection();
                    return;
                } else {
                    AppState.INSTANCE.getSelectedDocuments().addAll(AppState.INSTANCE.getAdditionalDocuments());
                    AppState.INSTANCE.setMultiDocCount(1);
                    AppState.INSTANCE.setCurrentPage(0);
                    AppState.INSTANCE.setCategoryName("");
                    AppState.INSTANCE.setDocumentMode(DocumentMode.MULTIPLE_DOCUMENT);
                    this.listener.openDocumentTypeSelection();
                    return;
                }
            } else {
                // With no additional categories the tap does nothing; refreshDocumentUi hides the
                // row in that case.
                return;
            }
        }
        // A checked row is re-enabled, the tap is logged and a CONTINUE_NEW_SUBMISSION alert is
        // raised; onProfileFailed handles that type by clearing the session and starting a new
        // submission.
        this.binding.ailAdditional.setEnabled(true);
        if (isAdded()) {
            UploadService.logProcess(requireContext(), "Continue_submission_alert_on_Additional_document_tap");
            // No dialog is shown on a finishing or destroyed activity, because a dialog needs a
            // live window.
            if (requireActivity().isFinishing() || requireActivity().isDestroyed()) {
                return;
            }
            AlertDialogHelper.showAlert(requireActivity(), ErrorType.CONTINUE_NEW_SUBMISSION, AppUtils.getLocalizedString("idpal_document_already_captured"), this.alreadyCapturedMessage, this);
            return;
        }
        CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
    }

    @Override
    public void showPinCleared() {
        this.binding.ailProofOfAddress.setChecked(false);
    }

    /**
     * Starts licence or ID card capture. For an unchecked row, it clears licence pages and capture
     * flags, sets index 0 and copies the DLC requirement. Capture opens when submissionMode is
     * nonzero, or in mode 0 when the link is valid and the attempt count is under the limit. A
     * checked row gets the already-captured alert.
     */
    public void onDrivingLicenseClicked() {
        // These two values are reset on every tap, including taps on an already-captured row.
        AppState.INSTANCE.setLicenseSessionActive(false);
        AppState.INSTANCE.setCurrentStep(3);
        if (!this.binding.ailDrivingLicense.isChecked()) {
            AppState.INSTANCE.getLicensePages().clear();
            AppState.INSTANCE.setDocumentIndex(0);
            AppState.INSTANCE.setCaptureRequired(AppState.INSTANCE.isDlcRequired());
            if (AppState.INSTANCE.isAnalyticsEnabled()) {
                ScanSession.getInstance().uploadDocument("DL_clicked", "true", "Success", (int) AppState.INSTANCE.getElapsedTime(), null, null, false);
            }
            AppState.INSTANCE.setLicenseFrontCaptured(false);
            if (isAdded()) {
                UploadService.logProcess(requireContext(), "DL_action_clicked");
            } else {
                CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
            }
            AppState.INSTANCE.setCaptureAttempts(0);
            AppState.INSTANCE.setPoaSelected(false);
            AppState.INSTANCE.setPassportSelected(false);
            AppState.INSTANCE.setLicenseBackCaptured(false);
            // A nonzero submissionMode skips both the expiry check and the attempt limit.
            if (AppState.INSTANCE.getSubmissionMode() != 0) {
                launchCapture();
            } else if (AppState.INSTANCE.getUuidStatus() == 1) {
                if (isAdded()) {
                    enableActionButtons();
                    AlertDialogHelper.showAlert(requireActivity(), ErrorType.UUID_EXPIRED, "", "", this);
                    return;
                }
                CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
            } else if (AppState.INSTANCE.getDlCount() < AppState.INSTANCE.getMaxCaptureCount()) {
                // Attempt limit example: with maxCaptureCount 3, a dlCount of 2 still launches,
                // while 3 leads to the MAX_CAPTURE_COUNT_REACHED alert.
                launchCapture();
            } else {
                this.binding.ailDrivingLicense.setEnabled(true);
                // The message names the support contact from AppState and is stored in AppState
                // before the alert is raised.
                AppState.INSTANCE.setErrorMessage("Please complete your submission or contact " + AppState.INSTANCE.getSupportContact() + " for a new Link");
                if (isAdded()) {
                    UploadService.logProcess(requireContext(), "dl_retry_capture_count_exceeds");
                } else {
                    CrashReporter.logMessage("PhotoActionsFragmentnot attached to an activity.");
                }
                enableActionButtons();
                if (isAdded()) {
                    AlertDialogHelper.showAlert(requireActivity(), ErrorType.MAX_CAPTURE_COUNT_REACHED_ALERT, "", "", this);
                } else {
                    CrashReporter.logMessage("PhotoActionsFragmentnot attached to an activity.");
                }
            }
        } else {
            this.binding.ailDrivingLicense.setEnabled(true);
            if (isAdded()) {
                UploadService.logProcess(requireContext(), "Continue_submission_alert_on_driving_license_tap");
                if (requireActivity().isFinishing() || requireActivity().isDestroyed()) {
                    return;
                }
                AlertDialogHelper.showAlert(requireActivity(), ErrorType.CONTINUE_NEW_SUBMISSION, AppUtils.getLocalizedString("idpal_document_already_captured"), this.alreadyCapturedMessage, this);
                return;
            }
            CrashReporter.logMessage("PhotoActionsFragmentnot attached to an activity.");
        }
    }

    /**
     * Marks the passport row captured. When only one ID is required, the separator reads OR, so
     * the licence row is dimmed to half opacity and made unclickable; showHome does the mirror
     * image.
     */
    @Override
    public void showLoginSuccess() {
        this.binding.ailPassport.setChecked(true);
        if (AppState.INSTANCE.getRequiredIdCount() == 1) {
            this.binding.ailDrivingLicense.setAlpha(0.5f);
            this.binding.ailDrivingLicense.setClickable(false);
        }
        this.binding.tvLabel.setText(AppUtils.getLocalizedString("idpal_complete_the_following"));
    }

    /**
     * Starts face capture. The row is disabled first so repeated taps cannot open two captures,
     * and the alert paths enable it again. livenessMode is set to 0 and read after the presenter
     * check: 1 opens liveness capture, anything else opens selfie capture. When the presenter
     * reports that verification is not possible, showLivenessRequiredAlert asks for a passport or
     * licence first.
     */
    public void onLivenessClicked() {
        this.binding.viewLiveness.setEnabled(false);
        AppState.INSTANCE.setDocumentIndex(3);
        if (!this.binding.viewLiveness.isChecked()) {
            AppState.INSTANCE.setLivenessMode(0);
            if (AppState.INSTANCE.isAnalyticsEnabled()) {
                ScanSession.getInstance().uploadDocument("liveness_document_clicked", "true", "Success", (int) AppState.INSTANCE.getElapsedTime(), null, null, false);
            }
            if (isAdded()) {
                UploadService.logProcess(requireContext(), "liveness_action_clicked");
            } else {
                CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
            }
            // Same gating as the licence row: a nonzero submissionMode skips the expiry and limit
            // checks.
            if (AppState.INSTANCE.getSubmissionMode() != 0) {
                if (this.presenter.requiresVerification()) {
                    if (AppState.INSTANCE.getLivenessMode() == 1) {
                        this.listener.openLivenessCapture();
                        return;
                    } else {
                        this.listener.openSelfieCapture();
                        return;
                    }
                }
                showLivenessRequiredAlert();
            } else if (AppState.INSTANCE.getUuidStatus() == 1) {
                if (isAdded()) {
                    enableActionButtons();
                    AlertDialogHelper.showAlert(requireActivity(), ErrorType.UUID_EXPIRED, "", "", this);
                    return;
                }
                CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
            } else if (AppState.INSTANCE.getLivenessCount() < AppState.INSTANCE.getMaxCaptureCount()) {
                // Within the limit (livenessCount below maxCaptureCount), the presenter still
                // decides whether capture may open.
                if (this.presenter.requiresVerification()) {
                    if (AppState.INSTANCE.getLivenessMode() == 1) {
                        this.listener.openLivenessCapture();
                        return;
                    } else {
                        this.listener.openSelfieCapture();
                        return;
                    }
                }
                showLivenessRequiredAlert();
            } else {
                this.binding.viewLiveness.setEnabled(true);
                AppState.INSTANCE.setErrorMessage("Please complete your submission or contact " + AppState.INSTANCE.getSupportContact() + " for a new Link");
                if (isAdded()) {
                    UploadService.logProcess(requireContext(), "facial_retry_capture_count_exceeds");
                } else {
                    CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
                }
                if (isAdded()) {
                    enableActionButtons();
                    AlertDialogHelper.showAlert(requireActivity(), ErrorType.MAX_CAPTURE_COUNT_REACHED_ALERT, "", "", this);
                    return;
                }
                CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
            }
        } else {
            this.binding.viewLiveness.setEnabled(true);
            if (isAdded()) {
                UploadService.logProcess(requireContext(), "Continue_submission_alert_on_Liveness_tap");
                if (requireActivity().isFinishing() || requireActivity().isDestroyed()) {
                    return;
                }
                AlertDialogHelper.showAlert(requireActivity(), ErrorType.CONTINUE_NEW_SUBMISSION, AppUtils.getLocalizedString("idpal_document_already_captured"), this.alreadyCapturedMessage, this);
                return;
            }
            CrashReporter.logMessage("PhotoActionsFragmentnot attached to an activity.");
        }
    }

    /**
     * Handles a passport tap. It sets index 2 and step 3, copies the passport requirement and
     * resets attempt and selection flags, then hands control to the host through refreshHost
     * instead of opening a capture directly. Past the attempt limit it stores the error message
     * and logs, and raises no alert here.
     */
    public void onPassportClicked() {
        if (!this.binding.ailPassport.isChecked()) {
            AppState.INSTANCE.setDocumentIndex(2);
            AppState.INSTANCE.setCurrentStep(3);
            AppState.INSTANCE.setCaptureRequired(AppState.INSTANCE.isPassportRequired());
            if (AppState.INSTANCE.isAnalyticsEnabled()) {
                ScanSession.getInstance().uploadDocument("passport_clicked", "true", "Success", (int) AppState.INSTANCE.getElapsedTime(), null, null, false);
            }
            if (isAdded()) {
                UploadService.logProcess(requireContext(), "passport_action_clicked");
            } else {
                CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
            }
            AppState.INSTANCE.setCaptureAttempts(0);
            AppState.INSTANCE.setPassportSelected(false);
            AppState.INSTANCE.setPoaSelected(false);
            if (AppState.INSTANCE.getSubmissionMode() != 0) {
                refreshHost();
            } else if (AppState.INSTANCE.getUuidStatus() == 1) {
                if (isAdded()) {
                    enableActionButtons();
                    AlertDialogHelper.showAlert(requireActivity(), ErrorType.UUID_EXPIRED, "", "", this);
                    return;
                } else {
                    CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
                    return;
                }
            } else if (AppState.INSTANCE.getPassportCount() < AppState.INSTANCE.getMaxCaptureCount()) {
                refreshHost();
            } else {
                this.binding.ailPassport.setEnabled(true);
                AppState.INSTANCE.setErrorMessage("Please complete your submission or contact " + AppState.INSTANCE.getSupportContact() + " for a new Link");
                if (isAdded()) {
                    UploadService.logProcess(requireContext(), "passport_retry_capture_count_exceeds");
                    return;
                } else {
                    CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
                    return;
                }
            }
        } else {
            this.binding.ailPassport.setEnabled(true);
            if (isAdded()) {
                UploadService.logProcess(requireContext(), "Continue_submission_alert_on_passport_tap");
                if (requireActivity().isFinishing() || requireActivity().isDestroyed()) {
                    return;
                }
                AlertDialogHelper.showAlert(requireActivity(), ErrorType.CONTINUE_NEW_SUBMISSION, AppUtils.getLocalizedString("idpal_document_already_captured"), this.alreadyCapturedMessage, this);
                return;
            }
            CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
        }
    }

    /**
     * Shows a TIMEOUT alert; onProfileError answers TIMEOUT by fetching again.
     */
    @Override
    public void onTimeout() {
        if (isAdded()) {
            AlertDialogHelper.showAlert(requireActivity(), ErrorType.TIMEOUT, "", "", this);
        } else {
            CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
        }
    }

    /**
     * Same structure as onAdditionalDocumentClicked, with the type ProofOfAddress and its own
     * category list. The difference is the empty case: with no proof-of-address categories, a
     * single-document capture still opens.
     */
    public void onProofOfAddressClicked() {
        if (!this.binding.ailProofOfAddress.isChecked()) {
            AppState.INSTANCE.setReadyToSubmit(false);
            AppState.INSTANCE.setDocumentIndex(5);
            AppState.INSTANCE.setCaptureRequired(false);
            if (AppState.INSTANCE.isAnalyticsEnabled()) {
                ScanSession.getInstance().uploadDocument("POA_clicked", "true", "Success", (int) AppState.INSTANCE.getElapsedTime(), null, null, false);
            }
            if (isAdded()) {
                UploadService.logProcess(requireContext(), "POA_action_clicked");
            } else {
                CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
            }
            AppState.INSTANCE.setDocumentType("ProofOfAddress");
            AppState.INSTANCE.setCurrentIndex(0);
            if (AppState.INSTANCE.getSubmissionMode() != 1 && AppState.INSTANCE.getUuidStatus() == 1) {
                if (isAdded()) {
                    enableActionButtons();
                    AlertDialogHelper.showAlert(requireActivity(), ErrorType.UUID_EXPIRED, "", "", this);
                    return;
                } else {
                    CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
                    return;
                }
            } else if (AppState.INSTANCE.getProofOfAddressDocuments().size() > 0) {
                // Example: one category with two children switches to multi-document mode and
                // opens type selection with those two children.
                if (AppState.INSTANCE.getProofOfAddressDocuments().size() == 1 && ((DocumentCategory) AppState.INSTANCE.getProofOfAddressDocuments().get(0)).getChildren().size() == 0) {
                    AppState.INSTANCE.setCategoryName(((DocumentCategory) AppState.INSTANCE.getProofOfAddressDocuments().get(0)).getTitle());
                    AppState.INSTANCE.setPageCaptureCount(((DocumentCategory) AppState.INSTANCE.getProofOfAddressDocuments().get(0)).getPageCaptureCount());
                    AppState.INSTANCE.setDocumentCode(((DocumentCategory) AppState.INSTANCE.getProofOfAddressDocuments().get(0)).getDocumentUploadKey());
                    AppState.INSTANCE.setDocumentMode(DocumentMode.SINGLE_DOCUMENT);
                    this.listener.openProofOfAddressCapture();
                    return;
                } else if (AppState.INSTANCE.getProofOfAddressDocuments().size() == 1 && ((DocumentCategory) AppState.INSTANCE.getProofOfAddressDocuments().get(0)).getChildren().size() > 0) {
                    AppState.INSTANCE.getSelectedDocuments().addAll(((DocumentCategory) AppState.INSTANCE.getProofOfAddressDocuments().get(0)).getChildren());
                    AppState.INSTANCE.setMultiDocCount(1);
                    AppState.INSTANCE.setCurrentPage(0);
                    AppState.INSTANCE.setCategoryName("");
                    AppState.INSTANCE.setDocumentMode(DocumentMode.MULTIPLE_DOCUMENT);
                    this.listener.openDocumentTypeSelection();
                    return;
                } else {
                    AppState.INSTANCE.getSelectedDocuments().addAll(AppState.INSTANCE.getProofOfAddressDocuments());
                    AppState.INSTANCE.setMultiDocCount(1);
                    AppState.INSTANCE.setCurrentPage(0);
                    AppState.INSTANCE.setCategoryName("");
                    AppState.INSTANCE.setDocumentMode(DocumentMode.MULTIPLE_DOCUMENT);
                    this.listener.openDocumentTypeSelection();
                    return;
                }
            } else {
                // With no categories configured, single-document mode opens without setting a
                // category name, page count or upload key here.
                AppState.INSTANCE.setDocumentMode(DocumentMode.SINGLE_DOCUMENT);
                this.listener.openProofOfAddressCapture();
                return;
            }
        }
        this.binding.ailProofOfAddress.setEnabled(true);
        if (isAdded()) {
            UploadService.logProcess(requireContext(), "Continue_submission_alert_on_PoA_tap");
            if (requireActivity().isFinishing() || requireActivity().isDestroyed()) {
                return;
            }
            AlertDialogHelper.showAlert(requireActivity(), ErrorType.CONTINUE_NEW_SUBMISSION, AppUtils.getLocalizedString("idpal_document_already_captured"), this.alreadyCapturedMessage, this);
            return;
        }
        CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
    }

    /**
     * Chooses cached or fresh licence capture from AppState.isDocumentCached; with no listener
     * attached the call does nothing.
     */
    public void launchCapture() {
        if (this.listener != null) {
            if (AppState.INSTANCE.isDocumentCached()) {
                this.listener.openCachedLicenseCapture();
            } else {
                this.listener.openLicenseCapture();
            }
        }
    }

    /**
     * Parses a possibly decimal string and rounds it: "5.0" gives 5, "2.5" gives 3 and "-2.5"
     * gives -2, since Math.round rounds halves upward. Unparsable or null input is recorded and
     * yields 0, so a bad length or flag becomes 0.
     */
    public int parseRoundedInt(String str) {
        try {
            return Math.round(Float.parseFloat(str));
        } catch (Exception e) {
            CrashReporter.recordException(e);
            return 0;
        }
    }

    /**
     * Final step of a load. It enables the five rows but not the continue button, has the
     * presenter apply login, access, subscription, verification and lock state in that order,
     * recomputes liveness visibility, and sets initialized so later onResume calls refresh the
     * verification UI.
     */
    public void onDataReady() {
        this.binding.ailPassport.setEnabled(true);
        this.binding.ailDrivingLicense.setEnabled(true);
        this.binding.viewLiveness.setEnabled(true);
        this.binding.ailProofOfAddress.setEnabled(true);
        this.binding.ailAdditional.setEnabled(true);
        this.presenter.handleLoginChanges();
        this.presenter.handleAccessChanges();
        this.presenter.handleSubscriptionChanges();
        this.presenter.evaluateVerification();
        this.presenter.handleLockChanges();
        this.presenter.updateVerificationUi();
        AppState.INSTANCE.setOnboardingComplete(false);
        updateLivenessVisibility();
        initialized = true;
    }

    /**
     * Re-enables the liveness row that onLivenessClicked disabled, then explains that a passport
     * or licence must be captured first. Skipped on a finishing or destroyed activity.
     */
    public void showLivenessRequiredAlert() {
        this.binding.viewLiveness.setEnabled(true);
        if (isAdded()) {
            if (requireActivity().isFinishing() || requireActivity().isDestroyed()) {
                return;
            }
            AlertDialogHelper.showAlert(requireActivity(), ErrorType.LIVENESS_CLICK, "", AppUtils.getLocalizedString("idpal_capture_either_passport_or_dl"), this);
            return;
        }
        CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
    }

    /**
     * Fills AppState's submission map with one descriptor per standard field and returns it. With
     * extracted data, each field takes the extracted value or an empty or fallback value; without
     * it, every field is empty and has an empty parameter name. Name fields and dob follow
     * isNameOptional, address1 follows isAddressOptional, and phone and email follow
     * isContactSuppressed; every other field has required 0.
     */
    public HashMap<String, JSONObject> buildSubmissionData() {
        boolean nameRequired = !AppState.INSTANCE.isNameOptional();
        boolean addressRequired = !AppState.INSTANCE.isAddressOptional();
        boolean isContactSuppressed = AppState.INSTANCE.isContactSuppressed();
        try {
            boolean contactRequired = !isContactSuppressed;
            // Descriptor limits: gender is type 1 with max 10 and min 4, names and address parts
            // are type 1 with max 255 and min 1, dob is type 4 with both limits 10 so exactly ten
            // characters, phone is type 2 with max 15 and min 8, and email is type 3.
            if (AppState.INSTANCE.getExtractedData() != null) {
                if (!TextUtils.isEmpty(AppState.INSTANCE.getExtractedData().getSex())) {
                    AppState.INSTANCE.getSubmissionData().put("gender", buildFieldJson(AppState.INSTANCE.getExtractedData().getSex(), 0, "gender", 1, 10, 4, "gender", 0, null));
                } else {
                    AppState.INSTANCE.getSubmissionData().put("gender", buildFieldJson("", 0, "gender", 1, 10, 4, "gender", 0, null));
                }
                if (!TextUtils.isEmpty(AppState.INSTANCE.getExtractedData().getFullName())) {
                    AppState.INSTANCE.getSubmissionData().put("firstname", buildFieldJson(AppState.INSTANCE.getExtractedData().getFullName(), nameRequired ? 1 : 0, "firstname", 1, 255, 1, "firstname", 0, null));
                } else {
                    // An empty extracted name falls back to AppState's first-name or last-name
                    // fallback rather than to empty text.
                    AppState.INSTANCE.getSubmissionData().put("firstname", buildFieldJson(AppState.INSTANCE.getFirstNameFallback(), nameRequired ? 1 : 0, "firstname", 1, 255, 1, "firstname", 0, null));
                }
                if (!TextUtils.isEmpty(AppState.INSTANCE.getExtractedData().getLastName())) {
                    AppState.INSTANCE.getSubmissionData().put("lastname", buildFieldJson(AppState.INSTANCE.getExtractedData().getLastName(), nameRequired ? 1 : 0, "lastname", 1, 255, 1, "lastname", 0, null));
                } else {
                    AppState.INSTANCE.getSubmissionData().put("lastname", buildFieldJson(AppState.INSTANCE.getLastNameFallback(), nameRequired ? 1 : 0, "lastname", 1, 255, 1, "lastname", 0, null));
                }
                if (!TextUtils.isEmpty(AppState.INSTANCE.getExtractedData().getDateOfBirth())) {
                    AppState.INSTANCE.getSubmissionData().put("dob", buildFieldJson(AppState.INSTANCE.getExtractedData().getDateOfBirth(), nameRequired ? 1 : 0, "dob", 4, 10, 10, "dob", 0, null));
                } else {
                    AppState.INSTANCE.getSubmissionData().put("dob", buildFieldJson("", nameRequired ? 1 : 0, "dob", 4, 10, 10, "dob", 0, null));
                }
                if (!TextUtils.isEmpty(AppState.INSTANCE.getExtractedData().getNationality())) {
                    AppState.INSTANCE.getSubmissionData().put("countryofbirth", buildFieldJson(AppState.INSTANCE.getExtractedData().getNationality(), 0, "countryofbirth", 1, 255, 1, "countryofbirth", 0, null));
                } else {
                    AppState.INSTANCE.getSubmissionData().put("countryofbirth", buildFieldJson("", 0, "countryofbirth", 1, 255, 1, "countryofbirth", 0, null));
                }
                if (!TextUtils.isEmpty(AppState.INSTANCE.getExtractedData().getAddress())) {
                    AppState.INSTANCE.getSubmissionData().put("address1", buildFieldJson(AppState.INSTANCE.getExtractedData().getAddress(), addressRequired ? 1 : 0, "address1", 1, 255, 1, "address1", 0, null));
                } else {
                    AppState.INSTANCE.getSubmissionData().put("address1", buildFieldJson("", addressRequired ? 1 : 0, "address1", 1, 255, 1, "address1", 0, null));
                }
                if (!TextUtils.isEmpty(AppState.INSTANCE.getExtractedData().getCity())) {
                    AppState.INSTANCE.getSubmissionData().put("address2", buildFieldJson(AppState.INSTANCE.getExtractedData().getCity(), 0, "address2", 1, 255, 1, "address2", 0, null));
                } else {
                    AppState.INSTANCE.getSubmissionData().put("address2", buildFieldJson("", 0, "address2", 1, 255, 1, "address2", 0, null));
                }
                if (!TextUtils.isEmpty(AppState.INSTANCE.getExtractedData().getCountryCode())) {
                    AppState.INSTANCE.getSubmissionData().put("city", buildFieldJson(AppState.INSTANCE.getExtractedData().getCountryCode(), 0, "city", 1, 255, 1, "city", 0, null));
                } else {
                    AppState.INSTANCE.getSubmissionData().put("city", buildFieldJson("", 0, "city", 1, 255, 1, "city", 0, null));
                }
                if (!TextUtils.isEmpty(AppState.INSTANCE.getExtractedData().getState())) {
                    AppState.INSTANCE.getSubmissionData().put("county", buildFieldJson(AppState.INSTANCE.getExtractedData().getState(), 0, "county", 1, 255, 1, "county", 0, null));
                } else {
                    AppState.INSTANCE.getSubmissionData().put("county", buildFieldJson("", 0, "county", 1, 255, 1, "county", 0, null));
                }
                if (!TextUtils.isEmpty(AppState.INSTANCE.getExtractedData().getIssuingCountry())) {
                    AppState.INSTANCE.getSubmissionData().put("country", buildFieldJson(AppState.INSTANCE.getExtractedData().getIssuingCountry(), 0, "country", 1, 255, 1, "country", 0, null));
                } else {
                    AppState.INSTANCE.getSubmissionData().put("country", buildFieldJson("", 0, "country", 1, 255, 1, "country", 0, null));
                }
                if (!TextUtils.isEmpty(AppState.INSTANCE.getExtractedData().getPostalCode())) {
                    AppState.INSTANCE.getSubmissionData().put("postalcode", buildFieldJson(AppState.INSTANCE.getExtractedData().getPostalCode(), 0, "postalcode", 1, 255, 1, "postalcode", 0, null));
                } else {
                    AppState.INSTANCE.getSubmissionData().put("postalcode", buildFieldJson("", 0, "postalcode", 1, 255, 1, "postalcode", 0, null));
                }
                if (!TextUtils.isEmpty(AppState.INSTANCE.getExtractedData().getExpiryDate())) {
                    AppState.INSTANCE.getSubmissionData().put("phone", buildFieldJson(AppState.INSTANCE.getPhoneFallback(), contactRequired ? 1 : 0, "phone", 2, 15, 8, "phone", 0, null));
                } else {
                    AppState.INSTANCE.getSubmissionData().put("phone", buildFieldJson(AppState.INSTANCE.getPhoneFallback(), contactRequired ? 1 : 0, "phone", 2, 15, 8, "phone", 0, null));
                }
                if (!TextUtils.isEmpty(AppState.INSTANCE.getExtractedData().getIssueDate())) {
                    AppState.INSTANCE.getSubmissionData().put("email", buildFieldJson(AppState.INSTANCE.getExtractedData().getIssueDate(), contactRequired ? 1 : 0, "email", 3, 255, 1, "email", 0, null));
                } else {
                    AppState.INSTANCE.getSubmissionData().put("email", buildFieldJson(AppState.INSTANCE.getEmailFallback(), contactRequired ? 1 : 0, "email", 3, 255, 1, "email", 0, null));
                }
            } else {
                AppState.INSTANCE.getSubmissionData().put("gender", buildFieldJson("", 0, "gender", 1, 10, 4, "", 0, null));
                AppState.INSTANCE.getSubmissionData().put("dob", buildFieldJson("", nameRequired ? 1 : 0, "dob", 4, 10, 10, "", 0, null));
                AppState.INSTANCE.getSubmissionData().put("firstname", buildFieldJson("", nameRequired ? 1 : 0, "firstname", 1, 255, 1, "", 0, null));
                AppState.INSTANCE.getSubmissionData().put("lastname", buildFieldJson("", nameRequired ? 1 : 0, "lastname", 1, 255, 1, "", 0, null));
                AppState.INSTANCE.getSubmissionData().put("countryofbirth", buildFieldJson("", 0, "countryofbirth", 1, 255, 1, "", 0, null));
                AppState.INSTANCE.getSubmissionData().put("address1", buildFieldJson("", addressRequired ? 1 : 0, "address1", 1, 255, 1, "", 0, null));
                AppState.INSTANCE.getSubmissionData().put("address2", buildFieldJson("", 0, "address2", 1, 255, 1, "", 0, null));
                AppState.INSTANCE.getSubmissionData().put("city", buildFieldJson("", 0, "city", 1, 255, 1, "", 0, null));
                AppState.INSTANCE.getSubmissionData().put("county", buildFieldJson("", 0, "county", 1, 255, 1, "", 0, null));
                AppState.INSTANCE.getSubmissionData().put("country", buildFieldJson("", 0, "country", 1, 255, 1, "", 0, null));
                AppState.INSTANCE.getSubmissionData().put("postalcode", buildFieldJson("", 0, "postalcode", 1, 255, 1, "", 0, null));
                AppState.INSTANCE.getSubmissionData().put("phone", buildFieldJson("", contactRequired ? 1 : 0, "phone", 2, 15, 8, "", 0, null));
                AppState.INSTANCE.getSubmissionData().put("email", buildFieldJson("", contactRequired ? 1 : 0, "email", 3, 255, 1, "", 0, null));
            }
            // Added on every call after either branch, using the prefix from refreshDocumentUi; it
            // is empty until the country lookup has succeeded.
            AppState.INSTANCE.getSubmissionData().put("countryCode", buildFieldJson(this.countryCodePrefix, 0, "countryCode", 3, 5, 1, "", 0, null));
            // The address check fields are serialised by Gson into a JSON string, which is stored
            // as a string value inside an object under the same key rather than as nested JSON.
            if (AppState.INSTANCE.isAddressCheckEnabled()) {
                String addressCheckJson = new Gson().toJson(AppState.INSTANCE.getAddressCheckFields());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("addressCheckFields", addressCheckJson);
                AppState.INSTANCE.getSubmissionData().put("addressCheckFields", jsonObject);
            }
        } catch (Exception e) {
            // An exception, for example from JSONObject.put, stops the remaining puts. The map is
            // still returned with whatever was written, plus any entries left from earlier calls.
            CrashReporter.recordException(e);
        }
        return AppState.INSTANCE.getSubmissionData();
    }

    @Override
    public void onProfileFailed(ErrorType errorType) {
        if (errorType.equals(ErrorType.CONTINUE_NEW_SUBMISSION)) {
            if (isAdded()) {
                UploadService.logProcess(requireContext(), "New_Submission_Started");
            } else {
                CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
            }
            this.presenter.clearSession();
            AppState.INSTANCE.setSubmissionStep(0);
            // java.util.Timer runs the task on its own background thread, not the UI thread, and
            // reads the listener when the task fires 1000 ms later.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    PhotoActionsFragment.this.listener.startNewSubmission();
                }
            }, 1000L);
        }
    }

    /**
     * Applies the loaded configuration to the screen and must run on the UI thread, as
     * onLinkFailed arranges. It fills defaults, styles, per-document rows and requirement flags,
     * sends them when analytics is on, adapts the ID rows to the field labels, then calls
     * onDataReady and replaces the progress pane with the content.
     */
    public void refreshDocumentUi() {
        AppState.INSTANCE.setLoading(false);
        // When no face bytes exist but raw text does, the UTF-8 bytes of the text are stored as
        // face bytes.
        if (ScanResultStore.INSTANCE.getFaceBytes() == null && !TextUtils.isEmpty(ScanResultStore.INSTANCE.getRawText())) {
            ScanResultStore.INSTANCE.setFaceBytes(ScanResultStore.INSTANCE.getRawText().getBytes(StandardCharsets.UTF_8));
        }
        AppState.INSTANCE.setCategoryName("");
        // Ensures extracted data is non-null, so the buildSubmissionData call below takes its
        // extracted-data branch.
        if (AppState.INSTANCE.getExtractedData() == null) {
            AppState.INSTANCE.setExtractedData(new ExtractedData());
        }
        // Colours apply only when a button colour is set. The text and label colours must be
        // strings that Color.parseColor accepts, such as "#1A2B3C"; otherwise it throws and
        // nothing below runs.
        if (AppState.INSTANCE.getButtonColor() != null && !TextUtils.isEmpty(AppState.INSTANCE.getButtonColor())) {
            if (isAdded()) {
                UiStyles.styleButton(requireContext(), this.binding.btnContinue);
                if (AppState.INSTANCE.getButtonTextColor() != null && !AppState.INSTANCE.getButtonTextColor().isEmpty()) {
                    this.binding.btnContinue.setTextColor(ColorStateList.valueOf(Color.parseColor(AppState.INSTANCE.getButtonTextColor())));
                }
            } else {
                CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
            }
            if (AppState.INSTANCE.getLabelTextColor() != null && !AppState.INSTANCE.getLabelTextColor().isEmpty()) {
                this.binding.tvOr.setTextColor(Color.parseColor(AppState.INSTANCE.getLabelTextColor()));
                this.binding.tvAnd.setTextColor(Color.parseColor(AppState.INSTANCE.getLabelTextColor()));
            }
        }
        // With one required ID the separator reads OR and the flag is 1; otherwise it reads AND
        // and the flag is 2. The passport-to-licence spacer is hidden in both cases.
        if (AppState.INSTANCE.getRequiredIdCount() == 1) {
            this.binding.tvOr.setVisibility(0);
            this.binding.dlTopFromPassport.setVisibility(8);
            this.binding.tvOr.setText(AppUtils.getLocalizedString("idpal_or_caps"));
            this.requirementFlags.put("NUMBER_OF_REQUIRED_ID_DOCUMENTS", 1);
        } else {
            this.binding.tvOr.setText(AppUtils.getLocalizedString("idpal_and"));
            this.binding.dlTopFromPassport.setVisibility(8);
            this.requirementFlags.put("NUMBER_OF_REQUIRED_ID_DOCUMENTS", 2);
        }
        // ownedDocumentMode 1 hides proof of address. The AND separator and its spacers are hidden
        // too, but only when there are also no additional documents to follow it.
        if (AppState.INSTANCE.getOwnedDocumentMode() == 1 && AppState.INSTANCE.getAdditionalDocuments().size() == 0) {
            this.binding.tvAnd.setVisibility(8);
            this.binding.andTopFromSelfie.setVisibility(8);
            this.binding.poaTopFromAnd.setVisibility(8);
        } else {
            this.binding.tvAnd.setVisibility(0);
        }
        if (AppState.INSTANCE.getOwnedDocumentMode() == 1) {
            this.binding.ailProofOfAddress.setVisibility(8);
            this.requirementFlags.put("PROOF_OF_ADDRESS", 0);
        } else {
            this.binding.ailProofOfAddress.setVisibility(0);
            // The flag key is the first category's title when that title is non-empty, otherwise
            // PROOF_OF_ADDRESS. markRequiredDocuments then adds required categories by title and
            // may set the same title again to 1.
            if (AppState.INSTANCE.getProofOfAddressDocuments() != null && AppState.INSTANCE.getProofOfAddressDocuments().size() > 0 && !((DocumentCategory) AppState.INSTANCE.getProofOfAddressDocuments().get(0)).getTitle().isEmpty()) {
                this.requirementFlags.put(((DocumentCategory) AppState.INSTANCE.getProofOfAddressDocuments().get(0)).getTitle(), 1);
            } else {
                this.requirementFlags.put("PROOF_OF_ADDRESS", 1);
            }
            markRequiredDocuments(AppState.INSTANCE.getProofOfAddressDocuments());
        }
        // With no additional categories, the row and its spacer are hidden and the flag is 0;
        // otherwise the same title-or-generic-key rule as for proof of address applies.
        if (AppState.INSTANCE.getAdditionalDocuments().size() == 0) {
            this.binding.ailAdditional.setVisibility(8);
            this.binding.additionalTopFromPoa.setVisibility(8);
            this.requirementFlags.put("ADDITIONAL_DOCUMENTS", 0);
        } else {
            this.binding.ailAdditional.setVisibility(0);
            if (AppState.INSTANCE.getAdditionalDocuments() != null && AppState.INSTANCE.getAdditionalDocuments().size() > 0 && !((DocumentCategory) AppState.INSTANCE.getAdditionalDocuments().get(0)).getTitle().isEmpty()) {
                this.requirementFlags.put(((DocumentCategory) AppState.INSTANCE.getAdditionalDocuments().get(0)).getTitle(), 1);
            } else {
                this.requirementFlags.put("ADDITIONAL_DOCUMENTS", 1);
            }
            markRequiredDocuments(AppState.INSTANCE.getAdditionalDocuments());
        }
        updateLivenessVisibility();
        // Derives the dialling prefix from the session country; a code not found in CountryList
        // leaves the previous prefix unchanged.
        if (AppState.INSTANCE.getCountryName() != null && !AppState.INSTANCE.getCountryName().equals("")) {
            int countryIndex = findCountryIndex(AppState.INSTANCE.getCountryName());
            if (countryIndex != -1) {
                this.countryCodePrefix = "+" + ((Country) CountryList.getCountries().get(countryIndex)).getDialCode();
            }
        }
        // Header views show only when analytics is enabled and viewMode is not 1.
        if (HomeActivity.getInstance() != null && AppState.INSTANCE.isAnalyticsEnabled() && AppState.INSTANCE.getViewMode() != 1) {
            HomeActivity.getInstance().showHeaderViews();
        }
        // A single category names the row with its own title and subtitle; with several categories
        // the default title stays and the subtitle is cleared.
        if (AppState.INSTANCE.getProofOfAddressDocuments().size() == 1) {
            this.binding.ailProofOfAddress.setTitleText(((DocumentCategory) AppState.INSTANCE.getProofOfAddressDocuments().get(0)).getTitle());
            this.binding.ailProofOfAddress.setSubtitleText(((DocumentCategory) AppState.INSTANCE.getProofOfAddressDocuments().get(0)).getSubTitle());
        } else {
            this.binding.ailProofOfAddress.setSubtitleText("");
        }
        if (AppState.INSTANCE.getAdditionalDocuments().size() == 1) {
            this.binding.ailAdditional.setTitleText(((DocumentCategory) AppState.INSTANCE.getAdditionalDocuments().get(0)).getTitle());
            this.binding.ailAdditional.setSubtitleText(((DocumentCategory) AppState.INSTANCE.getAdditionalDocuments().get(0)).getSubTitle());
        } else {
            this.binding.ailAdditional.setSubtitleText("");
        }
        // Sends the requirement flags, custom models and fields, and the submission descriptors.
        // The buildSubmissionData call also refreshes AppState's submission map as a side effect.
        if (AppState.INSTANCE.isAnalyticsEnabled()) {
            ScanSession.getInstance().sendResults(1, true, true, "", this.requirementFlags, AppState.INSTANCE.getCustomModels(), AppState.INSTANCE.getCustomFieldMap(), buildSubmissionData(), AppState.INSTANCE.isConsentGiven(), AppState.INSTANCE.isTermsAccepted(), AppState.INSTANCE.isLocationShared(), AppState.INSTANCE.isMarketingOptIn(), AppState.INSTANCE.isNotificationsEnabled(), this.countryCodePrefix);
        }
        // In submissionMode 0 with field labels present, both ID rows are hidden and then shown
        // again only for the class types found. A label list with no recognised class type leaves
        // both rows hidden.
        if (AppState.INSTANCE.getSubmissionMode() == 0 && AppState.INSTANCE.getFieldLabels() != null && AppState.INSTANCE.getFieldLabels().size() > 0) {
            this.binding.ailPassport.setVisibility(8);
            this.binding.ailDrivingLicense.setVisibility(8);
            // The separator shows only when there is more than one label and a passport type is
            // among them; its text follows the required-ID count as above.
            if (AppState.INSTANCE.getFieldLabels().size() > 1 && HomeActivity.hasDocumentOfType("idpal_passport")) {
                this.binding.tvOr.setVisibility(0);
                if (AppState.INSTANCE.getRequiredIdCount() == 1) {
                    this.binding.tvOr.setText(AppUtils.getLocalizedString("idpal_or_caps"));
                } else {
                    this.binding.tvOr.setText(AppUtils.getLocalizedString("idpal_and"));
                }
            } else {
                this.binding.tvOr.setVisibility(8);
            }
            for (FieldLabel fieldLabel : AppState.INSTANCE.getFieldLabels()) {
                if (fieldLabel.getClassType() != null && !fieldLabel.getClassType().isEmpty()) {
                    String classType = fieldLabel.getClassType();
                    switch (classType) {
                        // IdentificationCard also sets idCardRequired, which onViewCreated had
                        // reset to false.
                        case "IdentificationCard":
                            AppState.INSTANCE.setIdCardRequired(true);
                            if (fieldLabel.getTitle() != null && !fieldLabel.getTitle().isEmpty()) {
                                this.binding.ailDrivingLicense.setTitleText(AppUtils.getLocalizedString(fieldLabel.getTitle()));
                            }
                            this.binding.ailDrivingLicense.setSubtitleText(AppUtils.getLocalizedString("idpal_front_and_back"));
                            this.binding.ailDrivingLicense.setVisibility(0);
                            break;
                        case "Passport":
                            if (fieldLabel.getTitle() != null && !fieldLabel.getTitle().isEmpty()) {
                                this.binding.ailPassport.setTitleText(AppUtils.getLocalizedString(fieldLabel.getTitle()));
                            }
                            this.binding.ailPassport.setVisibility(0);
                            break;
                        // An Unknown class counts only when its title is the laminated paper
                        // licence key; the generic licence title is then applied unless a national
                        // ID type is present.
                        case "Unknown":
                            if (fieldLabel.getTitle() != null && !fieldLabel.getTitle().isEmpty() && fieldLabel.getTitle().equalsIgnoreCase("idpal_laminated_paper_license")) {
                                this.binding.ailDrivingLicense.setVisibility(0);
                                if (!HomeActivity.hasDocumentOfType("idpal_national_id")) {
                                    this.binding.ailDrivingLicense.setTitleText(AppUtils.getLocalizedString("idpal_driving_license"));
                                }
                            }
                            break;
                        // While a national ID type is present, the licence title never replaces
                        // the row title; the row still shows with the front-and-back subtitle.
                        case "DriversLicence":
                            if (fieldLabel.getTitle() != null && !fieldLabel.getTitle().isEmpty() && !HomeActivity.hasDocumentOfType("idpal_national_id")) {
                                this.binding.ailDrivingLicense.setTitleText(AppUtils.getLocalizedString(fieldLabel.getTitle()));
                            }
                            this.binding.ailDrivingLicense.setSubtitleText(AppUtils.getLocalizedString("idpal_front_and_back"));
                            this.binding.ailDrivingLicense.setVisibility(0);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // onDataReady runs before the content pane appears, so the rows are already enabled and
        // their checked states applied when the user first sees them.
        onDataReady();
        this.binding.clProgress.setVisibility(8);
        this.binding.clContent.setVisibility(0);
        if (HomeActivity.getInstance() != null) {
            HomeActivity.getInstance().showBindingView();
        }
    }

    /**
     * Unchecks the additional-document row; showPrivacyAccepted checks it.
     */
    @Override
    public void showPrivacyPrompt() {
        this.binding.ailAdditional.setChecked(false);
    }

    /**
     * Disposes the Rx subscriptions in the inherited disposables and then the presenter; onDestroy
     * calls this.
     */
    @Override
    public void dispose() {
        RxUtils.disposeAll(this.disposables);
        this.presenter.dispose();
    }

    /**
     * Injects dependencies first, because the presenter is null until inject runs, then registers
     * this fragment as the presenter's view. It also clears initialized, warns about missing
     * documents and releases the cached bitmaps.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getRepository().inject(this);
        this.presenter.setView(this);
        initialized = false;
        if (AppState.INSTANCE.hasMissingDocuments()) {
            AppState.INSTANCE.setMissingDocumentsAcknowledged(false);
            // Builds the alert body as one line per name, each preceded by a newline: ["A", "B"]
            // gives "\nA\nB".
            String str = "";
            for (int i = 0; i < AppState.INSTANCE.getMissingDocumentNames().size(); i++) {
                str = str + "\n" + (String) AppState.INSTANCE.getMissingDocumentNames().get(i);
            }
            if (isAdded()) {
                AlertDialogHelper.showAlert(requireActivity(), ErrorType.MISSING_DOCUMENTS, "", str, this);
            } else {
                CrashReporter.logMessage("PhotoActionsFragment" + " not attached to an activity.");
            }
        }
        // Both stores' bitmaps are cleared each time this fragment is created, so images from an
        // earlier capture are not carried over.
        ScanResultStore.INSTANCE.setBitmap(null);
        ImageStore.INSTANCE.setBitmap(null);
    }

    /**
     * Marks the licence row captured and, when only one ID is required, dims and disables the
     * passport row.
     */
    @Override
    public void showHome() {
        this.binding.ailDrivingLicense.setChecked(true);
        if (AppState.INSTANCE.getRequiredIdCount() == 1) {
            this.binding.ailPassport.setAlpha(0.5f);
            this.binding.ailPassport.setClickable(false);
        }
        this.binding.tvLabel.setText(AppUtils.getLocalizedString("idpal_complete_the_following"));
    }

    /**
     * Inflates the binding without attaching it to the container; the fragment framework attaches
     * the returned root. updateEmptyState runs before onViewCreated calls applyViewLayout.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.binding = PhotosActionsBinding.inflate(layoutInflater, viewGroup, false);
        updateEmptyState();
        return this.binding.getRoot();
    }

    /**
     * Tears down subscriptions and the presenter after the base class has run its own destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dispose();
    }

    /**
     * Hides the continue button; showIdCapture shows it again and announces that all documents are
     * captured.
     */
    @Override
    public void hideIdCapture() {
        this.binding.btnContinue.setVisibility(8);
    }

    @Override
    public void showOnboarding() {
        this.binding.ailDrivingLicense.setChecked(false);
    }

    @Override
    public void showIdCapture() {
        this.binding.btnContinue.setVisibility(0);
        this.binding.tvLabel.setText(AppUtils.getLocalizedString("idpal_all_of_your_documents_are_now_captured"));
    }

    @Override
    public void showPrivacyAccepted() {
        this.binding.ailAdditional.setChecked(true);
        this.binding.tvLabel.setText(AppUtils.getLocalizedString("idpal_complete_the_following"));
    }

    /**
     * Routes taps by view id; ids not listed here are ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fragment_actions_ail_passport) {
            onPassportClicked();
        } else if (id == R.id.fragment_actions_ail_driving_license) {
            onDrivingLicenseClicked();
        } else if (id == R.id.fragment_actions_ail_proof_of_address) {
            onProofOfAddressClicked();
        } else if (id == R.id.fragment_actions_ail_additional) {
            onAdditionalDocumentClicked();
        } else if (id == R.id.view_liveness) {
            onLivenessClicked();
        } else if (id == R.id.btn_continue) {
            onContinueClicked();
        }
    }

    /**
     * When the fragment pauses while this app's activity is still on top and nothing was
     * submitted, it discards captured data and has the presenter re-apply lock state. Once
     * onContinueClicked has set submitted, nothing is cleared.
     */
    @Override
    public void onPause() {
        if (isAppInForeground() && !submitted) {
            CapturedDataStore.INSTANCE.setActive(false);
            CapturedDataStore.INSTANCE.setData(null);
            this.presenter.handleLockChanges();
        }
        super.onPause();
    }

    @Override
    public void showLoginPrompt() {
        this.binding.ailPassport.setChecked(false);
    }

    /**
     * Skipped until the first onDataReady, so the presenter does not update a screen whose data is
     * still loading.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (initialized) {
            this.presenter.updateVerificationUi();
        }
    }

    @Override
    public void onStop3() {
    }

    /**
     * Fixed screen name, the same text used as the prefix of this class's log messages.
     */
    @Override
    public String getScreenName() {
        return "PhotoActionsFragment";
    }
}
