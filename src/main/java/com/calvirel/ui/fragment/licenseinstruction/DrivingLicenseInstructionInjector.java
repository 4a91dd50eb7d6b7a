/*
 * Sets DrivingLicenseInstructionFragment's package-private controller field from outside the
 * class, before its view is created.
 */
package com.calvirel.ui.fragment.licenseinstruction;

import com.calvirel.repository.CacheRepository;

public final class DrivingLicenseInstructionInjector {
    public static void setController(DrivingLicenseInstructionFragment fragment, CacheRepository controller) {
        fragment.controller = controller;
    }
}
