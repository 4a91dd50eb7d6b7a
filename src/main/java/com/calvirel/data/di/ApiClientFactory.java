/*
 * Static provider that has the given AppModule build an ApiClient from Gson and the cache;
 * Dagger's precondition check rejects a null result.
 */
package com.calvirel.data.di;

import com.google.gson.Gson;
import com.calvirel.app.network.ApiClient;
import com.calvirel.repository.CacheRepository;

public final class ApiClientFactory {
  public static ApiClient provideApiClient(AppModule instance, Gson gson,
      CacheRepository cacheRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createApiClient(gson, cacheRepository));
  }
}
