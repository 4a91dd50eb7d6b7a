/*
 * Models the identity-verification settings the server returns, with each field mapped by
 * SerializedName and marked with Expose for Gson. There are no setters, so values come only from
 * deserialization. Integer, String and list fields stay null when their keys are absent, while
 * boolean fields fall back to false, so callers must null-check the boxed counts before unboxing.
 * The list getters return the stored list itself, so any change a caller makes is seen by every
 * other reader of this object.
 */
package com.calvirel.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class IdVerificationConfig {

  @Expose
  @SerializedName("success")
  private boolean success;

  @Expose
  @SerializedName("recapture_count")
  private Integer recaptureCount;

  /**
   * ClientConfig declares recapture_count as a String, while this model needs the same key as an
   * integer.
   */
  public Integer getRecaptureCount() {
    return this.recaptureCount;
  }

  @Expose
  @SerializedName("additional_document_count")
  private Integer additionalDocumentCount;

  public Integer getAdditionalDocumentCount() {
    return this.additionalDocumentCount;
  }

  /**
   * The explicit null matches the default. A missing key leaves the list null rather than empty,
   * so check for null before iterating.
   */
  @Expose
  @SerializedName("additional_document_preferences")
  private ArrayList<DocumentCategory> additionalDocumentPreferences = null;

  public ArrayList<DocumentCategory> getAdditionalDocumentPreferences() {
    return this.additionalDocumentPreferences;
  }

  @Expose
  @SerializedName("hide_passport_button")
  private boolean hidePassportButton;

  @Expose
  @SerializedName("accepted_id_documents")
  private ArrayList<FieldLabel> acceptedIdDocuments;

  public ArrayList<FieldLabel> getAcceptedIdDocuments() {
    return this.acceptedIdDocuments;
  }

  @Expose
  @SerializedName("profile_id")
  private Integer profileId;

  @Expose
  @SerializedName("profile_name")
  private String profileName;

  @Expose
  @SerializedName("num_default_id_documents")
  private Integer numDefaultIdDocuments;

  public Integer getNumDefaultIdDocuments() {
    return this.numDefaultIdDocuments;
  }

  @Expose
  @SerializedName("additional_required")
  private boolean additionalRequired;

  @Expose
  @SerializedName("contact_info_optional")
  private boolean contactInfoOptional;

  @Expose
  @SerializedName("personal_info_optional")
  private boolean personalInfoOptional;

  @Expose
  @SerializedName("address_info_optional")
  private boolean addressInfoOptional;

  /**
   * This key is read as a boolean here, while ClientConfig reads it into an int, so the two models
   * expect different JSON types for it.
   */
  @Expose
  @SerializedName("is_address_checking_enabled")
  private boolean isAddressCheckingEnabled;

  public boolean isAddressCheckingEnabled() {
    return this.isAddressCheckingEnabled;
  }

  @Expose
  @SerializedName("poa_required")
  private boolean poaRequired;

  public boolean isPoaRequired() {
    return this.poaRequired;
  }

  @Expose
  @SerializedName("proof_of_address_preferences")
  private ArrayList<DocumentCategory> proofOfAddressPreferences = null;

  public ArrayList<DocumentCategory> getProofOfAddressPreferences() {
    return this.proofOfAddressPreferences;
  }

  public boolean isAdditionalRequired() {
    return this.additionalRequired;
  }

  public boolean isPersonalInfoOptional() {
    return this.personalInfoOptional;
  }

  public boolean isContactInfoOptional() {
    return this.contactInfoOptional;
  }


  public boolean isAddressInfoOptional() {
    return this.addressInfoOptional;
  }

  @Expose
  @SerializedName("session_value")
  private String sessionValue;

  public String getSessionValue() {
    return this.sessionValue;
  }

  /**
   * The field is declared as Object, so Gson builds whatever shape the JSON holds, such as a map,
   * a list, a string or a number. Callers must check its type before casting.
   */
  public Object getCustomFields() {
    return this.customFields;
  }

  @Expose
  @SerializedName("custom_fields")
  private Object customFields;

  @Expose
  @SerializedName("no_proof_of_address")
  private Integer noProofOfAddress;

  public Integer getNoProofOfAddress() {
    return this.noProofOfAddress;
  }

  @Expose
  @SerializedName("no_liveness")
  private Integer noLiveness;

  public Integer getNoLiveness() {
    return this.noLiveness;
  }

  @Expose
  @SerializedName("enable_real_time_decision")
  private Integer enableRealTimeDecision;

  @SerializedName("appLinkValidationError")
  @Expose
  private String appLinkValidationError;

  @SerializedName("error")
  @Expose
  private String  error;

  @SerializedName("e_verification_allowed_custom_field_list")
  @Expose
  private ArrayList<CountryFieldRule> eVerificationAllowedCustomFieldList;

  public ArrayList<CountryFieldRule> getEVerificationAllowedCustomFieldList() {
    return this.eVerificationAllowedCustomFieldList;
  }

  public String getAppLinkValidationError() {
    return this.appLinkValidationError;
  }

  public String getError() {
    return this.error;
  }

  public boolean isSuccess() {
    return this.success;
  }

  public Integer getDisableVideoCapture() {
    return this.disableVideoCapture;
  }

  @Expose
  @SerializedName("disable_video_capture")
  private Integer disableVideoCapture;

  public Integer getEnableOnePagePassport() {
    return enableOnePagePassport;
  }

  @Expose
  @SerializedName("enable_one_page_passport")
  private Integer enableOnePagePassport;
}
