/*
 * Supplies a FragmentContainerHelper by taking a FragmentManager from the injected provider and
 * handing it to ActivityModule.provideFragment on every get. Nothing is cached here, and the
 * module shown builds a new helper on each call, so each get yields a distinct helper. A null
 * result throws NullPointerException.
 */
package com.calvirel.di.activity;

import androidx.fragment.app.FragmentManager;

import com.calvirel.ui.fragment.FragmentContainerHelper;

public final class ActivityFragmentFactory implements javax.inject.Provider<FragmentContainerHelper> {
  @Override
  public FragmentContainerHelper get() {
    return provideFragment(module, fragmentManagerProvider.get());
  }

  public static FragmentContainerHelper provideFragment(ActivityModule instance,
      FragmentManager fragmentManager) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideFragment(fragmentManager));
  }

  private final ActivityModule module;

  private final javax.inject.Provider<FragmentManager> fragmentManagerProvider;

  public ActivityFragmentFactory(ActivityModule module,
      javax.inject.Provider<FragmentManager> fragmentManagerProvider) {
    this.module = module;
    this.fragmentManagerProvider = fragmentManagerProvider;
  }
}
