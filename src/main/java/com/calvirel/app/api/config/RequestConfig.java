/*
 * An empty class whose constructor takes no arguments and sets nothing.
 */
package com.calvirel.app.api.config;

/**
 * The request settings AppState keeps for the API client. No setting is read from it yet.
 */
public class RequestConfig {
    public RequestConfig() {
    }
}
