/*
 * Sets PassportErrorInstructionFragment's package-private controller field from outside the class,
 * before its view is created.
 */
package com.calvirel.ui.fragment.licenseinstruction;

import com.calvirel.repository.CacheRepository;

public final class PassportErrorInstructionInjector {
    public static void setController(PassportErrorInstructionFragment fragment, CacheRepository controller) {
        fragment.controller = controller;
    }
}
