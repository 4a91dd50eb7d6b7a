/*
 * Wraps the inflated passport error instructions layout in an object whose public final fields
 * give typed, non-null access to its buttons, texts and sample image, so callers need no repeated
 * findViewById calls. inflate builds the tree from the layout resource and always ends in bind.
 * bind can also be called on a root the caller already has. bind resolves every ID once, in
 * alphabetical order of the ID names, and either returns a fully populated binding or throws on
 * the first absent view.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvirel.R;

public final class PassportErrorInstructionsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnTakePictures;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final ImageView ivSample;

  @NonNull
  public final TextView tvAlignTap;

  private PassportErrorInstructionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnTakePictures,
      @NonNull TextView tvDescription, @NonNull ImageView ivSample, @NonNull TextView tvAlignTap) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnTakePictures = btnTakePictures;
    this.tvDescription = tvDescription;
    this.ivSample = ivSample;
    this.tvAlignTap = tvAlignTap;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PassportErrorInstructionsBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives every lookup one shared failure path. The first null result breaks
    // out while id still holds the failing ID. For example, a layout lacking both tv_description
    // and iv_sample reports only tv_description, because that ID is checked first.
    missingId: {
      id = R.id.fragment_passport_err_instructions_bt_cancel;
      Button btnCancel = (Button) rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.fragment_passport_err_instructions_bt_take_pictures;
      Button btnTakePictures = (Button) rootView.findViewById(id);
      if (btnTakePictures == null) {
        break missingId;
      }

      id = R.id.fragment_passport_err_instructions_tv_description;
      TextView tvDescription = (TextView) rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.iv_passport_err_instructions_iv_sample;
      ImageView ivSample = (ImageView) rootView.findViewById(id);
      if (ivSample == null) {
        break missingId;
      }

      id = R.id.tv_passport_error_ins_align_tap;
      TextView tvAlignTap = (TextView) rootView.findViewById(id);
      if (tvAlignTap == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other root type
      // throws ClassCastException here instead of breaking to the missing-ID path.
      return new PassportErrorInstructionsBinding((ConstraintLayout) rootView, btnCancel,
          btnTakePictures, tvDescription, ivSample, tvAlignTap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PassportErrorInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use the parent when building the
    // root's layout params, while attaching stays under this method's control. parent must be
    // non-null whenever attachToParent is true, because the next step dereferences it.
    View root = inflater.inflate(R.layout.idpal_fragment_passport__error_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
