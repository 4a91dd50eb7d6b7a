/*
 * Binds the document-instructions layout: inflate builds it and bind resolves nineteen required
 * children in declaration order before the private constructor stores them. The root must be a
 * ScrollView. The document-name container is stored twice, once per field name, so both fields
 * point at one view. A layout missing any of the nineteen IDs makes bind throw a
 * NullPointerException naming the first one absent, and no instance is created.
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

public final class DocumentInstructionsBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnTakePictures;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clDocumentname;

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

  @NonNull
  public final View vBottom;

  @NonNull
  public final View vLeft;

  @NonNull
  public final View vRightspace;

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

  /** Same view as clDocumentname, under the name callers use. */
  public final ConstraintLayout clDocumentName;

  /**
   * Called only from bind after every lookup has succeeded, so each argument is non-null; the last
   * parameter feeds viewTop.
   */
  private DocumentInstructionsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnTakePictures, @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout clDocumentname, @NonNull ConstraintLayout clProgress,
      @NonNull ConstraintLayout clSample, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView ivGif, @NonNull ImageView ivSample,
      @NonNull TextView tvDescription, @NonNull TextView tvDocName, @NonNull View vBottom,
      @NonNull View vLeft, @NonNull View vRightspace, @NonNull View vTop,
      @NonNull View viewBottom, @NonNull View viewDescImage, @NonNull View viewImageToButton,
      @NonNull View viewTop2) {
    this.rootView = rootView;
    this.btnTakePictures = btnTakePictures;
    this.clContent = clContent;
    this.clDocumentname = clDocumentname;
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
    this.vRightspace = vRightspace;
    this.vTop = vTop;
    this.viewBottom = viewBottom;
    this.viewDescImage = viewDescImage;
    this.viewImageToButton = viewImageToButton;
    // viewTop2 is the view_top child found by bind; only the parameter name differs from the
    // field.
    this.viewTop = viewTop2;
    // The alias receives the same reference as clDocumentname, so changes made through either
    // field act on one view. It lacks @NonNull, but it is never null once constructed.
    this.clDocumentName = clDocumentname;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here so that the returned view is the layout's own root,
    // which bind needs; parent only supplies layout params.
    View root = inflater.inflate(R.layout.idpal_fragment_document_instructions, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentInstructionsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the ID reported below.
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first miss, so restoring one missing ID
      // can expose the next missing one on the following run.
      id = R.id.btn_take_pictures;
      MaterialButton btnTakePictures = (MaterialButton) rootView.findViewById(id);
      if (btnTakePictures == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = (ConstraintLayout) rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      // cl_documentname is looked up once; the constructor then stores it under both field names.
      id = R.id.cl_documentname;
      ConstraintLayout clDocumentname = (ConstraintLayout) rootView.findViewById(id);
      if (clDocumentname == null) {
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

      // The plain View children need no cast, so only their presence is checked, and a view of any
      // type carrying these IDs is accepted.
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
      View vRightspace = rootView.findViewById(id);
      if (vRightspace == null) {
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

      // The ScrollView cast is unchecked, so a root of another type throws ClassCastException
      // here, after all children were found.
      return new DocumentInstructionsBinding((ScrollView) rootView, btnTakePictures, clContent,
          clDocumentname, clProgress, clSample, guidelineEnd, guidelineStart, ivGif, ivSample,
          tvDescription, tvDocName, vBottom, vLeft, vRightspace, vTop, viewBottom, viewDescImage,
          viewImageToButton, viewTop);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. For example,
    // when only tv_doc_name is absent, the message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
