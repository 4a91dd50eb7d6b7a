package com.calvirel.ui;

import com.calvirel.capture.KeyPresenter;
import com.calvirel.capture.MainPresenter;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.fragment.FragmentContainerHelper;

import io.branch.referral.b_2;

/**
 * Writes injected dependencies straight into DeepLinkActivity fields, so each field must stay
 * non-private and in this package; each call overwrites any earlier value.
 */
public final class DeepLinkActivityMembersInjector {
  public static void injectSessionHelper(DeepLinkActivity instance, MainPresenter presenter) {
    instance.sessionHelper = presenter;
  }

  public static void injectBranchSession(DeepLinkActivity instance, b_2 shared) {
    instance.branchSession = shared;
  }

  public static void injectUserStore(DeepLinkActivity instance, CacheRepository sharedPrefs) {
    instance.userStore = sharedPrefs;
  }

  public static void injectNavigator(DeepLinkActivity instance, KeyPresenter navigator) {
    instance.navigator = navigator;
  }

  public static void injectStateHelper(DeepLinkActivity instance, FragmentContainerHelper fragmentContainerHelper) {
    instance.stateHelper = fragmentContainerHelper;
  }
}
