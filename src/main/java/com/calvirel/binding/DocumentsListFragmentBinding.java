/*
 * Gives typed access to the views of the documents list screen built from the
 * idpal_fragment_documents_list layout. inflate inflates unattached, adds the result to the parent
 * when asked and calls bind. bind checks fourteen required children by id in a fixed order and
 * throws a NullPointerException naming the first absent one, or else builds the binding. The root
 * is cast to ConstraintLayout and kept both as the root and as contentLayout, and scrollIndicator
 * is set to the same ImageView as scrollIcon.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.calvirel.R;

public final class DocumentsListFragmentBinding {
  /**
   * Root passed to bind, cast to ConstraintLayout; contentLayout holds the same object.
   */
  private final ConstraintLayout rootView;

  public final MaterialButton continueButton;

  public final ConstraintLayout contentLayout;

  public final Guideline endGuideline;

  public final Guideline startGuideline;

  public final ImageView logoImage;

  public final ImageView scrollIcon;

  public final LinearLayout linearLayout;

  public final RecyclerView proofOfAddressList;

  public final View buttonTopSpace;

  public final TextView labelOneText;

  public final TextView labelTwoText;

  public final View firstView;

  public final View secondView;

  public final View bottomView;

  public final View topView;

  /** Same view as scrollIcon, under the name callers use. */
  public final ImageView scrollIndicator;

  /**
   * scrollIndicator has no parameter of its own; the body derives it from scrollIcon.
   */
  private DocumentsListFragmentBinding(ConstraintLayout rootView,
      MaterialButton continueButton, ConstraintLayout contentLayout,
      Guideline endGuideline, Guideline startGuideline,
      ImageView logoImage, ImageView scrollIcon,
      LinearLayout linearLayout, RecyclerView proofOfAddressList,
      View buttonTopSpace, TextView labelOneText,
      TextView labelTwoText, View firstView, View secondView,
      View bottomView, View topView) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.contentLayout = contentLayout;
    this.endGuideline = endGuideline;
    this.startGuideline = startGuideline;
    this.logoImage = logoImage;
    this.scrollIcon = scrollIcon;
    this.linearLayout = linearLayout;
    this.proofOfAddressList = proofOfAddressList;
    this.buttonTopSpace = buttonTopSpace;
    this.labelOneText = labelOneText;
    this.labelTwoText = labelTwoText;
    this.firstView = firstView;
    this.secondView = secondView;
    this.bottomView = bottomView;
    this.topView = topView;
    // One ImageView under two names, so a change made through either field shows on the same view.
    this.scrollIndicator = scrollIcon;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DocumentsListFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the inflated root itself; any attaching happens on
    // the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.idpal_fragment_documents_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DocumentsListFragmentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.bt_continue;
      MaterialButton continueButton = (MaterialButton) rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      // Cast after only the continue-button check, so a root of another type throws
      // ClassCastException before the remaining lookups run.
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

      id = R.id.iv_logo;
      ImageView logoImage = (ImageView) rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.iv_scroll_icon;
      ImageView scrollIcon = (ImageView) rootView.findViewById(id);
      if (scrollIcon == null) {
        break missingId;
      }

      id = R.id.layout_linear;
      LinearLayout linearLayout = (LinearLayout) rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.list_proof_of_address;
      RecyclerView proofOfAddressList = (RecyclerView) rootView.findViewById(id);
      if (proofOfAddressList == null) {
        break missingId;
      }

      id = R.id.space_button_top;
      // Kept as a plain View with no cast, so this id may sit on any widget type.
      View buttonTopSpace = rootView.findViewById(id);
      if (buttonTopSpace == null) {
        break missingId;
      }

      id = R.id.tv_labelOne;
      TextView labelOneText = (TextView) rootView.findViewById(id);
      if (labelOneText == null) {
        break missingId;
      }

      id = R.id.tv_labelTwo;
      TextView labelTwoText = (TextView) rootView.findViewById(id);
      if (labelTwoText == null) {
        break missingId;
      }

      id = R.id.view1;
      View firstView = rootView.findViewById(id);
      if (firstView == null) {
        break missingId;
      }

      id = R.id.view2;
      View secondView = rootView.findViewById(id);
      if (secondView == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View bottomView = rootView.findViewById(id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.view_top;
      View topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups; contentLayout is passed twice, as the root and as
      // the content layout.
      return new DocumentsListFragmentBinding(contentLayout, continueButton,
          contentLayout, endGuideline, startGuideline, logoImage, scrollIcon, linearLayout,
          proofOfAddressList, buttonTopSpace, labelOneText, labelTwoText, firstView, secondView,
          bottomView, topView);
    }
    // For example, if the linear layout is missing, the first five lookups pass, id holds
    // R.id.layout_linear, and its resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
