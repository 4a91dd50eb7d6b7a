package com.calvirel.app

import android.graphics.Bitmap
import com.calvirel.app.api.ApiService
import com.calvirel.app.api.config.RequestConfig
import com.calvirel.data.model.CaptureInfo
import com.calvirel.data.model.CountryFieldRule
import com.calvirel.data.model.CustomModel
import com.calvirel.data.model.DocumentType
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
import javax.crypto.Cipher
import org.json.JSONObject

/**
 * Global app-wide state and configuration
 */
class AppState {

    /**
     * Every property here is a process-wide static, so it is shared by all screens and outlives
     * any single Activity. Nothing is synchronized or volatile, so writes from a background thread
     * are not guaranteed to be visible on the main thread without outside coordination. Values
     * persist until something overwrites them, so a new session starts with whatever the previous
     * one left.
     */
    companion object {

        /**
         * Nullable with an empty default, so readers must treat null and "" as separate cases.
         */
        var apiBaseUrl: String? = ""
        var clientId: String = ""
        var clientKey: String = ""
        var companyName: String = ""
        var companyId: Int = 0
        var profileName: String = ""
        var profileId: String = ""
        var sessionStartTime: Long = 0L
        /**
         * Null rather than "" until assigned, so the first read can return null.
         */
        var sessionToken: String? = null
        var stepIndex: Int = 0
        var stepCount: Int = 0
        var uuid: String? = ""
        var appInstanceId: String? = null
        var submissionId: String? = ""
        var documentId: String? = ""
        var countryCode: String? = ""
        var countryName: String? = ""
        var languageCode: String? = ""
        var languageName: String = ""
        var deviceModel: String? = ""
        var lastUploadTime: Long = 0L
        /**
         * -1 is outside every list's index range, so it can never match a real position.
         */
        var selectedDocumentIndex: Int = -1
        var frontImagePath: String = ""
        var backImagePath: String = ""
        var selfieImagePath: String = ""
        var frontImageUrl: String? = ""
        var backImageUrl: String = ""
        var selfieImageUrl: String? = ""
        var faceMatchResult: String? = ""
        var livenessResult: String? = ""
        var documentNumber: String? = ""
        var firstName: String? = ""
        var isSelfieRequired: Boolean = false
        var lastName: String? = null
        var isLivenessRequired: Boolean = false
        var dateOfBirth: String = ""
        var expiryDate: String = ""
        var nationality: String? = ""
        var gender: String? = ""
        var address: String? = ""
        var issuingCountry: String = ""
        var issuingAuthority: String? = ""
        /**
         * A Bitmap held here stays reachable, and its pixel memory stays allocated, until this
         * field is set to null or replaced.
         */
        var capturedBitmap: Bitmap? = null
        /**
         * With the default of 2, and captureAttempts starting at 0, two attempts fit before the
         * counter reaches the limit.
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
        var requestConfig: RequestConfig = RequestConfig()
        var callbackUrl: String? = null
        /**
         * The element count is kept separately in customFieldCount, which nothing here keeps equal
         * to the size of either list.
         */
        var customFields: ArrayList<CustomModel> = ArrayList()
        var customFieldValues: ArrayList<CustomModel> = ArrayList()
        var customFieldCount: Int = 0
        var primaryColor: Int = 0
        var secondaryColor: Int = 0
        var isDarkMode: Boolean = false
        var isCameraPermissionGranted: Boolean = false
        var textColor: Int = 0
        var isLocationEnabled: Boolean = false
        var accentColor: Int = -1
        var buttonColor: Int = 0
        var buttonTextColor: Int = 0
        var cipher: Cipher? = null
        var backgroundColor: Int = 0
        var flowType: Int = 1
        var isAddressRequired: Boolean = false
        var fontName: String? = ""
        /**
         * Typed as a read-only List, so callers change it by assigning a new list rather than
         * adding to this one.
         */
        var enabledFeatures: List<String> = ArrayList()
        var isDebugMode: Boolean = false
        var isTestMode: Boolean = false
        var isProofOfAddressRequired: Boolean = false
        /**
         * Nullable Boolean, so readers must handle three states: true, false and null.
         */
        var showInstructions: Boolean? = true
        var frontRetryCount: Int = 0
        var backRetryCount: Int = 0
        var selfieRetryCount: Int = 0
        var livenessRetryCount: Int = 0
        var addressRetryCount: Int = 0
        var termsUrl: String? = ""
        var privacyUrl: String? = ""
        var supportContact: String? = ""
        var uploadProgress: Int = 0
        /**
         * Starts at 1, while stepIndex starts at 0, so the two count from different bases.
         */
        var currentStep: Int = 1
        var totalSteps: Int = 1
        var stepVersion: Int = 1
        var statusMessage: String = ""
        var errorMessage: String = ""
        var isSandbox: Boolean = false
        var submission: Submission = Submission()
        var isUploadComplete: Boolean = false
        /**
         * Mutable maps shared by every caller; mutating an entry is seen everywhere, and replacing
         * the map drops all earlier entries.
         */
        var documentResponses: HashMap<String, JSONObject> = HashMap()
        var verificationResponses: HashMap<String, JSONObject> = HashMap()
        var localizedStrings: HashMap<String, String> = HashMap()
        var capturedImages: HashMap<String, Bitmap> = HashMap()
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
        var uploadProgressFragment: UploadProgressFragment? = null
        var apiService: ApiService? = null
        var supportedCountries: ArrayList<String> = ArrayList()
        var selectedCountry: String? = null
        /**
         * Declared as read-only List and backed by ArrayList; filteredRegions is expected to be
         * replaced by assignment, not edited in place.
         */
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
        var isNfcEnabled: Boolean = false
        var isNfcRequired: Boolean = false
        var isNfcRead: Boolean = false
        var profileItems: List<ProfileItem> = ArrayList()
        var captureInfos: ArrayList<CaptureInfo> = ArrayList()
        var pendingCaptureInfos: ArrayList<CaptureInfo> = ArrayList()
        var isFaceMatchEnabled: Boolean = false
        var isFaceMatchPassed: Boolean = false
        var cachedEntries: HashMap<String, CachedEntry> = HashMap()
        var isGlareCheckEnabled: Boolean = false
        var isBlurCheckEnabled: Boolean = false
        var isCropEnabled: Boolean = false
        var languages: ArrayList<LanguageModel> = ArrayList()
        var selectedLanguage: String? = ""
        var isLanguageSelected: Boolean = false
        var isRtl: Boolean = false
        /**
         * 20000 ms is 20 s to connect. The read timeout below allows 40 s, twice as long.
         */
        var connectTimeoutMs: Int = 20000
        var readTimeoutMs: Int = 40000
        /**
         * 5000L ms is a 5 s delay, kept as Long for millisecond arithmetic.
         */
        var captureDelayMs: Long = 5000L
        var isSoundEnabled: Boolean = true
        var isVibrationEnabled: Boolean = true
        var isGuideEnabled: Boolean = true
        var zoomFactor: Float = 90f
        /**
         * Decimal megabytes: 5_000_000 bytes is 5 MB, about 4.77 MiB, not 5 * 1024 * 1024.
         */
        var maxFileBytes: Long = 5_000_000L
        var licenseYear: Long = 2024L
        var isLocationRequired: Boolean = false
        var extractedData: ArrayList<ExtractedData> = ArrayList()
        var isDataExtracted: Boolean = false
        var isDataConfirmed: Boolean = false
        var isDataEditable: Boolean = false
        var isSignatureRequired: Boolean = false
        var signatureWidth: Int = 0
        var signatureHeight: Int = 0
        var countryFieldRules: ArrayList<CountryFieldRule> = ArrayList()
        var isWhiteLabel: Boolean = false
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException. Check
         * ::documentType.isInitialized first where order is not guaranteed.
         */
        lateinit var documentType: DocumentType
        var isSessionExpired: Boolean = false
        var sdkVersion: String = "3.4.2"
        var sessionTimeout: Int = 0
        var isSessionActive: Boolean = false
        var isAppInBackground: Boolean = false
        var isPortrait: Boolean = false
        var isTablet: Boolean = false
        var deviceLanguage: String = ""
        var isEmulator: Boolean = false
        var versions: ArrayList<Versioned> = ArrayList()
        var isRooted: Boolean = false
        /**
         * 720 is a bare pixel count with no unit type; callers must agree on which dimension it
         * bounds.
         */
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
         * Same default of 2 as maxCaptureAttempts, but it is a separate counter pair: retryCount
         * is compared here, not captureAttempts.
         */
        var maxRetries: Int = 2
        var retryCount: Int = 0
        var retryStep: Int = 0
        var errorCode: Int = 0
        var statusCode: Int = 0
        var isErrorShown: Boolean = false
    }
}
