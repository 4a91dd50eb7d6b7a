package com.calvirel.data.di;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calvirel.app.network.ApiClient;
import com.calvirel.app.network.ApiService;
import com.calvirel.app.network.RequestTypeAdapterFactory;
import com.calvirel.data.model.ValidationErrors;
import com.calvirel.repository.CacheRepository;

import org.joda.time.DateTime;

/**
 * Provides the Gson parser and the API client and service.
 */
public class AppModule {

    /**
     * A Gson parser with custom adapters for booleans, dates and error responses.
     *
     * @return Gson object
     */
    public Gson createGson() {
        // Boolean.TYPE is registered as well as Boolean.class. This lets primitive boolean fields
        // also accept number and string tokens, and treat 1 as true.
        return new GsonBuilder()
                .registerTypeAdapter(Boolean.class, TypeAdapterUtil.booleanAdapter())
                .registerTypeAdapter(Boolean.TYPE, TypeAdapterUtil.booleanAdapter())
                .registerTypeAdapter(DateTime.class, TypeAdapterUtil.dateTimeAdapter())
                .registerTypeAdapter(ValidationErrors.class, TypeAdapterUtil.errorResponseAdapter())
                .registerTypeAdapterFactory(new RequestTypeAdapterFactory())
                .create();
    }

    /**
     * Create an API client.
     *
     * @param gson            Gson for request/response parsing
     * @param cacheRepository cache handed to the client
     * @return ApiClient
     */
    public ApiClient createApiClient(Gson gson, CacheRepository cacheRepository) {
        // The client is built from the Gson and cache given here, so both must already exist.
        return new ApiClient(gson, cacheRepository);
    }

    /**
     * Create the API service from the client.
     *
     * @param client API Client
     * @return ApiService
     */
    public ApiService createApiService(ApiClient client) {
        // The service depends on a client, so createApiClient has to run first.
        return client.createService();
    }
}
