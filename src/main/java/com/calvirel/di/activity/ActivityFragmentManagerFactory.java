package com.calvirel.di.activity;

import androidx.fragment.app.FragmentManager;

/**
 * Every get() reads the FragmentManager from the module's activity again; nothing is held here.
 */
public final class ActivityFragmentManagerFactory implements e.a.a_2<FragmentManager> {
  @Override
  public FragmentManager get() {
    return provideFragmentManager(module);
  }

  public static FragmentManager provideFragmentManager(ActivityModule instance) {
    return c.a.b_2.c(instance.provideFragmentManager());
  }

  private final ActivityModule module;

  public ActivityFragmentManagerFactory(ActivityModule module) {
    this.module = module;
  }
}
