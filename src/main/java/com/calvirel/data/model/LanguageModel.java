/*
 * Jackson-mapped language entry with code, full name, language, version and a
 * selectable-by-end-user flag, read from snake_case keys where the JSON uses them; unknown keys
 * are ignored.
 */
package com.calvirel.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LanguageModel {

    @JsonProperty("code")
    String code;
    /**
     * The JSON key is full_name, and the Java field and accessors keep the underscore too.
     */
    @JsonProperty("full_name")
    String full_name;
    @JsonProperty("language")
    String language;
    /**
     * This is a primitive boolean, so a missing key leaves it false.
     */
    @JsonProperty("selectable_by_end_user")
    boolean selectableByEndUser;
    @JsonProperty("version")
    String version;

    /**
     * Defaults to false; unlike the other fields it has no JSON annotation, and it changes through
     * setNew.
     */
    boolean isNew;

    @JsonProperty("code")
    public String getCode() {
        return code;
    }

    @JsonProperty("full_name")
    public String getFull_name() {
        return full_name;
    }

    @JsonProperty("language")
    public String getLanguage() {
        return language;
    }

    @JsonProperty("version")
    public String getVersion() {
        return version;
    }

    public boolean isNew() {
        return isNew;
    }

    @JsonProperty("selectable_by_end_user")
    public boolean isSelectableByEndUser() {
        return selectableByEndUser;
    }

    @JsonProperty("code")
    public void setCode(String code) {
        this.code = code;
    }

    @JsonProperty("full_name")
    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    @JsonProperty("language")
    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    @JsonProperty("selectable_by_end_user")
    public void setSelectableByEndUser(boolean selectableByEndUser) {
        this.selectableByEndUser = selectableByEndUser;
    }

    @JsonProperty("version")
    public void setVersion(String version) {
        this.version = version;
    }
}
