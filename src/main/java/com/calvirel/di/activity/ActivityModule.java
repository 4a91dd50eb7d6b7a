/*
 * Provides per-activity objects from the BaseActivity it wraps: the activity as Context, its
 * support FragmentManager, and a new FragmentContainerHelper around a given manager on each call.
 * Branch is the exception: it comes from the static Branch.getInstance rather than from the
 * activity.
 */
package com.calvirel.di.activity;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.calvirel.ui.BaseActivity;
import com.calvirel.ui.fragment.FragmentContainerHelper;

import io.branch.referral.Branch;

/**
 * Provides the dependencies of an activity.
 */
public class ActivityModule {

	private final BaseActivity activity;

	public ActivityModule(BaseActivity activity) {
		this.activity = activity;
	}

	public Context provideContext() {
		return activity;
	}

	public Branch provideBranch() {
		return Branch.getInstance();
	}

	public FragmentManager provideFragmentManager() {
		return activity.getSupportFragmentManager();
	}

	public FragmentContainerHelper provideFragment(FragmentManager fragmentManager) {
		return new FragmentContainerHelper(fragmentManager);
	}
}
