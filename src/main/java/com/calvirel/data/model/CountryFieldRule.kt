/*
 * Gson model of one country's custom-field rule: field type, validation regex, length bounds and
 * whether the field is optional.
 */
package com.calvirel.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CountryFieldRule{

    @Expose
    @SerializedName("country_name")
    var countryName: String? = null
        private set

    @Expose
    @SerializedName("e_verification_custom_field_type")
    var fieldType: String? = null
        private set

    @Expose
    @SerializedName("regex_validation")
    var regexValidation: String? = null
        private set

    @Expose
    @SerializedName("min_length")
    var minLength = 0
        private set

    /**
     * These initializers run in the no-arg constructor Gson uses, so a reply without min_length,
     * max_length or is_optional_field keeps 0, 18 and true.
     */
    @Expose
    @SerializedName("max_length")
    var maxLength = 18
        private set

    @Expose
    @SerializedName("is_optional_field")
    @get:JvmName("isOptional")
    var optional : Boolean = true
        private set

    private var defaultValue: String? = ""
}
