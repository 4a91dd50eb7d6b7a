/*
 * Supplies the Context from ActivityModule.provideContext on every get; in the module shown this
 * is the activity itself. A null result makes provideContext throw NullPointerException.
 */
package com.calvirel.di.activity;

import android.content.Context;

public final class ActivityContextFactory implements javax.inject.Provider<Context> {
  @Override
  public Context get() {
    return provideContext(module);
  }

  public static Context provideContext(ActivityModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideContext());
  }

  private final ActivityModule module;

  public ActivityContextFactory(ActivityModule module) {
    this.module = module;
  }
}
