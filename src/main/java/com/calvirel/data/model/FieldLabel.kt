/*
 * Gson model pairing a title with a class_type string; both stay null when their keys are absent.
 */
package com.calvirel.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FieldLabel{

    @Expose
    @SerializedName("class_type")
    var classType: String? = null
        private set

    @Expose
    @SerializedName("title")
    var title: String? = null
        private set
}
