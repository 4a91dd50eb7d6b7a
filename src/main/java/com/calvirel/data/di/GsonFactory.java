package com.calvirel.data.di;

import com.google.gson.Gson;

public final class GsonFactory implements e.a.a_2 {
  /**
   * Obtains Gson from AppModule.createGson, with its custom adapters.
   */
  public static Gson provideGson(AppModule instance) {
    return c.a.b_2.c(instance.createGson());
  }
}
