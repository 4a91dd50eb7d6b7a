package com.calvirel.data.di;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.calvirel.repository.CacheRepository;

public final class PreferenceStoreFactory implements e.a.a_2 {
  /**
   * Static provider delegating to RepositoryModule.createPreferenceStore with the given
   * preferences and parser.
   */
  public static CacheRepository providePreferenceStore(RepositoryModule instance,
      SharedPreferences sharedPreferences, Gson gson) {
    return c.a.b_2.c(instance.createPreferenceStore(sharedPreferences, gson));
  }
}
