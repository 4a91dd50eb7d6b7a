/*
 * Holds the server's reply to a phone verification step, parsed by Gson from the key named on each
 * field. Several getters are second names for one field: getError and getProcessError,
 * getAppLinkValidationError and getAppLinkError, and getSessionErrorStatus and getSessionError.
 */
package com.calvirel.data.model;

import com.google.gson.annotations.SerializedName;

public class PhoneVerificationResponse {

  @SerializedName("appLinkValidationError") private String appLinkValidationError;

  @SerializedName("Phone_key") private String phoneKey;

  public String getAppLinkValidationError() {
    return appLinkValidationError;
  }

  public String getError() {
    return error;
  }

  public String getSessionErrorStatus() {
    return sessionErrorStatus;
  }

  @SerializedName("error") private String error;

  @SerializedName("success") private boolean success;


  /**
   * The key is submissionID with a capital ID, and the value is stored as a long.
   */
  @SerializedName("submissionID")  private long submissionId;

  @SerializedName("session_value") private String sessionValue;

  @SerializedName("session_error_status") private String sessionErrorStatus;

  @SerializedName("uuid_blocked_status") private int uuidBlockedStatus;

  @SerializedName("remainingDocuments") private int remainingDocuments;

  /**
   * Boxes a primitive, so it never returns null, and a missing success key reads as false.
   */
  public Boolean isSuccess() {
    return success;
  }

  @SerializedName("submission_expired_error_status") private String submissionExpiredErrorStatus;

  public String getProcessError() {
    return error;
  }

  public String getAppLinkError() {
    return appLinkValidationError;
  }

  public String getSessionError() {
    return sessionErrorStatus;
  }

  public String getExpiredError() {
    return submissionExpiredErrorStatus;
  }

  public String getSessionValue() {
    return sessionValue;
  }
}
