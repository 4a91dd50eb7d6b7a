/*
 * Describes one dynamic form field. Jackson fills the annotated dataField* properties from JSON
 * keys of the same names and ignores unknown keys. The other fields hold option lists, item ids,
 * the current value, enabled and error flags, and the EditText, TextView and Spinner bound to the
 * field. Every JSON value, including the type, the length limits and the required flag, is kept as
 * a raw string, and nothing here converts or validates it. Accessors read and write the fields
 * directly; the list getters hand out the live lists, so callers change this model by changing a
 * list in place.
 */
package com.calvirel.data.model;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomModel {

    /**
     * Carries no annotation, unlike the dataField* fields, and is null until set.
     */
    private String countryCode;
    @JsonProperty("dataFieldName")
    private String dataFieldName;
    @JsonProperty("dataFieldParameterName")
    private String dataFieldParameterName;
    @JsonProperty("dataFieldType")
    private String dataFieldType;
    /**
     * Kept as the raw JSON string; nothing in this class turns it into a boolean.
     */
    @JsonProperty("dataFieldIsRequired")
    private String dataFieldIsRequired;
    @JsonProperty("dataFieldSelectedID")
    private String dataFieldSelectedID;
    /**
     * Defaults to "0" when the JSON omits the key, because Jackson only calls the setter for keys
     * present; an explicit JSON null replaces the default with null.
     */
    @JsonProperty("dataFieldOptionStatus")
    private String dataFieldOptionStatus = "0";
    @JsonProperty("dataFieldDescription")
    private String dataFieldDescription;
    /**
     * Both length limits are strings that a caller has to parse, and they stay null when the JSON
     * lacks them.
     */
    @JsonProperty("dataFieldMinLength")
    private String dataFieldMinLength;
    @JsonProperty("dataFieldMaxLength")
    private String dataFieldMaxLength;
    private String addressCheckingFieldName;
    /**
     * The lists start empty rather than null, so callers can add items without a null check unless
     * a setter later stores null.
     */
    private ArrayList<String> dataFieldSpinnerItems = new ArrayList<String>();
    private ArrayList<String> dataFieldRadioItems = new ArrayList<String>();
    private ArrayList<String> dataFieldCheckboxItems = new ArrayList<String>();

    private ArrayList<String> dataFieldCheckedItems = new ArrayList<String>();
    private ArrayList<String> dataFieldItemId = new ArrayList<String>();

    private ArrayList<String> dataFieldCheckedItemId = new ArrayList<String>();
    private String value;
    /**
     * Starts false, and the error flag below does too; they change only through their setters.
     */
    private boolean isEnabled;
    /**
     * Widget references are stored alongside the data so later code can read or update the bound
     * view; each stays null until its setter runs.
     */
    private EditText editText;
    private TextView textView;
    private Spinner spinner;
    private boolean isError = false;

    public String getAddressCheckingFieldName() {
        return addressCheckingFieldName;
    }

    public void setAddressCheckingFieldName(String addressCheckingFieldName) {
        this.addressCheckingFieldName = addressCheckingFieldName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's additions show up in this model.
     */
    public ArrayList<String> getDataFieldCheckboxItems() {
        return dataFieldCheckboxItems;
    }

    /**
     * Stores the given reference as is, so later changes to that list also change this model, and
     * passing null replaces the empty default.
     */
    public void setDataFieldCheckboxItems(ArrayList<String> dataFieldCheckboxItems) {
        this.dataFieldCheckboxItems = dataFieldCheckboxItems;
    }

    public ArrayList<String> getDataFieldCheckedItemId() {
        return dataFieldCheckedItemId;
    }

    public void setDataFieldCheckedItemId(ArrayList<String> dataFieldCheckedItemId) {
        this.dataFieldCheckedItemId = dataFieldCheckedItemId;
    }

    public ArrayList<String> getDataFieldCheckedItems() {
        return dataFieldCheckedItems;
    }

    public void setDataFieldCheckedItems(ArrayList<String> dataFieldCheckedItems) {
        this.dataFieldCheckedItems = dataFieldCheckedItems;
    }

    /**
     * The getter and setter repeat the field's JSON name so Jackson treats the field and its
     * accessors as one property.
     */
    @JsonProperty("dataFieldDescription")
    public String getDataFieldDescription() {
        return dataFieldDescription;
    }

    @JsonProperty("dataFieldDescription")
    public void setDataFieldDescription(String dataFieldDescription) {
        this.dataFieldDescription = dataFieldDescription;
    }

    @JsonProperty("dataFieldIsRequired")
    public String getDataFieldIsRequired() {
        return dataFieldIsRequired;
    }

    @JsonProperty("dataFieldIsRequired")
    public void setDataFieldIsRequired(String dataFieldIsRequired) {
        this.dataFieldIsRequired = dataFieldIsRequired;
    }

    public ArrayList<String> getDataFieldItemId() {
        return dataFieldItemId;
    }

    public void setDataFieldItemId(ArrayList<String> dataFieldItemId) {
        this.dataFieldItemId = dataFieldItemId;
    }

    @JsonProperty("dataFieldMaxLength")
    public String getDataFieldMaxLength() {
        return dataFieldMaxLength;
    }

    @JsonProperty("dataFieldMaxLength")
    public void setDataFieldMaxLength(String dataFieldMaxLength) {
        this.dataFieldMaxLength = dataFieldMaxLength;
    }

    @JsonProperty("dataFieldMinLength")
    public String getDataFieldMinLength() {
        return dataFieldMinLength;
    }

    @JsonProperty("dataFieldMinLength")
    public void setDataFieldMinLength(String dataFieldMinLength) {
        this.dataFieldMinLength = dataFieldMinLength;
    }

    @JsonProperty("dataFieldName")
    public String getDataFieldName() {
        return dataFieldName;
    }

    @JsonProperty("dataFieldName")
    public void setDataFieldName(String dataFieldName) {
        this.dataFieldName = dataFieldName;
    }

    @JsonProperty("dataFieldOptionStatus")
    public String getDataFieldOptionStatus() {
        return dataFieldOptionStatus;
    }

    @JsonProperty("dataFieldOptionStatus")
    public void setDataFieldOptionStatus(String dataFieldOptionStatus) {
        this.dataFieldOptionStatus = dataFieldOptionStatus;
    }

    @JsonProperty("dataFieldParameterName")
    public String getDataFieldParameterName() {
        return dataFieldParameterName;
    }

    @JsonProperty("dataFieldParameterName")
    public void setDataFieldParameterName(String dataFieldParameterName) {
        this.dataFieldParameterName = dataFieldParameterName;
    }

    public ArrayList<String> getDataFieldRadioItems() {
        return dataFieldRadioItems;
    }

    public void setDataFieldRadioItems(ArrayList<String> dataFieldRadioItems) {
        this.dataFieldRadioItems = dataFieldRadioItems;
    }

    public ArrayList<String> getDataFieldSpinnerItems() {
        return dataFieldSpinnerItems;
    }

    public void setDataFieldSpinnerItems(ArrayList<String> dataFieldSpinnerItems) {
        this.dataFieldSpinnerItems = dataFieldSpinnerItems;
    }

    @JsonProperty("dataFieldType")
    public String getDataFieldType() {
        return dataFieldType;
    }

    @JsonProperty("dataFieldType")
    public void setDataFieldType(String dataFieldType) {
        this.dataFieldType = dataFieldType;
    }

    /**
     * Returns the bound widget, or null if none was set.
     */
    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public boolean isError() {
        return isError;
    }

    public void setError(boolean error) {
        isError = error;
    }

    /**
     * The accessor name differs from the field, so this annotation keeps the JSON key
     * dataFieldSelectedID; without it Jackson would derive the name selectedID.
     */
    @JsonProperty("dataFieldSelectedID")
    public String getSelectedID() {
        return dataFieldSelectedID;
    }

    @JsonProperty("dataFieldSelectedID")
    public void setSelectedID(String dataFieldSelectedID) {
        this.dataFieldSelectedID = dataFieldSelectedID;
    }

    public Spinner getSpinner() {
        return spinner;
    }

    public void setSpinner(Spinner spinner) {
        this.spinner = spinner;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public String getValue() {
        return value;
    }

    /**
     * The current field value, kept separate from the widget, so it can differ from the widget's
     * text until code syncs them.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
