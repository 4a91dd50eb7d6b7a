/*
 * Adds accessor names over the fields AppRegionResponse parses and keeps no state of its own; each
 * getter returns the inherited value as stored, so null passes through.
 */
package com.calvirel.data.model

/**
 * The "app-base-url" reply as UploadService reads it; the same JSON as AppRegionResponse
 * (success, app_region_settings.app_domain_url, appLinkValidationError, error).
 */
class AppBaseUrlResponse : AppRegionResponse() {

    /** Null when the reply has no "success". */
    fun isSuccess(): Boolean? = success

    /** app_region_settings: its baseUrl is the server's app_domain_url. */
    fun getDomainConfig(): AppRegionSettings? = appRegionSettings

    fun getAppLinkError(): String? = appLinkValidationError

    fun getErrorMessage(): String? = error
}
