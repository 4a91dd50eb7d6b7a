/*
 * One selectable profile from a profile list, read by Gson from the keys profileID and
 * profilename; each stays null when its key is missing.
 */
package com.calvirel.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileItem {
    @SerializedName("profileID")
    @Expose
    private String profileId;
    @SerializedName("profilename")
    @Expose
    private String profileName;

    public String getProfileId() {
        return profileId;
    }

    public String getProfileName() {
        return profileName;
    }
}
