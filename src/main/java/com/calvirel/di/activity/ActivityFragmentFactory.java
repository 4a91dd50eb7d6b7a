package com.calvirel.di.activity;

import androidx.fragment.app.FragmentManager;

import com.calvirel.ui.fragment.FragmentContainerHelper;

public final class ActivityFragmentFactory implements e.a.a_2<FragmentContainerHelper> {
  @Override
  public FragmentContainerHelper get() {
    // The FragmentManager comes from its own provider at each get(), and the module builds a new
    // FragmentContainerHelper on each call.
    return provideFragment(module, fragmentManagerProvider.get());
  }

  public static FragmentContainerHelper provideFragment(ActivityModule instance,
      FragmentManager fragmentManager) {
    return c.a.b_2.c(instance.provideFragment(fragmentManager));
  }

  private final ActivityModule module;

  private final e.a.a_2<FragmentManager> fragmentManagerProvider;

  public ActivityFragmentFactory(ActivityModule module,
      e.a.a_2<FragmentManager> fragmentManagerProvider) {
    this.module = module;
    this.fragmentManagerProvider = fragmentManagerProvider;
  }
}
