/*
 * Gson model of a submission reply: a success flag, a session value, a numeric submission id and
 * four error strings returned through plain getters.
 */
package com.calvirel.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubmissionResponse {
    @Expose
    @SerializedName("session_value")
    var sessionValue: String? = null
        private set

    @Expose
    @SerializedName("success")
    var success: Boolean? = null
        private set

    /**
     * Int?, so a missing key leaves null. A JSON number with a fraction, such as 12.5, makes Gson
     * fail the whole parse.
     */
    @Expose
    @SerializedName("submission_id")
    var submissionId: Int? = null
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
     * Returns null rather than false when success is missing.
     */
    fun isSuccess(): Boolean? = success
}
