package com.calvirel.ui;

/**
 * Single-method progress callback, reported as an int percent.
 */
public interface ProgressListener {
	void onProgressChanged(int percent);
}
