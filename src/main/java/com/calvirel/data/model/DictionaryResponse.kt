/*
 * Gson model of the dictionary reply: a success flag, the dictionaries payload and four error
 * strings, each also returned through a plain getter.
 */
package com.calvirel.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DictionaryResponse{

    @Expose
    @SerializedName("success")
    var success: Boolean? = null
        private set

    /**
     * Typed Any?, so Gson builds its generic tree here: JSON objects become maps, arrays become
     * lists and numbers become Double, and callers must cast.
     */
    @Expose
    @SerializedName("dictionaries")
    var dictionaries: Any? = null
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
     * Returns null, not false, when the reply lacks the success key.
     */
    fun isSuccess(): Boolean? = success
}
