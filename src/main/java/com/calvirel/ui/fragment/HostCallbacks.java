package com.calvirel.ui.fragment;

import com.calvirel.fragmentmanager.FragmentCallbacks;

/**
 * Implemented by the hosting activity; fragments pick it up in onAttach when the context
 * implements it.
 */
public interface HostCallbacks extends FragmentCallbacks {
	default void onStepChanged(Step currentStep) { onStepSelected(currentStep); }

	default void showSubmissionComplete() { showSuccess(); }

	void showPrivacyPolicy();

	void showTermsAndConditions();

	default void showFaq() { showAbout(); }

	void showSupport();

	void showUploadProgress();

	default void showAddressCapture() { showProofOfAddressInstructions(); }
	default void showSelfieCapture() { showLiveness(); }

	void showBusinessProfile();

	void showNotifications();

	/**
	 * The settings screen, in the navigation drawer.
	 */
	default void showNavDrawerFragment() { showSettings(); }

	void showAbout();

	default void showHome() { showStart(); }

	/**
	 * BusinessProfileFragment calls this after storing the selected profile id.
	 */
	default void onProfileSelected() { showPhotoActions(); }

	void showSettings();

	// The names the fragments call the screens by, each leading to the screen it means.

	/** Start, flow type 0: the document hub. */
	default void openCapture() { showPhotoActions(); }

	/** Start, other flow types: the business profile choice first. */
	default void openCaptureAlternate() { showBusinessProfile(); }

	/** The passport row of the document hub. */
	default void refreshHost() { showPassportInstructions(); }

	/** The driving-licence row: the region is asked first. */
	default void openLicenseCapture() { showRegionSelection(); }

	/** The driving-licence row with the document cached: straight to its instructions. */
	default void openCachedLicenseCapture() { showDrivingLicenseInstructions(); }

	default void openProofOfAddressCapture() { showProofOfAddressInstructions(); }

	default void openAdditionalDocumentCapture() { showAddressInstructions(); }

	/** The category list, of the document hub or one level down. */
	default void openDocumentTypeSelection() { showProofOfAddressList(); }

	default void openSubDocuments() { showProofOfAddressList(); }

	/** Liveness mode 1 is the passive check (as in HomeActivity.handleCaptureResult). */
	default void openLivenessCapture() { showPassiveLiveness(); }

	default void openSelfieCapture() { showLiveness(); }

	default void openVideoCapture() { showVideoCapture(); }

	default void showUnsupportedCamera() { showPassportVideo(); }

	default void showStep(Step step) { onStepSelected(step); }

	/** Back to the document hub, or finished when no step is left. */
	default void moveToNextStep() { onStepSelected(Step.TWO); }

	default void navigateBack() { goBack(); }

	default void onBack() { goBack(); }

	/** Region chosen again: back to the document hub (the summary) ... */
	default void navigateToSummary() { goBack(); }

	/** ... and on to the driving-licence instructions. */
	default void navigateNext() { showDrivingLicenseInstructions(); }

	default void navigateHome() { resetNavigation(); }

	default void navigateToHome() { resetNavigation(); }

	default void onNavigateHome() { resetNavigation(); }

	default void restart() { restartSubmission(); }

	default void restartFlow() { restartSubmission(); }

	default void startNewSubmission() { showStart(); }

	default void showResults() { showSuccess(); }

	/** Uploads polled in vain: the timeout alert offers the first pending document again. */
	default void showRetryFailure() { onTimeout(); }

	/** The post-submission document is ready: on to its upload. */
	default void onDocumentReady() { showUploadProgress(); }

	default void showGuide() { showNotifications(); }

	default void sendLink() { showSendLink(); }
}
