package com.calvirel.data.model

/**
 * The reply to sending the customer link (send-customer-link): the device registration reply
 * fields, read as UploadService.handleCustomerContactResponse reads them.
 */
class CustomerLinkResponse : DeviceRegistrationResponse() {

    /** True only for "success": true (or 1 / "true"); absent counts as not sent. */
    fun isSuccess(): Boolean = success == true

    /** session_error_status: the session is no longer valid. */
    fun getLivenessError(): String? = sessionErrorStatus

    /** error: the message shown for a refused link, e.g. an invalid phone number. */
    fun getErrorMessage(): String? = error

    /** appLinkValidationError: the invitation link is not valid. */
    fun getAlertCode(): String? = appLinkValidationError
}
