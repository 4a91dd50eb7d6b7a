/*
 * Turns the proof-of-address instructions layout, rooted in a ScrollView, into an object holding
 * its nineteen child views as typed, non-null fields. These include the take-pictures button,
 * document name and description texts, sample and animated images, guidelines and several plain
 * layout Views. inflate creates the tree, attaches it manually when requested, and passes the root
 * to bind. bind walks the IDs alphabetically. It stops at the first one findViewById cannot
 * resolve, turns its resource name into a NullPointerException message, and otherwise constructs
 * the binding in a single call.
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

public final class PoaInstructionsBinding {
  /**
   * Unlike the content containers, the root is a ScrollView, and getRoot returns it with that
   * type. Callers adding the screen to a parent therefore get the scrolling container.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnTakePictures;

  @NonNull
  public final ConstraintLayout clContent;

  /**
   * Bound from R.id.cl_documentname, whose spelling differs from the field name; a lookup by a
   * guessed ID would not find it.
   */
  @NonNull
  public final ConstraintLayout clDocumentName;

  @NonNull
  public final ConstraintLayout clProgress;

  @NonNull
  public final ConstraintLayout clSample;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView ivGif;

  @NonNull
  public final ImageView ivSample;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDocName;

  /**
   * vBottom, vLeft, vRightSpace, vTop and the view* fields are plain Views fetched without a cast.
   * bind only checks that each exists.
   */
  @NonNull
  public final View vBottom;

  @NonNull
  public final View vLeft;

  /**
   * Comes from R.id.v_rightspace, written as one word in the ID.
   */
  @NonNull
  public final View vRightSpace;

  @NonNull
  public final View vTop;

  @NonNull
  public final View viewBottom;

  @NonNull
  public final View viewDescImage;

  @NonNull
  public final View viewImageToButton;

  @NonNull
  public final View viewTop;

  /**
   * Private, so every argument has already passed bind's null checks. The parameter order mirrors
   * the alphabetical lookup order.
   */
  private PoaInstructionsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnTakePictures, @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout clDocumentName, @NonNull ConstraintLayout clProgress,
      @NonNull ConstraintLayout clSample, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView ivGif, @NonNull ImageView ivSample,
      @NonNull TextView tvDescription, @NonNull TextView tvDocName, @NonNull View vBottom,
      @NonNull View vLeft, @NonNull View vRightSpace, @NonNull View vTop,
      @NonNull View viewBottom, @NonNull View viewDescImage, @NonNull View viewImageToButton,
      @NonNull View viewTop) {
    this.rootView = rootView;
    this.btnTakePictures = btnTakePictures;
    this.clContent = clContent;
    this.clDocumentName = clDocumentName;
    this.clProgress = clProgress;
    this.clSample = clSample;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.ivGif = ivGif;
    this.ivSample = ivSample;
    this.tvDescription = tvDescription;
    this.tvDocName = tvDocName;
    this.vBottom = vBottom;
    this.vLeft = vLeft;
    this.vRightSpace = vRightSpace;
    this.vTop = vTop;
    this.viewBottom = viewBottom;
    this.viewDescImage = viewDescImage;
    this.viewImageToButton = viewImageToButton;
    this.viewTop = viewTop;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PoaInstructionsBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id naming that view. With both iv_sample and
    // v_left missing, only iv_sample would be reported, since it is checked first.
    missingId: {
      id = R.id.btn_take_pictures;
      // The cast requires the view under btn_take_pictures to be a MaterialButton. A plain Button
      // there would throw ClassCastException rather than take the missing-ID path.
      MaterialButton btnTakePictures = (MaterialButton) rootView.findViewById(id);
      if (btnTakePictures == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = (ConstraintLayout) rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_documentname;
      ConstraintLayout clDocumentName = (ConstraintLayout) rootView.findViewById(id);
      if (clDocumentName == null) {
        break missingId;
      }

      id = R.id.cl_progress;
      ConstraintLayout clProgress = (ConstraintLayout) rootView.findViewById(id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.cl_sample;
      ConstraintLayout clSample = (ConstraintLayout) rootView.findViewById(id);
      if (clSample == null) {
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

      id = R.id.iv_sample;
      ImageView ivSample = (ImageView) rootView.findViewById(id);
      if (ivSample == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = (TextView) rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_doc_name;
      TextView tvDocName = (TextView) rootView.findViewById(id);
      if (tvDocName == null) {
        break missingId;
      }

      id = R.id.v_bottom;
      View vBottom = rootView.findViewById(id);
      if (vBottom == null) {
        break missingId;
      }

      id = R.id.v_left;
      View vLeft = rootView.findViewById(id);
      if (vLeft == null) {
        break missingId;
      }

      id = R.id.v_rightspace;
      // In ASCII ordering v_ sorts before view_, so all four v_* IDs are checked before the view_*
      // ones.
      View vRightSpace = rootView.findViewById(id);
      if (vRightSpace == null) {
        break missingId;
      }

      id = R.id.v_top;
      View vTop = rootView.findViewById(id);
      if (vTop == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = rootView.findViewById(id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.view_desc_image;
      View viewDescImage = rootView.findViewById(id);
      if (viewDescImage == null) {
        break missingId;
      }

      id = R.id.view_image_to_button;
      View viewImageToButton = rootView.findViewById(id);
      if (viewImageToButton == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = rootView.findViewById(id);
      if (viewTop == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ScrollView. A different root type
      // throws ClassCastException even when every child ID resolved.
      return new PoaInstructionsBinding((ScrollView) rootView, btnTakePictures, clContent,
          clDocumentName, clProgress, clSample, guidelineEnd, guidelineStart, ivGif, ivSample,
          tvDescription, tvDocName, vBottom, vLeft, vRightSpace, vTop, viewBottom, viewDescImage,
          viewImageToButton, viewTop);
    }
    // getResourceName gives the full name, for example com.calvirel:id/view_top, which concat
    // appends to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PoaInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout params while attach stays false. Adding the root is left to the
    // next step.
    View root = inflater.inflate(R.layout.idpal_fragment_poa_instructions, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
