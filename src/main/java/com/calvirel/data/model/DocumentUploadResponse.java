/*
 * Wraps one parsed ApiResponse and gives its raw field names the names the upload handler uses; no
 * getter converts or checks a value, so nulls and server strings pass through unchanged. Each call
 * reads the wrapped object afresh, so the wrapper holds no copy and stays in step with it. The
 * constructor accepts null, but then every getter except getDocumentNumber and getExpiryDate
 * throws NullPointerException.
 */
package com.calvirel.data.model;

/**
 * The document-check reply (uploadNorrilinDocument) as UploadService.handleDocumentUploadResult
 * reads it, over the ApiResponse that CardUploadTask parsed from the same JSON.
 */
public class DocumentUploadResponse {

    private final ApiResponse response;

    public DocumentUploadResponse(ApiResponse response) {
        this.response = response;
    }

    /** "success": true. */
    public boolean isSuccess() {
        // Boolean.TRUE.equals gives false both for a false success and for an absent one, where
        // unboxing a null would throw.
        return Boolean.TRUE.equals(response.getSuccess());
    }

    /** ResponseCodeAutoDetectStateDesc; -1 means the document was read. */
    public int getErrorCode() {
        return response.getResponseCodeAutoDetectStateDesc();
    }

    /** authentication_result: Passed, Failed, Attention, Unknown, Caution, Alert, Skipped. */
    public String getDocumentStatus() {
        return response.getAuthenticationResult();
    }

    /** alert_result, "Expired" for an expired document. */
    public String getExpiryStatus() {
        return response.getAlertResult();
    }

    public String getSessionValue() {
        return response.getSessionValue();
    }

    /** Address. */
    public String getAddress() {
        return response.getAddress();
    }

    /** Address3. */
    public String getFullAddress() {
        // Reads Address3 alone, which is not put together from Address and Address2; a caller that
        // wants every line must read all three.
        return response.getAddress3();
    }

    /** Address2. */
    public String getAddressLine2() {
        return response.getAddress2();
    }

    /** City. */
    public String getCity() {
        return response.getCity();
    }

    /** card_type: "0" driving licence, "2" passport, other the selfie. */
    public String getDocumentType() {
        return response.getCardType();
    }

    /** NameFirst. */
    public String getFirstName() {
        return response.getNameFirst();
    }

    /** NameLast. */
    public String getLastName() {
        return response.getNameLast();
    }

    /** DateOfBirth4. */
    public String getDateOfBirth() {
        return response.getDateOfBirth4();
    }

    /** County. */
    public String getCounty() {
        return response.getCounty();
    }

    /** State. */
    public String getState() {
        return response.getState();
    }

    /** Sex, "M" or "F". */
    public String getGender() {
        return response.getSex();
    }

    /** Country. */
    public String getCountry() {
        return response.getCountry();
    }

    /** IdCountry. */
    public String getIssuingCountry() {
        return response.getIdCountry();
    }

    /** The document-check reply carries no document number. */
    public String getDocumentNumber() {
        return null;
    }

    /** The document-check reply carries no expiry date. */
    public String getExpiryDate() {
        return null;
    }

    /** Nationality. */
    public String getNationality() {
        return response.getNationality();
    }

    /** liveness_result of a selfie check ("pass"); null when the reply has none. */
    public Boolean isAddressVerified() {
        // Despite its name it returns liveness_result, which none of the address getters touch;
        // test it with Boolean.TRUE.equals rather than unboxing it.
        return response.getLivenessResult();
    }

    /** process_error. */
    public String getAlertCode() {
        return response.getProcessError();
    }

    /** session_error_status. */
    public String getLivenessError() {
        return response.getSessionErrorStatus();
    }

    /** error. */
    public String getErrorMessage() {
        return response.getErrorMessage();
    }

    /** submission_expired_error_status. */
    public String getSessionExpiredCode() {
        return response.getSubmissionExpiredErrorStatus();
    }

    /** appLinkValidationError. */
    public String getDeviceError() {
        // CustomerLinkResponse and PreferenceDetailsResponse read this same field through
        // getAlertCode, but here getAlertCode reads process_error instead.
        return response.getAppLinkValidationError();
    }
}
