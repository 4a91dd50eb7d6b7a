/*
 * Lets the user pick a business profile from AppState's profile list. onViewCreated sizes and
 * loads a gif, then calls loadProfiles, which clears the cached profiles and starts
 * UploadService.startProfileList, or shows a NO_INTERNET alert when offline. The presenter's
 * callbacks drive the screen: showDefault builds the list adapter from AppState's profiles,
 * onErrorMessage shows an error alert, and showMessage records the chosen profile id and moves the
 * host on. Timeout, no-internet and error-response codes reported to onProfileError each retry
 * loadProfiles.
 */
package com.calvirel.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.calvirel.R;
import com.calvirel.ScanSession;
import com.calvirel.UploadService;
import com.calvirel.app.AppState;
import com.calvirel.binding.ProfileFragmentBinding;
import com.calvirel.capture.MainPresenter;
import com.calvirel.capture.MessagePresenter;
import com.calvirel.data.model.ErrorType;
import com.calvirel.fragmentmanager.DisposableFragment;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.BaseFragment;
import com.calvirel.ui.ErrorHandler;
import com.calvirel.ui.HomeActivity;
import com.calvirel.ui.ProfileLoadListener;
import com.calvirel.ui.TimeoutListener;
import com.calvirel.ui.fragment.about.AboutFragment;
import com.calvirel.ui.picker.LabelAdapter;
import com.calvirel.util.AlertDialogHelper;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.DeviceUtils;

public class BusinessProfileFragment extends BaseFragment implements DisposableFragment, View.OnClickListener, TimeoutListener, MessagePresenter.View2, ErrorHandler, ProfileLoadListener {

	private LabelAdapter profileAdapter;
	private String selectedProfileId;
	private ProfileFragmentBinding binding;
	/**
	 * Kept apart from BaseFragment.listener. showMessage calls onProfileSelected on it, so the
	 * host activity must implement HostCallbacks.
	 */
	protected HostCallbacks listener2;
	/**
	 * Package-private so BusinessProfileFragmentMembersInjector can write this field and the two
	 * below.
	 */
	CacheRepository tags;
	MainPresenter presenterHelper;
	MessagePresenter presenter;


	public BusinessProfileFragment() {
	}

	public static BusinessProfileFragment newInstance() {
		return new BusinessProfileFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = (ProfileFragmentBinding.inflate(inflater,container,false));
		updateEmptyState();
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		presenter.attachView(this);
		if (isAdded()) {
			DeviceUtils.showBanner(requireContext(), AppUtils.getLocalizedString("idpal_select_profile"));
		}else CrashReporter.logMessage("BusinessProfileFragment"+" not attached to an activity.");
		binding.profileList.setItemAnimator(new DefaultItemAnimator());
		ViewGroup.LayoutParams layoutParams = binding.gifImage.getLayoutParams();
		// The gif height is 13.4% of the screen height, truncated to an int: a 2000 px screen
		// gives 268 px.
		layoutParams.height = (int) (AppState.accessor.getScreenHeight() * 0.134);
		binding.gifImage.setLayoutParams(layoutParams);
		if (isAdded()) {
			Glide.with(requireActivity())
					.load(R.raw.idpal_circles)
					.into(binding.gifImage);
		}else CrashReporter.logMessage("BusinessProfileFragment"+" not attached to an activity.");
		loadProfiles();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after BaseFragment.onCreate, so listener and drawer handling come first.
		// getRepository needs the host to be a BaseActivity.
		getRepository().inject(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared when the view goes away, which is why setupRecyclerView and showError check
		// binding for null before touching views.
		binding = null;
	}

	@Override
	public void onClick(View v) {
		// Each row's view tag holds its list position as text: tag "2" selects the third entry of
		// AppState's profiles. A non-numeric tag throws NumberFormatException.
		int selectedPosition = Integer.parseInt(v.getTag().toString());
		AppState.AppStateAccessor state = AppState.accessor;
		selectedProfileId = state.getProfiles().get(selectedPosition).getProfileId();
		presenter.showError(selectedProfileId);
		if (isAdded()) {
			UploadService.logProcess(requireContext(),"profile_selected"+ "_" +state.getProfiles().get(selectedPosition).getProfileName());
		}else CrashReporter.logMessage("BusinessProfileFragment"+" not attached to an activity.");
		// The event upload happens only when event logging is enabled, with the session time cast
		// to int.
		if(AppState.accessor.isEventLoggingEnabled()){
			ScanSession.getInstance().uploadDocument("selected_profile" + "_" + state.getProfiles().get(selectedPosition).getProfileName(), "true", "Success" ,(int) (state.getSessionTime()), null, null, false);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof HostCallbacks) {
			listener2 = (HostCallbacks) context;
		}
	}

	/**
	 * Empties the cached profiles, then shows a no-internet alert or starts a fresh fetch. Nothing
	 * beyond the clearing happens while isAdded() is false.
	 */
	private void loadProfiles() {
		AppState.AppStateAccessor state = AppState.accessor;
		if (state.getProfiles().size() > 0) {
			state.getProfiles().clear();
		}
		if (isAdded()) {
			String connectionType = AboutFragment.getNetworkType(requireActivity());
			// getNetworkType returning "No Connection" or "?" is treated as offline.
			if (connectionType.equals("No Connection") || connectionType.equals("?")) {
				// The time is written only while connectionLost is false. onProfileError sets that
				// flag on NO_INTERNET before retrying, so a retry that is still offline keeps the
				// first recorded time.
				if (!state.isConnectionLost()) {
					state.setConnectionLostTime(AppUtils.currentUtcTime());
				}
				AlertDialogHelper.showAlert(requireActivity(), ErrorType.NO_INTERNET, "FetchProfileList", "", this);
			} else {
				// Back online after a recorded loss: the flag is reset and the loss time is logged
				// once.
				if (state.isConnectionLost()) {
					state.setConnectionLost(false);
					UploadService.logProcess(requireContext(),"Retrying Connection."+"" + " Connection lost at " + state.getConnectionLostTime());
				}
				try {
					binding.progressLayout.setVisibility(View.VISIBLE);
					binding.profileLayout.setVisibility(View.GONE);
					// The loading flag is set before the request. It is cleared by
					// setupRecyclerView or showError, or by the catch below if starting the
					// request throws.
					state.setLoading(true);
					UploadService.startProfileList(requireContext(), state.getAuthToken(), this);
				} catch (Exception e) {
					binding.gifImage.setVisibility(View.GONE);
					binding.profileLayout.setVisibility(View.VISIBLE);
					binding.progressLayout.setVisibility(View.GONE);
					AppState.accessor.setLoading(false);
				}
			}
		}
	}

	@Override
	public void showMessage(String docId) {
		AppState.AppStateAccessor appState = AppState.accessor;
		// Captured documents are cleared on every selection, even when the same profile is chosen
		// again.
		appState.getCapturedDocuments().clear();
		if (appState.getSelectedProfileId().isEmpty()) {
			appState.setSelectedProfileId(String.valueOf(docId));
			tags.setZipPostalCode(appState.getSelectedProfileId());
		}
		// A different id from the stored one clears the session, resets the facial-match flag in
		// AppState and tags, and stores the new id. With "7" stored and docId "9" this branch
		// runs; with "9" and "9" it does not. Right after the first-selection branch above, the
		// ids match, so this branch is skipped on that call.
		if (!appState.getSelectedProfileId().equals(String.valueOf(docId))) {
			presenterHelper.clearSession();
			appState.setFacialMatch(false);
			tags.setPassportFacialMatch(false);
			appState.setSelectedProfileId(docId);
			tags.setZipPostalCode(appState.getSelectedProfileId());
		}
		// With HostCallbacks' default method, onProfileSelected leads to showPhotoActions.
		listener2.onProfileSelected();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void release() {
	}

	@Override
	public void showDefault() {
		// Skipped while the activity is finishing or destroyed. requireActivity throws if the
		// fragment is detached.
		if (!requireActivity().isDestroyed() && !requireActivity().isFinishing()) {
			profileAdapter = new LabelAdapter(AppState.accessor.getProfiles(), this,requireContext());
			// The adapter is built on the calling thread, and the view setup is posted to the UI
			// thread.
			requireActivity().runOnUiThread(this::setupRecyclerView);
		}
	}

	@Override
	public void onProfileError(ErrorType code, String title) {
		// Each handled code retries the fetch. NO_INTERNET also sets connectionLost, so a retry
		// that finds the network back logs the recovery. Any other code does nothing.
		if (code.equals(ErrorType.TIMEOUT)) {
			loadProfiles();
		} else if (code.equals(ErrorType.NO_INTERNET)) {
			AppState.accessor.setConnectionLost(true);
			loadProfiles();
		} else if (code.equals(ErrorType.ERROR_RESPONSE)) {
			loadProfiles();
		}
	}

	@Override
	public void onProfileFailed(ErrorType code) {

	}

	/**
	 * Method to setup recycler view inside profile fragment to display the list of profiles
	 */
	private void setupRecyclerView() {
		// A post that arrives after the view is destroyed does nothing, and the loading flag stays
		// as it was.
		if (binding != null) {
			LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
			binding.profileList.setLayoutManager(layoutManager);
			binding.profileList.setAdapter(profileAdapter);
			AppState.accessor.setLoading(false);
			binding.progressLayout.setVisibility(View.GONE);
			binding.profileLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTimeout() {
		if (isAdded()) {
			AlertDialogHelper.showAlert(requireActivity(), ErrorType.TIMEOUT, "", "", this);
		}else CrashReporter.logMessage("BusinessProfileFragment"+" not attached to an activity.");
	}

	/**
	 * Restores the profile layout and shows an alert for the error response.
	 *
	 * @param title   title of the error
	 * @param message description of the error
	 */
	private void showError(String title, String message) {
		// The loading flag is cleared even when the view is gone.
		AppState.accessor.setLoading(false);
		if (binding != null) {
			binding.gifImage.setVisibility(View.GONE);
			binding.profileLayout.setVisibility(View.VISIBLE);
			binding.progressLayout.setVisibility(View.GONE);
		}
		if (isAdded()) {
			AlertDialogHelper.showAlert(requireActivity(), ErrorType.ERROR_RESPONSE, title, message, this);
		}else CrashReporter.logMessage("BusinessProfileFragment"+" not attached to an activity.");
	}

	@Override
	public void onErrorMessage(String title, String message) {
		// Posted through HomeActivity's UI thread, and only when DeviceUtils reports the activity
		// alive; otherwise the error is not shown.
		if (DeviceUtils.isActivityAlive())
			HomeActivity.getInstance().runOnUiThread(() -> showError(title, message));
	}

	@Override
	public void onErrorDismissed() {
		presenter.showDefaultView();
	}

	@Override
	public String getScreenName() {
		return "BusinessProfileFragment";
	}
}
