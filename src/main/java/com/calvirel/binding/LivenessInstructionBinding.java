/*
 * Gives typed access to the liveness instruction layout. bind finds sixteen required children
 * inside a ScrollView root, in declaration order. The private constructor stores each child under
 * its layout-derived name, and thirteen of them a second time under a descriptive alias, so both
 * names of a pair refer to the same view. Unlike the other bindings here, the root field is
 * public. A missing child makes bind throw a NullPointerException naming the first absent ID.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.calvirel.R;

public final class LivenessInstructionBinding {
  @NonNull
  public final ScrollView rootView;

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
  public final ImageView ivLivenes;

  @NonNull
  public final TextView tvInstructionLabel;

  @NonNull
  public final TextView tvInstructionLabelTwo;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final View viewButtonBottom;

  @NonNull
  public final View viewButtonTop;

  @NonNull
  public final View viewImageLabelTwo;

  @NonNull
  public final View viewLabelTop;

  @NonNull
  public final View viewTextImage;

  @NonNull
  public final View viewTop;

  /** Same view as viewTop, under the name callers use. */
  public final View topSpace;

  /** Same view as viewTextImage, under the name callers use. */
  public final View imageSpace;

  /** Same view as ivLivenes, under the name callers use. */
  public final ImageView instructionImage;

  /** Same view as ivGif, under the name callers use. */
  public final ImageView circlesImage;

  /** Same view as viewImageLabelTwo, under the name callers use. */
  public final View circlesSpace;

  /** Same view as viewButtonTop, under the name callers use. */
  public final View textSpace;

  /** Same view as btnContinue, under the name callers use. */
  public final MaterialButton continueButton;

  /** Same view as viewButtonBottom, under the name callers use. */
  public final View bottomSpace;

  /** Same view as tvInstructionLabel, under the name callers use. */
  public final TextView instructionOneText;

  /** Same view as tvInstructionLabelTwo, under the name callers use. */
  public final TextView instructionTwoText;

  /** Same view as viewLabelTop, under the name callers use. */
  public final View optionalSection;

  /** Same view as tvLabel, under the name callers use. */
  public final TextView optionalText;

  /** Same view as clProgress, under the name callers use. */
  public final ConstraintLayout progressLayout;

  /**
   * Only bind calls this, after all sixteen lookups have succeeded, so the alias fields copy
   * non-null references and need no checks of their own.
   */
  private LivenessInstructionBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnContinue, @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout clProgress, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView ivGif, @NonNull ImageView ivLivenes,
      @NonNull TextView tvInstructionLabel, @NonNull TextView tvInstructionLabelTwo,
      @NonNull TextView tvLabel, @NonNull View viewButtonBottom, @NonNull View viewButtonTop,
      @NonNull View viewImageLabelTwo, @NonNull View viewLabelTop, @NonNull View viewTextImage,
      @NonNull View viewTop) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.clContent = clContent;
    this.clProgress = clProgress;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.ivGif = ivGif;
    this.ivLivenes = ivLivenes;
    this.tvInstructionLabel = tvInstructionLabel;
    this.tvInstructionLabelTwo = tvInstructionLabelTwo;
    this.tvLabel = tvLabel;
    this.viewButtonBottom = viewButtonBottom;
    this.viewButtonTop = viewButtonTop;
    this.viewImageLabelTwo = viewImageLabelTwo;
    this.viewLabelTop = viewLabelTop;
    this.viewTextImage = viewTextImage;
    this.viewTop = viewTop;
    // Aliases reuse the references assigned above. clContent and both guidelines get no alias, so
    // code that needs them must use the layout-derived names.
    this.topSpace = viewTop;
    this.imageSpace = viewTextImage;
    this.instructionImage = ivLivenes;
    this.circlesImage = ivGif;
    this.circlesSpace = viewImageLabelTwo;
    this.textSpace = viewButtonTop;
    this.continueButton = btnContinue;
    this.bottomSpace = viewButtonBottom;
    this.instructionOneText = tvInstructionLabel;
    this.instructionTwoText = tvInstructionLabelTwo;
    this.optionalSection = viewLabelTop;
    this.optionalText = tvLabel;
    this.progressLayout = clProgress;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LivenessInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here so that the returned view is the layout's own root,
    // which bind needs; parent only supplies layout params.
    View root = inflater.inflate(R.layout.idpal_liveness_instruction_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivenessInstructionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the ID reported below.
    int id;
    missingId: {
      // Lookups stop at the first absent ID, and the remaining children are neither checked nor
      // reported, so the message names at most one missing view.
      id = R.id.btn_continue;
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

      // iv_livenes is used as the resource name stands; the same view also becomes
      // instructionImage.
      id = R.id.iv_livenes;
      ImageView ivLivenes = (ImageView) rootView.findViewById(id);
      if (ivLivenes == null) {
        break missingId;
      }

      id = R.id.tv_instruction_label;
      TextView tvInstructionLabel = (TextView) rootView.findViewById(id);
      if (tvInstructionLabel == null) {
        break missingId;
      }

      id = R.id.tv_instruction_label_two;
      TextView tvInstructionLabelTwo = (TextView) rootView.findViewById(id);
      if (tvInstructionLabelTwo == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = (TextView) rootView.findViewById(id);
      if (tvLabel == null) {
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

      id = R.id.view_image_label_two;
      View viewImageLabelTwo = rootView.findViewById(id);
      if (viewImageLabelTwo == null) {
        break missingId;
      }

      id = R.id.view_label_top;
      View viewLabelTop = rootView.findViewById(id);
      if (viewLabelTop == null) {
        break missingId;
      }

      id = R.id.view_text_image;
      View viewTextImage = rootView.findViewById(id);
      if (viewTextImage == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = rootView.findViewById(id);
      if (viewTop == null) {
        break missingId;
      }

      // The ScrollView cast is unchecked, so a root of another type raises ClassCastException at
      // this point even though every child was found.
      return new LivenessInstructionBinding((ScrollView) rootView, btnContinue, clContent,
          clProgress, guidelineEnd, guidelineStart, ivGif, ivLivenes, tvInstructionLabel,
          tvInstructionLabelTwo, tvLabel, viewButtonBottom, viewButtonTop, viewImageLabelTwo,
          viewLabelTop, viewTextImage, viewTop);
    }
    // id still holds the failed ID. For example, if only view_text_image is absent, every earlier
    // lookup passes, the break leaves id at that ID, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
