package com.calvirel.di.activity;

import android.content.Context;

/**
 * Every get() asks the module again; this class keeps no value.
 */
public final class ActivityContextFactory implements e.a.a_2<Context> {
  @Override
  public Context get() {
    return provideContext(module);
  }

  public static Context provideContext(ActivityModule instance) {
    return c.a.b_2.c(instance.provideContext());
  }

  private final ActivityModule module;

  public ActivityContextFactory(ActivityModule module) {
    this.module = module;
  }
}
