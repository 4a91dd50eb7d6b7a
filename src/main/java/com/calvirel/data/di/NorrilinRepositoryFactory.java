package com.calvirel.data.di;

import android.content.Context;

import com.calvirel.repository.CacheRepository;
import com.calvirel.repository.ModelLoader;

public final class NorrilinRepositoryFactory {
  /**
   * Static provider delegating to RepositoryModule.createNorrilinRepository with the given context
   * and cache.
   */
  public static ModelLoader provideNorrilinRepository(RepositoryModule instance, Context context,
      CacheRepository cache) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createNorrilinRepository(context, cache));
  }
}
