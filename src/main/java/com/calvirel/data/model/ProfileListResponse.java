/*
 * Holds the profile list reply: Gson fills the list, success flag, error text, app link validation
 * error and session value. getProfiles and getErrorMessage are second names for getProfileList and
 * getError, and getAlertCode returns the app link validation error.
 */
package com.calvirel.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileListResponse {

    @SerializedName("appLinkValidationError")
    private String appLinkValidationError;

    /**
     * Null when the reply has no profileList key, so callers must check before iterating.
     */
    @SerializedName("profileList")
    @Expose
    private List<ProfileItem> profileList = null;

    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("error")
    @Expose
    private String error;

    @SerializedName("session_value")
    @Expose
    private String sessionValue;


    public String getAppLinkValidationError() {
        return appLinkValidationError;
    }

    public String getError() {
        return error;
    }

    public List<ProfileItem> getProfileList() {
        return profileList;
    }

    public Boolean getSuccess() {
        return success;
    }

    public List<ProfileItem> getProfiles() {
        return profileList;
    }

    public String getErrorMessage() {
        return error;
    }

    public String getAlertCode() {
        return appLinkValidationError;
    }

    public boolean isSuccess() {
        // A missing success key reads as false.
        return Boolean.TRUE.equals(success);
    }
}
