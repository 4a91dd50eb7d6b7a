/*
 * Assigns VideoCaptureFragment's presenter and cache repository fields from outside the class
 * through their package-level access.
 */
package com.calvirel.ui.fragment.licenseinstruction;

import com.calvirel.capture.PassportImagePresenter;
import com.calvirel.repository.CacheRepository;

public final class VideoCaptureFragmentBinder {
    public static void setRecorder(VideoCaptureFragment fragment, PassportImagePresenter recorder) {
        fragment.recorder = recorder;
    }

    public static void setDataSender(VideoCaptureFragment fragment, CacheRepository dataSender) {
        fragment.dataSender = dataSender;
    }
}
