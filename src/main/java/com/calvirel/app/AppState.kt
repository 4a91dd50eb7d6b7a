/*
 * Holds one process-wide store of mutable values for configuration, session, capture, upload and
 * screen text. The values are fields of an abstract class that a companion object extends, so
 * AppState itself is the only instance shown. Many members hold no value of their own: they are
 * alternate names whose getters and setters read and write another field, a chain of such names,
 * or a flag on another store object. A write under any of those names is therefore visible under
 * all of them. The lateinit documentType must be assigned before it is read directly;
 * documentTypeName() and documentSubType check it first and return null instead.
 */
package com.calvirel.app

import android.graphics.Bitmap
import com.calvirel.app.api.ApiService
import com.calvirel.app.api.config.RequestConfig
import com.calvirel.data.model.CaptureInfo
import com.calvirel.data.model.CountryFieldRule
import com.calvirel.data.model.CustomModel
import com.calvirel.data.model.ExtractedData
import com.calvirel.data.model.FieldLabel
import com.calvirel.data.model.ImageUpload
import com.calvirel.data.model.LanguageModel
import com.calvirel.data.model.ProfileItem
import com.calvirel.data.model.RegionItem
import com.calvirel.model.Submission
import com.calvirel.data.model.Versioned
import com.calvirel.ui.fragment.UploadProgressFragment
import com.calvirel.util.cache.CachedEntry
import com.calvirel.data.model.DocumentCategory
import com.calvirel.data.model.DocumentMode
import com.calvirel.ui.StatusListener
import com.calvirel.util.crypto.EncryptedData
import com.calvirel.data.model.ValidationErrors
import javax.crypto.Cipher
import org.json.JSONObject

/**
 * Global app-wide state and configuration
 */
class AppState {

    /**
     * Abstract with no abstract members, so it cannot be constructed on its own and the state
     * exists only as an instance of a subclass; the companion object at the bottom is that
     * instance here. Every field starts at the default written beside it when that object is
     * created.
     */
    abstract class AppStateAccessor {

        /**
         * Nullable yet starts as an empty string, so a caller that checks only for null still sees
         * "" before a real base address is stored. baseUrl and appBaseUrl near the end read and
         * write this field.
         */
        var apiBaseUrl: String? = ""
        /** The client key under the name UploadService's app details and the about screen use. */
        var clientId: String get() = clientKey; set(value) { clientKey = value }
        /**
         * Backing field for clientId above and token() below; clientId has no storage of its own,
         * so both names always return the same string.
         */
        var clientKey: String = ""
        /**
         * Backing field for the name readers near the end (displayName, name, nameA, nameA() and
         * getName()) and for one alias setter there; assigning through that alias replaces this
         * value for all of them.
         */
        var companyName: String = ""
        /**
         * A separate number from appId further down; nothing here ties the two together.
         */
        var companyId: Int = 0
        var profileName: String = ""
        var profileId: String = ""
        var sessionStartTime: Long = 0L
        /**
         * Starts as null rather than "", unlike most String? fields here, so "not yet set" and
         * "set to empty" stay distinguishable.
         */
        var sessionToken: String? = null
        /**
         * stepIndex and stepCount start at 0 and are separate from currentStep and totalSteps
         * further down, which start at 1; nothing in this class keeps the two pairs in step.
         */
        var stepIndex: Int = 0
        var stepCount: Int = 0
        /**
         * Shared by uniqueId, userUniqueId, sizes and sizes(), and a write through either alias
         * property lands here. It is nullable with an empty default, so readers must handle both
         * null and "".
         */
        var uuid: String? = ""
        var appInstanceId: String? = null
        /**
         * Held as a Long. documentId, documentCode and submittedCount narrow it with toInt(),
         * which keeps only the low 32 bits, so 4_294_967_297 reads back as 1 there. The Long
         * readers near the end (focused, sessionCode, elapsed and others) return it unchanged.
         */
        var submissionId: Long = 0L
        /**
         * Example of the narrowing: a submissionId of 2_147_483_648, one past Int.MAX_VALUE, gives
         * a documentId of -2_147_483_648.
         */
        val documentId: Int get() = submissionId.toInt()
        var countryCode: String? = ""
        var countryName: String? = ""
        /**
         * Also exposed as language (read and write) and as urlsA and getUrlsA() (read only), so
         * all of them show the same code.
         */
        var languageCode: String? = ""
        var languageName: String = ""
        var deviceModel: String? = ""
        var lastUploadTime: Long = 0L
        /**
         * -1 is the "nothing chosen" default and is not a valid list index, so code that indexes a
         * list with it must first check for 0 or more. selectedCountryIndex, selectedLanguageIndex
         * and selectedStepIndex use the same -1 start.
         */
        var selectedDocumentIndex: Int = -1
        var frontImagePath: String = ""
        var backImagePath: String = ""
        var selfieImagePath: String = ""
        /**
         * frontImageUrl and selfieImageUrl are nullable while backImageUrl is not, so only the
         * back URL can be read without a null check.
         */
        var frontImageUrl: String? = ""
        var backImageUrl: String = ""
        var selfieImageUrl: String? = ""
        var faceMatchResult: String? = ""
        var livenessResult: String? = ""
        var documentNumber: String? = ""
        var firstName: String? = ""
        var isSelfieRequired: Boolean = false
        /**
         * Defaults to null where the other name fields default to "". restoreLastName() near the
         * end writes straight into it.
         */
        var lastName: String? = null
        var isLivenessRequired: Boolean = false
        var dateOfBirth: String = ""
        var expiryDate: String = ""
        var nationality: String? = ""
        var gender: String? = ""
        var address: String? = ""
        var issuingCountry: String = ""
        var issuingAuthority: String? = ""
        var capturedBitmap: Bitmap? = null
        /**
         * Starts at 2, with captureAttempts at 0. Both are plain fields, and nothing in this class
         * compares or increments them.
         */
        var maxCaptureAttempts: Int = 2
        var captureAttempts: Int = 0
        var isFlashEnabled: Boolean = false
        var selectedCountryIndex: Int = -1
        var selectedLanguageIndex: Int = -1
        var isAutoCaptureEnabled: Boolean = true
        var screenWidth: Int = 0
        var screenHeight: Int = 0
        var previewWidth: Int = 0
        var previewHeight: Int = 0
        var brightnessThreshold: Float = 0f
        var imageQuality: Int = 0
        var blurThreshold: Int = 0
        var glareThreshold: Float = 0f
        var selectedStepIndex: Int = -1
        /**
         * A fresh RequestConfig is built once, when the state object is created, and the same
         * instance is kept until something assigns another.
         */
        var requestConfig: RequestConfig = RequestConfig()
        var callbackUrl: String? = null
        /**
         * customFields, customFieldValues and customModels further down are three separate lists.
         * customFieldCount is a stored number rather than any list's size, so it changes only when
         * written.
         */
        var customFields: ArrayList<CustomModel> = ArrayList()
        var customFieldValues: ArrayList<CustomModel> = ArrayList()
        var customFieldCount: Int = 0
        /**
         * themeColor writes here and turns null into "", so after themeColor = null both names
         * read "" instead of null.
         */
        var primaryColor: String = ""
        /**
         * selectable writes here with the same null-to-"" rule as themeColor; getSelectable()
         * reads it back.
         */
        var secondaryColor: String = ""
        var isDarkMode: Boolean = false
        var isCameraPermissionGranted: Boolean = false
        /**
         * textColor() near the end returns this same value.
         */
        var textColor: String = ""
        var isLocationEnabled: Boolean = false
        var accentColor: String = ""
        var buttonColor: String = ""
        var buttonTextColor: String = ""
        /**
         * A javax.crypto Cipher object kept for later use; it is null until assigned.
         */
        var cipher: Cipher? = null
        var backgroundColor: String = ""
        /**
         * Starts at 1. userType, accountType and profileType write it and flowState reads it, so a
         * change under any of those names shows under all of them.
         */
        var flowType: Int = 1
        var isAddressRequired: Boolean = false
        var fontName: String? = ""
        /**
         * Declared with the read-only List type, so callers replace the whole list rather than add
         * to it through this property.
         */
        var enabledFeatures: List<String> = ArrayList()
        var isDebugMode: Boolean = false
        var isTestMode: Boolean = false
        var isProofOfAddressRequired: Boolean = false
        /**
         * A nullable Boolean that defaults to true, so a reader must treat null separately:
         * showInstructions == true and showInstructions != false give different answers when it is
         * null.
         */
        var showInstructions: Boolean? = true
        var frontRetryCount: Int = 0
        var backRetryCount: Int = 0
        var selfieRetryCount: Int = 0
        /**
         * Also read and written as itemsA, and read as itemCount and getItemCount(); all of these
         * names share this one counter.
         */
        var livenessRetryCount: Int = 0
        var addressRetryCount: Int = 0
        /**
         * appTerms and secondaryDocumentUrl both read and write this field, so the terms link and
         * that document URL are one value.
         */
        var termsUrl: String? = ""
        /**
         * appPrivacy and primaryDocumentUrl both read and write this field, so setting either
         * changes the privacy link.
         */
        var privacyUrl: String? = ""
        var supportContact: String? = ""
        var uploadProgress: Int = 0
        var currentStep: Int = 1
        var totalSteps: Int = 1
        var stepVersion: Int = 1
        var statusMessage: String = ""
        var errorMessage: String = ""
        var isSandbox: Boolean = false
        /**
         * A new Submission is made when the state object is built. userData reads and writes this
         * field, and authCode reads it.
         */
        var submission: Submission = Submission()
        var isUploadComplete: Boolean = false
        /**
         * documentResponses, verificationResponses, submissionData and customFieldMap are separate
         * maps with the same String-to-JSONObject shape; a put into one does not appear in the
         * others.
         */
        var documentResponses: HashMap<String, JSONObject> = HashMap()
        var verificationResponses: HashMap<String, JSONObject> = HashMap()
        var localizedStrings: HashMap<String, String> = HashMap()
        /**
         * Has no list of its own: it returns whatever list imageUploads holds now. Items added
         * through capturedImages, documentList or imageUploads are the same items, and after
         * imageUploads is reassigned every reader sees the new list.
         */
        val capturedImages: ArrayList<ImageUpload> get() = imageUploads
        var isFirstLaunch: Boolean = true
        var isRetake: Boolean = false
        var isOfflineMode: Boolean = false
        var frontSideLabel: String = ""
        var frontSideStatus: Int = 0
        var backSideStatus: Int = 0
        var isBackSideRequired: Boolean = false
        var backSideLabel: String = ""
        var titleText: String = ""
        var subtitleText: String = ""
        var instructionText: String = ""
        var hintText: String = ""
        var continueButtonText: String = ""
        var retakeButtonText: String = ""
        var cancelButtonText: String = ""
        var successText: String = ""
        var failureText: String = ""
        var processingText: String = ""
        var uploadingText: String = ""
        var completedText: String = ""
        var cameraTitleText: String = ""
        var cameraHintText: String = ""
        var selfieTitleText: String = ""
        var selfieHintText: String = ""
        var livenessTitleText: String = ""
        var livenessHintText: String = ""
        var addressTitleText: String = ""
        var addressHintText: String = ""
        var documentTitleText: String = ""
        var documentHintText: String = ""
        var countryTitleText: String = ""
        var countryHintText: String = ""
        /**
         * captureStartTime and captureEndTime are separate Longs; endTime near the end reads
         * lastSubmissionId, not captureEndTime.
         */
        var captureStartTime: Long = 0L
        var captureEndTime: Long = 0L
        var orientation: Int = 0
        var frontImageBase64: String = ""
        var backImageBase64: String = ""
        var isFrontCaptured: Boolean = false
        var isBackCaptured: Boolean = false
        var isSelfieCaptured: Boolean = false
        var uploadedFiles: ArrayList<String> = ArrayList()
        var pendingFiles: ArrayList<String> = ArrayList()
        var isUploading: Boolean = false
        var isVerifying: Boolean = false
        var verificationStatus: String = ""
        var isVerified: Boolean = false
        var verificationAttempts: Int = 0
        var faceDetectionCount: Int = 0
        var isFaceDetected: Boolean = false
        var isDocumentDetected: Boolean = false
        var detectionTimeout: Int = 0
        var isMrzDetected: Boolean = false
        var mrzAttempts: Int = 0
        var mrzText: String = ""
        var isBarcodeDetected: Boolean = false
        /**
         * uploadListener reads and writes this same fragment reference.
         */
        var uploadProgressFragment: UploadProgressFragment? = null
        /**
         * Null until assigned, so callers must check it before calling through it.
         */
        var apiService: ApiService? = null
        var supportedCountries: ArrayList<String> = ArrayList()
        var selectedCountry: String? = null
        var availableRegions: List<RegionItem> = ArrayList()
        var filteredRegions: List<RegionItem> = ArrayList()
        var documentSides: ArrayList<String> = ArrayList()
        var selectedDocument: String? = null
        var fieldLabels: ArrayList<FieldLabel> = ArrayList()
        var documentSideCount: Int = 0
        var documentCategoryName: String = ""
        var documentModeName: String = ""
        var primaryRegions: List<RegionItem> = ArrayList()
        var secondaryRegions: List<RegionItem> = ArrayList()
        /**
         * The one list behind capturedImages and documentList.
         */
        var imageUploads: ArrayList<ImageUpload> = ArrayList()
        var uploadIndex: Int = 0
        var uploadTotal: Int = 0
        var isResubmission: Boolean = false
        var isCancelled: Boolean = false
        var resultUrl: String? = null
        var resultCode: Int = 0
        var completedSteps: ArrayList<Int> = ArrayList()
        var cameraFacing: Int = 0
        var cameraRotation: Int = 0
        var cameraResolution: Int = 0
        var isCameraReady: Boolean = false
        var isCameraOpen: Boolean = false
        var zoomLevel: Int = 0
        var isTorchOn: Boolean = false
        var isAutoFocus: Boolean = false
        var isManualCapture: Boolean = false
        var isPreviewPaused: Boolean = false
        /**
         * isNfcEnabled, isNfcRequired and isNfcRead are plain fields here. isNfcCheckRequired
         * further down is stored on another object.
         */
        var isNfcEnabled: Boolean = false
        var isNfcRequired: Boolean = false
        var isNfcRead: Boolean = false
        var profileItems: List<ProfileItem> = ArrayList()
        /**
         * notifications and notificationList read and write this same list, and getTotalItems()
         * returns its size.
         */
        var captureInfos: ArrayList<CaptureInfo> = ArrayList()
        /**
         * unreadNotifications reads and writes this list.
         */
        var pendingCaptureInfos: ArrayList<CaptureInfo> = ArrayList()
        var isFaceMatchEnabled: Boolean = false
        /**
         * isFacialMatchPassed reads and writes this flag.
         */
        var isFaceMatchPassed: Boolean = false
        /**
         * Keyed by String; a repeated key replaces the earlier CachedEntry, as with any HashMap.
         */
        var cachedEntries: HashMap<String, CachedEntry> = HashMap()
        var isGlareCheckEnabled: Boolean = false
        var isBlurCheckEnabled: Boolean = false
        /**
         * The cropEnabled alias sets this flag through a setter renamed for Java to
         * cropEnabled(boolean). Its getter keeps the default Java name, getCropEnabled().
         */
        var isCropEnabled: Boolean = false
        /**
         * languages, supportedLanguages and languageCatalog (with its alias languageList) are
         * three separate lists of LanguageModel.
         */
        var languages: ArrayList<LanguageModel> = ArrayList()
        var selectedLanguage: String? = ""
        var isLanguageSelected: Boolean = false
        var isRtl: Boolean = false
        /**
         * In milliseconds: 20000 is 20 s to connect, and readTimeoutMs at 40000 is 40 s to read.
         */
        var connectTimeoutMs: Int = 20000
        var readTimeoutMs: Int = 40000
        /**
         * 5000 ms, that is 5 s.
         */
        var captureDelayMs: Long = 5000L
        var isSoundEnabled: Boolean = true
        var isVibrationEnabled: Boolean = true
        var isGuideEnabled: Boolean = true
        var zoomFactor: Float = 90f
        /**
         * 5_000_000 bytes, a decimal 5 MB (about 4.77 MiB). maxFileSize and maxDocumentSize
         * further down are separate fields.
         */
        var maxFileBytes: Long = 5_000_000L
        var licenseYear: Long = 2024L
        var isLocationRequired: Boolean = false
        var extractedData: ExtractedData = ExtractedData()
        var isDataExtracted: Boolean = false
        var isDataConfirmed: Boolean = false
        var isDataEditable: Boolean = false
        var isSignatureRequired: Boolean = false
        var signatureWidth: Int = 0
        var signatureHeight: Int = 0
        var countryFieldRules: ArrayList<CountryFieldRule> = ArrayList()
        var isWhiteLabel: Boolean = false
        /**
         * lateinit, so reading it before any assignment throws
         * UninitializedPropertyAccessException. documentTypeName() near the end checks
         * isInitialized and returns null instead, so readers that may run first should go through
         * it or through documentSubType.
         */
        lateinit var documentType: String
        var isSessionExpired: Boolean = false
        var sdkVersion: String = "3.4.2"
        var sessionTimeout: Int = 0
        var isSessionActive: Boolean = false
        var isAppInBackground: Boolean = false
        var isPortrait: Boolean = false
        var isTablet: Boolean = false
        var deviceLanguage: String = ""
        var isEmulator: Boolean = false
        /**
         * versions and documentListItems further down are separate lists of Versioned.
         */
        var versions: ArrayList<Versioned> = ArrayList()
        var isRooted: Boolean = false
        var maxImageDimension: Int = 720
        var isImageCompressed: Boolean = false
        var supportedLanguages: ArrayList<LanguageModel> = ArrayList()
        var defaultLanguage: String = ""
        var isPreviewEnabled: Boolean = true
        var isConfirmationEnabled: Boolean = true
        var isBackButtonEnabled: Boolean = true
        var isStepSkipped: Boolean = false
        var isFlowFinished: Boolean = false
        /**
         * Read as names, maxCount, maxLivenessRetries and getMaxCount(), and also written through
         * names.
         */
        var maxRetries: Int = 2
        /**
         * flipped reads and writes this counter, and getRetryCount() reads it.
         */
        var retryCount: Int = 0
        var retryStep: Int = 0
        var errorCode: Int = 0
        /**
         * statusCode, lastResponseCode and serverStatusCode all read and write httpStatusCode, so
         * setting any one of them changes the value all four report.
         */
        var statusCode: Int get() = httpStatusCode; set(value) { httpStatusCode = value }
        var isErrorShown: Boolean = false
        var acceptTextColor: String? = ""
        var acceptedDocuments: ArrayList<String> = ArrayList()
        /**
         * accountId has no storage: it reads and writes sessionId.
         */
        var accountId: String? get() = sessionId; set(value) { sessionId = value }
        /**
         * accountType reads and writes userType, which itself reads and writes flowType, so this
         * is one more name for that single number.
         */
        var accountType: Int get() = userType; set(value) { userType = value }
        var active: Boolean = false
        var activityVisible: Boolean = false
        /**
         * isRemoteUpload reads and writes this flag, and sdkVersion() returns it.
         */
        var addingDocument: Boolean = false
        var additionalDocument: Boolean = false
        var additionalDocumentCaptured: Boolean = false
        var additionalDocumentCompleted: Boolean = false
        /**
         * documentLimit reads and writes this count.
         */
        var additionalDocumentCount: Int = 0
        /**
         * Holds the Bitmap objects themselves rather than paths, so each image stays in memory for
         * as long as it remains in the list. addressProofImages and thumbnails work the same way.
         */
        var additionalDocumentImages: ArrayList<Bitmap> = ArrayList()
        var additionalDocumentState: Boolean = false
        var additionalDocumentTypes: ArrayList<String> = ArrayList()
        var additionalFlag: Boolean = false
        var additionalUploadUrl: String? = ""
        var addressCaptureFlag: Boolean = false
        var addressCheckFields: ArrayList<String> = ArrayList()
        var addressFormat: Int = 0
        var addressMode: Int = 0
        var addressProofCaptured: Boolean = false
        var addressProofDocument: Boolean = false
        var addressProofImages: ArrayList<Bitmap> = ArrayList()
        var addressVerified: Boolean = false
        var alertShown: Boolean = false
        // the documents the list screen shows (set as currentDocuments); the result screen enables the captured one
        val allDocuments: List<DocumentCategory> get() = currentDocuments
        /**
         * allowedDocumentTypes is a number kept apart from the allowedDocuments list below;
         * nothing here ties one to the other.
         */
        var allowedDocumentTypes: Int = 0
        var allowedDocuments: ArrayList<String> = ArrayList()
        var androidDiskSpace: Long = 0L
        var androidRamSpace: Long = 0L
        var animated: String? = ""
        var appColor: String? = ""
        var appContact: String? = ""
        var appDetailsUrl: String? = ""
        var appDownloadLinkDetailsUrl: String? = ""
        var appEmail: String? = ""
        var appFont: String? = ""
        var appIcon: String? = ""
        var appId: Int = 0
        var appLegal: String? = ""
        var appName: String? = ""
        var appPhone: String? = ""
        var appPrivacy: String? get() = privacyUrl; set(value) { privacyUrl = value }
        var appProfile: String? = ""
        /**
         * isAppUpToDate reads and writes this flag.
         */
        var appStatus: Boolean = false
        var appStatusFlag: Int = 0
        var appSupport: String? get() = supportUrl; set(value) { supportUrl = value }
        var appSupportEmail: String? = ""
        var appTerms: String? get() = termsUrl; set(value) { termsUrl = value }
        var appTitle: String? = ""
        var appUrl: String? = ""
        var appVersion: String? = ""
        var appVersionCode: Int = 0
        var applicantInfo: StatusListener? = null
        var attemptCount: Int = 0
        var attemptNumber: String? = ""
        // the server's authentication result, which the upload reply stores as documentStatus
        var authResult: String?
            get() = documentStatus
            set(value) { documentStatus = value }
        var authToken: String? = ""
        var authenticationResultPassport: String? = ""
        var autoCapture: Boolean = false
        var autoCaptureTimeout: Long = 0L
        /**
         * freeMemory reads and writes this string.
         */
        var availableMemory: String? = ""
        /**
         * labelP() returns this value.
         */
        var availableRam: String? = ""
        /**
         * maxWidth() returns this value.
         */
        var availableStorage: String? = ""
        var backCount: Int = 0
        var backCropHeight: Int = 0
        var backCropWidth: Int = 0
        var backNavigationPending: Boolean = false
        var backPressed: Boolean = false
        var base64CompanyLogo: String? = ""
        /**
         * logoBitmap reads and writes this bitmap, and logo reads it.
         */
        var bitmap: Bitmap? = null
        var blurAlertActive: Boolean = false
        var blurLimit: Int = 0
        var blurinessBack: Float = 0f
        var blurinessFront: Float = 0f
        var brandingType: Int = 0
        var breadcrumb: String? = ""
        var bufferIndex: Int = 0
        var bufferSize: Int = 0
        var businessName: String? = ""
        var busy: Int = 0
        var buttonStyle: String? = ""
        var cachedItems: ArrayList<String> = ArrayList()
        var callbackMessage: String? = ""
        var callbackStatus: String? = ""
        var cameraMode: Int = 0
        var cameraTimedOut: Boolean = false
        var captureActive: Boolean = false
        var captureCompleted: Boolean = false
        var captureCount: Int = 0
        var captureInProgress: Boolean = false
        var captureMode: Int = 0
        var captureRequested: Boolean = false
        var captureRequired: Boolean = false
        var captureStage: Int = 0
        var captureState: Int = 0
        /** The hub's Continue reads it: 1 while a submission is open (submissionStep). */
        var captureStatus: Int get() = submissionStep; set(value) { submissionStep = value }
        var captureTimeout: Int = 0
        var captureType: Int = 0
        var capturedDocuments: ArrayList<String> = ArrayList()
        var capturedItems: ArrayList<String> = ArrayList()
        var capturedSubmissionDocumentsUrl: String? = ""
        var capturing: Boolean = false
        /**
         * The running capture's type (0 licence, 2 passport, 3 face, 5 other document), set by
         * NorrilinCaptureActivity from its request; read by the capture and its card upload.
         */
        var cardType: Int = 0
        var categoryName: String? = ""
        var checkSdkLicenseUrl: String? = ""
        var checked: Boolean = false
        var checksum: String? = ""
        var clearPending: Boolean = false
        var companyCustomDataUrl: String? = ""
        var companyLogoUrl: String? = ""
        var completionMessage: String? = ""
        /** The same connection-lost time under the name the capture and actions screens use. */
        var connectionLostAt: String? get() = connectionLostTime; set(value) { connectionLostTime = value }
        /**
         * Backing field for connectionLostAt and setStartTime(). The time is kept as a nullable
         * String, not as a number.
         */
        var connectionLostTime: String? = ""
        /** The capture's offline branch records the connection-lost time under this name. */
        fun setStartTime(time: String?) { connectionLostTime = time }
        var consentText: String? = ""
        var consents: ArrayList<String> = ArrayList()
        var containerHeight: Int = 0
        var containerWidth: Int = 0
        var continueCapture: Boolean = false
        var counter: Int = 0
        var country: String? = ""
        var countryId: String? = ""
        var countryRestricted: Int = 0
        var countryRules: ArrayList<CountryFieldRule> = ArrayList()
        /**
         * Starts at 0, unlike selectedDocumentIndex at -1, so a value of 0 here cannot tell
         * "nothing chosen" apart from the first item.
         */
        var currentDocumentIndex: Int = 0
        /**
         * Declared with the read-only List type; allDocuments returns whatever list this field
         * holds.
         */
        var currentDocuments: List<DocumentCategory> = ArrayList()
        var currentIndex: Int = 0
        var currentPage: Int = 0
        var currentPageCount: Int = 0
        var currentTag: String? = ""
        var currentTitle: String? = ""
        var customFieldMap: HashMap<String, JSONObject> = HashMap()
        var customModels: ArrayList<CustomModel> = ArrayList()
        /**
         * customerLinkSent reads and writes isLinkSent.
         */
        var customerLinkSent: Boolean get() = isLinkSent; set(value) { isLinkSent = value }
        var dateFormat: Int = 0
        var dbReleaseId: String? = ""
        var dealerName: String? = ""
        var defaultCity: String? = ""
        var defaultRegion: String? = ""
        var defaultState: String? = ""
        var deviceId: String? = ""
        /**
         * deviceType and hardwareType both read and write deviceName, and hardwareType() returns
         * it, so three names share one value.
         */
        var deviceName: String? = ""
        /**
         * deviceOs, osType and osVersion all read and write platform. After osType = "a" and then
         * osVersion = "b", deviceOs also reads "b".
         */
        var deviceOs: String? get() = platform; set(value) { platform = value }
        var deviceType: String? get() = deviceName; set(value) { deviceName = value }
        /** The card type the ID-card error dialog is drawn for (its image argument). */
        val dialogIcon: Int get() = cardType
        var dictionariesUrl: String? = ""
        var dictionaryLanguagesUrl: String? = ""
        var dictionaryVersionsUrl: String? = ""
        var disablePoweredBy: Int = 0
        var displayMode: Int = 0
        var displayState: Int = 0
        // the list DocumentListPresenter builds (documentListItems) is the one the list screen shows
        val displayedItems: ArrayList<Versioned> get() = documentListItems
        var dlBackCaptureAttempt: Int = 0
        var dlCount: Int = 0
        var dlFrontCaptureAttempt: Int = 0
        var documentCount: Int = 0
        var documentErrorCode: Int = 0
        var documentErrors: ArrayList<String> = ArrayList()
        /**
         * The document to capture, as a capture type (see cardType): set by the actions screen and,
         * as captureStep, by the paper licence and liveness screens; capture requests default to it.
         */
        var documentIndex: Int = 0
        /** Start's Add document limit: the server's additionaldocumentcount. */
        var documentLimit: Int get() = additionalDocumentCount; set(value) { additionalDocumentCount = value }
        val documentList: ArrayList<ImageUpload> get() = imageUploads
        /**
         * The list that displayedItems returns.
         */
        var documentListItems: ArrayList<Versioned> = ArrayList()
        var documentMode: DocumentMode? = null
        var documentName: String? = ""
        var documentOrder: Int = 0
        var documentRetryCount: Int = 0
        var documentSide: Int = 0
        /**
         * authResult reads and writes this field.
         */
        var documentStatus: String? = ""
        var documentTypeKey: String? = ""
        var documentTypes: ArrayList<FieldLabel> = ArrayList()
        var documentsComplete: Boolean = false
        var domainChanged: Boolean = false
        var dpiValue: Int = 0
        var emailFallback: String? = ""
        var emailRegex: String? = ""
        var environment: String? = ""
        var extraVerificationEnabled: Boolean = false
        var faceCaptureMode: Int get() = livenessMode; set(value) { livenessMode = value }
        var faceCaptured: Boolean = false
        var faceRetryCount: Int = 0
        var facialMatch: Boolean = false
        var failureMessage: String? = ""
        /**
         * favorite, captureStep and setCaptureStep() all write documentIndex, so a value set under
         * one name is what the others read.
         */
        var favorite: Int get() = documentIndex; set(value) { documentIndex = value }
        /**
         * fcmToken reads and writes firebaseToken.
         */
        var fcmToken: String? get() = firebaseToken; set(value) { firebaseToken = value }
        var fieldValues: ArrayList<String> = ArrayList()
        var firebaseToken: String? = ""
        var firebaseTokensUrl: String? = ""
        var firstNameFallback: String? = ""
        var firstParam: String? = ""
        var firstRun: Boolean = false
        var flag: Int = 0
        var flipCount: Int = 0
        var flipped: Int get() = retryCount; set(value) { retryCount = value }
        var formatMode: Int = 0
        var freeMemory: String? get() = availableMemory; set(value) { availableMemory = value }
        var freeSpace: Long = 0L
        var freeStorage: String? = ""
        var frontCount: Int = 0
        var frontCropHeight: Int = 0
        var frontCropWidth: Int = 0
        var frontSaved: Boolean = false
        var genderIndex: Int = 0
        var genderSelected: Boolean = false
        var glare: Float = 0f
        var glareAlertActive: Boolean = false
        var glareBack: Float = 0f
        var glareFront: Float = 0f
        var glareLimit: Int = 0
        var hardwareType: String? get() = deviceName; set(value) { deviceName = value }
        var hasErrors: Boolean = false
        var headerLogo: String? = ""
        var helpUrl: String? get() = supportUrl; set(value) { supportUrl = value }
        var hideRegionScreen: Boolean = false
        var hideSkip: Boolean = false
        var hostName: String? = ""
        /** The status of the server's last 503 reply (also as statusCode, lastResponseCode, serverStatusCode). */
        var httpStatusCode: Int = 0
        var idCardGlareValue: Float = 0f
        var idCardRequired: Boolean = false
        var idCardSharpValue: Float = 0f
        var imageCount: Int = 0
        /**
         * Values may be null, so get() returning null does not show whether the key is absent;
         * containsKey() tells the two cases apart. selectedKeys below has the same shape.
         */
        var imageMap: HashMap<String, Bitmap?> = HashMap()
        var imageName: String? = ""
        var incidentNumber: String? = ""
        var isActiveLivenessEnabled: Boolean = false
        var isAdditionalButton: Boolean = false
        var isAdditionalDocumentChecked: Boolean = false
        var isAdditionalDocumentFlow: Boolean = false
        var isAddressCheckEnabled: Boolean = false
        var isAddressOptional: Boolean = false
        var isAnalyticsEnabled: Boolean = false
        var isAppDestroy: Boolean = false
        var isAppRestart: Boolean = false
        /** The server's appStatus (uploadlimitcount). */
        var isAppUpToDate: Boolean get() = appStatus; set(value) { appStatus = value }
        var isAudioEnabled: Boolean = false
        var isAudioPermissionDeniedFirstTime: Boolean = false
        var isBackBlocked: Boolean = false
        var isBackDisabled: Boolean = false
        var isBackImageSet: Boolean = false
        var isBackSide: Boolean = false
        var isBatchReady: Boolean = false
        var isCacheEnabled: Boolean = false
        var isCached: Boolean = false
        var isCameraEnabled: Boolean = false
        var isCameraPermissionDeniedFirstTime: Boolean = false
        var isCaptureEnabled: Boolean = false
        var isConnectionLost: Boolean = false
        var isConsentGiven: Boolean = false
        var isContactOptional: Boolean = false
        var isContactSuppressed: Boolean = false
        var isCrashHandlingDisabled: Boolean = false
        var isCrashReportingEnabled: Boolean = false
        var isDlcRequired: Boolean = false
        var isDocumentCached: Boolean = false
        /** requiresVerification's checks as MainPresenter's observe methods read them: here a licence captured, isFaceCheckRequired a passport, isNfcCheckRequired a paper licence. */
        var isDocumentCheckRequired: Boolean get() = com.calvirel.data.model.ImageStore.loaded; set(value) { com.calvirel.data.model.ImageStore.loaded = value }
        var isDocumentsReady: Boolean = false
        var isEVerificationEnabled: Boolean = false
        var isEVerificationRequired: Boolean = false
        var isEventLoggingEnabled: Boolean = false
        /**
         * No field here: the getter and setter go to ScanResultStore.loaded, so the value lives on
         * that object and any change made there is seen here.
         */
        var isFaceCheckRequired: Boolean get() = com.calvirel.data.model.ScanResultStore.loaded; set(value) { com.calvirel.data.model.ScanResultStore.loaded = value }
        var isFacialCaptureEnabled: Boolean get() = isLivenessEnabled; set(value) { isLivenessEnabled = value }
        var isFallbackEnabled: Boolean = false
        var isFirebaseTokenDisabled: Boolean = false
        var isForceUpdate: Boolean = false
        var isFrontSideCaptured: Boolean = false
        var isFrontSideFlow: Boolean = false
        var isFullFrame: Boolean = false
        var isInitialized: Boolean = false
        var isIsAuthInProgress: Boolean = false
        var isKeyCheckRequired: Boolean = false
        var isLicenceChecked: Boolean = false
        var isLicenseYearShown: Boolean = false
        var isLinkSent: Boolean = false
        /**
         * Written directly, through isFacialCaptureEnabled, and by setIsLiveness(), which copies
         * isSelfie into it.
         */
        var isLivenessEnabled: Boolean = false
        var isLivenessSkipAllowed: Boolean = false
        var isLoading: Boolean = false
        var isLoadingAnimationEnabled: Boolean = false
        var isLocationShared: Boolean = false
        var isLoggedIn: Boolean = false
        var isMarketingOptIn: Boolean = false
        var isMaxBlurReached: Boolean = false
        var isMaxCaptureReached: Boolean = false
        var isMaxGlareReached: Boolean = false
        /**
         * isMultiUpload reads and writes submitting.
         */
        var isMultiUpload: Boolean get() = submitting; set(value) { submitting = value }
        var isNameOptional: Boolean = false
        var isNetworkAvailable: Boolean = false
        var isNewSubmissionRequested: Boolean = false
        /**
         * Stored in ResultCache.INSTANCE.isResultReady rather than in this class, so the value is
         * that object's flag.
         */
        var isNfcCheckRequired: Boolean get() = com.calvirel.data.model.ResultCache.INSTANCE.isResultReady; set(value) { com.calvirel.data.model.ResultCache.INSTANCE.isResultReady = value }
        var isNotificationsEnabled: Boolean = false
        var isOcrEnabled: Boolean = false
        var isOfflineEnabled: Boolean = false
        var isOldPaperStatus: Boolean = false
        var isPassiveLivenessEnabled: Boolean = false
        var isPassportChecked: Boolean = false
        var isPassportRequired: Boolean = false
        var isPermissionAsked: Boolean = false
        var isPersonalOptional: Boolean = false
        var isPoaChecked: Boolean = false
        var isReady: Boolean = false
        var isReadyToReview: Boolean = false
        var isRegionHidden: Boolean = false
        var isRemoteSubmission: Boolean = false
        var isRemoteUpload: Boolean get() = addingDocument; set(value) { addingDocument = value }
        var isResetRequired: Boolean = false
        var isRestartNeeded: Boolean = false
        var isResultFinal: Boolean = false
        var isResultPending: Boolean = false
        var isResumedFromBackground: Boolean = false
        var isRetakeAllowed: Boolean = false
        var isRetryLimitReached: Boolean = false
        var isReturningBack: Boolean = false
        /** The About switch's choice (isScreenshotEnabled), under the names BaseActivity and the preferences use. */
        var isScreenCaptureAllowed: Boolean get() = isScreenshotEnabled; set(value) { isScreenshotEnabled = value }
        /**
         * isScreenshotAllowed and isScreenCaptureAllowed both read and write isScreenshotEnabled
         * below.
         */
        var isScreenshotAllowed: Boolean get() = isScreenshotEnabled; set(value) { isScreenshotEnabled = value }
        var isScreenshotEnabled: Boolean = false
        var isSdkMode: Boolean = false
        /** The client's configuration asks for the face step (SelfieStore, from the server's is_liveness). */
        var isSelfieEnabled: Boolean get() = com.calvirel.data.model.feature.SelfieStore.enabled; set(value) { com.calvirel.data.model.feature.SelfieStore.enabled = value }
        var isSelfieLivenessPassed: Boolean = false
        var isSessionComplete: Boolean = false
        var isSessionResumed: Boolean = false
        var isSessionStarted: Boolean = false
        var isSilentMode: Boolean = false
        var isSingleUpload: Boolean = false
        var isSkipDocument: Boolean = false
        var isStorageEnabled: Boolean = false
        var isStoragePermissionDeniedFirstTime: Boolean = false
        var isSubmissionFinished: Boolean = false
        var isSubmissionInitialized: Boolean = false
        var isSubmitFlow: Boolean = false
        var isSubmitted: Boolean = false
        var isTemporarySession: Boolean = false
        var isTermsAccepted: Boolean = false
        var isTimeoutLimitReached: Boolean = false
        var isUploadCompletePending: Boolean = false
        var isUploadEnabled: Boolean = false
        var isUploaded: Boolean = false
        var isUsRegion: Boolean = false
        var isVersionTrackingEnabled: Boolean = false
        var itemsA: Int get() = livenessRetryCount; set(value) { livenessRetryCount = value }
        var keyRetryCount: Int = 0
        var label: String? = ""
        var labelI: String? = ""
        var labelS: Int = 0
        var labelTextColor: String? = ""
        var labelValues: ArrayList<String> = ArrayList()
        /**
         * languageList reads and writes this list.
         */
        var languageCatalog: ArrayList<LanguageModel> = ArrayList()
        var languageChanged: Boolean = false
        var languageList: ArrayList<LanguageModel> get() = languageCatalog; set(value) { languageCatalog = value }
        var languageSelected: String? = ""
        var lastError: String? = ""
        var lastErrorCode: Int = 0
        var lastErrorId: String? = ""
        var lastMessage: String? = ""
        var lastNameFallback: String? = ""
        var lastResponseCode: Int get() = httpStatusCode; set(value) { httpStatusCode = value }
        var lastServerUpTime: String? = ""
        /**
         * Read by maxPages(), additionalSubmissionId and endTime near the end; it is separate from
         * submissionId.
         */
        var lastSubmissionId: Long = 0L
        var latestVersion: String? = ""
        var layoutIndex: Int = 0
        var level: Int = 0
        var licenseBackCaptured: Boolean = false
        var licenseFrontCaptured: Boolean = false
        var licensePages: ArrayList<String> = ArrayList()
        var licenseProcessing: Boolean = false
        var licenseSessionActive: Boolean = false
        var limitFlag: Int = 0
        var limitMessage: String? = ""
        var linkHandled: Boolean = false
        var livenessCaptureAttempt: Int = 0
        var livenessCount: Int = 0
        /**
         * Backing field for faceCaptureMode and livenessType.
         */
        var livenessMode: Int = 0
        var livenessTimeout: Int = 0
        var livenessType: Int get() = livenessMode; set(value) { livenessMode = value }
        var loadState: Int = 0
        var locale: Int = 0
        var localeIndex: Int = 0
        var locked: Boolean = false
        var logoLoading: Boolean = false
        var logoUrl: String? = ""
        var lowMemoryThreshold: Long = 0L
        var manualEntry: Boolean = false
        /**
         * maxCaptureCount reads and writes maxNumCaptureCount; maxCaptures below is a separate
         * field.
         */
        var maxCaptureCount: Int get() = maxNumCaptureCount; set(value) { maxNumCaptureCount = value }
        var maxCaptures: Int = 0
        /**
         * maxDocumentDimension and maxDocumentSize are Longs that targetSize and rotated narrow
         * with toInt(), keeping only the low 32 bits: 3_000_000_000 becomes -1_294_967_296.
         */
        var maxDocumentDimension: Long = 0L
        var maxDocumentSize: Long = 0L
        var maxFileSize: Long = 0L
        var maxNumCaptureCount: Int = 0
        /** The chosen category's page_capture_count, as the page reviews read it. */
        var maxPageCount: Int get() = pageCaptureCount; set(value) { pageCaptureCount = value }
        /**
         * The property maxPages reads pageCaptureCount, while the function maxPages() near the end
         * returns lastSubmissionId, so writing it with or without parentheses reads different
         * values.
         */
        var maxPages: Int get() = pageCaptureCount; set(value) { pageCaptureCount = value }
        var maxReached: Boolean = false
        var memoryAvailable: String? = ""
        var memoryInfo: String? = ""
        var message: String? = ""
        var minMemory: Int = 0
        var minRamSize: Long = 0L
        var minStorage: Int = 0
        var minimumDocumentsRequired: Int = 0
        var missingDocumentNames: ArrayList<String> = ArrayList()
        var missingDocumentsAcknowledged: Boolean = false
        var mode: Int = 0
        var multiDocCount: Int = 0
        var nameB: Int = 0
        var names: Int get() = maxRetries; set(value) { maxRetries = value }
        var navigationLevel: Int = 0
        var newSubmission: Int = 0
        /** Home finishes when none is left: the server's remainingDocuments. */
        var nextStepCount: Int get() = remainingDocuments; set(value) { remainingDocuments = value }
        var nfcRetryCount: Int = 0
        var noProofOfAddress: Int = 0
        var nonTechnicalDocBlurThreshold: Float = 0f
        var notificationText: String? = ""
        var notificationTitle: String? = ""
        var numSubmission: Int = 0
        var ocrDetailsUrl: String? = ""
        var offlineFlag: Boolean = false
        var onSuccessScreen: Boolean = false
        var onboardingComplete: Boolean = false
        var onePagePassportCheck: Int = 0
        var osType: String? get() = platform; set(value) { platform = value }
        var osVersion: String? get() = platform; set(value) { platform = value }
        var ownedDocumentMode: Int = 0
        /**
         * Shared by maxPageCount and maxPages; pageCount below is a separate field.
         */
        var pageCaptureCount: Int = 0
        var pageCount: Int = 0
        var pageIndex: Int = 0
        var pageNumber: Int = 0
        var pageTotal: Int = 0
        var paperCaptured: Boolean = false
        var passportBlurCount: Int = 0
        var passportCaptureAttempt: Int = 0
        var passportCaptured: Boolean = false
        var passportCount: Int = 0
        var passportGlareCount: Int = 0
        var passportSelected: Boolean = false
        /**
         * progressPercent reads and writes this field.
         */
        var passportVideoCheck: Int = 0
        var paused: Boolean = false
        var pdfDpiValue: Int = 0
        var pendingCapture: Boolean = false
        var pendingDeepLink: Boolean = false
        var pendingDocumentTypes: ArrayList<String> = ArrayList()
        var pendingIndex: Int = 0
        var pendingMessage: String? = ""
        var pendingRequests: ArrayList<String> = ArrayList()
        var permissionRequested: Boolean = false
        /** The invited person's phone, as getAppDetails gave it (the user details prefill it). */
        var phone: String? get() = appPhone; set(value) { appPhone = value }
        var phoneFallback: String? = ""
        /**
         * phonePrefixCode reads and writes countryCode, so assigning phonePrefixCode replaces the
         * countryCode that every other reader sees.
         */
        var phonePrefixCode: String? get() = countryCode; set(value) { countryCode = value }
        var photoIndex: Int = 0
        var photoQuality: Int = 0
        var pinSet: Boolean = false
        var plasticBlurCount: Int = 0
        var plasticGlareCount: Int = 0
        /**
         * The one value behind deviceOs, osType and osVersion.
         */
        var platform: String? = ""
        var poaSelected: Boolean = false
        var positionHistory: ArrayList<Int> = ArrayList()
        var preferenceDetailsUrl: String? = ""
        var preferredLanguage: String? = ""
        var primaryDocumentUrl: String? get() = privacyUrl; set(value) { privacyUrl = value }
        var primaryTextColor: String? = ""
        var primaryUrl: String? = ""
        var primeColor: String? = ""
        var privacyAccepted: Boolean = false
        var privacyPolicies: String? = ""
        var processing: Boolean = false
        var profileCode: String? = ""
        /** The profiles under the name the upload service fills them (the same list). */
        val profileList: ArrayList<ProfileItem> get() = profiles
        /**
         * profileList returns this same list, so items added under either name are in both.
         */
        var profiles: ArrayList<ProfileItem> = ArrayList()
        var profilesListUrl: String? = ""
        /** Stored under passport_video_check as passportVideoCheck is. */
        var progressPercent: Int get() = passportVideoCheck; set(value) { passportVideoCheck = value }
        var progressValue: Int = 0
        var proofOfAddressCompleted: Boolean = false
        var proofOfAddressDocuments: ArrayList<DocumentCategory> = ArrayList()
        var proofOfAddressState: Boolean = false
        var queryText: String? = ""
        var queueSize: Int = 0
        var readyToSubmit: Boolean = false
        var refreshPending: Boolean = false
        var region: Int = 0
        var regionChanged: Boolean = false
        var regionCode: Int = 0
        var regionId: String? = ""
        var regionName: String? = ""
        var regionPending: Boolean = false
        var regionPromptShown: Boolean = false
        var regions: ArrayList<RegionItem> = ArrayList()
        /** The server's releaseID (uploadlimitcount), stored as submissionReference. */
        var releaseVersion: String? get() = submissionReference; set(value) { submissionReference = value }
        var remainingDocument: Int = 0
        /**
         * nextStepCount reads and writes remainingDocuments; remainingDocument above (singular) is
         * a separate field.
         */
        var remainingDocuments: Int = 0
        var requireSelfie: Boolean = false
        var requiredCount: Int = 0
        var requiredCountHistory: ArrayList<Int> = ArrayList()
        /**
         * requiredDocumentCount reads and writes requiredIdCount.
         */
        var requiredDocumentCount: Int get() = requiredIdCount; set(value) { requiredIdCount = value }
        var requiredIdCount: Int = 0
        var restartPending: Boolean = false
        var retakeMode: Boolean = false
        var retryAttempt: Int = 0
        var retryIndex: Int = 0
        var retryPending: Boolean = false
        var retryStatus: String? = ""
        // the server's document limits (app details maxDocumentSize / maxDocumentDimension)
        val rotated: Int get() = maxDocumentSize.toInt()
        var rotationIndex: Int = 0
        var running: Boolean = false
        var savedCountryCode: String? = ""
        var savedLanguage: String? = ""
        var savedLanguages: ArrayList<CaptureInfo> = ArrayList()
        var savedMessage: String? = ""
        var scanRetryCount: Int = 0
        var screenDepth: Int = 0
        var screenIndex: Int = 0
        var screenTitle: String? = ""
        var sdkKey: String? = ""
        var searchQuery: String? = ""
        var secondColor: String? = ""
        var secondParam: String? = ""
        var secondaryDocumentUrl: String? get() = termsUrl; set(value) { termsUrl = value }
        var secondaryFields: ArrayList<String> = ArrayList()
        var secondaryTextColor: String? = ""
        var secondaryUrl: String? = ""
        /** The tint of selectable rows and valid field labels: the server's secondary colour. */
        var selectable: String? get() = secondaryColor; set(value) { secondaryColor = value ?: "" }
        /**
         * Written by setDocumentCode() and read back as startIndex, whose Java name is
         * startIndex().
         */
        var selectedDocumentKey: String? = ""
        var selectedDocumentName: String? = ""
        var selectedDocumentOptions: ArrayList<String> = ArrayList()
        // the top-level documents the actions screen hands to the list screen, which reads them as subDocuments
        val selectedDocuments: ArrayList<DocumentCategory> get() = subDocuments
        var selectedKeys: HashMap<String, Bitmap?> = HashMap()
        var selectedLabels: ArrayList<String> = ArrayList()
        var selectedOption: Int = 0
        var selectedPosition: Int = 0
        /**
         * Writes profileId and turns null into "", so after selectedProfileId = null it reads back
         * "".
         */
        var selectedProfileId: String? get() = profileId; set(value) { profileId = value ?: "" }
        var selectedRegions: ArrayList<String> = ArrayList()
        var selectedTypes: ArrayList<String> = ArrayList()
        var selectingRegion: Boolean = false
        var selectionMode: Int = 0
        /**
         * Two steps of aliasing: sendLink writes phone, which writes appPhone. After sendLink =
         * "x", appPhone, phone and sendLink all read "x".
         */
        var sendLink: String? get() = phone; set(value) { phone = value }
        var serverMessage: String? = ""
        var serverStatusCode: Int get() = httpStatusCode; set(value) { httpStatusCode = value }
        var serverUpTime: String? = ""
        var sessionError: String? = ""
        var sessionId: String? = ""
        var sessionKey: String? = ""
        var sessionUrl: String? = ""
        var sessionValid: Boolean = false
        /**
         * Returned as stored by encrypted().
         */
        var sessionValue: String? = ""
        var sharpness: Float = 0f
        var showHeader: Int = 0
        var skipResultCount: Int = 0
        var startTime: Long = 0L
        var status: Int = 0
        var step: Int = 0
        var storageAvailable: String? = ""
        var storageSize: String? = ""
        var storedList: ArrayList<String> = ArrayList()
        var storedStrings: ArrayList<String> = ArrayList()
        /**
         * selectedDocuments returns this same list.
         */
        var subDocuments: ArrayList<DocumentCategory> = ArrayList()
        var submissionCount: Int = 0
        var submissionData: HashMap<String, JSONObject> = HashMap()
        var submissionEnabled: Boolean = false
        var submissionIdUrl: String? = ""
        var submissionIds: ArrayList<String> = ArrayList()
        var submissionLimit: Int = 0
        var submissionLimitMessage: String? = ""
        var submissionMode: Int = 0
        var submissionNumber: Int = 0
        var submissionReference: String? = ""
        var submissionStatusUrl: String? = ""
        var submissionStep: Int = 0
        var submit: Int = 0
        var submitState: Int = 0
        var submitting: Boolean = false
        var subtitle: String? = ""
        var summaryA: Int = 0
        var supportEmail: String? = ""
        /**
         * appSupport and helpUrl both read and write this field.
         */
        var supportUrl: String? = ""
        var supportedTypes: ArrayList<String> = ArrayList()
        /**
         * A maxDocumentDimension up to Int.MAX_VALUE comes through unchanged; a larger one wraps
         * around as shown for rotated's source above.
         */
        val targetSize: Int get() = maxDocumentDimension.toInt()
        var termsAndConditions: String? = ""
        /**
         * Writing null stores "" in primaryColor, so themeColor never reads back null.
         */
        var themeColor: String? get() = primaryColor; set(value) { primaryColor = value ?: "" }
        var thumbnails: ArrayList<Bitmap> = ArrayList()
        var timeout: Int = 0
        var timeoutSeconds: Int = 0
        var timeoutState: Int = 0
        var tintColor: String? = ""
        var title: String? = ""
        var totalAttemptedLicence: Int = 0
        var totalAttemptedLiveness: Int = 0
        var totalAttemptedPassport: Int = 0
        var totalProofOfAddress: Int = 0
        /**
         * url returns this value, or "" when it is null, so readers of url never see null.
         */
        var trackApplicationProcessUrl: String? = ""
        /** The invitation's uuid, as the deep link sets it; the requests read it as uuid. */
        var uniqueId: String?
            get() = uuid
            set(value) { uuid = value }
        var updateMessage: String? = ""
        var updateRequired: Boolean = false
        var uploadAdditionalFlag: Boolean = false
        var uploadAttempts: Int = 0
        var uploadFlag: Boolean = false
        var uploadInProgress: Boolean = false
        var uploadKey: String? = ""
        var uploadLimit: Int = 0
        var uploadLimitCountUrl: String? = ""
        var uploadMode: Int = 0
        /**
         * serviceUrl and timeoutUrl near the end both return this field.
         */
        var uploadNorrilinDocumentUrl: String? = ""
        var uploadNotificationShown: Boolean = false
        var uploadStarted: Boolean = false
        /**
         * submitUrl returns this field.
         */
        var uploadUrl: String? = ""
        var uploadedDocumentKeys: ArrayList<String> = ArrayList()
        /** Where CrashReportReceiver posts its app_killed report: the trackApplicationProcess endpoint. */
        val url: String get() = trackApplicationProcessUrl ?: ""
        var userFields: ArrayList<String> = ArrayList()
        var userInfo: HashMap<String, String> = HashMap()
        /** The invitation's account type (0 customer, 1 business): the flow the Start screen opens. */
        var userType: Int get() = flowType; set(value) { flowType = value }
        var userTypeLabel: String? = ""
        var userTypeValue: String? = ""
        /**
         * userUniqueId reads and writes uuid, as uniqueId does.
         */
        var userUniqueId: String? get() = uuid; set(value) { uuid = value }
        var uuidErrorResponse: String? = ""
        var uuidStatus: Int = 0
        var validationErrors: ArrayList<String> = ArrayList()
        var verdict: String? = ""
        var versionName: String? = ""
        var videoCaptureFlag: Boolean = false
        var videoHint: String? = ""
        var videoPlaying: Boolean = false
        var viewMode: Int = 0
        var wentToBackground: Boolean = false
        var zoomEnabled: Boolean = false

        // Names the callers use for values held above: each reads and writes the one value.
        var baseUrl: String? get() = apiBaseUrl; set(value) { apiBaseUrl = value }
        /**
         * appBaseUrl, like baseUrl, reads and writes apiBaseUrl.
         */
        var appBaseUrl: String? get() = apiBaseUrl; set(value) { apiBaseUrl = value }
        /**
         * A read-only alias of uploadUrl.
         */
        val submitUrl: String? get() = uploadUrl
        /**
         * serviceUrl and timeoutUrl return the same upload URL field.
         */
        val serviceUrl: String? get() = uploadNorrilinDocumentUrl
        val timeoutUrl: String? get() = uploadNorrilinDocumentUrl
        /**
         * Widens the Int to a Long, so a negative id stays negative: -5 is stored as -5L.
         */
        fun setSubmissionIdNumber(id: Int) { submissionId = id.toLong() }
        /**
         * Number.toLong() drops any fraction toward zero: a Double of 12.9 is stored as 12, and
         * -12.9 as -12.
         */
        fun setSubmissionIdObject(id: Number) { submissionId = id.toLong() }
        /**
         * The function focused() and the property focused below both return submissionId, so
         * either form gives the same Long.
         */
        fun focused() = submissionId
        /**
         * Returns lastSubmissionId, unlike the maxPages property, which reads pageCaptureCount.
         */
        fun maxPages() = lastSubmissionId
        val focused: Long get() = submissionId
        /**
         * sessionCode through duration each return submissionId unchanged; none of them computes
         * anything.
         */
        val sessionCode: Long get() = submissionId
        val sessionTime: Long get() = submissionId
        val sessionDuration: Long get() = submissionId
        val elapsedTime: Long get() = submissionId
        val elapsedSeconds: Long get() = submissionId
        val elapsed: Long get() = submissionId
        val duration: Long get() = submissionId
        /**
         * Narrowed with toInt() in the same way as documentId.
         */
        val submittedCount: Int get() = submissionId.toInt()
        /**
         * additionalSubmissionId and endTime both return lastSubmissionId.
         */
        val additionalSubmissionId: Long get() = lastSubmissionId
        val endTime: Long get() = lastSubmissionId
        /**
         * Returns sessionValue as it is stored; nothing here decrypts it.
         */
        fun encrypted() = sessionValue
        var language: String? get() = languageCode; set(value) { languageCode = value }
        /**
         * Returns languageCode, the same value that language reads.
         */
        val urlsA: String? get() = languageCode
        /**
         * Reads flowType; profileType below reads and writes it.
         */
        val flowState: Int get() = flowType
        var profileType: Int get() = flowType; set(value) { flowType = value }
        var notifications: ArrayList<CaptureInfo> get() = captureInfos; set(value) { captureInfos = value }
        var notificationList: ArrayList<CaptureInfo> get() = captureInfos; set(value) { captureInfos = value }
        var unreadNotifications: ArrayList<CaptureInfo> get() = pendingCaptureInfos; set(value) { pendingCaptureInfos = value }
        /**
         * pendingTasks, pendingItems, pendingCallbacks and pendingDocuments have no setter, yet
         * each returns the mutable pendingRequests list, so items added through any of them appear
         * in all of them.
         */
        val pendingTasks: ArrayList<String> get() = pendingRequests
        val pendingItems: ArrayList<String> get() = pendingRequests
        val pendingCallbacks: ArrayList<String> get() = pendingRequests
        val pendingDocuments: ArrayList<String> get() = pendingRequests
        /** A captured licence waits for its upload: both sides' bytes are held until the server's check clears them. */
        fun hasPendingUpload() = com.calvirel.data.model.ImageStore.frontBytes != null && com.calvirel.data.model.ImageStore.backBytes != null
        /**
         * userData reads and writes submission, and authCode reads it.
         */
        var userData: Submission get() = submission; set(value) { submission = value }
        val authCode: Submission get() = submission
        var logoBitmap: Bitmap? get() = bitmap; set(value) { bitmap = value }
        val logo: Bitmap? get() = bitmap
        /**
         * Writes companyName, so the name readers below all return what is assigned here.
         */
        var norrilinStatus: String get() = companyName; set(value) { companyName = value }
        val displayName: String get() = companyName
        val name: String get() = companyName
        val nameA: String get() = companyName
        /**
         * The function nameA() and the property nameA above return the same companyName.
         */
        fun nameA() = companyName
        /**
         * sizes() and sizes both return uuid.
         */
        fun sizes() = uuid
        val sizes: String? get() = uuid
        /**
         * Returns clientKey, the same value as clientId.
         */
        fun token() = clientKey
        fun labelP() = availableRam
        fun maxWidth() = availableStorage
        fun hardwareType() = hardwareType
        fun vibrate() = incidentNumber
        fun labelC() = pdfDpiValue
        fun tracked() = isWhiteLabel
        fun sdkVersion() = addingDocument
        /**
         * Only writes uploadAdditionalFlag; nothing is started here.
         */
        fun autoSync(enabled: Boolean) { uploadAdditionalFlag = enabled }
        var isFacialMatchPassed: Boolean get() = isFaceMatchPassed; set(value) { isFaceMatchPassed = value }
        val isOffline: Boolean get() = isOfflineMode
        val firstLaunch: Boolean get() = isFirstLaunch
        var cropEnabled: Boolean get() = isCropEnabled; @JvmName("cropEnabled") set(value) { isCropEnabled = value }
        val cacheEnabled: Boolean get() = isCacheEnabled
        /**
         * keyStoreValues, encryptedStore and encryptedValues all give this same map, so an entry
         * put through one is found through every other.
         */
        var localizedMessages: HashMap<String, EncryptedData> = HashMap()
        var keyStoreValues: HashMap<String, EncryptedData> get() = localizedMessages; set(value) { localizedMessages = value }
        val encryptedStore: HashMap<String, EncryptedData> get() = localizedMessages
        val encryptedValues: HashMap<String, EncryptedData> get() = localizedMessages
        @JvmName("documentType") fun documentTypeName(): String? = if (this::documentType.isInitialized) documentType else null
        /**
         * Follows the same rule: null until documentType is first assigned.
         */
        val documentSubType: String? get() = documentTypeName()
        fun textColor() = textColor
        /**
         * Declared before the property it returns. Member order does not matter in Kotlin, so
         * hidden() and hidden give the same value.
         */
        fun hidden() = hidden
        var hidden: Boolean = false
        /**
         * minSize returns screenHeight and pageSize returns screenWidth; both read 0 until the
         * screen size is stored.
         */
        val minSize: Int get() = screenHeight
        val pageSize: Int get() = screenWidth
        val itemCount: Int get() = livenessRetryCount
        val maxCount: Int get() = maxRetries
        /**
         * maxCount and maxLivenessRetries both read maxRetries, so changing maxRetries (or names)
         * changes them too.
         */
        val maxLivenessRetries: Int get() = maxRetries
        /** The capture type a screen sets before it starts capture: the same value as documentIndex. */
        var captureStep: Int get() = documentIndex; set(value) { documentIndex = value }
        /**
         * Null by default; setReport() writes it.
         */
        var report: String? = null
        /**
         * pinHost reads and writes hostName, and certificatePins reads the same string.
         */
        var pinHost: String? get() = hostName; set(value) { hostName = value }
        val certificatePins: String? get() = hostName
        var additionalDocuments: ArrayList<DocumentCategory> = ArrayList()
        /**
         * This is only the flag. additionalDocuments above is a separate list, and
         * setAdditionalDocuments() below touches only the flag.
         */
        var isAdditionalDocuments: Boolean = false
        /**
         * Any Number is narrowed with toInt() and compared with 1: 1 and 1.0 give true, 0 and 2
         * give false, and 1.9 also gives true because toInt() drops the fraction.
         */
        fun setAdditionalDocuments(flag: Number) { isAdditionalDocuments = flag.toInt() == 1 }
        var isPassport: Boolean = false
        /**
         * Same rule as setAdditionalDocuments(): only a value whose toInt() is 1 sets the flag to
         * true.
         */
        fun setIsPassport(flag: Number) { isPassport = flag.toInt() == 1 }
        var isIdCard: Boolean = false
        /**
         * Same 1-means-true rule, writing isIdCard.
         */
        fun setIsIdcard(flag: Number) { isIdCard = flag.toInt() == 1 }
        /**
         * Written by setIsLiveness(), which also copies the result into isLivenessEnabled.
         */
        var isSelfie: Boolean = false
        /** The server's is_liveness: the form's is_selfie, and the face check that the capture flows run. */
        fun setIsLiveness(flag: Number) { isSelfie = flag.toInt() == 1; isLivenessEnabled = isSelfie }
        var isProofOfAddress: Boolean = false
        /**
         * Same 1-means-true rule, writing isProofOfAddress.
         */
        fun setIsProofOfAddress(flag: Number) { isProofOfAddress = flag.toInt() == 1 }
        var isPaperLicense: Boolean = false
        /**
         * Same 1-means-true rule, writing isPaperLicense.
         */
        fun setIsPaperLicense(flag: Number) { isPaperLicense = flag.toInt() == 1 }
        /**
         * True once countryRules has any entry. countryFieldRules above is a separate list and is
         * not checked.
         */
        fun hasCountryRules() = countryRules.isNotEmpty()
        fun hasMissingDocuments() = missingDocumentNames.isNotEmpty()
        fun hasPassportCaptured() = passportCaptured
        /**
         * Looks only at licenseFrontCaptured; licenseBackCaptured is not consulted.
         */
        fun hasLicenseCaptured() = licenseFrontCaptured
        /**
         * False for both null and "". A name made only of spaces counts as present.
         */
        fun hasRegion() = !regionName.isNullOrEmpty()
        fun restoreLastName(name: String?) { lastName = name }
        /** The invited person's email, as getAppDetails gave it (the user details prefill it). */
        var email: String? get() = appEmail; set(value) { appEmail = value }
        var isIdentityRequired: Boolean = false
        var isIdentityDone: Boolean = false
        var isSyncEnabled: Boolean = false
        var isSupportRequired: Boolean = false
        var isSupportDone: Boolean = false
        /**
         * Counts captureInfos, the list that is also reached as notifications and
         * notificationList.
         */
        fun getTotalItems() = captureInfos.size
        var highlightColor: String? = ""
        fun highlightColor() = highlightColor
        /**
         * hasSections reads and writes genderSelected, and hasSections() returns it.
         */
        var hasSections: Boolean get() = genderSelected; set(value) { genderSelected = value }
        fun hasSections() = hasSections
        @get:JvmName("hasAppDomain") var hasAppDomain: Boolean = false
        @get:JvmName("keepScreenOn") var keepScreenOn: Int = 0
        @get:JvmName("confirmFlag") var confirmFlag: String? = ""
        /** The chosen category's document_upload_key: the PDF's result name and its upload's document type. */
        @get:JvmName("startIndex") val startIndex: String? get() = selectedDocumentKey

        // Kotlin callers that use the Java accessor names of the properties above.
        @JvmName("minSizeOf") fun getMinSize() = minSize
        @JvmName("buttonStyleOf") fun getButtonStyle() = buttonStyle
        /**
         * Writes documentIndex through captureStep.
         */
        @JvmName("captureStepTo") fun setCaptureStep(step: Int) { captureStep = step }
        /**
         * Returns isAnalyticsEnabled.
         */
        @JvmName("scanSessionEnabledOf") fun isScanSessionEnabled() = isAnalyticsEnabled
        /**
         * Returns submissionId, as focused does.
         */
        @JvmName("focusedOf") fun getFocused() = submissionId
        @JvmName("retryCountOf") fun getRetryCount() = retryCount
        @JvmName("itemCountOf") fun getItemCount() = itemCount
        @JvmName("maxCountOf") fun getMaxCount() = maxCount
        /**
         * Stores the text in instructionText, just as assigning the property does.
         */
        @JvmName("instructionTextTo") fun setInstructionText(text: String) { instructionText = text }
        @JvmName("nameOf") fun getName() = name
        @JvmName("reportTo") fun setReport(value: String?) { report = value }
        @JvmName("selectableOf") fun getSelectable() = selectable
        @JvmName("urlsAOf") fun getUrlsA() = urlsA
        /**
         * Narrows submissionId with toInt(), like documentId.
         */
        val documentCode: Int get() = submissionId.toInt()
        /**
         * Writes selectedDocumentKey, not submissionId, so documentCode above does not read back
         * the key stored here.
         */
        fun setDocumentCode(key: String?) { selectedDocumentKey = key }
        /**
         * Returns the same ExtractedData object that extractedData holds.
         */
        val ocrDetails: ExtractedData get() = extractedData
        /**
         * resultType and resultDetail start as null rather than as empty maps, so readers must
         * handle null before reading any entry.
         */
        var resultType: HashMap<String, String>? = null
        var resultDetail: HashMap<String, Bitmap>? = null
        /**
         * Clears the list first, then adds at most one message. With a null firstErrorMessage the
         * list ends empty, and with "bad" it ends as ["bad"], whatever it held before.
         */
        fun setValidationErrors(errors: ValidationErrors) { validationErrors.clear(); errors.firstErrorMessage?.let { validationErrors.add(it) } }
        /**
         * uploadListener reads and writes uploadProgressFragment.
         */
        var uploadListener: UploadProgressFragment? get() = uploadProgressFragment; set(value) { uploadProgressFragment = value }
    }

    /** AppState.Accessor, the other name callers give the state's type. */
    abstract class Accessor : AppStateAccessor()

    /** The one holder of the state: every access path below is this same object. */
    companion object : Accessor() {
        @JvmField val accessor = this
        @JvmField val AppStateAccessor = this
        @JvmField val Accessor = this
        @JvmField val INSTANCE = this
        @JvmField val instance = this
        @JvmField val sharedState = this

        /** The capture type (cardType) as the document camera asks for it. */
        @JvmName("captureCardType") fun documentType(): Int = cardType
    }
}

/** The same state under the name the upload code gives it. */
typealias AppModel = AppState.Companion
