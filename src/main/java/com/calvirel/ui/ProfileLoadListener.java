/*
 * Implemented by BusinessProfileFragment to react to an ErrorType, either alone or with a title.
 */
package com.calvirel.ui;

import com.calvirel.data.model.ErrorType;

public interface ProfileLoadListener {
	void onProfileFailed(ErrorType errorType);
	void onProfileError(ErrorType code, String title);
}
