/*
 * Describes one user-details form field and its live state. Jackson fills the descriptive keys as
 * strings (name, type, parameter name, length limits, required flag, selected id, description,
 * option status) and ignores unknown keys. The option lists, widget references, entered value and
 * error state are set in code afterwards. The same object thus holds both the parsed description
 * and the state set while the form is used.
 */
package com.calvirel.data.model;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserDetailsField {
    @JsonProperty("dataFieldName")
    private String dataFieldName;

    /**
     * A string here, unlike the Integer type in LibraryCustomModel, so comparisons against it use
     * string equality.
     */
    @JsonProperty("dataFieldType")
    private String dataFieldType;

    @JsonProperty("dataFieldParameterName")
    private String dataFieldParameterName;

    /**
     * Min length, max length and the required flag are strings, so numeric checks need parsing; a
     * null or non-numeric string makes Integer.parseInt throw.
     */
    @JsonProperty("dataFieldMinLength")
    private String dataFieldMinLength;

    @JsonProperty("dataFieldMaxLength")
    private String dataFieldMaxLength;

    @JsonProperty("dataFieldIsRequired")
    private String dataFieldIsRequired;

    @JsonProperty("dataFieldSelectedID")
    private String dataFieldSelectedID;

    @JsonProperty("dataFieldDescription")
    private String dataFieldDescription;

    /**
     * These lists start empty, not null, so code can add to them without a null check; the setters
     * replace the whole list with the one passed in.
     */
    private ArrayList<String> dataFieldSpinnerItems = new ArrayList<String>();
    private ArrayList<String> dataFieldRadioItems = new ArrayList<String>();
    private ArrayList<String> dataFieldCheckboxItems = new ArrayList<>();

    /**
     * The checked items and their ids are separate lists; nothing in the class keeps them the same
     * length, so they line up only if the code filling them adds to both in step.
     */
    private ArrayList<String> dataFieldCheckedItems = new ArrayList<>();
    private ArrayList<String> dataFieldItemId = new ArrayList<>();
    private ArrayList<String> dataFieldCheckedItemId = new ArrayList<>();

    /**
     * Defaults to "0" when the JSON has no dataFieldOptionStatus key, because Jackson builds the
     * object with the default constructor and this initializer runs first.
     */
    @JsonProperty("dataFieldOptionStatus")
    private String dataFieldOptionStatus = "0";

    private EditText editText;
    private Spinner spinner;
    private TextView textView;
    /**
     * value and errorMessage are null until set.
     */
    private String value;
    private String errorMessage;

    /**
     * Starts false; setError, isError and getError all use this one flag.
     */
    private boolean isError = false;

    /**
     * Starts false, so a field counts as disabled until setEnabled(true) is called.
     */
    private boolean isEnabled;

    /**
     * Set only in code through their setters; neither is mapped from JSON by annotation.
     */
    private String addressCheckingFieldName;
    private String countryCode;

    public String getAddressCheckingFieldName() {
        return addressCheckingFieldName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public ArrayList<String> getDataFieldCheckboxItems() {
        return dataFieldCheckboxItems;
    }

    public ArrayList<String> getDataFieldCheckedItemId() {
        return dataFieldCheckedItemId;
    }

    public ArrayList<String> getDataFieldCheckedItems() {
        return dataFieldCheckedItems;
    }

    @JsonProperty("dataFieldDescription")
    public String getDataFieldDescription() {
        return dataFieldDescription;
    }

    @JsonProperty("dataFieldIsRequired")
    public String getDataFieldIsRequired() {
        return dataFieldIsRequired;
    }

    public ArrayList<String> getDataFieldItemId() {
        return dataFieldItemId;
    }

    @JsonProperty("dataFieldMaxLength")
    public String getDataFieldMaxLength() {
        return dataFieldMaxLength;
    }

    @JsonProperty("dataFieldMinLength")
    public String getDataFieldMinLength() {
        return dataFieldMinLength;
    }

    @JsonProperty("dataFieldName")
    public String getDataFieldName() {
        return dataFieldName;
    }

    @JsonProperty("dataFieldOptionStatus")
    public String getDataFieldOptionStatus() {
        return dataFieldOptionStatus;
    }

    @JsonProperty("dataFieldParameterName")
    public String getDataFieldParameterName() {
        return dataFieldParameterName;
    }

    public ArrayList<String> getDataFieldRadioItems() {
        return dataFieldRadioItems;
    }

    public ArrayList<String> getDataFieldSpinnerItems() {
        return dataFieldSpinnerItems;
    }

    @JsonProperty("dataFieldType")
    public String getDataFieldType() {
        return dataFieldType;
    }

    public EditText getEditText() {
        return editText;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @JsonProperty("dataFieldSelectedID")
    public String getSelectedID() {
        return dataFieldSelectedID;
    }

    public Spinner getSpinner() {
        return spinner;
    }

    public TextView getTextView() {
        return textView;
    }

    public String getValue() {
        return value;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isError() {
        return isError;
    }

    /** The same flag under the name the Kotlin adapters read and write (error). */
    public boolean getError() {
        return isError;
    }

    public void setAddressCheckingFieldName(String addressCheckingFieldName) {
        this.addressCheckingFieldName = addressCheckingFieldName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDataFieldCheckboxItems(ArrayList<String> dataFieldCheckboxItems) {
        this.dataFieldCheckboxItems = dataFieldCheckboxItems;
    }

    public void setDataFieldCheckedItemId(ArrayList<String> dataFieldCheckedItemId) {
        this.dataFieldCheckedItemId = dataFieldCheckedItemId;
    }

    public void setDataFieldCheckedItems(ArrayList<String> dataFieldCheckedItems) {
        this.dataFieldCheckedItems = dataFieldCheckedItems;
    }

    @JsonProperty("dataFieldDescription")
    public void setDataFieldDescription(String dataFieldDescription) {
        this.dataFieldDescription = dataFieldDescription;
    }

    @JsonProperty("dataFieldIsRequired")
    public void setDataFieldIsRequired(String dataFieldIsRequired) {
        this.dataFieldIsRequired = dataFieldIsRequired;
    }

    public void setDataFieldItemId(ArrayList<String> dataFieldItemId) {
        this.dataFieldItemId = dataFieldItemId;
    }

    @JsonProperty("dataFieldMaxLength")
    public void setDataFieldMaxLength(String dataFieldMaxLength) {
        this.dataFieldMaxLength = dataFieldMaxLength;
    }

    @JsonProperty("dataFieldMinLength")
    public void setDataFieldMinLength(String dataFieldMinLength) {
        this.dataFieldMinLength = dataFieldMinLength;
    }

    @JsonProperty("dataFieldName")
    public void setDataFieldName(String dataFieldName) {
        this.dataFieldName = dataFieldName;
    }

    @JsonProperty("dataFieldOptionStatus")
    public void setDataFieldOptionStatus(String dataFieldOptionStatus) {
        // Passing null replaces the "0" default, so getDataFieldOptionStatus can then return null.
        this.dataFieldOptionStatus = dataFieldOptionStatus;
    }

    @JsonProperty("dataFieldParameterName")
    public void setDataFieldParameterName(String dataFieldParameterName) {
        this.dataFieldParameterName = dataFieldParameterName;
    }

    public void setDataFieldRadioItems(ArrayList<String> dataFieldRadioItems) {
        this.dataFieldRadioItems = dataFieldRadioItems;
    }

    public void setDataFieldSpinnerItems(ArrayList<String> dataFieldSpinnerItems) {
        this.dataFieldSpinnerItems = dataFieldSpinnerItems;
    }

    @JsonProperty("dataFieldType")
    public void setDataFieldType(String dataFieldType) {
        this.dataFieldType = dataFieldType;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setError(boolean error) {
        isError = error;
    }

    public void setErrorMessage(String errorMessage) {
        // The message is independent of the error flag; setting one leaves the other unchanged.
        this.errorMessage = errorMessage;
    }

    @JsonProperty("dataFieldSelectedID")
    public void setSelectedID(String dataFieldSelectedID) {
        this.dataFieldSelectedID = dataFieldSelectedID;
    }

    public void setSpinner(Spinner spinner) {
        this.spinner = spinner;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * Stores the entered value as is; no length check against dataFieldMinLength or
     * dataFieldMaxLength happens here.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
