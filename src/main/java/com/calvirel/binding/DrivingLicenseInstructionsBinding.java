/*
 * Gives typed access to the views of the driving licence instructions screen from the
 * idpal_fragment_driving_license_instructions layout. inflate inflates without attaching, adds the
 * root to the parent if asked and calls bind. bind finds fourteen required children by id in a
 * fixed order and throws a NullPointerException naming the first one missing. Otherwise it passes
 * them, with the root, to the private constructor. Here the content layout is a child found by its
 * own id, while the root is cast to ConstraintLayout only when the binding is built.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.calvirel.R;

public final class DrivingLicenseInstructionsBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton continueButton;

  /**
   * Found by the cl_content id like any other child, not taken from the root, so it need not be
   * the object getRoot returns.
   */
  public final ConstraintLayout contentLayout;

  public final ConstraintLayout progressLayout;

  public final View dlTopView;

  public final Guideline endGuideline;

  public final Guideline startGuideline;

  public final View instructionLabelTopView;

  public final ImageView drivingLicenceImage;

  public final ImageView gifImage;

  public final View paperLicenceLabelTopView;

  public final TextView instructionLabelText;

  public final TextView paperLicenceInstructionText;

  public final View buttonBottomView;

  public final View buttonTopView;

  private DrivingLicenseInstructionsBinding(ConstraintLayout rootView,
      MaterialButton continueButton, ConstraintLayout contentLayout,
      ConstraintLayout progressLayout, View dlTopView,
      Guideline endGuideline, Guideline startGuideline,
      View instructionLabelTopView, ImageView drivingLicenceImage,
      ImageView gifImage, View paperLicenceLabelTopView,
      TextView instructionLabelText, TextView paperLicenceInstructionText,
      View buttonBottomView, View buttonTopView) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.contentLayout = contentLayout;
    this.progressLayout = progressLayout;
    this.dlTopView = dlTopView;
    this.endGuideline = endGuideline;
    this.startGuideline = startGuideline;
    this.instructionLabelTopView = instructionLabelTopView;
    this.drivingLicenceImage = drivingLicenceImage;
    this.gifImage = gifImage;
    this.paperLicenceLabelTopView = paperLicenceLabelTopView;
    this.instructionLabelText = instructionLabelText;
    this.paperLicenceInstructionText = paperLicenceInstructionText;
    this.buttonBottomView = buttonBottomView;
    this.buttonTopView = buttonTopView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DrivingLicenseInstructionsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the layout's root; attaching, when asked, is done by
    // hand below and requires a non-null parent.
    View root = inflater.inflate(R.layout.idpal_fragment_driving_license_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DrivingLicenseInstructionsBinding bind(View rootView) {
    // Updated before every lookup so a break leaves it naming the absent view.
    int id;
    missingId: {
      id = R.id.btn_continue;
      // A view with this id but of another class throws ClassCastException here rather than taking
      // the missing-id path.
      MaterialButton continueButton = (MaterialButton) rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout contentLayout = (ConstraintLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.cl_progress;
      ConstraintLayout progressLayout = (ConstraintLayout) rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.dl_top;
      // Plain View lookup with no cast, so this id may be on any widget type.
      View dlTopView = rootView.findViewById(id);
      if (dlTopView == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline endGuideline = (Guideline) rootView.findViewById(id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline startGuideline = (Guideline) rootView.findViewById(id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.instruction_view_label_top;
      View instructionLabelTopView = rootView.findViewById(id);
      if (instructionLabelTopView == null) {
        break missingId;
      }

      id = R.id.iv_driving_licence;
      ImageView drivingLicenceImage = (ImageView) rootView.findViewById(id);
      if (drivingLicenceImage == null) {
        break missingId;
      }

      id = R.id.iv_gif;
      ImageView gifImage = (ImageView) rootView.findViewById(id);
      if (gifImage == null) {
        break missingId;
      }

      id = R.id.paper_licence_view_label_top;
      View paperLicenceLabelTopView = rootView.findViewById(id);
      if (paperLicenceLabelTopView == null) {
        break missingId;
      }

      id = R.id.tv_instruction_label;
      TextView instructionLabelText = (TextView) rootView.findViewById(id);
      if (instructionLabelText == null) {
        break missingId;
      }

      id = R.id.tv_paper_licence_instruction_label;
      TextView paperLicenceInstructionText = (TextView) rootView.findViewById(id);
      if (paperLicenceInstructionText == null) {
        break missingId;
      }

      id = R.id.view_button_bottom;
      View buttonBottomView = rootView.findViewById(id);
      if (buttonBottomView == null) {
        break missingId;
      }

      id = R.id.view_button_top;
      View buttonTopView = rootView.findViewById(id);
      if (buttonTopView == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup passed, so a root that is not a
      // ConstraintLayout throws ClassCastException even when all fourteen children exist.
      return new DrivingLicenseInstructionsBinding((ConstraintLayout) rootView, continueButton,
          contentLayout, progressLayout, dlTopView, endGuideline, startGuideline,
          instructionLabelTopView, drivingLicenceImage, gifImage, paperLicenceLabelTopView,
          instructionLabelText, paperLicenceInstructionText, buttonBottomView, buttonTopView);
    }
    // For example, with the GIF image absent, the eight lookups before it pass and id holds
    // R.id.iv_gif, whose package:type/entry name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing at bind time means a layout lacking any one of these views cannot yield a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
