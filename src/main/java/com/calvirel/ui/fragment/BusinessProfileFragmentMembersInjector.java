/*
 * Sets BusinessProfileFragment's three package-private dependency fields. The methods named after
 * dependency types forward to the field-named ones, so both names write the same field.
 */
package com.calvirel.ui.fragment;

import com.calvirel.capture.MainPresenter;
import com.calvirel.capture.MessagePresenter;
import com.calvirel.repository.CacheRepository;

public final class BusinessProfileFragmentMembersInjector {
  public static void injectPresenterHelper(BusinessProfileFragment instance, MainPresenter presenter) {
    instance.presenterHelper = presenter;
  }

  public static void injectPresenter(BusinessProfileFragment instance, MessagePresenter responseReceiver) {
    // The MessagePresenter becomes the fragment's presenter, which onViewCreated attaches the
    // fragment to.
    instance.presenter = responseReceiver;
  }

  public static void injectTags(BusinessProfileFragment instance, CacheRepository userStore) {
    // The CacheRepository becomes tags, which showMessage updates with the selected profile id and
    // the facial-match flag.
    instance.tags = userStore;
  }

  public static void injectMainPresenter(BusinessProfileFragment instance, MainPresenter presenter) { injectPresenterHelper(instance, presenter); }

  public static void injectMessagePresenter(BusinessProfileFragment instance, MessagePresenter presenter) { injectPresenter(instance, presenter); }

  public static void injectCacheRepository(BusinessProfileFragment instance, CacheRepository repository) { injectTags(instance, repository); }
}
