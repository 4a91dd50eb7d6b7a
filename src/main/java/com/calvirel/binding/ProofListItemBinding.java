/*
 * Binds one proof list row, a ConstraintLayout root, to an ActionItemLayout and a bottom view.
 * inflate builds the row from R.layout.idpal_proof_list_item and then calls bind. bind checks both
 * ids in turn and throws a NullPointerException naming the first missing one.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvirel.R;
import com.calvirel.ui.view.ActionItemLayout;

public final class ProofListItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionItemLayout ailDocumentList;

  @NonNull
  public final View viewBottom;

  private ProofListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionItemLayout ailDocumentList, @NonNull View viewBottom) {
    this.rootView = rootView;
    this.ailDocumentList = ailDocumentList;
    this.viewBottom = viewBottom;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProofListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so parent only supplies layout parameters; adding the row to parent
    // happens below, and only on request.
    View root = inflater.inflate(R.layout.idpal_proof_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProofListItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      id = R.id.ail_document_list;
      // The result is cast to ActionItemLayout on assignment, so a view with this id of another
      // class throws ClassCastException.
      ActionItemLayout ailDocumentList = rootView.findViewById(id);
      if (ailDocumentList == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = rootView.findViewById(id);
      if (viewBottom == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to pass.
      return new ProofListItemBinding((ConstraintLayout) rootView, ailDocumentList, viewBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
