/*
 * Single-method callback that receives the chosen Country as its only argument.
 */
package com.calvirel.callback;

import com.calvirel.ui.picker.Country;

public interface SelectionListener {
    public void onSelected(Country country);
}
