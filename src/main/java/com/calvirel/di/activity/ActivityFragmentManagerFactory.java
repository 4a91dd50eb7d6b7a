/*
 * Supplies the FragmentManager returned by ActivityModule.provideFragmentManager and asks the
 * module again on every get. With the module shown this is the activity's support fragment
 * manager; a null result throws.
 */
package com.calvirel.di.activity;

import androidx.fragment.app.FragmentManager;

public final class ActivityFragmentManagerFactory implements javax.inject.Provider<FragmentManager> {
  @Override
  public FragmentManager get() {
    return provideFragmentManager(module);
  }

  public static FragmentManager provideFragmentManager(ActivityModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideFragmentManager());
  }

  private final ActivityModule module;

  public ActivityFragmentManagerFactory(ActivityModule module) {
    this.module = module;
  }
}
