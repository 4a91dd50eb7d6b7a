/*
 * Assigns the ImagePresenter and CacheRepository into PaperLicenseFragment's package-private
 * fields through static setters, so code outside the fragment can fill them before use.
 */
package com.calvirel.ui.fragment.paper;

import androidx.annotation.NonNull;

import com.calvirel.capture.ImagePresenter;
import com.calvirel.repository.CacheRepository;

public final class PaperLicenseInjector {
  public static void setCaptureSession(@NonNull PaperLicenseFragment target,
      @NonNull CacheRepository captureSession) {
    target.captureSession = captureSession;
  }

  public static void setPresenter(@NonNull PaperLicenseFragment target,
      @NonNull ImagePresenter presenter) {
    target.presenter = presenter;
  }
}
