/*
 * Gson model of the language-version reply. It has the same shape as LanguageListResponse, except
 * that its list arrives under language_versions and getLanguages returns that list.
 */
package com.calvirel.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class LanguageVersionResponse{

    @Expose
    @SerializedName("success")
    var success: Boolean? = null
        private set

    /**
     * Gson uses the declared generic type, so each element is built as a LanguageModel rather than
     * a map; a missing key leaves null.
     */
    @Expose
    @SerializedName("language_versions")
    var languageVersions: ArrayList<LanguageModel>? = null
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

    @Expose
    @SerializedName("submission_expired_error_status")
    var submissionExpiredErrorStatus: String? = null
        private set

    // The error getters UploadService calls, on the keys the server sends them under.

    fun getProcessError(): String? = error

    fun getAppLinkError(): String? = appLinkValidationError

    fun getSessionError(): String? = sessionErrorStatus

    fun getExpiredError(): String? = submissionExpiredErrorStatus

    /**
     * Same name as LanguageListResponse.getLanguages, so both replies can be read alike even
     * though their JSON keys differ.
     */
    fun getLanguages(): ArrayList<LanguageModel>? = languageVersions

    fun isSuccess(): Boolean? = success
}
