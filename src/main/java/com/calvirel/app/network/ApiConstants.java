/*
 * Copied once, when the class is initialised, so it never follows AppState's base URL.
 */
package com.calvirel.app.network;

import com.calvirel.app.config.ApiConfig;

/**
 * The fixed server base of the network package; the same value as ApiConfig.baseUrlPrefix.
 */
public class ApiConstants {
    public static final String baseUrl = ApiConfig.baseUrlPrefix;
}
