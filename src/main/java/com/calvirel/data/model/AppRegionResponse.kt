/*
 * Gson model of the app-region reply: a success flag, the region settings and error strings. Each
 * field stays null when its key is absent, and Gson fills the private-set fields through their
 * backing fields.
 */
package com.calvirel.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class AppRegionResponse {

    @Expose
    @SerializedName("success")
    var success: Boolean? = null
        private set

    @Expose
    @SerializedName("message")
    private var message: String? = null

    /**
     * Nested object whose app_domain_url AppRegionSettings exposes as baseUrl.
     */
    @Expose
    @SerializedName("app_region_settings")
    var appRegionSettings: AppRegionSettings? = null
        private set

    @Expose
    @SerializedName("appLinkValidationError")
    var appLinkValidationError: String? = null
        private set

    @Expose
    @SerializedName("error")
    var error: String? = null
        private set
}
