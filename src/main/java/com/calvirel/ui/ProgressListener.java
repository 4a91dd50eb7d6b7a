package com.calvirel.ui;

/**
 * Single-method progress callback, reported as an int percent.
 */
public interface ProgressListener extends PermissionCallback {
	void onProgressChanged(int percent);

	/**
	 * The screens that ask HomeActivity for a permission hear of the grant here, with its request
	 * code.
	 */
	@Override
	default void onPermissionGranted(int requestCode) {
		onProgressChanged(requestCode);
	}
}
