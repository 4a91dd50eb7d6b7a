/*
 * Sets HomeActivity's four dependency fields directly. The type-named methods at the end forward
 * to the field-named ones, so calling either name for a dependency writes the same field.
 */
package com.calvirel.ui;

import com.calvirel.capture.MainPresenter;
import com.calvirel.capture.UploadPresenter;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.fragment.FragmentContainerHelper;

public final class HomeActivityMembersInjector {
  public static void injectResetHandler(HomeActivity instance, MainPresenter scanViewModel) {
    // The MainPresenter is stored in the field named resetHandler.
    instance.resetHandler = scanViewModel;
  }

  public static void injectPresenter(HomeActivity instance, CacheRepository midLandingPresenter) {
    // The CacheRepository is stored in the field named presenter.
    instance.presenter = midLandingPresenter;
  }

  public static void injectStateHelper(HomeActivity instance, FragmentContainerHelper fragmentContainerHelper) {
    instance.stateHelper = fragmentContainerHelper;
  }

  public static void injectNavigationPresenter(HomeActivity instance, UploadPresenter sm) {
    // The UploadPresenter is stored in navigationPresenter.
    instance.navigationPresenter = sm;
  }

  public static void injectMainPresenter(HomeActivity instance, MainPresenter presenter) { injectResetHandler(instance, presenter); }

  public static void injectCacheRepository(HomeActivity instance, CacheRepository repository) { injectPresenter(instance, repository); }

  public static void injectFragmentContainerHelper(HomeActivity instance, FragmentContainerHelper helper) { injectStateHelper(instance, helper); }

  public static void injectUploadPresenter(HomeActivity instance, UploadPresenter presenter) { injectNavigationPresenter(instance, presenter); }
}
