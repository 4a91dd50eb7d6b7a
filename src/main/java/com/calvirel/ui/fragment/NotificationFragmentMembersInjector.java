/*
 * Sets NotificationFragment's tags and presenter fields. injectCacheRepository and
 * injectProcessingTimePresenter forward to injectTags and injectPresenter.
 */
package com.calvirel.ui.fragment;

import com.calvirel.capture.ProcessingTimePresenter;
import com.calvirel.repository.CacheRepository;

public final class NotificationFragmentMembersInjector {
  public static void injectTags(NotificationFragment instance, CacheRepository userStore) {
    instance.tags = userStore;
  }

  public static void injectPresenter(NotificationFragment instance, ProcessingTimePresenter times) {
    instance.presenter = times;
  }

  public static void injectCacheRepository(NotificationFragment instance, CacheRepository repository) { injectTags(instance, repository); }

  public static void injectProcessingTimePresenter(NotificationFragment instance, ProcessingTimePresenter presenter) { injectPresenter(instance, presenter); }
}
