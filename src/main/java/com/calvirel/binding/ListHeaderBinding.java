/*
 * Binds a list header made of a title TextView and a bottom view under a ConstraintLayout root.
 * inflate creates the layout, and bind checks the title first, then the bottom view. It throws a
 * NullPointerException naming the first absent ID.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvirel.R;

public final class ListHeaderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listHeaderTitle;

  @NonNull
  public final View viewBottom;

  private ListHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView listHeaderTitle,
      @NonNull View viewBottom) {
    this.rootView = rootView;
    this.listHeaderTitle = listHeaderTitle;
    this.viewBottom = viewBottom;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the returned view is its own root; parent, if
    // given, only supplies layout params until the addView below.
    View root = inflater.inflate(R.layout.idpal_list_header, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListHeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the ID reported below.
    int id;
    missingId: {
      id = R.id.list_header_title;
      TextView listHeaderTitle = (TextView) rootView.findViewById(id);
      if (listHeaderTitle == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = rootView.findViewById(id);
      if (viewBottom == null) {
        break missingId;
      }

      // Reached only when both lookups returned views. The root cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new ListHeaderBinding((ConstraintLayout) rootView, listHeaderTitle, viewBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
