/*
 * Binds the user detail items layout, a LinearLayout root, to its one inner LinearLayout. inflate
 * builds the tree from R.layout.idpal_userdetail_items, attaches it only on request, and calls
 * bind. bind needs a single lookup, so it checks that one id directly and throws a
 * NullPointerException naming it if it is missing.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvirel.R;

public final class UserDetailItemsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llFields;

  private UserDetailItemsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llFields) {
    this.rootView = rootView;
    this.llFields = llFields;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserDetailItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent with no attach, so the root has no parent layout parameters and addView
    // is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserDetailItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the root joins parent only through the explicit addView below.
    View root = inflater.inflate(R.layout.idpal_userdetail_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserDetailItemsBinding bind(@NonNull View rootView) {
    // findViewById also matches the root itself, so llFields is the root when the root carries the
    // ll_fields id.
    LinearLayout llFields = rootView.findViewById(R.id.ll_fields);
    if (llFields == null) {
      String missingId = rootView.getResources().getResourceName(R.id.ll_fields);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root given to bind must be a LinearLayout, or this cast throws ClassCastException.
    return new UserDetailItemsBinding((LinearLayout) rootView, llFields);
  }
}
