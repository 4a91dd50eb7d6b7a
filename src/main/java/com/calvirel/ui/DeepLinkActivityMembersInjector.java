/*
 * Writes dependencies straight into DeepLinkActivity's non-private fields, with one primitive
 * method per field. The methods named after the dependency types only forward to those primitives,
 * so both names for a field write the same field and the later call wins.
 */
package com.calvirel.ui;

import com.calvirel.capture.KeyPresenter;
import com.calvirel.capture.MainPresenter;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.fragment.FragmentContainerHelper;

import io.branch.referral.Branch;

public final class DeepLinkActivityMembersInjector {
  public static void injectSessionHelper(DeepLinkActivity instance, MainPresenter presenter) {
    // The MainPresenter is stored in the field named sessionHelper.
    instance.sessionHelper = presenter;
  }

  public static void injectBranchSession(DeepLinkActivity instance, Branch shared) {
    instance.branchSession = shared;
  }

  public static void injectUserStore(DeepLinkActivity instance, CacheRepository sharedPrefs) {
    // The CacheRepository is stored in userStore.
    instance.userStore = sharedPrefs;
  }

  public static void injectNavigator(DeepLinkActivity instance, KeyPresenter navigator) {
    // The KeyPresenter is stored in navigator.
    instance.navigator = navigator;
  }

  public static void injectStateHelper(DeepLinkActivity instance, FragmentContainerHelper fragmentContainerHelper) {
    instance.stateHelper = fragmentContainerHelper;
  }

  /**
   * Forwards to injectSessionHelper, so the presenter ends up in sessionHelper.
   */
  public static void injectMainPresenter(DeepLinkActivity instance, MainPresenter presenter) { injectSessionHelper(instance, presenter); }

  public static void injectCacheRepository(DeepLinkActivity instance, CacheRepository repository) { injectUserStore(instance, repository); }

  public static void injectBranch(DeepLinkActivity instance, Branch branch) { injectBranchSession(instance, branch); }

  public static void injectKeyPresenter(DeepLinkActivity instance, KeyPresenter presenter) { injectNavigator(instance, presenter); }

  public static void injectFragmentContainerHelper(DeepLinkActivity instance, FragmentContainerHelper helper) { injectStateHelper(instance, helper); }
}
