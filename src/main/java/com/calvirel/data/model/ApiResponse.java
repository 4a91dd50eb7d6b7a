/*
 * Carries one server reply for the document and identity flow. Gson fills the fields from the JSON
 * keys in their @SerializedName annotations: the address and personal details read from a
 * document, result and status strings, a submission id, a session value and nested
 * ValidationErrors. Setters let code build a reply by hand, and setError wraps a plain message in
 * a new ValidationErrors. Several getters read the same fields under other names: getAlertCode
 * gives processError, getLivenessError gives sessionErrorStatus and getEventCode gives
 * submissionId. A change to one of these fields therefore changes what both names return.
 */
package com.calvirel.data.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {

    /**
     * Primitive int, so a missing key leaves 0, and 0 cannot be told apart from an absent key.
     */
    @SerializedName("ResponseCodeAutoDetectStateDesc")
    private int responseCodeAutoDetectStateDesc;

    /**
     * The address, city, zip, state, country and name fields hold strings exactly as the server
     * sends them; no parsing or validation happens in this class.
     */
    @SerializedName("Address")
    private String address;
    @SerializedName("Address2")
    private String address2;
    @SerializedName("Address3")
    private String address3;
    @SerializedName("City")
    private String city;
    @SerializedName("Zip")
    private String zip;
    @SerializedName("State")
    private String state;
    @SerializedName("IdCountry")
    private String idCountry;
    @SerializedName("CountryShort")
    private String countryShort;
    @SerializedName("PlaceOfBirth")
    private String placeOfBirth;
    @SerializedName("Nationality")
    private String nationality;
    @SerializedName("NameFirst")
    private String nameFirst;
    @SerializedName("NameLast")
    private String nameLast;
    @SerializedName("Country")
    private String country;
    @SerializedName("County")
    private String county;
    @SerializedName("CountryLong")
    private String countryLong;
    /**
     * Kept as a raw string; any date parsing is left to the reader.
     */
    @SerializedName("DateOfBirth4")
    private String dateOfBirth4;
    @SerializedName("Sex")
    private String sex;

    @SerializedName("alert_result")
    private String alertResult;

    @SerializedName("authentication_result")
    private String authenticationResult;

    @SerializedName("card_type")
    private String cardType;

    /**
     * Primitive long, so an absent submission_id reads as 0 rather than null; getEventCode boxes
     * this value and therefore never returns null.
     */
    @SerializedName("submission_id")
    private long submissionId;

    @SerializedName("process_error")
    private String processError;

    @SerializedName("session_value")
    private String sessionValue;

    @SerializedName("session_error_status")
    private String sessionErrorStatus;

    /**
     * Primitive int, 0 when the key is absent.
     */
    @SerializedName(value = "uuid_blocked_status")
    private int uuidBlockedStatus;

    @SerializedName("submission_expired_error_status")
    private String submissionExpiredErrorStatus;

    @SerializedName("appLinkValidationError")
    private String appLinkValidationError;

    /**
     * Boxed Boolean, so null means the key was absent; getLivenessResult passes that null through.
     */
    @SerializedName("liveness_result")
    private Boolean livenessResult;

    public void setResponseCodeAutoDetectStateDesc(int responseCodeAutoDetectStateDesc) {
        this.responseCodeAutoDetectStateDesc = responseCodeAutoDetectStateDesc;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public void setAlertResult(String alertResult) {
        this.alertResult = alertResult;
    }

    public void setAppLinkValidationError(String appLinkValidationError) {
        this.appLinkValidationError = appLinkValidationError;
    }

    public void setAuthenticationResult(String authenticationResult) {
        this.authenticationResult = authenticationResult;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryLong(String countryLong) {
        this.countryLong = countryLong;
    }

    public void setCountryShort(String countryShort) {
        this.countryShort = countryShort;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setDateOfBirth4(String dateOfBirth4) {
        this.dateOfBirth4 = dateOfBirth4;
    }

    /**
     * Replaces the held error object rather than updating it, so a ValidationErrors obtained from
     * getError before this call is no longer the one held here.
     */
    public void setError(String error) {
        this.error = new ValidationErrors();
        this.error.setMessage(error);
    }

    public void setIdCountry(String idCountry) {
        this.idCountry = idCountry;
    }

    public void setLivenessResult(Boolean livenessResult) {
        this.livenessResult = livenessResult;
    }

    public void setNameFirst(String nameFirst) {
        this.nameFirst = nameFirst;
    }

    public void setNameLast(String nameLast) {
        this.nameLast = nameLast;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setPlaceOfBirth(String placeOfBirth) {
        this.placeOfBirth = placeOfBirth;
    }

    public void setProcessError(String processError) {
        this.processError = processError;
    }

    public void setRemainingDocuments(Integer remainingDocuments) {
        this.remainingDocuments = remainingDocuments;
    }

    public void setSessionValue(String sessionValue) {
        this.sessionValue = sessionValue;
    }

    public void setSessionErrorStatus(String sessionErrorStatus) {
        this.sessionErrorStatus = sessionErrorStatus;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSubmissionId(long submissionId) {
        this.submissionId = submissionId;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * Declared after the setters; Gson maps by annotation, not by position, so field order in the
     * class does not matter.
     */
    @SerializedName("error")
    private ValidationErrors error;

    @SerializedName("RemainingDocuments")
    private Integer remainingDocuments;

    /**
     * Boxed so a missing success key stays null; read it through isSuccess when a plain true or
     * false is needed.
     */
    @SerializedName("success")
    private Boolean success;

    public int getResponseCodeAutoDetectStateDesc() {
        return responseCodeAutoDetectStateDesc;
    }

    public String getZip() {
        return zip;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddress3() {
        return address3;
    }

    public String getAlertResult() {
        return alertResult;
    }

    public String getAppLinkValidationError() {
        return appLinkValidationError;
    }

    public String getAuthenticationResult() {
        return authenticationResult;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryLong() {
        return countryLong;
    }

    public String getCountryShort() {
        return countryShort;
    }

    public String getCounty() {
        return county;
    }

    public String getDateOfBirth4() {
        return dateOfBirth4;
    }

    /**
     * Null when the reply had no error key and setError was never called.
     */
    public ValidationErrors getError() {
        return error;
    }

    public String getIdCountry() {
        return idCountry;
    }

    public Boolean getLivenessResult() {
        return livenessResult;
    }

    public String getNationality() {
        return nationality;
    }

    public String getNameFirst() {
        return nameFirst;
    }

    public String getNameLast() {
        return nameLast;
    }

    public String getProcessError() {
        return processError;
    }

    public String getSessionValue() {
        return sessionValue;
    }

    public String getSessionErrorStatus() {
        return sessionErrorStatus;
    }

    public String getSex() {
        return sex;
    }

    public String getState() {
        return state;
    }

    public String getSubmissionExpiredErrorStatus() {
        return submissionExpiredErrorStatus;
    }

    /**
     * Returns the raw Boolean, which can be null; isSuccess is the null-safe form.
     */
    public Boolean getSuccess() {
        return success;
    }

    /**
     * additional_doc_error and validation_errors have only getters, so they get values only from
     * deserialization.
     */
    @SerializedName("additional_doc_error")
    private String additionalDocError;

    @SerializedName("validation_errors")
    private ValidationErrors validationErrors;

    /** The process error, shown as a process alert. */
    public String getAlertCode() {
        return processError;
    }

    /** The additional-document error, shown as an additional-document alert. */
    public String getErrorCode() {
        return additionalDocError;
    }

    public String getErrorMessage() {
        // Returns null for a reply with no error object instead of throwing; otherwise returns the
        // message held in that object.
        return error == null ? null : error.getMessage();
    }

    /** The submission the event is logged for. */
    public Long getEventCode() {
        // Autoboxes the primitive submissionId, so a reply without submission_id yields 0L here,
        // never null.
        return submissionId;
    }

    /** The session error, shown as a session alert. */
    public String getLivenessError() {
        return sessionErrorStatus;
    }

    public ValidationErrors getValidationErrors() {
        return validationErrors;
    }

    public boolean isSuccess() {
        // A null or false success both give false; only an explicit true gives true.
        return Boolean.TRUE.equals(success);
    }

    /**
     * Same value as getEventCode, unboxed.
     */
    public long getSubmissionId() {
        return submissionId;
    }
}
