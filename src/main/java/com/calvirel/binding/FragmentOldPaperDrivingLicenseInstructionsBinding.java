/*
 * Binds the old paper driving licence instruction layout, whose root is a ConstraintLayout, to
 * fourteen typed views: a continue button, two nested ConstraintLayouts, two images, a label, four
 * guidelines and several spacer views. inflate builds the tree from
 * R.layout.idpal_fragment_oldpaper_driving_license_instructions, attaches it to parent only on
 * request, and passes the root to bind. bind looks up each id in a fixed order and gives all
 * fourteen views to the private constructor. The first lookup that returns null ends the sequence,
 * and a NullPointerException naming that id is thrown.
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

public final class FragmentOldPaperDrivingLicenseInstructionsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  /**
   * Both clContent and clProgress are ConstraintLayouts found beneath the same root; neither is
   * the root itself unless the root carries that id.
   */
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clProgress;

  @NonNull
  public final View dlTop;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline imageEnd;

  @NonNull
  public final Guideline imageStart;

  @NonNull
  public final View instructionViewLabelTop;

  @NonNull
  public final ImageView ivGif;

  @NonNull
  public final ImageView ivPaperLicence;

  @NonNull
  public final TextView tvInstructionLabel;

  @NonNull
  public final View viewButtonBottom;

  @NonNull
  public final View viewButtonTop;

  /**
   * Private, so the only way to get an instance is bind, after every view has been found.
   */
  private FragmentOldPaperDrivingLicenseInstructionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnContinue, @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout clProgress, @NonNull View dlTop, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline imageEnd, @NonNull Guideline imageStart,
      @NonNull View instructionViewLabelTop, @NonNull ImageView ivGif,
      @NonNull ImageView ivPaperLicence, @NonNull TextView tvInstructionLabel,
      @NonNull View viewButtonBottom, @NonNull View viewButtonTop) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.clContent = clContent;
    this.clProgress = clProgress;
    this.dlTop = dlTop;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageEnd = imageEnd;
    this.imageStart = imageStart;
    this.instructionViewLabelTop = instructionViewLabelTop;
    this.ivGif = ivGif;
    this.ivPaperLicence = ivPaperLicence;
    this.tvInstructionLabel = tvInstructionLabel;
    this.viewButtonBottom = viewButtonBottom;
    this.viewButtonTop = viewButtonTop;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOldPaperDrivingLicenseInstructionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, parent only supplies layout parameters, so the root is never added
    // twice when attachToParent is also true.
    View root = inflater.inflate(R.layout.idpal_fragment_oldpaper_driving_license_instructions, parent, false);
    // The caller must pass a non-null parent whenever attachToParent is true, since addView is
    // called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOldPaperDrivingLicenseInstructionsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      id = R.id.btn_continue;
      MaterialButton btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cl_content;
      // findViewById is generic, so the result is cast to ConstraintLayout on assignment. A view
      // with this id of another class throws ClassCastException instead of breaking out to the
      // missing-id message.
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_progress;
      ConstraintLayout clProgress = rootView.findViewById(id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.dl_top;
      View dlTop = rootView.findViewById(id);
      if (dlTop == null) {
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

      // image_end and image_start must be Guidelines as well, with the same cast rule as the
      // guideline_start and guideline_end lookups above.
      id = R.id.image_end;
      Guideline imageEnd = rootView.findViewById(id);
      if (imageEnd == null) {
        break missingId;
      }

      id = R.id.image_start;
      Guideline imageStart = rootView.findViewById(id);
      if (imageStart == null) {
        break missingId;
      }

      id = R.id.instruction_view_label_top;
      View instructionViewLabelTop = rootView.findViewById(id);
      if (instructionViewLabelTop == null) {
        break missingId;
      }

      id = R.id.iv_gif;
      ImageView ivGif = rootView.findViewById(id);
      if (ivGif == null) {
        break missingId;
      }

      id = R.id.iv_paper_licence;
      ImageView ivPaperLicence = rootView.findViewById(id);
      if (ivPaperLicence == null) {
        break missingId;
      }

      id = R.id.tv_instruction_label;
      TextView tvInstructionLabel = rootView.findViewById(id);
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

      // Runs only once all fourteen lookups have succeeded. The root itself must be a
      // ConstraintLayout, or this cast throws.
      return new FragmentOldPaperDrivingLicenseInstructionsBinding((ConstraintLayout) rootView, btnContinue,
          clContent, clProgress, dlTop, guidelineEnd, guidelineStart, imageEnd, imageStart,
          instructionViewLabelTop, ivGif, ivPaperLicence, tvInstructionLabel, viewButtonBottom,
          viewButtonTop);
    }
    // id still holds the first id that was not found. For example, if cl_progress is absent,
    // btn_continue and cl_content passed, and the message names cl_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
