package com.calvirel.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AppRegionSettings {

    @Expose
    @SerializedName("app_domain_url")
    var appDomainUrl: String? = null
        private set

    /** The server base URL the app switches to: app_domain_url. */
    val baseUrl: String?
        get() = appDomainUrl

    /**
     * This is private with no accessor: Gson can fill it, but only appDomainUrl is readable.
     */
    @Expose
    @SerializedName("app_region")
    private var appRegion: String? = null
}
