/*
 * Shows AppState's notifications in a list, or an empty-state message. onCreate injects
 * dependencies, and onViewCreated attaches the fragment to the ProcessingTimePresenter and calls
 * updateTimes. The presenter's two view callbacks then decide what is shown: showTimes builds the
 * list, and showEmpty tints the empty icon and text with the configured primary color or a default
 * color resource. Both callbacks use the binding made in onCreateView, so they must arrive while
 * the view exists.
 */
package com.calvirel.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calvirel.R;
import com.calvirel.app.AppState;
import com.calvirel.binding.FragmentNotificationBinding;
import com.calvirel.capture.ProcessingTimePresenter;
import com.calvirel.fragmentmanager.DisposableFragment;
import com.calvirel.repository.CacheRepository;
import com.calvirel.ui.BaseFragment;
import com.calvirel.ui.picker.NotificationAdapter;
import com.calvirel.util.AppUtils;
import com.calvirel.util.CrashReporter;
import com.calvirel.util.DeviceUtils;

public class NotificationFragment extends BaseFragment implements DisposableFragment, ProcessingTimePresenter.ProcessingTimeView {

	/**
	 * Belongs to this fragment instance; each setup replaces it.
	 */
	private NotificationAdapter notificationAdapter;
	protected HostCallbacks listener3;
	/**
	 * Package-private so NotificationFragmentMembersInjector can write this field and presenter.
	 */
	CacheRepository tags;
	ProcessingTimePresenter presenter;
	private FragmentNotificationBinding binding;

	public NotificationFragment() {
	}

	public static NotificationFragment newInstance() {
		return new NotificationFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = FragmentNotificationBinding.inflate(inflater, container, false);
		updateEmptyState();
		return binding.getRoot();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getRepository().inject(this);
	}

	/**
	 * Builds a new adapter from AppState's notification list on each call, replacing the previous
	 * one. It needs the binding, and requireContext throws if the fragment is detached.
	 */
	public void setupRecyclerView() {
		binding.rvNotification.setItemAnimator(new DefaultItemAnimator());
		notificationAdapter = new NotificationAdapter(AppState.accessor.getNotifications(), requireContext());
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
		binding.rvNotification.setLayoutManager(linearLayoutManager);
		binding.rvNotification.setAdapter(notificationAdapter);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Attached before updateTimes so the presenter has a view for showTimes or showEmpty.
		presenter.attachView(this);
		if(isAdded()) {
			DeviceUtils.showBanner(requireContext(), AppUtils.getLocalizedString("idpal_notifications"));
		}else CrashReporter.logMessage("NotificationFragment"+" not attached to an activity.");
		presenter.updateTimes();
		// The empty-state text is set here whichever callback follows.
		binding.layoutEmptyNotification.emptyMessage.setText(AppUtils.getLocalizedString("idpal_no_notifications_found"));
	}

	@Override
	public void dispose() {
	}

	@Override
	public void release() {
	}

	@Override
	public void showEmpty() {
		binding.rvNotification.setVisibility(View.GONE);
		binding.layoutEmptyNotification.emptyContainer.setVisibility(View.VISIBLE);
		AppState.AppStateAccessor state = AppState.accessor;
		// A null or empty primary color falls back to the color resource. Any other value must be
		// a color string that Color.parseColor accepts, such as "#FF0000", or it throws
		// IllegalArgumentException.
		if (state.getPrimaryColor() == null || state.getPrimaryColor().isEmpty()) {
			// The resource color needs requireContext, so a detached fragment only logs the
			// problem and leaves the tint unchanged.
			if(isAdded()) {
				binding.layoutEmptyNotification.emptyIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.idpal_colorPrimaryDark));
				binding.layoutEmptyNotification.emptyMessage.setTextColor(ContextCompat.getColor(requireContext(), R.color.idpal_colorPrimaryDark));
			}else CrashReporter.logMessage("NotificationFragment"+" not attached to an activity.");
		}else {
			binding.layoutEmptyNotification.emptyIcon.setColorFilter(Color.parseColor(state.getPrimaryColor()));
			binding.layoutEmptyNotification.emptyMessage.setTextColor(Color.parseColor(state.getPrimaryColor()));
		}
	}

	@Override
	public void showTimes() {
		binding.rvNotification.setVisibility(View.VISIBLE);
		binding.layoutEmptyNotification.emptyContainer.setVisibility(View.GONE);
		// The list is made visible and the empty view hidden before the adapter is rebuilt.
		setupRecyclerView();
	}

	@Override
	public String getScreenName() {
		return "Notification";
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof HostCallbacks) {
			listener3 = (HostCallbacks) context;
		}
	}
}
