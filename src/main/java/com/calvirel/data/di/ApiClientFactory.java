package com.calvirel.data.di;

import com.google.gson.Gson;
import com.calvirel.app.network.ApiClient;
import com.calvirel.repository.CacheRepository;

/**
 * Static provider that builds the ApiClient through AppModule.createApiClient.
 */
public final class ApiClientFactory implements e.a.a_2 {
  public static ApiClient provideApiClient(AppModule instance, Gson gson,
      CacheRepository cacheRepository) {
    return c.a.b_2.c(instance.createApiClient(gson, cacheRepository));
  }
}
