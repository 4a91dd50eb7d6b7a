/*
 * Assigns the DocumentPresenter and CacheRepository into CardReviewFragment's package-private
 * fields through static setters, so code outside the fragment can fill them before use.
 */
package com.calvirel.ui.fragment;

import androidx.annotation.NonNull;

import com.calvirel.capture.DocumentPresenter;
import com.calvirel.repository.CacheRepository;

public final class CardReviewInjector {
  public static void setPresenter(@NonNull CardReviewFragment target,
      @NonNull DocumentPresenter presenter) {
    target.presenter = presenter;
  }

  public static void setCaptureSession(@NonNull CardReviewFragment target,
      @NonNull CacheRepository captureSession) {
    target.captureSession = captureSession;
  }
}
