/*
 * Fragments reach their host through these calls and get nothing back, since every method returns
 * void; the host alone decides how each screen is shown. goBack and popBackStack are separate
 * methods, so a host may give them different behaviour. A new screen means a new method here and
 * an implementation in every host.
 */
package com.calvirel.fragmentmanager;

import com.calvirel.ui.fragment.Step;

/**
 * The screens a hosting activity shows when its fragments ask (HomeActivity implements them).
 * HostCallbacks adds the names the fragments call them by.
 */
public interface FragmentCallbacks {

    /** Back to the screen shown before the current one (SFMActivity implements it). */
    void popBackStack();

    void goBack();

    /** Back to the root screen. */
    void resetNavigation();

    /** A new submission from the start screen. */
    void restartSubmission();

    void openDeepLink();

    void onStepSelected(Step step);

    void showStart();

    void showPhotoActions();

    void showUserDetails();

    void showSuccess();

    void showRegionSelection();

    void showDrivingLicenseInstructions();

    void showPaperCaptureInstructions();

    void showPassportInstructions();

    void showPassportVideo();

    void showVideoCapture();

    void showProofOfAddressInstructions();

    void showAddressInstructions();

    void showProofOfAddressList();

    void showLiveness();

    void showPassiveLiveness();

    void showSendLink();

    /** The timeout alert for the first pending document (HomeActivity as TimeoutListener). */
    void onTimeout();
}
