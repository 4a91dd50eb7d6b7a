/*
 * Gson fills the fields from the reply by their serialized names, and the getters hand them back
 * unchanged, apart from the two list builders. An int or boolean field reads 0 or false when its
 * key is missing, so absence cannot be told from a real zero or false, while an Integer field
 * stays null. The inherited settings come through IdVerificationConfig's getters, which
 * getAcceptedDocuments, getAdditionalDocumentTypes, getAlertCode and getErrorMessage reshape or
 * rename.
 */
package com.calvirel.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * The "preference-details" reply as UploadService.applyPreferenceDetails reads it: the profile
 * settings of IdVerificationConfig (success, session_value, accepted_id_documents,
 * additional_document_preferences, custom_fields, appLinkValidationError, error) plus the
 * display and capture preferences of the profile.
 */
public class PreferenceDetailsResponse extends IdVerificationConfig {

  @Expose
  @SerializedName("preferred_language")
  private String preferredLanguage;

  @Expose
  @SerializedName("country_code")
  private String countryCode;

  /**
   * Primitive, so a missing profile_type reads as 0.
   */
  @Expose
  @SerializedName("profile_type")
  private int profileType;

  @Expose
  @SerializedName("consent_text")
  private String consentText;

  /** 0 means the user types the details in. */
  @Expose
  @SerializedName("manual_entry_mode")
  private Integer manualEntryMode;

  /**
   * getSupportedCountries returns this list itself, so changes a caller makes to it show in this
   * reply.
   */
  @Expose
  @SerializedName("supported_countries")
  private ArrayList<String> supportedCountries;

  @Expose
  @SerializedName("document_order")
  private Integer documentOrder;

  @Expose
  @SerializedName("liveness_mode")
  private Integer livenessMode;

  @Expose
  @SerializedName("address_mode")
  private Integer addressMode;

  /**
   * A missing require_selfie reads as false, the same as an explicit false.
   */
  @Expose
  @SerializedName("require_selfie")
  private boolean requireSelfie;

  @Expose
  @SerializedName("country_restricted")
  private int countryRestricted;

  @Expose
  @SerializedName("date_format")
  private int dateFormat;

  @Expose
  @SerializedName("hide_skip")
  private boolean hideSkip;

  @Expose
  @SerializedName("region_code")
  private Integer regionCode;

  @Expose
  @SerializedName("allowed_document_types")
  private Integer allowedDocumentTypes;

  public String getPreferredLanguage() {
    return preferredLanguage;
  }

  public String getCountryCode() {
    return countryCode;
  }

  public int getProfileType() {
    return profileType;
  }

  public String getConsentText() {
    return consentText;
  }

  public Integer getManualEntryMode() {
    return manualEntryMode;
  }

  public ArrayList<String> getSupportedCountries() {
    return supportedCountries;
  }

  public Integer getDocumentOrder() {
    return documentOrder;
  }

  public Integer getLivenessMode() {
    return livenessMode;
  }

  public Integer getAddressMode() {
    return addressMode;
  }

  public boolean getRequireSelfie() {
    return requireSelfie;
  }

  public int getCountryRestricted() {
    return countryRestricted;
  }

  public int getDateFormat() {
    return dateFormat;
  }

  public boolean getHideSkip() {
    return hideSkip;
  }

  public Integer getRegionCode() {
    return regionCode;
  }

  public Integer getAllowedDocumentTypes() {
    return allowedDocumentTypes;
  }

  /** The titles of accepted_id_documents, e.g. idpal_passport; null when the reply has none. */
  public ArrayList<String> getAcceptedDocuments() {
    // Builds a new list on each call, in reply order, so editing it leaves the reply alone. An
    // empty array gives an empty list rather than null, and a document without a title adds a null
    // entry. Two documents give a list of two titles.
    if (getAcceptedIdDocuments() == null) {
      return null;
    }
    ArrayList<String> titles = new ArrayList<>();
    for (FieldLabel document : getAcceptedIdDocuments()) {
      titles.add(document.getTitle());
    }
    return titles;
  }

  /** The upload keys of additional_document_preferences; null when the reply has none. */
  public ArrayList<String> getAdditionalDocumentTypes() {
    // Works like getAcceptedDocuments: one key per preference, in reply order, and null only when
    // the whole array is absent.
    if (getAdditionalDocumentPreferences() == null) {
      return null;
    }
    ArrayList<String> keys = new ArrayList<>();
    for (DocumentCategory document : getAdditionalDocumentPreferences()) {
      keys.add(document.getDocumentUploadKey());
    }
    return keys;
  }

  /** appLinkValidationError. */
  public String getAlertCode() {
    // The same appLinkValidationError that CustomerLinkResponse.getAlertCode reads.
    return getAppLinkValidationError();
  }

  /** error. */
  public String getErrorMessage() {
    return getError();
  }
}
