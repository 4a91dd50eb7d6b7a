/*
 * Adds nothing: the constructor passes both arguments to the superclass, so createService() and
 * start() behave as they do there.
 */
package com.calvirel.app.network;

import com.google.gson.Gson;
import com.calvirel.repository.CacheRepository;

/**
 * The API client under the name UploadService and AppModule use; it is
 * com.calvirel.app.api.ApiClient.
 */
public class ApiClient extends com.calvirel.app.api.ApiClient {

    public ApiClient(Gson gson, CacheRepository cacheRepository) {
        super(gson, cacheRepository);
    }
}
