/*
 * Supplies the Context stored in AppModule, read again through provideContext on every get. create
 * is a static shorthand for the constructor, and a null stored context makes provideContext throw
 * NullPointerException.
 */
package com.calvirel.di.app;

import android.content.Context;

public final class ApplicationContextFactory implements javax.inject.Provider<Context> {
  private final AppModule module;

  public ApplicationContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ApplicationContextFactory create(AppModule module) {
    return new ApplicationContextFactory(module);
  }

  public static Context provideContext(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.getApplication());
  }
}
