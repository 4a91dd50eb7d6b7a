/*
 * Inherits AppModule's providers and adds one. Each call to provideApiService builds a new service
 * through createService, which also replaces the service AppState holds.
 */
package com.calvirel.data.di;

import com.calvirel.app.api.ApiClient;
import com.calvirel.app.api.ApiService;

/**
 * The network part of a component: the Gson and ApiClient of AppModule, and the API service made
 * from that client.
 */
public class NetworkModule extends AppModule {

    /**
     * @param client the component's API client
     * @return the API service of that client
     */
    public ApiService provideApiService(ApiClient client) {
        return client.createService();
    }
}
