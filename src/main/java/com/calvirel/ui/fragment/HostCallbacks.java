package com.calvirel.ui.fragment;

import com.calvirel.fragmentmanager.FragmentCallbacks;

/**
 * Implemented by the hosting activity; fragments pick it up in onAttach when the context
 * implements it.
 */
public interface HostCallbacks extends FragmentCallbacks {
	void onStepChanged(Step currentStep);

	void showProcessingTime();

	void showCaptureIntro();
	void showCaptureResult();

	void showDocumentSelection();

	void showSubmissionComplete();

	void showPrivacyPolicy();

	void showTermsAndConditions();

	void showFaq();

	void showSupport();

	void showAccountSummary();

	void showUploadProgress();

	void showContactDetails();
	void showDocumentReview();
	void showAddressCapture();
	void showSelfieCapture();

	void resetDocumentList();

	void showBusinessProfile();

	void showNotifications();

	void showLanguageSelection();

	void showNavDrawerFragment();

	void showBackPackFeature();

	void showAbout();

	void showHome();

	/**
	 * BusinessProfileFragment calls this after storing the selected profile id.
	 */
	void onProfileSelected();

	void showSettings();
}
