/*
 * Sets BaseFragment's package-private context field, which showToast uses to build its toasts.
 */
package com.calvirel.ui;

import android.content.Context;

public final class BaseFragmentMembersInjector {
  public static void injectContext(BaseFragment instance, Context context) {
    instance.context = context;
  }
}
