/*
 * Jackson-mapped option set holding a list of integer values and a list of texts under optionValue
 * and optionText, with unknown keys ignored.
 */
package com.calvirel.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Datafieldoptions {
    @JsonProperty("optionValue")
    private ArrayList<Integer> optionValue = null;
    @JsonProperty("optionText")
    private ArrayList<String> optionText = null;

    @JsonProperty("optionText")
    public ArrayList<String> getOptionText() {
        return optionText;
    }

    @JsonProperty("optionValue")
    public ArrayList<Integer> getOptionValue() {
        return optionValue;
    }

    @JsonProperty("optionText")
    public void setOptionText(ArrayList<String> optionText) {
        this.optionText = optionText;
    }

    @JsonProperty("optionValue")
    public void setOptionValue(ArrayList<Integer> optionValue) {
        this.optionValue = optionValue;
    }

}
