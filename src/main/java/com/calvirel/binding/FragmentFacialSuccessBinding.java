/*
 * Binds the facial success layout, whose root is a ConstraintLayout, to six typed fields: a
 * continue button, a tick image, a label, two guidelines and a bottom view. inflate builds the
 * tree from R.layout.idpal_fragment_facial_success, attaches it to the parent if asked, and then
 * calls bind. bind looks up each id in turn and builds the instance through the private
 * constructor. It stops at the first missing view and throws a NullPointerException that names it.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.calvirel.R;

public final class FragmentFacialSuccessBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomParent;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView ivTick;

  @NonNull
  public final TextView tvLabel;

  private FragmentFacialSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomParent, @NonNull MaterialButton btnContinue,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView ivTick, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.bottomParent = bottomParent;
    this.btnContinue = btnContinue;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.ivTick = ivTick;
    this.tvLabel = tvLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFacialSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout parameters from parent without
    // adding it; the addView below does the attaching only on request.
    View root = inflater.inflate(R.layout.idpal_fragment_facial_success, parent, false);
    // parent must not be null when attachToParent is true, since it is used without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFacialSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      id = R.id.bottom_parent;
      View bottomParent = rootView.findViewById(id);
      if (bottomParent == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      // findViewById is generic, so its result is cast to MaterialButton on assignment. A view
      // with this id of another class throws ClassCastException instead of reaching the null
      // check.
      MaterialButton btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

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

      id = R.id.iv_tick;
      ImageView ivTick = rootView.findViewById(id);
      if (ivTick == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      // The root given to bind must be a ConstraintLayout or a subclass, or this cast throws.
      return new FragmentFacialSuccessBinding((ConstraintLayout) rootView, bottomParent,
          btnContinue, guidelineEnd, guidelineStart, ivTick, tvLabel);
    }
    // Reached only by a break, so id still holds the resource id of the first view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
