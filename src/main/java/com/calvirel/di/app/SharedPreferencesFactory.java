/*
 * Supplies SharedPreferences by taking a Context from the injected provider on every get and
 * passing it to AppModule.provideSharedPreferences, which opens the skit_pref file in private
 * mode. Android returns the same SharedPreferences object for the same file name within a process,
 * so repeated gets share state. A null result throws NullPointerException.
 */
package com.calvirel.di.app;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesFactory implements javax.inject.Provider<SharedPreferences> {
  private final AppModule module;

  private final javax.inject.Provider<Context> applicationProvider;

  public SharedPreferencesFactory(AppModule module, javax.inject.Provider<Context> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module, applicationProvider.get());
  }

  public static SharedPreferencesFactory create(AppModule module,
      javax.inject.Provider<Context> applicationProvider) {
    return new SharedPreferencesFactory(module, applicationProvider);
  }

  public static SharedPreferences provideSharedPreferences(AppModule instance,
      Context application) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSharedPreferences(application));
  }
}
