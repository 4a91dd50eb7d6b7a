/*
 * Binds the notification screen, whose root is a ConstraintLayout, to three guidelines, a
 * RecyclerView and a nested binding for an included empty-state layout. inflate builds the tree
 * from R.layout.idpal_fragment_notification, attaches it if asked, and calls bind. bind finds each
 * id in order. For the included layout, it hands the found view to EmptyNotificationBinding.bind
 * and keeps the returned binding. A missing view stops the chain with a NullPointerException that
 * names that id.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirel.R;

public final class FragmentNotificationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * Stores the nested binding rather than the raw view, so callers reach the included layout's
   * children through this object.
   */
  @NonNull
  public final EmptyNotificationBinding layoutEmptyNotification;

  @NonNull
  public final RecyclerView rvNotification;

  private FragmentNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop,
      @NonNull EmptyNotificationBinding layoutEmptyNotification,
      @NonNull RecyclerView rvNotification) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.layoutEmptyNotification = layoutEmptyNotification;
    this.rvNotification = rvNotification;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; parent only shapes the root's layout parameters, and any
    // attaching happens in the addView call below.
    View root = inflater.inflate(R.layout.idpal_fragment_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      id = R.id.guideline_end;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = rootView.findViewById(id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.layout_empty_notification;
      // Fetched as a plain View because here it is only checked against null before being wrapped.
      View layoutEmptyNotification = rootView.findViewById(id);
      if (layoutEmptyNotification == null) {
        break missingId;
      }
      // Runs before rv_notification is looked up, so any exception thrown by the nested bind
      // leaves this method first, before the RecyclerView check.
      EmptyNotificationBinding binding_layoutEmptyNotification = EmptyNotificationBinding.bind(layoutEmptyNotification);

      id = R.id.rv_notification;
      RecyclerView rvNotification = rootView.findViewById(id);
      if (rvNotification == null) {
        break missingId;
      }

      // The root given to bind must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentNotificationBinding((ConstraintLayout) rootView, guidelineEnd,
          guidelineStart, guidelineTop, binding_layoutEmptyNotification, rvNotification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
