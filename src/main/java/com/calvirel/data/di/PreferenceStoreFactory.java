/*
 * Static provider that has the given RepositoryModule build a CacheRepository from shared
 * preferences and Gson; Dagger's precondition check rejects a null result.
 */
package com.calvirel.data.di;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.calvirel.repository.CacheRepository;

public final class PreferenceStoreFactory {
  public static CacheRepository providePreferenceStore(RepositoryModule instance,
      SharedPreferences sharedPreferences, Gson gson) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createPreferenceStore(sharedPreferences, gson));
  }
}
