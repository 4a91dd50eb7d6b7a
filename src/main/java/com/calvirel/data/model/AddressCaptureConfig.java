/*
 * Describes how an address is to be captured, as lists Gson fills from capture_method,
 * address_title, address_subtitle, address_required and poafilename. A key absent from the JSON
 * leaves its list null.
 */
package com.calvirel.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressCaptureConfig {

    @SerializedName(value = "capture_method")
    private List<String> captureMethod = null;
    @SerializedName(value = "address_title")
    private List<String> addressTitle = null;
    @SerializedName(value = "address_subtitle")
    private List<String> addressSubtitle = null;
    @SerializedName(value = "address_required")
    private List<Integer> addressRequired = null;
    @SerializedName(value = "poafilename")
    private List<String> poaFileName = null;

}
