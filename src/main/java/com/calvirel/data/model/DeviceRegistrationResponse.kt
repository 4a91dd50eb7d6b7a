/*
 * Gson model of a device-registration reply: session value, uuid, client key and device details,
 * plus the success flag and the four error strings the other replies also carry. Setters are
 * private, but Gson writes the backing fields by reflection, so deserialization still fills them.
 */
package com.calvirel.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class DeviceRegistrationResponse{

    @Expose
    @SerializedName("session_value")
    var sessionValue: String? = null
        private set

    @Expose
    @SerializedName("success")
    var success: Boolean? = null
        private set

    /**
     * Private with no accessor, like device_id and passive_liveness_enabled, so the parsed value
     * cannot be reached from outside.
     */
    @Expose
    @SerializedName("uuid_blocked_status")
    private var uuidBlockedStatus: Int? = null

    @Expose
    @SerializedName("uuid")
    var uuid: String? = null
        private set

    @Expose
    @SerializedName("client_key")
    var clientKey: String? = null
        private set

    @Expose
    @SerializedName("device_type")
    var deviceType: String? = null
        private set

    @Expose
    @SerializedName("device_id")
    private var deviceId: String? = null

    @Expose
    @SerializedName("device_os")
    var deviceOs: String? = null
        private set

    @Expose
    @SerializedName("passive_liveness_enabled")
    private var passiveLivenessEnabled: Int? = null

    /**
     * Null means the reply carried no error key, not that the call succeeded; success is separate.
     */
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
