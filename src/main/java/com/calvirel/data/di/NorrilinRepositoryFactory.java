package com.calvirel.data.di;

import android.content.Context;

import com.calvirel.repository.CacheRepository;
import com.calvirel.repository.ModelLoader;

public final class NorrilinRepositoryFactory implements e.a.a_2 {
  /**
   * Static provider delegating to RepositoryModule.createNorrilinRepository with the given context
   * and cache.
   */
  public static ModelLoader provideNorrilinRepository(RepositoryModule instance, Context context,
      CacheRepository cache) {
    return c.a.b_2.c(instance.createNorrilinRepository(context, cache));
  }
}
