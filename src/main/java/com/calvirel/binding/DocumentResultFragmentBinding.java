/*
 * Gives typed access to the views of the document result screen, so callers use final fields
 * instead of repeated lookups. inflate builds the tree from the idpal_fragment_document_result
 * layout, adds it to the parent if asked, and passes the root to bind. bind looks up each required
 * child by id in a fixed order. It throws a NullPointerException naming the first child it cannot
 * find, and otherwise hands every view to the private constructor. All fields are final, so a
 * binding keeps the same view references for its whole life, and getRoot and getRootView return
 * one shared root.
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

public final class DocumentResultFragmentBinding {
  /**
   * Root of the inflated layout; bind stores this same object in contentLayout as well, so both
   * names reach one view.
   */
  private final ConstraintLayout rootView;

  public final MaterialButton acceptButton;

  public final MaterialButton retakeButton;

  public final ConstraintLayout addPageLayout;

  public final ConstraintLayout documentResultLayout;

  public final ConstraintLayout progressLayout;

  /**
   * Not found by id: bind casts the root itself into this field, so it is the object getRoot
   * returns.
   */
  public final ConstraintLayout contentLayout;

  public final Guideline endGuideline;

  public final Guideline startGuideline;

  public final ImageView addPageButton;

  public final ImageView gifImage;

  public final ImageView mainImage;

  public final TextView addPageText;

  public final TextView descriptionText;

  public final View addButtonView;

  public final View addTextImageView;

  public final View betweenButtonsView;

  public final View bottomView;

  public final View descImageView;

  public final View imageAddPageView;

  public final View topView;

  /**
   * Private, so bind is the only way to build an instance; it receives the root and then each
   * child in the order bind found them.
   */
  private DocumentResultFragmentBinding(ConstraintLayout rootView,
      MaterialButton acceptButton, MaterialButton retakeButton,
      ConstraintLayout addPageLayout, ConstraintLayout documentResultLayout,
      ConstraintLayout progressLayout, ConstraintLayout contentLayout,
      Guideline endGuideline, Guideline startGuideline,
      ImageView addPageButton, ImageView gifImage, ImageView mainImage,
      TextView addPageText, TextView descriptionText, View addButtonView,
      View addTextImageView, View betweenButtonsView, View bottomView,
      View descImageView, View imageAddPageView, View topView) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.retakeButton = retakeButton;
    this.addPageLayout = addPageLayout;
    this.documentResultLayout = documentResultLayout;
    this.progressLayout = progressLayout;
    this.contentLayout = contentLayout;
    this.endGuideline = endGuideline;
    this.startGuideline = startGuideline;
    this.addPageButton = addPageButton;
    this.gifImage = gifImage;
    this.mainImage = mainImage;
    this.addPageText = addPageText;
    this.descriptionText = descriptionText;
    this.addButtonView = addButtonView;
    this.addTextImageView = addTextImageView;
    this.betweenButtonsView = betweenButtonsView;
    this.bottomView = bottomView;
    this.descImageView = descImageView;
    this.imageAddPageView = imageAddPageView;
    this.topView = topView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** The root under the name its callers use. */
  public ConstraintLayout getRootView() {
    return rootView;
  }

  public static DocumentResultFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the call returns the layout's own
    // root, not the parent, while the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.idpal_fragment_document_result, parent, false);
    if (attachToParent) {
      // Attached by hand before bind runs; with attachToParent true, a null parent makes addView
      // throw a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static DocumentResultFragmentBinding bind(View rootView) {
    // Set just before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // Every break jumps past the return to the error code below; the block never ends normally
    // without returning.
    missingId: {
      id = R.id.btn_accept;
      // findViewById yields null when nothing in the tree has this id; a view with the id but of
      // another type makes the cast throw ClassCastException instead of reaching the missing-id
      // report.
      MaterialButton acceptButton = (MaterialButton) rootView.findViewById(id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.btn_retake;
      MaterialButton retakeButton = (MaterialButton) rootView.findViewById(id);
      if (retakeButton == null) {
        break missingId;
      }

      id = R.id.cl_add_page;
      ConstraintLayout addPageLayout = (ConstraintLayout) rootView.findViewById(id);
      if (addPageLayout == null) {
        break missingId;
      }

      id = R.id.cl_document_result;
      ConstraintLayout documentResultLayout = (ConstraintLayout) rootView.findViewById(id);
      if (documentResultLayout == null) {
        break missingId;
      }

      id = R.id.cl_progress;
      ConstraintLayout progressLayout = (ConstraintLayout) rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      // The root is cast, not looked up, so it must be a ConstraintLayout; otherwise a
      // ClassCastException is thrown here, after the five lookups above have passed.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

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

      id = R.id.ib_add_page;
      ImageView addPageButton = (ImageView) rootView.findViewById(id);
      if (addPageButton == null) {
        break missingId;
      }

      id = R.id.iv_gif;
      ImageView gifImage = (ImageView) rootView.findViewById(id);
      if (gifImage == null) {
        break missingId;
      }

      id = R.id.iv_main;
      ImageView mainImage = (ImageView) rootView.findViewById(id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.tv_add_page;
      TextView addPageText = (TextView) rootView.findViewById(id);
      if (addPageText == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView descriptionText = (TextView) rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.view_add_button;
      // No cast for a plain View, so any widget carrying this id is accepted.
      View addButtonView = rootView.findViewById(id);
      if (addButtonView == null) {
        break missingId;
      }

      id = R.id.view_add_txt_image;
      View addTextImageView = rootView.findViewById(id);
      if (addTextImageView == null) {
        break missingId;
      }

      id = R.id.view_between_buttons;
      View betweenButtonsView = rootView.findViewById(id);
      if (betweenButtonsView == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View bottomView = rootView.findViewById(id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.view_desc_image;
      View descImageView = rootView.findViewById(id);
      if (descImageView == null) {
        break missingId;
      }

      id = R.id.view_image_add_page;
      View imageAddPageView = rootView.findViewById(id);
      if (imageAddPageView == null) {
        break missingId;
      }

      id = R.id.view_top;
      View topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; contentLayout fills both the root and
      // the content-layout parameters.
      return new DocumentResultFragmentBinding(contentLayout, acceptButton,
          retakeButton, addPageLayout, documentResultLayout, progressLayout, contentLayout,
          endGuideline, startGuideline, addPageButton, gifImage, mainImage, addPageText,
          descriptionText, addButtonView, addTextImageView, betweenButtonsView, bottomView,
          descImageView, imageAddPageView, topView);
    }
    // Maps the failing numeric id to its package:type/entry name. For example, if the progress
    // layout is absent, four lookups pass, id holds R.id.cl_progress, and the message ends with
    // that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
