/*
 * Binds the results layout: bind resolves each required child by ID in declaration order and
 * reports the first missing one in a NullPointerException. The container field is not looked up;
 * it is the root itself, so container, getRoot and getRootView all return one ConstraintLayout.
 * inflate only creates the layout and delegates to bind. Since the constructor runs only after
 * every check passes, no field of a returned instance is null.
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
 * Typed references to the children of idpal_fragment_norrilin_results. Once bind succeeds, every
 * public field is non-null.
 */
public final class NorrilinResultsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAccept;

  @NonNull
  public final MaterialButton btnRetake;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView ivPreviewImage;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvLabelConfirmation;

  @NonNull
  public final View viewAcceptBottom;

  @NonNull
  public final View viewAcceptTop;

  @NonNull
  public final View viewLabelConfirmationTop;

  @NonNull
  public final View viewLabelTop;

  @NonNull
  public final View viewPreviewTop;

  @NonNull
  public final View viewRetakeTop;

  /**
   * Only bind calls this, passing the same object as rootView and as container.
   */
  private NorrilinResultsBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnAccept,
      @NonNull MaterialButton btnRetake, @NonNull ConstraintLayout container,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView ivPreviewImage, @NonNull TextView tvLabel,
      @NonNull TextView tvLabelConfirmation, @NonNull View viewAcceptBottom,
      @NonNull View viewAcceptTop, @NonNull View viewLabelConfirmationTop,
      @NonNull View viewLabelTop, @NonNull View viewPreviewTop, @NonNull View viewRetakeTop) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnRetake = btnRetake;
    this.container = container;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.ivPreviewImage = ivPreviewImage;
    this.tvLabel = tvLabel;
    this.tvLabelConfirmation = tvLabelConfirmation;
    this.viewAcceptBottom = viewAcceptBottom;
    this.viewAcceptTop = viewAcceptTop;
    this.viewLabelConfirmationTop = viewLabelConfirmationTop;
    this.viewLabelTop = viewLabelTop;
    this.viewPreviewTop = viewPreviewTop;
    this.viewRetakeTop = viewRetakeTop;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** The root under the name its callers use. */
  public ConstraintLayout getRootView() {
    // Returns the same field as getRoot, so the two accessors are interchangeable. Unlike getRoot
    // it carries no @NonNull, but the field is never null once constructed.
    return rootView;
  }

  @NonNull
  public static NorrilinResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here so that the returned view is the layout's own root,
    // which bind needs; parent only supplies layout params.
    View root = inflater.inflate(R.layout.idpal_fragment_norrilin_results, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NorrilinResultsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the ID reported below.
    int id;
    missingId: {
      id = R.id.btn_accept;
      MaterialButton btnAccept = (MaterialButton) rootView.findViewById(id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_retake;
      MaterialButton btnRetake = (MaterialButton) rootView.findViewById(id);
      if (btnRetake == null) {
        break missingId;
      }

      // container has no ID lookup: it is the root cast to ConstraintLayout. A root of another
      // type therefore throws ClassCastException here, before the guidelines and the later
      // children are checked, and no missing-ID message is produced for them.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // id was last set for btn_retake and is overwritten here before the next lookup, so at any
      // break it names the lookup that just failed.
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

      id = R.id.iv_preview_image;
      ImageView ivPreviewImage = (ImageView) rootView.findViewById(id);
      if (ivPreviewImage == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = (TextView) rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_label_confirmation;
      TextView tvLabelConfirmation = (TextView) rootView.findViewById(id);
      if (tvLabelConfirmation == null) {
        break missingId;
      }

      id = R.id.view_accept_bottom;
      View viewAcceptBottom = rootView.findViewById(id);
      if (viewAcceptBottom == null) {
        break missingId;
      }

      id = R.id.view_accept_top;
      View viewAcceptTop = rootView.findViewById(id);
      if (viewAcceptTop == null) {
        break missingId;
      }

      id = R.id.view_label_confirmation_top;
      View viewLabelConfirmationTop = rootView.findViewById(id);
      if (viewLabelConfirmationTop == null) {
        break missingId;
      }

      id = R.id.view_label_top;
      View viewLabelTop = rootView.findViewById(id);
      if (viewLabelTop == null) {
        break missingId;
      }

      id = R.id.view_preview_top;
      View viewPreviewTop = rootView.findViewById(id);
      if (viewPreviewTop == null) {
        break missingId;
      }

      id = R.id.view_retake_top;
      View viewRetakeTop = rootView.findViewById(id);
      if (viewRetakeTop == null) {
        break missingId;
      }

      // This cast repeats the one done for container on the same object, and it cannot fail, since
      // that earlier cast already succeeded.
      return new NorrilinResultsBinding((ConstraintLayout) rootView, btnAccept, btnRetake, container,
          guidelineEnd, guidelineStart, ivPreviewImage, tvLabel, tvLabelConfirmation,
          viewAcceptBottom, viewAcceptTop, viewLabelConfirmationTop, viewLabelTop, viewPreviewTop,
          viewRetakeTop);
    }
    // Reached only through a break, so id names the first absent child. For example, a root
    // holding both buttons and both guidelines but lacking iv_preview_image reports
    // iv_preview_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
