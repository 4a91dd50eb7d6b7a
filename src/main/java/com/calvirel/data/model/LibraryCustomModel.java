/*
 * Holds one configurable form field as Jackson reads it: name, parameter name, type, length
 * limits, required flag, option status, options and current value. Jackson maps each JSON key
 * through the matching @JsonProperty on the field and on its getter and setter.
 * @JsonIgnoreProperties(ignoreUnknown = true) lets replies with extra keys deserialize without
 * failing. Numeric settings are boxed Integers, so a key missing from the JSON leaves null, which
 * callers must check before unboxing.
 */
package com.calvirel.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LibraryCustomModel {
    /**
     * Boxed Integer: comparing it with an int, as in == 1, unboxes it and throws
     * NullPointerException when the key was absent.
     */
    @JsonProperty("dataFieldIsRequired")
    private Integer dataFieldIsRequired;
    /**
     * Max and min length come as separate keys; nothing here checks that min is at most max.
     */
    @JsonProperty("dataFieldMaxLength")
    private Integer dataFieldMaxLength;
    @JsonProperty("dataFieldMinLength")
    private Integer dataFieldMinLength;
    @JsonProperty("dataFieldName")
    private String dataFieldName;
    @JsonProperty("dataFieldOptionStatus")
    private Integer dataFieldOptionStatus;
    @JsonProperty("dataFieldOptions")
    private Datafieldoptions dataFieldOptions;
    /**
     * The JSON key here is dataFieldParamName, while UserDetailsField reads
     * dataFieldParameterName, so the two classes do not share that key.
     */
    @JsonProperty("dataFieldParamName")
    private String dataFieldParamName;
    @JsonProperty("dataFieldType")
    private Integer dataFieldType;
    /**
     * Kept as a string whatever dataFieldType says; parsing to another type is left to the caller.
     */
    @JsonProperty("dataFieldValue")
    private String dataFieldValue;

    /**
     * Getter and field carry the same name, so serialization writes the key once as
     * dataFieldIsRequired.
     */
    @JsonProperty("dataFieldIsRequired")
    public Integer getDataFieldIsRequired() {
        return dataFieldIsRequired;
    }

    @JsonProperty("dataFieldMaxLength")
    public Integer getDataFieldMaxLength() {
        return dataFieldMaxLength;
    }

    @JsonProperty("dataFieldMinLength")
    public Integer getDataFieldMinLength() {
        return dataFieldMinLength;
    }

    @JsonProperty("dataFieldName")
    public String getDataFieldName() {
        return dataFieldName;
    }

    @JsonProperty("dataFieldOptionStatus")
    public Integer getDataFieldOptionStatus() {
        return dataFieldOptionStatus;
    }

    @JsonProperty("dataFieldOptions")
    public Datafieldoptions getDataFieldOptions() {
        return dataFieldOptions;
    }

    @JsonProperty("dataFieldParamName")
    public String getDataFieldParamName() {
        return dataFieldParamName;
    }

    @JsonProperty("dataFieldType")
    public Integer getDataFieldType() {
        return dataFieldType;
    }

    @JsonProperty("dataFieldValue")
    public String getDataFieldValue() {
        return dataFieldValue;
    }

    @JsonProperty("dataFieldIsRequired")
    public void setDataFieldIsRequired(Integer dataFieldIsRequired) {
        this.dataFieldIsRequired = dataFieldIsRequired;
    }

    @JsonProperty("dataFieldMaxLength")
    public void setDataFieldMaxLength(Integer dataFieldMaxLength) {
        this.dataFieldMaxLength = dataFieldMaxLength;
    }

    @JsonProperty("dataFieldMinLength")
    public void setDataFieldMinLength(Integer dataFieldMinLength) {
        this.dataFieldMinLength = dataFieldMinLength;
    }

    @JsonProperty("dataFieldName")
    public void setDataFieldName(String dataFieldName) {
        this.dataFieldName = dataFieldName;
    }

    @JsonProperty("dataFieldOptionStatus")
    public void setDataFieldOptionStatus(Integer dataFieldOptionStatus) {
        this.dataFieldOptionStatus = dataFieldOptionStatus;
    }

    @JsonProperty("dataFieldOptions")
    public void setDataFieldOptions(Datafieldoptions dataFieldOptions) {
        this.dataFieldOptions = dataFieldOptions;
    }

    @JsonProperty("dataFieldParamName")
    public void setDataFieldParamName(String dataFieldParamName) {
        this.dataFieldParamName = dataFieldParamName;
    }

    @JsonProperty("dataFieldType")
    public void setDataFieldType(Integer dataFieldType) {
        this.dataFieldType = dataFieldType;
    }

    @JsonProperty("dataFieldValue")
    public void setDataFieldValue(String dataFieldValue) {
        this.dataFieldValue = dataFieldValue;
    }
}
