/*
 * Static provider returning AppModule's Gson; Dagger's precondition check rejects null.
 */
package com.calvirel.data.di;

import com.google.gson.Gson;

public final class GsonFactory {
  public static Gson provideGson(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createGson());
  }
}
