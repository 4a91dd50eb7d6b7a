package com.calvirel.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * success is a nullable Boolean, so a missing key (null) stays distinct from false. The other
 * fields stay null when absent.
 */
class SessionStatusResponse{

    @Expose
    @SerializedName("success")
    var success: Boolean? = null
        private set

    @Expose
    @SerializedName("session_value")
    var sessionValue: String? = null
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
}
