/*
 * Gson model of the session-data reply: account and user identity, dealer and contact details,
 * legal texts, language and email-regex settings, a liveness value and the four error strings. The
 * get and is functions re-expose these under other names, several of which differ from the JSON
 * key they return. Any missing key leaves its field null.
 */
package com.calvirel.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SessionDataResponse{

    @Expose
    @SerializedName("submission_expired_error_status")
    var submissionExpiredErrorStatus: String? = null
        private set

    @Expose
    @SerializedName("success")
    var success: Boolean? = null
        private set

    @Expose
    @SerializedName("session_value")
    var sessionValue: String? = null
        private set

    /**
     * The key is clientkey without an underscore, unlike client_key in DeviceRegistrationResponse;
     * getClientId returns it.
     */
    @Expose
    @SerializedName("clientkey")
    var clientKey: String? = null
        private set

    /**
     * Gson matches keys exactly, so this spelling must stay as the server sends it or the field
     * stays null.
     */
    @Expose
    @SerializedName("useractivatationstatus")
    var userActivationStatus: Boolean? = null
        private set

    @Expose
    @SerializedName("userType")
    var userType: Int? = null
        private set

    @Expose
    @SerializedName("useruniqueID")
    var userUniqueId: String? = null
        private set

    /**
     * Private without a setter, as are appProfileName and additional_document_status; of these,
     * only appProfileName is readable, through getAppProfile.
     */
    @Expose
    @SerializedName("company_country_name")
    private var companyCountryName: String? = null

    @Expose
    @SerializedName("accountID")
    var accountId: String? = null
        private set

    @Expose
    @SerializedName("appProfileName")
    private var appProfileName: String? = null

    @Expose
    @SerializedName("dealername")
    var dealerName: String? = null
        private set

    @Expose
    @SerializedName("country_id")
    var countryId: String? = null
        private set

    @Expose
    @SerializedName("terms_and_conditions")
    var termsAndConditions: String? = null
        private set

    @Expose
    @SerializedName("privacy_policy")
    var privacyPolicy: String? = null
        private set

    @Expose
    @SerializedName("idpal_support")
    var idpalSupport: String? = null
        private set

    @Expose
    @SerializedName("business_contact_email")
    var businessContactEmail: String? = null
        private set

    @Expose
    @SerializedName("firstname")
    var firstName: String? = null
        private set

    @Expose
    @SerializedName("lastname")
    var lastName: String? = null
        private set

    @Expose
    @SerializedName("email")
    var email: String? = null
        private set

    @Expose
    @SerializedName("phone")
    var phone: String? = null
        private set

    @Expose
    @SerializedName("default_language_code")
    var defaultLanguageCode: String? = null
        private set

    @Expose
    @SerializedName("additional_document_status")
    private var additionalDocumentStatus: Int? = null

    @Expose
    @SerializedName("email_regex_pattern")
    var emailRegexPattern: String? = null
        private set

    /**
     * Int, not Boolean; getCameraMode returns it unchanged, so a missing key gives null.
     */
    @Expose
    @SerializedName("passive_liveness_enabled")
    var passiveLivenessEnabled: Int? = null
        private set

    @Expose
    @SerializedName("error")
    var error: String? = null
        private set

    @Expose
    @SerializedName("session_error_status")
    var sessionErrorStatus: String? = null
        private set

    @Expose
    @SerializedName("appLinkValidationError")
    var appLinkValidationError: String? = null
        private set

    // The error getters UploadService calls, on the keys the server sends them under.

    fun getProcessError(): String? = error

    fun getAppLinkError(): String? = appLinkValidationError

    fun getSessionError(): String? = sessionErrorStatus

    fun getExpiredError(): String? = submissionExpiredErrorStatus

    // The names UploadService.applyAppDetails reads the app details by.

    @SerializedName("app_color")
    private var appColor: String? = null

    @SerializedName("app_font")
    private var appFont: String? = null

    @SerializedName("app_icon")
    private var appIcon: String? = null

    @SerializedName("app_legal")
    private var appLegal: String? = null

    /**
     * These getters only alias properties. getClientId returns the client key, getSessionToken the
     * user unique id, getSessionId the account id, getAppTitle the dealer name and getAppContact
     * the first name.
     */
    fun getClientId(): String? = clientKey

    /**
     * Reads success, so a reply without that key yields null rather than true or false.
     */
    fun isConfigAvailable(): Boolean? = success

    fun getCameraMode(): Int? = passiveLivenessEnabled

    /**
     * The token here is the useruniqueID value, whereas SessionStatusResponse.getSessionToken
     * returns uuid.
     */
    fun getSessionToken(): String? = userUniqueId

    /**
     * Returns the accountID value; SessionStatusResponse.getSessionId reads session_id instead.
     */
    fun getSessionId(): String? = accountId

    fun getAppColor(): String? = appColor

    fun getAppFont(): String? = appFont

    fun getAppIcon(): String? = appIcon

    fun getAppTitle(): String? = dealerName

    fun getAppPhone(): String? = phone

    fun getAppEmail(): String? = email

    /**
     * Returns the first name only; lastname has its own property but is not part of this value.
     */
    fun getAppContact(): String? = firstName

    fun getAppProfile(): String? = appProfileName

    fun getAppPrivacy(): String? = privacyPolicy

    fun getAppTerms(): String? = termsAndConditions

    fun getAppSupport(): String? = idpalSupport

    fun getAppLegal(): String? = appLegal

    /**
     * Returns business_contact_email, which is distinct from email, the value getAppEmail returns.
     */
    fun getAppSupportEmail(): String? = businessContactEmail

    /**
     * Returns the same value as isConfigAvailable.
     */
    fun isSuccess(): Boolean? = success
}
