/*
 * Callbacks for a percentage of progress and for a final result string with its success flag.
 */
package com.calvirel.ui;

public interface StatusListener {

	public void onProgress(int percent);

	public void onResult(String result, boolean isSuccess);

}
