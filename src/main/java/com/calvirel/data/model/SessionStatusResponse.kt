/*
 * Gson model of the session-status reply: a success flag, a session value and four error strings.
 * It also carries device-registration identifiers, read through getSessionToken, getSessionKey,
 * getDeviceId and getSessionId.
 */
package com.calvirel.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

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

    // The error getters UploadService calls, on the keys the server sends them under.

    fun getProcessError(): String? = error

    fun getAppLinkError(): String? = appLinkValidationError

    fun getSessionError(): String? = sessionErrorStatus

    fun getExpiredError(): String? = submissionExpiredErrorStatus

    // The device registration fields the session reply also carries (as DeviceRegistrationResponse
    // names them), under the names applySessionValues reads them by.

    @SerializedName("uuid")
    private var uuid: String? = null

    @SerializedName("client_key")
    private var clientKey: String? = null

    @SerializedName("device_id")
    private var deviceId: String? = null

    @SerializedName("session_id")
    private var sessionId: String? = null

    /**
     * The token means the uuid value here; getSessionKey returns client_key.
     */
    fun getSessionToken(): String? = uuid

    fun getSessionKey(): String? = clientKey

    fun getDeviceId(): String? = deviceId

    /**
     * Reads session_id, a key that DeviceRegistrationResponse does not declare.
     */
    fun getSessionId(): String? = sessionId

    /**
     * Null when the success key is absent.
     */
    fun isSuccess(): Boolean? = success
}
