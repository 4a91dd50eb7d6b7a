/*
 * Despite its name, this class sets fields of PhotoActionsFragment: presenter gets the
 * MainPresenter and listAdapter gets the CacheRepository. The type-named methods forward to these
 * two.
 */
package com.calvirel.ui.fragment;

import com.calvirel.capture.MainPresenter;
import com.calvirel.repository.CacheRepository;

public final class ListFragmentMembersInjector {
  public static void injectPresenter(PhotoActionsFragment instance, MainPresenter splashPresenter) {
    instance.presenter = splashPresenter;
  }

  public static void injectListAdapter(PhotoActionsFragment instance, CacheRepository splashInteractor) {
    instance.listAdapter = splashInteractor;
  }

  public static void injectMainPresenter(PhotoActionsFragment instance, MainPresenter presenter) { injectPresenter(instance, presenter); }

  public static void injectCacheRepository(PhotoActionsFragment instance, CacheRepository repository) { injectListAdapter(instance, repository); }
}
