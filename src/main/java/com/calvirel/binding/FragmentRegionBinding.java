/*
 * Gives typed access to the views of the idpal_fragment_region layout. inflate creates the layout
 * and hands its root to bind, which can also take a root that already exists. bind looks up nine
 * children in a fixed order and either builds the binding with all of them or throws on the first
 * one missing, so a binding never holds a null view.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirel.R;

public final class FragmentRegionBinding {
  /**
   * Returned by both getRootView and getRoot; the two accessors give back the same object.
   */
  private final ConstraintLayout rootView;

  public final Guideline guidelineEnd;

  public final Guideline guidelineStart;

  /**
   * Typed as a plain View, so bind casts nothing for it and accepts any widget class with this id.
   */
  public final View guidelineTop;

  public final ImageView ivLogo;

  public final RecyclerView rvRegion;

  public final TextView tvSelectRegion;

  public final View viewBottom;

  public final View viewLogoText;

  public final View viewTextList;

  private FragmentRegionBinding(ConstraintLayout rootView,
      Guideline guidelineEnd, Guideline guidelineStart,
      View guidelineTop, ImageView ivLogo, RecyclerView rvRegion,
      TextView tvSelectRegion, View viewBottom, View viewLogoText,
      View viewTextList) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.ivLogo = ivLogo;
    this.rvRegion = rvRegion;
    this.tvSelectRegion = tvSelectRegion;
    this.viewBottom = viewBottom;
    this.viewLogoText = viewLogoText;
    this.viewTextList = viewTextList;
  }

  public ConstraintLayout getRootView() {
    return rootView;
  }

  /** The root under the name RegionFragment and the other bindings use. */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentRegionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, which bind needs, rather than the
    // parent. Attaching happens just below, and parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.idpal_fragment_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRegionBinding bind(View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    // Each break skips the return inside this block, so the code after the block runs only when a
    // lookup returned null.
    missingId: {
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

      id = R.id.guideline_top;
      View guidelineTop = rootView.findViewById(id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = (ImageView) rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.rv_region;
      RecyclerView rvRegion = (RecyclerView) rootView.findViewById(id);
      if (rvRegion == null) {
        break missingId;
      }

      id = R.id.tv_select_region;
      TextView tvSelectRegion = (TextView) rootView.findViewById(id);
      if (tvSelectRegion == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = rootView.findViewById(id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.view_logo_text;
      View viewLogoText = rootView.findViewById(id);
      if (viewLogoText == null) {
        break missingId;
      }

      id = R.id.view_text_list;
      View viewTextList = rootView.findViewById(id);
      if (viewTextList == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentRegionBinding((ConstraintLayout) rootView, guidelineEnd, guidelineStart,
          guidelineTop, ivLogo, rvRegion, tvSelectRegion, viewBottom, viewLogoText, viewTextList);
    }
    // If rv_region were missing, id would still hold R.id.rv_region here, and the message would
    // end with a name of the form package:id/rv_region.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
