package com.calvirel.ui.fragment;

/**
 * Steps passed to {@link HostCallbacks#onStepChanged(Step)}
 */
public enum Step {
	/**
	 * Declaration order gives ordinals 0, 1 and 2.
	 */
	ONE, TWO, THREE
}
