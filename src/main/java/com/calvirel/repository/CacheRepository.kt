/*
 * Declares the app's stored-settings contract: read-only properties and getters for stored values,
 * plus setters for session, capture, device, display and user-identity data. CacheKeyLoader reads
 * key through it and PictureTypeSaver writes through saveKey, both inside RxJava callables. An
 * implementation therefore runs on whatever scheduler the subscriber chooses.
 */
package com.calvirel.repository

import com.calvirel.data.model.CaptureInfo
import com.calvirel.data.model.LanguageModel
import com.calvirel.model2.UserDetailsSavedData
import com.calvirel.util.crypto.EncryptedData

import java.util.ArrayList
import java.util.HashMap

interface CacheRepository {
    /**
     * This is a non-null String, so an implementation must supply a value even when nothing is
     * stored. CacheKeyLoader.fetchKey reads it on subscription.
     */
    val key: String

    val version: String

    val deviceId: String

    val sessionToken: String

    val language: String

    val timeout: Int

    val region: Int

    /**
     * Typed as non-null, so an empty list, not null, stands for no saved entries.
     */
    val savedCaptureInfos: ArrayList<CaptureInfo>

    val documentTypes: ArrayList<String>

    /**
     * Maps a string key to an EncryptedData value and is read back as a whole map.
     */
    fun getLocalizedMessages(): HashMap<String, EncryptedData>

    /**
     * Never null by type, unlike getStoredStrings further down.
     */
    fun getStoredList(): ArrayList<String>

    fun setTimeoutSeconds(timeoutSeconds: Int)

    fun setAppVersion(appVersion: String)

    fun setConsentGiven(hasConsent: Boolean)

    fun setSessionToken(sessionToken: String)

    fun setVersionCode(versionCode: Int)

    fun setPhotoQuality(photoQuality: Int)

    fun setRetryCount(retries: Int)

    fun setOfflineMode(offlineMode: Boolean)

    fun setAutoCapture(autoCapture: Boolean)

    fun setCaptureMode(captureMode: Int)

    fun setDebugMode(debugMode: Boolean)

    /**
     * Replaces the messages with a whole map; this interface has no per-entry setter for them.
     */
    fun setLocalizedMessages(localizedMessages: HashMap<String, EncryptedData>)

    /**
     * Takes a whole UserDetailsSavedData, while the per-field setters below (setFirstName,
     * setEmail and so on) write single values.
     */
    fun setUserDetails(userDetails: UserDetailsSavedData)

    fun setTitle(title: String)

    fun setTimeout(timeout: Int)

    fun setFlashEnabled(isFlashEnabled: Boolean)

    fun setSubtitle(subtitle: String)

    fun setLanguage(language: String)

    fun setProgressPercent(progressPercent: Int)

    fun setMobile(mobile: String)

    fun setDocumentTypes(documentTypes: ArrayList<String>)

    fun setEmail(eMail: String)

    fun setPageIndex(pageIndex: Int)

    /**
     * PictureTypeSaver calls this with a picture type string.
     */
    fun saveKey(key: String)

    fun setRegion(region: Int)

    fun setModelShownSelfie(selfieShown: Boolean)

    fun setStepIndex(stepIndex: Int)

    fun setPictureType(pictureType: String)

    fun setTermsAccepted(termsAccepted: Boolean)

    fun setMaxRetries(maxAttempts: Int)

    fun setFirstPict(isLoaded: Boolean)

    fun setDeviceModel(deviceModel: String)

    fun setDeviceId(deviceId: String)

    fun setLocale(locale: Int)

    fun setSelfieEnabled(isSelfieEnabled: Boolean)

    fun setFrameCount(frameCount: Int)

    fun setDocumentStatus(documentStatus: Int)

    fun setImageQuality(imageQuality: Int)

    fun setLivenessEnabled(isLivenessEnabled: Boolean)

    fun setCameraMode(cameraMode: Int)

    fun setFirstName(firstName: String)

    fun setCaptureInfos(captureInfos: ArrayList<CaptureInfo>)

    fun setStoredList(storedList: ArrayList<String>)

    fun setLastName(lastName: String)

    fun setSubmissionComplete(isComplete: Boolean)

    fun setDocumentCount(documentCount: Int)

    fun setTutorialShown(tutorialShown: Boolean)

    fun setDateOfBirth(dateOfBirth: String)

    fun setAddressLine1(addressLine1: String)

    fun setPermissionRequested(permissionRequested: Boolean)

    fun setResultShown(resultShown: Boolean)

    fun setLanguageModels(languageModels: ArrayList<LanguageModel>)

    fun setAddressLine2(addressLine2: String)

    fun setTown(town: String)

    fun setCounty(county: String)

    fun setStartTime(startTime: Long)

    fun setEndTime(endTime: Long)

    fun setCountry(country: String)

    fun setUploadCount(uploadCount: Int)

    fun setPostalCode(postalCode: String)

    fun setGdcCustomField(gdcCustomField: String)

    fun setCountryCode(countryCode: String)

    fun setAttemptCount(attemptCount: Int)

    fun setScreenIndex(screenIndex: Int)

    fun setAddressVerified(addressVerified: Boolean)

    fun setPlaceOfBirth(placeOfBirth: String)

    // Members the callers use beyond the ones above. Several names write the same preference key
    // (AppPreferences says which); a value is read back under the key its writer used.

    fun getFirstName(): String?

    fun getLastName(): String?

    fun getAddress(): String?

    fun getAttemptCount(): Int

    /**
     * Read counterpart of setDocumentIndex further down.
     */
    fun getDocumentIndex(): Int

    /**
     * Element type is CaptureInfo, the same as savedCaptureInfos, but the result may be null, so
     * callers need a null check.
     */
    fun getSavedLanguages(): ArrayList<CaptureInfo>?

    fun getStoredStrings(): ArrayList<String>?

    fun setAddress(address: String)

    fun setAddress2(address: String)

    fun setAttemptsLeft(attemptsLeft: Int)

    fun setBirthPlaceOverride(birthPlaceOverride: String)

    fun setCity(city: String)

    fun setDriversLicenseFacialMatch(isChecked: Boolean)

    fun setEmailConsent(hasEmailConsent: Boolean)

    /**
     * Gender is taken as an Int, not the Gender enum, so any conversion from the enum happens in
     * the caller.
     */
    fun setGender(gender: Int)

    fun setGivenName(firstName: String)

    fun setHasLicense(hasLicense: Boolean)

    fun setHasPassport(hasPassport: Boolean)

    fun setKey(key: String)

    fun setLanguages(captureInfos: ArrayList<CaptureInfo>)

    fun setLastStatus(lastStatus: Int)

    fun setLivenessPassed(livenessPassed: Boolean)

    fun setMessage(message: String)

    fun setPassportFacialMatch(isChecked: Boolean)

    fun setSelfieCaptured(selfieCaptured: Boolean)

    fun setSupportedTypes(supportedTypes: ArrayList<String>)

    fun setSurname(lastName: String)

    fun setUserAgent(userAgent: String)

    /**
     * A second setter that takes a whole UserDetailsSavedData, alongside setUserDetails.
     */
    fun setUserEnterDetails(userDetails: UserDetailsSavedData)

    fun setVerified(isVerified: Boolean)

    fun setZipPostalCode(zipCode: String)

    fun setPrimaryColor(primaryColor: String)

    fun setSecondaryColor(secondaryColor: String)

    fun setSessionActive(sessionActive: Boolean)

    /**
     * Submission ids are Long, unlike the Int counters and indexes elsewhere in this interface.
     */
    fun setLastSubmissionId(lastSubmissionId: Long)

    fun setSubmissionId(submissionId: Long)

    fun setSessionValue(sessionValue: String)

    fun setSessionId(sessionId: String)

    fun setAppStatusFlag(appStatusFlag: Int)

    fun setMaxFileSize(maxFileSize: Long)

    fun setSubmissionLimit(submissionLimit: Int)

    fun setNorrilinStatus(status: String)

    fun setUuidStatus(uuidStatus: Int)

    fun setRemainingDocuments(remainingDocuments: Int)

    fun setErrorMessage(errorMessage: String)

    fun setSubmissionInitialized(submissionInitialized: Boolean)

    fun setAppColor(appColor: String)

    fun setAppFont(appFont: String)

    fun setAppIcon(appIcon: String)

    fun setAppTitle(appTitle: String)

    fun setAppPhone(appPhone: String)

    fun setPreferredLanguage(language: String)

    fun setDocumentOrder(documentOrder: Int)

    fun setLivenessMode(livenessMode: Int)

    fun setAddressMode(addressMode: Int)

    fun setDisplayMode(displayMode: Int)

    fun setUploadComplete(uploadComplete: Boolean)

    fun setUploadStatus(uploadStatus: String)

    fun setCurrentStep(currentStep: Int)

    fun setDocumentIndex(documentIndex: Int)

    /**
     * Takes a String, unlike the Boolean setters around it, so the stored value is the caller's
     * text as given.
     */
    fun setAudioEnabled(value: String)

    /**
     * Each of these four takes a single Boolean; the save and update pairs cover proof of address
     * and additional documents respectively.
     */
    fun saveAddressProof(captured: Boolean)

    fun saveAdditionalDocument(captured: Boolean)

    fun updateProofOfAddress(completed: Boolean)

    fun updateAdditionalDocuments(completed: Boolean)
}
