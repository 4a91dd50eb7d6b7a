/*
 * Extends SelectionListener's selection callback with page-change and load-finished callbacks for
 * one form's host.
 */
package com.calvirel.listener.callback;

import com.calvirel.callback.SelectionListener;

/**
 * The user-details form's own events: a country chosen in its list (onSelected), the form's page
 * changed, its details loaded.
 */
public interface ItemSelectionListener extends SelectionListener {
    void onStepChanged(int step);

    void onLoadFinished();
}
