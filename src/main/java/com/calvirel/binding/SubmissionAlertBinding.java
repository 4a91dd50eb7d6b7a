/*
 * Binds the submission alert layout, a ConstraintLayout root, to its message text and its confirm
 * and cancel texts. Each text is reachable under two field names that point to the same view.
 * inflate builds the tree from R.layout.idpal_submission_alert, attaching it only on request, and
 * calls bind. bind checks the three ids in order and throws a NullPointerException naming the
 * first missing one.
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

public final class SubmissionAlertBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvMessage;

  /** Same view as tvCancel, under the name callers use. */
  public final TextView cancelButton;

  /** Same view as tvConfirm, under the name callers use. */
  public final TextView confirmButton;

  /** Same view as tvMessage, under the name callers use. */
  public final TextView messageText;

  private SubmissionAlertBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvMessage = tvMessage;
    // The alias fields get the same references, so a text change or click listener set through one
    // name is seen through the other.
    this.cancelButton = tvCancel;
    this.confirmButton = tvConfirm;
    this.messageText = tvMessage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubmissionAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // With parent null and attachToParent false, the root gets no parent layout parameters and
    // stays unattached. The null parent is never dereferenced because the addView branch is
    // skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubmissionAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when attachToParent is true, so the explicit addView below is the only
    // place the root joins parent.
    View root = inflater.inflate(R.layout.idpal_submission_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubmissionAlertBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      // The root given to bind must be a ConstraintLayout, or this cast throws ClassCastException.
      return new SubmissionAlertBinding((ConstraintLayout) rootView, tvCancel, tvConfirm,
          tvMessage);
    }
    // id names the first missing view. For example, with tv_confirm absent, tv_cancel has already
    // passed and the message names tv_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
