package com.calvirel.app.api;

/**
 * The API service under the name AppState and the DI component use; the methods are those of
 * com.calvirel.app.network.ApiService, and ApiClient creates its service from this interface.
 */
public interface ApiService extends com.calvirel.app.network.ApiService {
}
