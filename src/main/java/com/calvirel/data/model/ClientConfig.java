/*
 * Holds the client configuration the server returns, filled by Gson from the key named in each
 * field's SerializedName. There are no setters, so values come only from deserialization. Keys mix
 * snake_case and camelCase, for example submissionCount, releaseID and maxDocumentSize, and must
 * match the server's spelling exactly because Gson matches names case-sensitively. A primitive
 * field stays 0 or false when its key is absent, so a missing key cannot be told from an explicit
 * zero. Many of the later getters are second names for fields that earlier getters already return,
 * so renaming or retyping a field changes every name that reads it.
 */
package com.calvirel.data.model;

import com.google.gson.annotations.SerializedName;

public class ClientConfig {

  @SerializedName("android_user_rating_feedback_submission_enabled")
  private boolean androidUserRatingFeedbackSubmissionEnabled;

  /**
   * This field is boxed, so an absent key leaves it null rather than 0. getMaxNumCaptureCount
   * passes that null on, and unboxing it to an int throws NullPointerException.
   */
  @SerializedName("max_num_capture_count")
  private Integer maxNumCaptureCount;

  @SerializedName("post_submission_additional_document_maximum_page_count")
  private int postSubmissionAdditionalDocumentMaximumPageCount;

  @SerializedName("submissionCount")
  private int submissionCount;

  @SerializedName("uuid_status")
  private int uuidStatus;

  @SerializedName("success")
  private boolean success;

  @SerializedName("code")
  private String code;

  @SerializedName("secondary_text_color")
  private String secondaryTextColor;

  @SerializedName("primary_text_color")
  private String primaryTextColor;
  @SerializedName("secondary_color")
  private String secondaryColor;

  @SerializedName("app_type")
  private int appType;

  @SerializedName("environment")
  private String environment;

  @SerializedName("hide_region_screen")
  private boolean hideRegionScreen;

  /**
   * Only getCameraMode returns this value.
   */
  @SerializedName("liveness_check")
  private int livenessCheck;
  /**
   * sharpness and glare are kept as the raw strings the server sends, so any numeric use needs
   * parsing by the caller.
   */
  @SerializedName("sharpness")
  private String sharpness;
  @SerializedName("glare")
  private String glare;

  /**
   * The fields these three getters read are declared further down. Java allows that, and field
   * order has no effect on how Gson fills them.
   */
  public boolean isAutoCaptureDriverLicenceEnabled() {
    return this.autoCaptureDriverLicenceEnabled;
  }

  public boolean isAutoCaptureOnePagePassportEnabled() {
    return this.autoCaptureOnePagePassportEnabled;
  }

  public long getAutoCaptureTimeout() {
    return this.autoCaptureTimeout;
  }

  @SerializedName("auto_capture_timeout")
  private long autoCaptureTimeout;
  @SerializedName("auto_capture_one_page_passport_enabled")
  private boolean autoCaptureOnePagePassportEnabled;

  @SerializedName("capture_count_threshold_for_rating")
  private int captureCountThresholdForRating;

  @SerializedName("auto_capture_driver_licence_enabled")
  private boolean autoCaptureDriverLicenceEnabled;
  @SerializedName("no_proof_of_address")
  private int noProofOfAddress;
  /**
   * getLivenessTimeout also returns this value.
   */
  @SerializedName("progress_text_change_timeout")
  private int progressTextChangeTimeout;

  /**
   * getCaptureTimeout also returns this value.
   */
  @SerializedName("norrilin_connection_timeout")
  private int norrilinConnectionTimeout;

  @SerializedName("session_error_status")
  private String sessionErrorStatus;

  @SerializedName("session_value")
  private String sessionValue;

  @SerializedName("primary_color")
  private String primaryColor;

  @SerializedName("dpi_value")
  private int dpiValue;

  @SerializedName("disable_powered_by_idpal")
  private int disablePoweredByIdpal;

  /**
   * Only getAppStatusFlag returns this int. It is separate from the boolean appStatus field.
   */
  @SerializedName("uuid_blocked_status")
  private int uuidBlockedStatus;

  @SerializedName("android_disk_space")
  private String androidDiskSpace;

  @SerializedName("android_ram_space")
  private String androidRamSpace;

  @SerializedName("appLinkValidationError")
  private String appLinkValidationError;

  @SerializedName("last_submissionId")
  private int lastSubmissionId;

  @SerializedName("submission_id")
  private int submissionId;

  @SerializedName("companyLogo")
  private String companyLogo;

  @SerializedName("companyName")
  private String companyName;

  /**
   * getSubmissionReference also returns this value.
   */
  @SerializedName("releaseID")
  private String releaseId;

  /**
   * Only getUploadLimit returns this value.
   */
  @SerializedName("customer_app_documentcount")
  private int customerAppDocumentCount;

  @SerializedName("is_passport")
  private int isPassport;


  @SerializedName("is_idcard")
  private int isIdcard;

  @SerializedName("is_passportvideo")
  private int isPassportvideo;

  @SerializedName("is_liveness")
  private int isLiveness;

  /**
   * getDocumentCountError, getStatus and getStatusDetail all return this one field, so the three
   * always agree.
   */
  @SerializedName("document_count_error")
  private String documentCountError;

  @SerializedName("error")
  private String error;
  @SerializedName("nonTechnicalDocBlurThreshold")
  private float nonTechnicalDocBlurThreshold;

  @SerializedName("submission_expired_error_status")
  private String submissionExpiredErrorStatus;

  /**
   * getSubmissionLimit also returns this value.
   */
  @SerializedName("max_document_capture_attempts")
  private int maxDocumentCaptureAttempts;

  /**
   * getMaxFileSize also returns this value. It is a long, like maxDocumentDimension.
   */
  @SerializedName("maxDocumentSize")
  private long maxDocumentSize;

  @SerializedName("pdf_dpi_value")
  private int pdfDpiValue;

  @SerializedName("passive_liveness_image_min_height")
  private int passiveLivenessImageMinHeight;

  @SerializedName("maxDocumentDimension")
  private long maxDocumentDimension;

  @SerializedName("appStatus")
  private boolean appStatus;

  /**
   * recapture_count is read as a String here, while IdVerificationConfig reads the same key as an
   * Integer.
   */
  @SerializedName("recapture_count")
  private String recaptureCount;

  @SerializedName("remainingDocuments")
  private int remainingDocuments;

  /**
   * Gson parses this nested JSON object into AddressCaptureConfig. getProofOfAddress does not
   * return it; that getter returns the int isProofOfAddress instead.
   */
  @SerializedName("proof_of_address")
  private AddressCaptureConfig proofOfAddress;

  /**
   * Unlike the other is_ document values, this one is a long, so getIsPaperlicense and
   * getPaperLicense both return a long.
   */
  @SerializedName("is_paperlicense")
  private long isPaperlicense;

  @SerializedName("additional_page_capture_count")
  private int additionalPageCaptureCount;

  @SerializedName("total_proof_of_address")
  private int totalProofOfAddress;

  @SerializedName("is_proof_of_address")
  private int isProofOfAddress;

  @SerializedName("is_additional_documents")
  private int isAdditionalDocuments;

  @SerializedName("additionaldocumentcount")
  private int additionalDocumentCount;

  public long getMaxDocumentDimension() {
    return maxDocumentDimension;
  }

  public long getMaxDocumentSize() {
    return maxDocumentSize;
  }

  public Integer getMaxNumCaptureCount() {
    return maxNumCaptureCount;
  }

  public float getNonTechnicalDocBlurThreshold() {
    return nonTechnicalDocBlurThreshold;
  }

  public String getSubmissionExpiredErrorStatus() {
    return submissionExpiredErrorStatus;
  }
  public int getLastSubmissionId() {
    return lastSubmissionId;
  }


  public String getSharpness() {
    return sharpness;
  }

  public boolean isHideRegionScreen() {
    return hideRegionScreen;
  }

  public String getSecondaryColor() {
    return secondaryColor;
  }

  public String getSecondaryTextColor() {
    return secondaryTextColor;
  }

  public String getGlare() {
    return glare;
  }
  public int getSubmissionCount() {
    return submissionCount;
  }

  public int getPostSubmissionAdditionalDocumentMaximumPageCount() {
    return postSubmissionAdditionalDocumentMaximumPageCount;
  }

  public boolean isAndroidUserRatingFeedbackSubmissionEnabled() {
    return androidUserRatingFeedbackSubmissionEnabled;
  }

  public int getCaptureCountThresholdForRating() {
    return captureCountThresholdForRating;
  }

  public int getDpiValue() {
    return dpiValue;
  }

  public int getPdfDpiValue() {
    return pdfDpiValue;
  }

  public int getPassiveLivenessImageMinHeight() {
    return passiveLivenessImageMinHeight;
  }

  public int getUuidStatus() {
    return uuidStatus;
  }

  public String getCode() {
    return code;
  }

  public String getPrimaryTextColor() {
    return primaryTextColor;
  }

  public boolean isAppStatus() {
    return appStatus;
  }

  public String getCompanyLogo() {
    return companyLogo;
  }

  public String getReleaseId() {
    return releaseId;
  }

  public String getCompanyName() {
    return companyName;
  }

  public String getEnvironment() {
    return environment;
  }

  public String getSessionErrorStatus() {
    return sessionErrorStatus;
  }

  public int getProgressTextChangeTimeout() {
    return progressTextChangeTimeout;
  }

  public int getNorrilinConnectionTimeout() {
    return norrilinConnectionTimeout;
  }

  public int getMaxDocumentCaptureAttempts() {
    return maxDocumentCaptureAttempts;
  }

  public String getAndroidDiskSpace() {
    return androidDiskSpace;
  }

  public String getAndroidRamSpace() {
    return androidRamSpace;
  }

  public String getAppLinkValidationError() {
    return appLinkValidationError;
  }

  public String getSessionValue() {
    return sessionValue;
  }

  public int getDisablePoweredByIdpal() {
    return disablePoweredByIdpal;
  }

  public String getError() {
    return error;
  }

  public String getDocumentCountError() {
    return documentCountError;
  }

  public int getRemainingDocuments() {
    return remainingDocuments;
  }

  public boolean isSuccess() {
    return success;
  }

  public int getPassportVideo() {
    return isPassportvideo;
  }

  /**
   * Returns is_additional_documents, not additionaldocumentcount, which getAdditionalDocumentCount
   * returns.
   */
  public int getAdditionalDocuments() {
    return this.isAdditionalDocuments;
  }

  public int getAdditionalDocumentCount() {
    return additionalDocumentCount;
  }

  public int getIsIdcard() {
    return isIdcard;
  }

  public int getIsLiveness() {
    return isLiveness;
  }

  public String getPrimaryColor() {
    return this.primaryColor;
  }

  public int getAppType() {
    return this.appType;
  }

  public long getIsPaperlicense() {
    return isPaperlicense;
  }


  public int getIsPassport() {
    return isPassport;
  }

  public int getIsProofOfAddress() {

    return this.isProofOfAddress;
  }

  // The names UploadService.handleUploadLimitCount and updateConfig read the configuration by.

  @SerializedName("is_address_checking_enabled")
  private int isAddressCheckingEnabled;

  /**
   * Returns the same code field as getCode.
   */
  public String getAlertCode() {
    return code;
  }

  /**
   * Returns the same value as getError.
   */
  public String getErrorMessage() {
    return error;
  }

  /**
   * Returns session_error_status, the same field that getSessionErrorStatus returns.
   */
  public String getLivenessError() {
    return sessionErrorStatus;
  }

  /**
   * Returns the same value as getSubmissionExpiredErrorStatus.
   */
  public String getSessionExpiredError() {
    return submissionExpiredErrorStatus;
  }

  public String getStatus() {
    return documentCountError;
  }

  public String getStatusDetail() {
    return documentCountError;
  }

  /**
   * Returns uuid_blocked_status as an int. It is not the boolean appStatus behind isAppStatus and
   * getAppStatus.
   */
  public int getAppStatusFlag() {
    return uuidBlockedStatus;
  }

  public int getUploadLimit() {
    return customerAppDocumentCount;
  }

  /**
   * Returns the same value as getMaxDocumentCaptureAttempts.
   */
  public int getSubmissionLimit() {
    return maxDocumentCaptureAttempts;
  }

  /**
   * Returns releaseID, the same value as getReleaseId.
   */
  public String getSubmissionReference() {
    return releaseId;
  }

  /**
   * Returns the same value as getMaxDocumentSize.
   */
  public long getMaxFileSize() {
    return maxDocumentSize;
  }

  public int getCameraMode() {
    return livenessCheck;
  }

  /** Seconds. */
  public int getCaptureTimeout() {
    // getNorrilinConnectionTimeout returns this same value, so the seconds noted above apply to
    // both names.
    return norrilinConnectionTimeout;
  }

  /** Seconds. */
  public int getLivenessTimeout() {
    // getProgressTextChangeTimeout returns this same value, so the seconds noted above apply to
    // both names.
    return progressTextChangeTimeout;
  }

  /**
   * Returns the same value as getIsIdcard.
   */
  public int getIdCard() {
    return isIdcard;
  }

  /**
   * Returns the same value as getIsPaperlicense.
   */
  public long getPaperLicense() {
    return isPaperlicense;
  }

  /**
   * Returns the same value as getDisablePoweredByIdpal.
   */
  public int getDisablePoweredBy() {
    return disablePoweredByIdpal;
  }

  /**
   * Returns the same value as getIsPassport and getPassport.
   */
  public int getPrimaryDocumentEnabled() {
    return isPassport;
  }

  /**
   * Returns the same value as getIsIdcard and getIdCard.
   */
  public int getSecondaryDocumentEnabled() {
    return isIdcard;
  }

  /**
   * Returns the same value as getIsLiveness and getLiveness.
   */
  public int getSelfieEnabled() {
    return isLiveness;
  }

  /**
   * Returns the same value as getPassportVideo.
   */
  public int getExtraVerificationEnabled() {
    return isPassportvideo;
  }

  /**
   * Only this getter returns is_address_checking_enabled, and it reads it as an int, while
   * IdVerificationConfig reads the same key as a boolean.
   */
  public int getAddressVerificationEnabled() {
    return isAddressCheckingEnabled;
  }

  /**
   * Bean-style duplicate of isAppStatus.
   */
  public boolean getAppStatus() {
    return appStatus;
  }

  /**
   * Bean-style duplicate of isHideRegionScreen.
   */
  public boolean getHideRegionScreen() {
    return hideRegionScreen;
  }

  public int getPassport() {
    return isPassport;
  }

  public int getLiveness() {
    return isLiveness;
  }

  /**
   * Returns the int from is_proof_of_address, not the nested proof_of_address object.
   */
  public int getProofOfAddress() {
    return isProofOfAddress;
  }

  /**
   * Only this getter returns total_proof_of_address.
   */
  public int getTotalProofOfAddress() {
    return totalProofOfAddress;
  }
}
