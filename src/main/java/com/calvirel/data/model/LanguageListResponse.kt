/*
 * Gson model of the language-list reply: a success flag, the dictionary_languages list and four
 * error strings. Each of these is re-exposed through a get or is function for callers that use
 * those names.
 */
package com.calvirel.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class LanguageListResponse{

    @Expose
    @SerializedName("success")
    var success: Boolean? = null
        private set

    /**
     * Null, not empty, when the key is absent; getLanguages passes that null through unchanged.
     */
    @Expose
    @SerializedName("dictionary_languages")
    var dictionaryLanguages: ArrayList<LanguageModel>? = null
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

    fun getLanguages(): ArrayList<LanguageModel>? = dictionaryLanguages

    /**
     * Returns the raw Boolean?, so callers must treat null (a missing key) apart from false.
     */
    fun isSuccess(): Boolean? = success
}
