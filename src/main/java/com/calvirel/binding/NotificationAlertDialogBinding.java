/*
 * Gives typed access to the idpal_notification_alert_dialog layout, which holds a RecyclerView, a
 * text label and two plain views. inflate, in a one-argument form or with a parent, inflates
 * unattached and passes the root to bind. bind finds the four children by id in a fixed order and
 * throws a NullPointerException naming the first absent one. Each child is also exposed through a
 * second final field that refers to the same view.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirel.R;

public final class NotificationAlertDialogBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView notificationsList;

  public final TextView okLabel;

  public final View bottomBottomView;

  public final View listButtonView;

  /** Same view as bottomBottomView, under the name callers use. */
  public final View bottomSpace;

  /** Same view as okLabel, under the name callers use. */
  public final TextView btnOk;

  /** Same view as notificationsList, under the name callers use. */
  public final RecyclerView rvNotifications;

  /** Same view as listButtonView, under the name callers use. */
  public final View viewSpace;

  /**
   * Takes the four children once; the body copies each into its alias field, so both names of a
   * pair always refer to one view.
   */
  private NotificationAlertDialogBinding(ConstraintLayout rootView,
      RecyclerView notificationsList, TextView okLabel,
      View bottomBottomView, View listButtonView) {
    this.rootView = rootView;
    this.notificationsList = notificationsList;
    this.okLabel = okLabel;
    this.bottomBottomView = bottomBottomView;
    this.listButtonView = listButtonView;
    this.bottomSpace = bottomBottomView;
    this.btnOk = okLabel;
    this.rvNotifications = notificationsList;
    this.viewSpace = listButtonView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NotificationAlertDialogBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and false, so the attach branch is skipped and no parent supplies
    // layout parameters for the root.
    return inflate(inflater, null, false);
  }

  public static NotificationAlertDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout's root, which bind expects.
    View root = inflater.inflate(R.layout.idpal_notification_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NotificationAlertDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.rv_notification;
      RecyclerView notificationsList = (RecyclerView) rootView.findViewById(id);
      if (notificationsList == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView okLabel = (TextView) rootView.findViewById(id);
      if (okLabel == null) {
        break missingId;
      }

      id = R.id.view_bottom_bottom;
      View bottomBottomView = rootView.findViewById(id);
      if (bottomBottomView == null) {
        break missingId;
      }

      id = R.id.view_list_button;
      View listButtonView = rootView.findViewById(id);
      if (listButtonView == null) {
        break missingId;
      }

      // The root cast happens only after the four lookups succeed.
      return new NotificationAlertDialogBinding((ConstraintLayout) rootView, notificationsList,
          okLabel, bottomBottomView, listButtonView);
    }
    // For example, with the OK label missing, the list lookup passes and id holds R.id.tv_ok here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
