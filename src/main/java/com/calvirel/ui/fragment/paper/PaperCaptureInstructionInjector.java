/*
 * Fills PaperCaptureInstructionFragment's package-private presenter and controller fields from
 * outside the class; setPresenter must run before the first Continue tap, since beginCapture calls
 * the presenter.
 */
package com.calvirel.ui.fragment.paper;

import com.calvirel.capture.DocumentCapturePresenter;
import com.calvirel.repository.CacheRepository;

public final class PaperCaptureInstructionInjector {
    public static void setPresenter(PaperCaptureInstructionFragment fragment, DocumentCapturePresenter presenter) {
        fragment.presenter = presenter;
    }

    public static void setController(PaperCaptureInstructionFragment fragment, CacheRepository controller) {
        fragment.controller = controller;
    }
}
