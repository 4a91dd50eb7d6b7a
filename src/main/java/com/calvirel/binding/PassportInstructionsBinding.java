/*
 * Resolves the twelve child views of the passport instructions layout into typed, non-null fields,
 * so screen code can use them without looking them up again. inflate creates the view tree,
 * optionally adds it to a parent, and passes the root to bind. bind looks up each ID in a fixed
 * alphabetical order. It constructs the binding through the private constructor only after every
 * lookup has succeeded, and otherwise throws. The object keeps no state beyond these references,
 * and getRoot returns the same view that bind received.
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

/**
 * Instances exist only for a root that has passed every lookup in bind, so no field of a live
 * binding is ever null.
 */
public final class PassportInstructionsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clProgress;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView ivGif;

  @NonNull
  public final ImageView ivPassport;

  /**
   * passportTop and the three view* fields below are fetched without a cast, so a widget of any
   * type under those IDs satisfies bind.
   */
  @NonNull
  public final View passportTop;

  @NonNull
  public final TextView tvInstructionLabel;

  @NonNull
  public final View viewButtonBottom;

  @NonNull
  public final View viewButtonTop;

  @NonNull
  public final View viewLabelTop;

  /**
   * Private, so the only way to obtain a binding is through bind or inflate, which have already
   * checked every argument.
   */
  private PassportInstructionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnContinue, @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout clProgress, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView ivGif, @NonNull ImageView ivPassport,
      @NonNull View passportTop, @NonNull TextView tvInstructionLabel,
      @NonNull View viewButtonBottom, @NonNull View viewButtonTop, @NonNull View viewLabelTop) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.clContent = clContent;
    this.clProgress = clProgress;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.ivGif = ivGif;
    this.ivPassport = ivPassport;
    this.passportTop = passportTop;
    this.tvInstructionLabel = tvInstructionLabel;
    this.viewButtonBottom = viewButtonBottom;
    this.viewButtonTop = viewButtonTop;
    this.viewLabelTop = viewLabelTop;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PassportInstructionsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. A null result breaks out of this block
    // with that ID still set. If both cl_content and iv_gif were absent, only cl_content is
    // reported, since the alphabetical order checks it first.
    missingId: {
      id = R.id.btn_continue;
      // findViewById searches the root and its descendants, and the cast throws ClassCastException
      // if the view under btn_continue is not a MaterialButton.
      MaterialButton btnContinue = (MaterialButton) rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = (ConstraintLayout) rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_progress;
      ConstraintLayout clProgress = (ConstraintLayout) rootView.findViewById(id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      // Guidelines go through the same null check as visible widgets, so removing a guideline from
      // the layout also makes bind throw.
      Guideline guidelineEnd = (Guideline) rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = (Guideline) rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.iv_gif;
      ImageView ivGif = (ImageView) rootView.findViewById(id);
      if (ivGif == null) {
        break missingId;
      }

      id = R.id.iv_passport;
      ImageView ivPassport = (ImageView) rootView.findViewById(id);
      if (ivPassport == null) {
        break missingId;
      }

      id = R.id.passport_top;
      View passportTop = rootView.findViewById(id);
      if (passportTop == null) {
        break missingId;
      }

      id = R.id.tv_passport_instruction_label;
      TextView tvInstructionLabel = (TextView) rootView.findViewById(id);
      if (tvInstructionLabel == null) {
        break missingId;
      }

      id = R.id.view_button_bottom;
      View viewButtonBottom = rootView.findViewById(id);
      if (viewButtonBottom == null) {
        break missingId;
      }

      id = R.id.view_button_top;
      View viewButtonTop = rootView.findViewById(id);
      if (viewButtonTop == null) {
        break missingId;
      }

      id = R.id.view_label_top;
      View viewLabelTop = rootView.findViewById(id);
      if (viewLabelTop == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout; a different root
      // type fails here with ClassCastException.
      return new PassportInstructionsBinding((ConstraintLayout) rootView, btnContinue, clContent,
          clProgress, guidelineEnd, guidelineStart, ivGif, ivPassport, passportTop,
          tvInstructionLabel, viewButtonBottom, viewButtonTop, viewLabelTop);
    }
    // This line is reached only through a break. getResourceName turns the failing id into the
    // package:type/entry form, for example com.calvirel:id/iv_gif, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PassportInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attach is false, so layout params come from the parent while the
    // decision to attach is made just below.
    View root = inflater.inflate(R.layout.idpal_fragment_passport_instructions, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
