/*
 * Persists app and session settings in one SharedPreferences store and restores them into
 * AppState.accessor. Each setter writes one key through its own edit().apply(), so the value can
 * be read at once while the disk write happens in the background, and writes from separate setters
 * are never grouped into one atomic edit. Lists and maps are stored as Gson JSON strings and
 * parsed again on every read. getKey is the restore step: unless AppState.accessor reports the
 * cache as enabled, it copies each stored key back into AppState.accessor, then returns the
 * "key_key" string. Several setters share a key, so the last write wins.
 */
package com.calvirel.data.repository;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvirel.app.AppState;
import com.calvirel.data.model.CaptureInfo;
import com.calvirel.data.model.LanguageModel;
import com.calvirel.data.model.ScanResultStore;
import com.calvirel.model2.UserDetailsSavedData;
import com.calvirel.repository.CacheRepository;
import com.calvirel.util.crypto.EncryptedData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each interface method maps onto one fixed preference key, and the comments below name the reader
 * of each key, which is how a stored value gets back into the app.
 */
public class AppPreferences implements CacheRepository
{

    /**
     * The static key names are shared by every instance; the final instance key names are assigned
     * once in the constructor.
     */
    private static String skipDocumentKey = "skip_document";

    private static String genderKey = "gender";

    private static String dobKey = "dob";

    private static String uniqueIdKey = "useruniqueID";

    private static String additionalButtonKey = "additional_button";

    private static String totalAttemptedPassportKey = "total_document_attempted_passport";

    private static String totalAttemptedLicenceKey = "total_document_attempted_licence";

    private static String totalAttemptedLivenessKey = "total_document_attempted_liveness";

    private static String termsAndConditionsKey = "terms_and_conditions";


    private final String flagKey;

    private final String environmentKey;

    private final String clientKeyKey;

    private final String primeColorKey;

    private final String noProofOfAddressKey;

    private final String secondColorKey;

    private final String numSubmissionKey;

    private final String userTypeKey;

    private final String counterKey;

    private final String businessNameKey;

    private final String submitKey;

    private final String additionalDocumentCountKey;

    private final String authenticationResultPassportKey;

    private final String newSubmissionKey;

    /**
     * Holds the JSON written by setLanguageModels and parsed by getLanguageList.
     */
    private static String languageListKey = "language_list";

    private final String idCardTechnicalCheckKey;

    private final String passportNoTechnicalCheckKey;

    private final String keyStoreValuesKey;

    private final String keyLanguageSelectedKey;

    private final String isForceUpdateKey;
    private final String isScreenshotAllowedKey;
    private final String isStoragePermissionDeniedFirstTimeKey;
    private final String isCameraPermissionDeniedFirstTimeKey;
    private final String isAudioPermissionDeniedFirstTimeKey;

    private final String passportCaptureAttemptKey;
    private final String dlFrontCaptureAttemptKey;
    private final String dlBackCaptureAttemptKey;
    private final String livenessCaptureAttemptKey;



    /**
     * The backing store for every read and write; it is assigned only in the constructor.
     */
    private SharedPreferences preferences;
    /**
     * Used only by setUserEnterDetails; every other JSON read and write here builds a new Gson for
     * that call.
     */
    private final Gson gson;
    /**
     * Only assigns the key names and keeps the two collaborators; nothing is read from or written
     * to the preferences during construction.
     */
    public AppPreferences(SharedPreferences sharedPreferences,Gson gson)
    {
        userTypeKey = "user_Type";

        clientKeyKey = "client_key";

        primeColorKey = "prime_color";
        secondColorKey = "second_color";

        numSubmissionKey = "Num_Submission";

        noProofOfAddressKey = "no_proof_of_address";

        businessNameKey = "business_name";

        environmentKey = "environment";

        additionalDocumentCountKey = "additionaldocumentcount";

        flagKey = "flag";

        counterKey = "counter";

        submitKey = "submit";

        authenticationResultPassportKey = "Authentication_Result_Passport";

        newSubmissionKey = "new_submission";

        idCardTechnicalCheckKey = "id_card_technical_check";

        passportNoTechnicalCheckKey = "passport_no_technical_check";

        keyStoreValuesKey = "key_store_values";

        keyLanguageSelectedKey = "key_language_selected";

        isForceUpdateKey = "is_force_update";

        isScreenshotAllowedKey = "is_screenshot_allowed";

        isStoragePermissionDeniedFirstTimeKey = "is_storage_permission_denied_first_time";

        isCameraPermissionDeniedFirstTimeKey = "is_camera_permission_denied_first_time";

        isAudioPermissionDeniedFirstTimeKey = "is_audio_permission_denied_first_time";

        passportCaptureAttemptKey = "key_passport_capture_attempt";
        dlFrontCaptureAttemptKey = "key_dl_front_capture_attempt";
        dlBackCaptureAttemptKey = "key_dl_back_capture_attempt";
        livenessCaptureAttemptKey = "key_liveness_capture_attempt";

        this.preferences = sharedPreferences;
        this.gson = gson;
    }

    /**
     * getKey loads this key into PrivacyPolicies, and setDeviceId writes it.
     */
    private static String privacyPoliciesKey = "privacy_policies";

    @Override
    public void setDocumentStatus(int status)
    {
        // Writes the same "uuid_status" key as setUuidStatus; getKey loads it into UuidStatus.
        preferences.edit().putInt("uuid_status", status).apply();
    }

    @Override
    public String getFirstName() {

        // Falls back to AppState's base64 company logo when the key is absent; setCity and
        // setFirstName write this key.
        return preferences.getString("base64_company_logo", AppState.accessor.getBase64CompanyLogo());
    }

    @Override
    public String getLastName() {

        // Reads "country_id", written by setKey and setLastName, with AppState's country id as the
        // default.
        return preferences.getString("country_id", AppState.accessor.getCountryId());
    }

    @Override
    public String getAddress() {
        // Reads "company_logo_url", written by setPlaceOfBirth and setAppIcon, with AppState's
        // logo URL as the default.
        return preferences.getString("company_logo_url",AppState.accessor.getCompanyLogoUrl());
    }

    @Override
    public void setAddress(String address) {
       // Stored under environmentKey, which getKey loads into the environment value.
       preferences.edit().putString(environmentKey,address).apply();
    }

    @Override
    public void setDriversLicenseFacialMatch(boolean isChecked) {
        // getKey loads this key into SkipDocument.
        preferences.edit().putBoolean(AppPreferences.skipDocumentKey,isChecked).apply();

    }

    @Override
    public void setCountryCode(String countryCode) {
        // getKey copies this key into ScanResultStore's raw text rather than into AppState.
        preferences.edit().putString("passport_video_bytes_string",countryCode).apply();
    }

    @Override
    public void setGender(int gender) {
        // getKey loads this key into TotalAttemptedLiveness.
        preferences.edit().putInt(AppPreferences.totalAttemptedLivenessKey,gender).apply();
    }

    @Override
    public ArrayList<CaptureInfo> getSavedLanguages()
    {
       // An absent key yields the empty default, which Gson parses to null, so callers get null
       // rather than an empty list until setLanguages or setCaptureInfos has written the list.
       final String notificationList = preferences.getString("notification_list", "");

          return new Gson().fromJson(notificationList, new TypeToken<ArrayList<CaptureInfo>>() {}.getType());
    }

    @Override
    public void setRetryCount(int count)
    {
        // getKey loads this key into DlBackCaptureAttempt.
        preferences.edit().putInt(dlBackCaptureAttemptKey, count).apply();
    }

    @Override
    public void setStepIndex(int index) {
        // getKey loads this key into PassportCaptureAttempt.
        preferences.edit().putInt(passportCaptureAttemptKey, index).apply();
    }

    @Override
    public void setPassportFacialMatch(boolean isChecked) {
        // getKey loads "old_paper_status" into OldPaperStatus.
        preferences.edit().putBoolean("old_paper_status", isChecked).apply();
    }

    @Override
    public int getAttemptCount() {
        // Reads the key written by setCameraMode and setAttemptCount, with AppState's one-page
        // passport check as the default.
        return preferences.getInt("one_page_passport_check",AppState.accessor.getOnePagePassportCheck());
    }

    @Override
    public void setLivenessPassed(boolean livenessPassed) {
        // getKey loads this key into ScreenshotAllowed.
        preferences.edit().putBoolean(isScreenshotAllowedKey,livenessPassed).apply();
    }

    @Override
    public void setLastStatus(int lastStatus) {
        // getKey loads this key into Counter.
        preferences.edit().putInt(counterKey,lastStatus).apply();
    }

    @Override
    public void setSelfieCaptured(boolean selfieCaptured) {
        // getKey loads "passport_checked" into PassportChecked.
        preferences.edit().putBoolean("passport_checked", selfieCaptured).apply();
    }

    @Override
    public void setLocalizedMessages(HashMap<String, EncryptedData> localizedMessages) {

        // getLocalizedMessages reads this JSON map back, and getKey copies it into AppState's key
        // store values only when it parses to non-null.
        Gson gson = new Gson();
        String localizedMessagesString = gson.toJson(localizedMessages);

        preferences.edit().putString(keyStoreValuesKey, localizedMessagesString).apply();

    }

    @Override
    public void setUserEnterDetails(UserDetailsSavedData userDetailData)
    {
        // Nothing in this class reads "key_userenter_details" back; setUserDetails also writes it.
        preferences.edit().putString("key_userenter_details",gson.toJson(userDetailData)).apply();
    }

    @Override
    public void setAddress2(String address) {
        // getKey loads this key into AuthenticationResultPassport.
        preferences.edit().putString(authenticationResultPassportKey,address).apply();
    }

    @Override
    public void setProgressPercent(int progressPercent) {
        // Both getDocumentIndex and getKey's PassportVideoCheck read this key.
        preferences.edit().putInt("passport_video_check",progressPercent).apply();
    }

    @Override
    public void setConsentGiven(boolean consentGiven) {
        // getKey loads "app_destroy" into AppDestroy.
        preferences.edit().putBoolean("app_destroy",consentGiven).apply();
    }

    @Override
    public void setCity(String city) {
        // Read back by getFirstName and loaded into Base64CompanyLogo by getKey.
        preferences.edit().putString("base64_company_logo",city).apply();
    }

    @Override
    public void setCountry(String country) {
        // getKey loads this key into ClientKey.
        preferences.edit().putString(clientKeyKey,country).apply();
    }

    @Override
    public void setImageQuality(int imageQuality) {
        // getKey loads this key into AdditionalDocumentCount.
        preferences.edit().putInt(additionalDocumentCountKey,imageQuality).apply();
    }

    @Override
    public void setPlaceOfBirth(String placeOfBirth) {
        // Read back by getAddress and loaded into CompanyLogoUrl by getKey.
        preferences.edit().putString("company_logo_url",placeOfBirth).apply();
    }

    @Override
    public void setDocumentTypes(ArrayList<String> strings) {
        // getStoredList and getDocumentTypes read this JSON back; a null list is stored as the
        // JSON text null, which parses back to null.
        Gson gson = new Gson();
        String stringArrayString = gson.toJson(strings);

        preferences.edit().putString("ongoing_process", stringArrayString).apply();

    }

    @Override
    public void setKey(String key) {
        // Read back by getLastName and loaded into CountryId by getKey.
        preferences.edit().putString("country_id",key).apply();
    }

    @Override
    public void setCameraMode(int cameraMode) {
        // Read back by getAttemptCount and loaded into OnePagePassportCheck by getKey.
        preferences.edit().putInt("one_page_passport_check",cameraMode).apply();
    }

    @Override
    public void setCounty(String countyName) {
        // getKey returns this key; saveKey writes it too.
        preferences.edit().putString("key_key",countyName).apply();
    }

    @Override
    public int getDocumentIndex() {
        // Reads the key setProgressPercent writes, defaulting to AppState's passport video check.
        return preferences.getInt("passport_video_check",AppState.accessor.getPassportVideoCheck());
    }

    @Override
    public void setScreenIndex(int selectedScreenIndex) {
        // getKey loads this key into TotalAttemptedLicence.
        preferences.edit().putInt(AppPreferences.totalAttemptedLicenceKey,selectedScreenIndex).apply();
    }


    @Override
    public void setAutoCapture(boolean autoCapture)
    {
        // getKey loads this key into ForceUpdate.
        preferences.edit().putBoolean(isForceUpdateKey,autoCapture).apply();
    }

    @Override
    public void setTimeout(int numSubmission) {
        // Read by getTimeout and by getKey's NumSubmission; setSubmissionLimit writes the same
        // key.
        preferences.edit().putInt(numSubmissionKey, numSubmission).apply();
    }

    @Override
    public ArrayList<String> getStoredStrings() {
        // Written by setSupportedTypes; null when nothing has been stored.
        final String stringList1 = preferences.getString("captured_documents", "");


        return new Gson().fromJson(stringList1, new TypeToken<ArrayList<String>>() {}.getType());
    }

    @Override
    public void setZipPostalCode(String zipCode) {
        // getKey loads "profile_code" into ProfileCode.
        preferences.edit().putString("profile_code", zipCode).apply();
    }

    @Override
    public void setFlashEnabled(boolean isFlashEnabled) {
        // getKey loads this key into CameraPermissionDeniedFirstTime.
        preferences.edit().putBoolean(isCameraPermissionDeniedFirstTimeKey, isFlashEnabled).apply();
    }

    @Override
    public void setCaptureMode(int captureMode) {
        // getKey loads this key into Submit.
        preferences.edit().putInt(submitKey, captureMode).apply();
    }

    @Override
    public void setEmailConsent(boolean hasEmailConsent) {
        // getKey loads this key into AudioPermissionDeniedFirstTime.
        preferences.edit().putBoolean(isAudioPermissionDeniedFirstTimeKey, hasEmailConsent).apply();
    }

    @Override
    public String getLanguage() {
       // The key is written by setAppVersion and setPreferredLanguage, and AppState's selected
       // language is the default.
       return preferences.getString(keyLanguageSelectedKey,AppState.accessor.getLanguageSelected());
    }

    @Override
    public void setLanguage(String languages)
    {
        // No reader of genderKey exists in this class.
        preferences.edit().putString(AppPreferences.genderKey,languages).apply();
    }

    /**
     * Restores AppState from the store, then returns the "key_key" string. Each read uses
     * AppState's current value as its default, so an absent key leaves that field unchanged: if
     * "counter" was never written, setCounter receives getCounter() back.
     */
    @Override
    public String getKey()
    {
        // The restore runs only while AppState reports the cache as disabled; otherwise AppState
        // is left as is and only the stored key is returned.
        if(!AppState.accessor.isCacheEnabled())
        {
            AppState.accessor.setBusinessName(preferences.getString(businessNameKey,AppState.accessor.getBusinessName()));

            AppState.accessor.setEnvironment(preferences.getString(environmentKey,AppState.accessor.getEnvironment()));

            AppState.accessor.setAdditionalDocumentCount(preferences.getInt(additionalDocumentCountKey,AppState.accessor.getAdditionalDocumentCount()));

            AppState.accessor.setClientKey(preferences.getString(clientKeyKey,AppState.accessor.getClientKey()));

            AppState.accessor.setPrimeColor(preferences.getString(primeColorKey,AppState.accessor.getPrimeColor()));

            AppState.accessor.setNoProofOfAddress(preferences.getInt(noProofOfAddressKey,AppState.accessor.getNoProofOfAddress()));

            AppState.accessor.setSecondColor(preferences.getString(secondColorKey,AppState.accessor.getSecondColor()));

            AppState.accessor.setNumSubmission(preferences.getInt(numSubmissionKey,AppState.accessor.getNumSubmission()));

            AppState.accessor.setUserType(preferences.getInt(userTypeKey,AppState.accessor.getUserType()));

            AppState.accessor.setCounter(preferences.getInt(counterKey, AppState.accessor.getCounter()));

            AppState.accessor.setSubmit(preferences.getInt(submitKey, AppState.accessor.getSubmit()));

            AppState.accessor.setSkipDocument(preferences.getBoolean(skipDocumentKey, AppState.accessor.isSkipDocument()));

            AppState.accessor.setFlag(preferences.getInt(flagKey, AppState.accessor.getFlag()));

            AppState.accessor.setUniqueId(preferences.getString(uniqueIdKey, AppState.accessor.getUniqueId()));

            AppState.accessor.setDbReleaseId(preferences.getString("db_release_id", AppState.accessor.getDbReleaseId()));

            AppState.accessor.setAccountId(preferences.getString("account_id",AppState.accessor.getAccountId()));

            AppState.accessor.setCompanyLogoUrl(preferences.getString("company_logo_url",AppState.accessor.getCompanyLogoUrl()));

            AppState.accessor.setBase64CompanyLogo(preferences.getString("base64_company_logo", AppState.accessor.getBase64CompanyLogo()));

            AppState.accessor.setDeviceId(preferences.getString("device_id", AppState.accessor.getDeviceId()));

            AppState.accessor.setPassportVideoCheck(preferences.getInt("passport_video_check", AppState.accessor.getPassportVideoCheck()));

            AppState.accessor.setOnePagePassportCheck(preferences.getInt("one_page_passport_check", AppState.accessor.getOnePagePassportCheck()));

            AppState.accessor.setCountryId(preferences.getString("country_id", AppState.accessor.getCountryId()));

            // Read with getLong to match putLong in setStartTime and setSubmissionId;
            // SharedPreferences throws ClassCastException when a key holds another type, so both
            // sides must keep the same type.
            AppState.accessor.setSubmissionId(preferences.getLong("key_submission_id", (int)AppState.accessor.getSubmissionId()));

            AppState.accessor.setLastSubmissionId(preferences.getLong("key_last_submission_id", AppState.accessor.getLastSubmissionId()));

            AppState.accessor.setTermsAndConditions(preferences.getString(termsAndConditionsKey,AppState.accessor.getTermsAndConditions()));

            AppState.accessor.setPrivacyPolicies(preferences.getString(privacyPoliciesKey,AppState.accessor.getPrivacyPolicies()));

            AppState.accessor.setAppRestart(preferences.getBoolean("app_restart", AppState.accessor.isAppRestart()));

            AppState.accessor.setRegionCode(preferences.getInt("region_code",AppState.accessor.getRegionCode()));

            AppState.accessor.setProfileCode(preferences.getString("profile_code",AppState.accessor.getProfileCode()));

            AppState.accessor.setAuthenticationResultPassport(preferences.getString(authenticationResultPassportKey,AppState.accessor.getAuthenticationResultPassport()));

            AppState.accessor.setDealerName(preferences.getString("dealer_name",AppState.accessor.getDealerName()));

            AppState.accessor.setOldPaperStatus(preferences.getBoolean("old_paper_status", AppState.accessor.isOldPaperStatus()));

            AppState.accessor.setUuidStatus(preferences.getInt("uuid_status", AppState.accessor.getUuidStatus()));

            AppState.accessor.setRemainingDocument(preferences.getInt("remaining_document", AppState.accessor.getRemainingDocument()));

            AppState.accessor.setUuidErrorResponse(preferences.getString("uuid_error_response",AppState.accessor.getUuidErrorResponse()));

            AppState.accessor.setPassportChecked(preferences.getBoolean("passport_checked", AppState.accessor.isPassportChecked()));

            AppState.accessor.setLicenceChecked(preferences.getBoolean("licence_checked", AppState.accessor.isLicenceChecked()));

            AppState.accessor.setPoaChecked(preferences.getBoolean("poa_checked", AppState.accessor.isPoaChecked()));

            AppState.accessor.setAdditionalDocumentChecked(preferences.getBoolean("additional_document_checked", AppState.accessor.isAdditionalDocumentChecked()));

            AppState.accessor.setAppDestroy(preferences.getBoolean("app_destroy", AppState.accessor.isAppDestroy()));


            AppState.accessor.setUploaded(preferences.getBoolean("is_uploaded", AppState.accessor.isUploaded()));

            AppState.accessor.setAdditionalButton(preferences.getBoolean(additionalButtonKey, AppState.accessor.isAdditionalButton()));

            AppState.accessor.setTotalAttemptedPassport(preferences.getInt(totalAttemptedPassportKey,AppState.accessor.getTotalAttemptedPassport()));
            AppState.accessor.setTotalAttemptedLicence(preferences.getInt(totalAttemptedLicenceKey,AppState.accessor.getTotalAttemptedLicence()));
            AppState.accessor.setTotalAttemptedLiveness(preferences.getInt(totalAttemptedLivenessKey,AppState.accessor.getTotalAttemptedLiveness()));

            AppState.accessor.setMinRamSize(preferences.getLong("min_ram_size",AppState.accessor.getMinRamSize()));

            AppState.accessor.setSessionValue(preferences.getString("session-value", AppState.accessor.getSessionValue()));

            // The flag is read again here, so the selected language is restored only if the cache
            // is still reported disabled after the setters above have run.
            if(!AppState.accessor.isCacheEnabled())
            {
                AppState.accessor.setLanguageSelected(preferences.getString(keyLanguageSelectedKey,AppState.accessor.getLanguageSelected()));
            }

            // The stored JSON is parsed once for the test and again for the copy; a missing key
            // parses to null and leaves AppState's list as it was.
            if(getLanguageList()!=null)
            {
                AppState.accessor.setLanguageList(getLanguageList());
            }
            AppState.accessor.setForceUpdate(preferences.getBoolean(isForceUpdateKey,
                    AppState.accessor.isForceUpdate()));

            AppState.accessor.setPassportCaptureAttempt(preferences.getInt(passportCaptureAttemptKey, AppState.accessor.getPassportCaptureAttempt()));
            AppState.accessor.setDlFrontCaptureAttempt(preferences.getInt(dlFrontCaptureAttemptKey, AppState.accessor.getDlFrontCaptureAttempt()));
            AppState.accessor.setDlBackCaptureAttempt(preferences.getInt(dlBackCaptureAttemptKey, AppState.accessor.getDlBackCaptureAttempt()));
            AppState.accessor.setLivenessCaptureAttempt(preferences.getInt(livenessCaptureAttemptKey, AppState.accessor.getLivenessCaptureAttempt()));

            AppState.accessor.setStoragePermissionDeniedFirstTime(preferences.getBoolean(isStoragePermissionDeniedFirstTimeKey, AppState.accessor.isStoragePermissionDeniedFirstTime()));

            AppState.accessor.setCameraPermissionDeniedFirstTime(preferences.getBoolean(isCameraPermissionDeniedFirstTimeKey, AppState.accessor.isCameraPermissionDeniedFirstTime()));
            AppState.accessor.setAudioPermissionDeniedFirstTime(preferences.getBoolean(isAudioPermissionDeniedFirstTimeKey, AppState.accessor.isAudioPermissionDeniedFirstTime()));


            AppState.accessor.setScreenshotAllowed(preferences.getBoolean(isScreenshotAllowedKey, AppState.accessor.isScreenshotAllowed()));

            // The key is written by setCountryCode, and ScanResultStore's current raw text is the
            // default.
            ScanResultStore.INSTANCE.setRawText(preferences.getString("passport_video_bytes_string",
                    ScanResultStore.INSTANCE.getRawText()));
            // Same pattern as the language list: parsed twice, copied only when non-null.
            if(getLocalizedMessages()!=null)
            {
                AppState.accessor.setKeyStoreValues(getLocalizedMessages());
            }
            AppState.accessor.setNewSubmission(preferences.getInt(newSubmissionKey,
                    AppState.accessor.getNewSubmission()));

        }

        // This is returned whether or not the restore ran, and it is the empty default until
        // setCounty or saveKey has stored a value.
        return preferences.getString("key_key","");
    }

    @Override
    public void setMobile(String mobile) {
        // getKey loads this key into UuidErrorResponse; setErrorMessage writes it too.
        preferences.edit().putString("uuid_error_response", mobile).apply();
    }

    @Override
    public void setRegion(int region) {
        // Read by getRegion and by getKey's DlFrontCaptureAttempt.
        preferences.edit().putInt(dlFrontCaptureAttemptKey, region).apply();

    }

    @Override
    public void setSelfieEnabled(boolean additionalButton) {
        // getKey loads this key into AdditionalButton.
        preferences.edit().putBoolean(AppPreferences.additionalButtonKey, additionalButton).apply();
    }

    @Override
    public void setMaxRetries(int maxRetries) {
        // getKey loads this key into LivenessCaptureAttempt.
        preferences.edit().putInt(livenessCaptureAttemptKey, maxRetries).apply();
    }

    @Override
    public void setLocale(int lastStepIndex) {
        // getKey loads this key into TotalAttemptedPassport.
        preferences.edit().putInt(AppPreferences.totalAttemptedPassportKey,lastStepIndex).apply();

    }

    @Override
    public void setFrameCount(int frameCount) {
        // getKey loads this key into NoProofOfAddress.
        preferences.edit().putInt(noProofOfAddressKey,frameCount).apply();
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        // saveAddressProof and updateProofOfAddress write the same "poa_checked" key, which getKey
        // loads into PoaChecked.
        preferences.edit().putBoolean("poa_checked",debugMode).apply();
    }

    @Override
    public void setTimeoutSeconds(int inTimeout) {
        // getKey loads this key into UserType.
        preferences.edit().putInt(userTypeKey,inTimeout).apply();
    }

    @Override
    public void setEmail(String email)
    {
        // getKey loads this key into SecondColor; setSecondaryColor writes it too.
        preferences.edit().putString(secondColorKey,email).apply();
    }

    @Override
    public void setLanguages(ArrayList<CaptureInfo> strings) {
        // getSavedLanguages and getSavedCaptureInfos read this JSON back.
        Gson gson = new Gson();
        String stringArrayString = gson.toJson(strings);

        preferences.edit().putString("notification_list", stringArrayString).apply();
    }

    @Override
    public void setSupportedTypes(ArrayList<String> strings) {
        // getStoredStrings reads this JSON back.
        Gson gson = new Gson();
        String stringArrayString = gson.toJson(strings);

        preferences.edit().putString("captured_documents", stringArrayString).apply();

    }

    @Override
    public void setPictureType(String picType)
    {
        // getKey loads "dealer_name" into DealerName; setAppTitle writes it too.
        preferences.edit().putString("dealer_name",picType).apply();
    }

    @Override
    public void setTermsAccepted(boolean termsAccepted)
    {
        // getKey loads "app_restart" into AppRestart.
        preferences.edit().putBoolean("app_restart",termsAccepted).apply();
    }

    @Override
    public void setPageIndex(int pageIndex) {
        // getKey loads "region_code" into RegionCode.
        preferences.edit().putInt("region_code", pageIndex).apply();
    }

    @Override
    public ArrayList<String> getStoredList()
    {
        final String stringList = preferences.getString("ongoing_process","");

        // The JSON is parsed with a List type; Gson builds an ArrayList for it, which fits the
        // declared ArrayList return. This returns null when setDocumentTypes has never run.
        return new Gson().fromJson(stringList, new TypeToken<List<String>>() {}.getType());
    }

    @Override
    public void setOfflineMode(boolean offlineMode)
    {
        // getKey loads this key into AdditionalDocumentChecked; saveAdditionalDocument and
        // updateAdditionalDocuments write it too.
        preferences.edit().putBoolean("additional_document_checked",offlineMode).apply();
    }

    @Override
    public void setDeviceId(String deviceId) {
        // getKey loads this key into PrivacyPolicies.
        preferences.edit().putString(privacyPoliciesKey, deviceId).apply();
    }

    @Override
    public void setSessionToken(String sessionToken) {
        // Read by getSessionToken and by getKey's BusinessName; setNorrilinStatus writes it too.
        preferences.edit().putString(businessNameKey,sessionToken).apply();
    }

    @Override
    public void setHasPassport(boolean hasPassport) {
        // getKey loads "is_uploaded" into Uploaded; setUploadComplete writes it too.
        preferences.edit().putBoolean("is_uploaded",hasPassport).apply();
    }

    @Override
    public void setHasLicense(boolean hasLicense) {
        // getKey loads this key into StoragePermissionDeniedFirstTime.
        preferences.edit().putBoolean(isStoragePermissionDeniedFirstTimeKey,hasLicense).apply();
    }

    @Override
    public void setLanguageModels(ArrayList<LanguageModel> languageModels) {
        Gson gson = new Gson();
        // getLanguageList parses this JSON, and getKey uses it to refill AppState's language list.
        String languageString = gson.toJson(languageModels);

        preferences.edit().putString(languageListKey, languageString).apply();
    }

    @Override
    public HashMap<String, EncryptedData> getLocalizedMessages() {
        final String localizedMessages = preferences.getString(keyStoreValuesKey, "");

        // Null when setLocalizedMessages has never stored the map.
        return new Gson().fromJson(localizedMessages, new TypeToken<HashMap<String,EncryptedData>>() {}.getType());
    }

    @Override
    public void setTitle(String title) {
        // No reader of dobKey exists in this class.
        preferences.edit().putString(dobKey,title).apply();
    }


    @Override
    public void setSubtitle(String subtitle)
    {
        // getKey loads this key into TermsAndConditions.
        preferences.edit().putString(termsAndConditionsKey,subtitle).apply();
    }

    @Override
    public void setAppVersion(String appVersion) {
        // Read by getLanguage, getVersion and getKey's LanguageSelected; setPreferredLanguage
        // writes it too.
        preferences.edit().putString(keyLanguageSelectedKey, appVersion).apply();
    }

    @Override
    public void setStartTime(long startTime) {
       // Stored as a long, which getKey reads into SubmissionId; setSubmissionId writes it too.
       preferences.edit().putLong("key_submission_id", startTime).apply();
    }

    @Override
    public void setEndTime(long endTime) {
        // getKey loads this key into LastSubmissionId; setLastSubmissionId writes it too.
        preferences.edit().putLong("key_last_submission_id", endTime).apply();
    }

    @Override
    public void setUserAgent(String userAgent) {
        // getKey loads this key into PrimeColor; setPrimaryColor writes it too.
        preferences.edit().putString(primeColorKey, userAgent).apply();
    }

    @Override
    public void setPhotoQuality(int photoQuality) {
        // getKey loads this key into NewSubmission.
        preferences.edit().putInt(newSubmissionKey,photoQuality).apply();
    }

    @Override
    public void setBirthPlaceOverride(String birthPlaceOverride)
    {
        // getKey loads "account_id" into AccountId.
        preferences.edit().putString("account_id",birthPlaceOverride).apply();
    }

    @Override
    public void setSurname(String lastName) {
        // getKey loads "db_release_id" into DbReleaseId.
        preferences.edit().putString("db_release_id", lastName).apply();
    }

    @Override
    public void setGivenName(String firstName) {
        // getKey loads this key into UniqueId; setAudioEnabled writes it too.
        preferences.edit().putString(uniqueIdKey,firstName).apply();
    }

    @Override
    public void setVersionCode(int versionCode) {
        // getKey loads this key into RemainingDocument; setRemainingDocuments writes it too.
        preferences.edit().putInt("remaining_document",versionCode).apply();
    }

    @Override
    public void setAttemptsLeft(int attemptsLeft) {
        // getKey loads this key into Flag; setAppStatusFlag writes it too.
        preferences.edit().putInt(flagKey,attemptsLeft).apply();
    }

    @Override
    public void setVerified(boolean isVerified) {
        // getKey loads "licence_checked" into LicenceChecked.
        preferences.edit().putBoolean("licence_checked",isVerified).apply();
    }

    /**
     * Public but outside the interface; it returns null when setLanguageModels has never written
     * the key.
     */
    public ArrayList<LanguageModel> getLanguageList()
    {
        final String languageList = preferences.getString(languageListKey, "");


        return new Gson().fromJson(languageList, new TypeToken<ArrayList<LanguageModel>>() {}.getType());
    }

    @Override
    public void setMessage(String message) {
        // getKey loads "session-value" into SessionValue; setSessionValue writes it too.
        preferences.edit().putString("session-value",message).apply();
    }

    // The members below are the interface's names that had no implementation here and the names
    // callers use for values this class already stores. A name for a value already kept under a
    // key writes that key (often through the setter above that writes it), so getKey and the
    // getters read it back; a value nothing reads back gets its own key.

    @Override
    public String getDeviceId() {
        // getKey restores the same key, with AppState's device id as the default here too.
        return preferences.getString("device_id", AppState.accessor.getDeviceId());
    }

    @Override
    public String getSessionToken() {
        // setSessionToken writes this key.
        return preferences.getString(businessNameKey, "");
    }

    @Override
    public String getVersion() {
        // setAppVersion writes this key.
        return preferences.getString(keyLanguageSelectedKey, "");
    }

    /**
     * Yields 0 when nothing has been stored under the key.
     */
    @Override
    public int getTimeout() {
        // setTimeout writes this key.
        return preferences.getInt(numSubmissionKey, 0);
    }

    @Override
    public int getRegion() {
        // setRegion writes this key.
        return preferences.getInt(dlFrontCaptureAttemptKey, 0);
    }

    @Override
    public ArrayList<CaptureInfo> getSavedCaptureInfos() {
        // Same "notification_list" data as getSavedLanguages, so it is null when unset.
        return getSavedLanguages();
    }

    @Override
    public ArrayList<String> getDocumentTypes() {
        // Returns the "ongoing_process" list, or null when it was never written.
        return getStoredList();
    }

    @Override
    public void saveKey(String key) {
        // getKey returns this key.
        preferences.edit().putString("key_key", key).apply();
    }

    @Override
    public void setUserDetails(UserDetailsSavedData userDetails) {
        setUserEnterDetails(userDetails);
    }

    @Override
    public void setCaptureInfos(ArrayList<CaptureInfo> captureInfos) {
        setLanguages(captureInfos);
    }

    @Override
    public void setStoredList(ArrayList<String> storedList) {
        setDocumentTypes(storedList);
    }

    @Override
    public void setFirstName(String firstName) {
        // getFirstName reads this key.
        setCity(firstName);
    }

    @Override
    public void setLastName(String lastName) {
        // getLastName reads this key.
        setKey(lastName);
    }

    @Override
    public void setAttemptCount(int attemptCount) {
        // getAttemptCount reads this key.
        setCameraMode(attemptCount);
    }

    @Override
    public void setDocumentIndex(int documentIndex) {
        // Its own key: passport_video_check holds the passport video check getDocumentIndex reads.
        preferences.edit().putInt("document_index", documentIndex).apply();
    }

    @Override
    public void setAddressLine1(String addressLine1) {
        preferences.edit().putString("address_line1", addressLine1).apply();
    }

    @Override
    public void setAddressLine2(String addressLine2) {
        preferences.edit().putString("address_line2", addressLine2).apply();
    }

    @Override
    public void setTown(String town) {
        preferences.edit().putString("town", town).apply();
    }

    @Override
    public void setPostalCode(String postalCode) {
        preferences.edit().putString("postal_code", postalCode).apply();
    }

    @Override
    public void setDateOfBirth(String dateOfBirth) {
        preferences.edit().putString("date_of_birth", dateOfBirth).apply();
    }

    @Override
    public void setGdcCustomField(String gdcCustomField) {
        preferences.edit().putString("gdc_custom_field", gdcCustomField).apply();
    }

    @Override
    public void setDeviceModel(String deviceModel) {
        preferences.edit().putString("device_model", deviceModel).apply();
    }

    @Override
    public void setAddressVerified(boolean addressVerified) {
        preferences.edit().putBoolean("address_verified", addressVerified).apply();
    }

    @Override
    public void setFirstPict(boolean isLoaded) {
        preferences.edit().putBoolean("first_pict", isLoaded).apply();
    }

    @Override
    public void setLivenessEnabled(boolean isLivenessEnabled) {
        preferences.edit().putBoolean("liveness_enabled", isLivenessEnabled).apply();
    }

    @Override
    public void setModelShownSelfie(boolean selfieShown) {
        preferences.edit().putBoolean("model_shown_selfie", selfieShown).apply();
    }

    @Override
    public void setPermissionRequested(boolean permissionRequested) {
        preferences.edit().putBoolean("permission_requested", permissionRequested).apply();
    }

    @Override
    public void setResultShown(boolean resultShown) {
        preferences.edit().putBoolean("result_shown", resultShown).apply();
    }

    @Override
    public void setSubmissionComplete(boolean isComplete) {
        preferences.edit().putBoolean("submission_complete", isComplete).apply();
    }

    @Override
    public void setTutorialShown(boolean tutorialShown) {
        preferences.edit().putBoolean("tutorial_shown", tutorialShown).apply();
    }

    @Override
    public void setDocumentCount(int documentCount) {
        preferences.edit().putInt("document_count", documentCount).apply();
    }

    @Override
    public void setUploadCount(int uploadCount) {
        preferences.edit().putInt("upload_count", uploadCount).apply();
    }

    @Override
    public void setPrimaryColor(String primaryColor) {
        // Same key as setUserAgent.
        preferences.edit().putString(primeColorKey, primaryColor).apply();
    }

    @Override
    public void setSecondaryColor(String secondaryColor) {
        // Same key as setEmail.
        preferences.edit().putString(secondColorKey, secondaryColor).apply();
    }

    @Override
    public void setLastSubmissionId(long lastSubmissionId) {
        preferences.edit().putLong("key_last_submission_id", lastSubmissionId).apply();
    }

    @Override
    public void setSubmissionId(long submissionId) {
        // getKey reads this key with getLong.
        preferences.edit().putLong("key_submission_id", submissionId).apply();
    }

    @Override
    public void setSessionValue(String sessionValue) {
        preferences.edit().putString("session-value", sessionValue).apply();
    }

    @Override
    public void setNorrilinStatus(String status) {
        // The company name shown for the business.
        preferences.edit().putString(businessNameKey, status).apply();
    }

    @Override
    public void setUuidStatus(int uuidStatus) {
        preferences.edit().putInt("uuid_status", uuidStatus).apply();
    }

    @Override
    public void setRemainingDocuments(int remainingDocuments) {
        preferences.edit().putInt("remaining_document", remainingDocuments).apply();
    }

    @Override
    public void setErrorMessage(String errorMessage) {
        preferences.edit().putString("uuid_error_response", errorMessage).apply();
    }

    @Override
    public void setAppStatusFlag(int appStatusFlag) {
        preferences.edit().putInt(flagKey, appStatusFlag).apply();
    }

    @Override
    public void setSubmissionLimit(int submissionLimit) {
        // Same key as setTimeout, so getTimeout returns this value.
        preferences.edit().putInt(numSubmissionKey, submissionLimit).apply();
    }

    @Override
    public void setAppIcon(String appIcon) {
        // Same key as setPlaceOfBirth, read by getAddress.
        preferences.edit().putString("company_logo_url", appIcon).apply();
    }

    @Override
    public void setAppTitle(String appTitle) {
        preferences.edit().putString("dealer_name", appTitle).apply();
    }

    @Override
    public void setPreferredLanguage(String language) {
        // Same key as setAppVersion, read by getLanguage.
        preferences.edit().putString(keyLanguageSelectedKey, language).apply();
    }

    @Override
    public void setUploadComplete(boolean uploadComplete) {
        preferences.edit().putBoolean("is_uploaded", uploadComplete).apply();
    }

    @Override
    public void setAudioEnabled(String value) {
        preferences.edit().putString(uniqueIdKey, value).apply();
    }

    @Override
    public void saveAddressProof(boolean captured) {
        preferences.edit().putBoolean("poa_checked", captured).apply();
    }

    @Override
    public void updateProofOfAddress(boolean completed) {
        // This writes the same key as saveAddressProof, so the two calls overwrite each other.
        preferences.edit().putBoolean("poa_checked", completed).apply();
    }

    @Override
    public void saveAdditionalDocument(boolean captured) {
        preferences.edit().putBoolean("additional_document_checked", captured).apply();
    }

    @Override
    public void updateAdditionalDocuments(boolean completed) {
        // This writes the same key as saveAdditionalDocument, so the two calls overwrite each
        // other.
        preferences.edit().putBoolean("additional_document_checked", completed).apply();
    }

    @Override
    public void setSessionActive(boolean sessionActive) {
        preferences.edit().putBoolean("session_active", sessionActive).apply();
    }

    @Override
    public void setSubmissionInitialized(boolean submissionInitialized) {
        preferences.edit().putBoolean("submission_initialized", submissionInitialized).apply();
    }

    @Override
    public void setSessionId(String sessionId) {
        preferences.edit().putString("session_id", sessionId).apply();
    }

    @Override
    public void setMaxFileSize(long maxFileSize) {
        // Stored with putLong, so any reader must use getLong.
        preferences.edit().putLong("max_file_size", maxFileSize).apply();
    }

    @Override
    public void setAppColor(String appColor) {
        preferences.edit().putString("app_color", appColor).apply();
    }

    @Override
    public void setAppFont(String appFont) {
        preferences.edit().putString("app_font", appFont).apply();
    }

    @Override
    public void setAppPhone(String appPhone) {
        preferences.edit().putString("app_phone", appPhone).apply();
    }

    @Override
    public void setDocumentOrder(int documentOrder) {
        preferences.edit().putInt("document_order", documentOrder).apply();
    }

    @Override
    public void setLivenessMode(int livenessMode) {
        preferences.edit().putInt("liveness_mode", livenessMode).apply();
    }

    @Override
    public void setAddressMode(int addressMode) {
        preferences.edit().putInt("address_mode", addressMode).apply();
    }

    @Override
    public void setDisplayMode(int displayMode) {
        preferences.edit().putInt("display_mode", displayMode).apply();
    }

    @Override
    public void setUploadStatus(String uploadStatus) {
        preferences.edit().putString("upload_status", uploadStatus).apply();
    }

    @Override
    public void setCurrentStep(int currentStep) {
        preferences.edit().putInt("current_step", currentStep).apply();
    }
}
