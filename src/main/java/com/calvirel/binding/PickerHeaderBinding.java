package com.calvirel.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.calvirel.R;

/**
 * Holds the views of the picker header. PickerBinding builds one from the view with id header, and
 * the constructor is private, so bind is the only way in.
 */
public final class PickerHeaderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBack;

  @NonNull
  public final ConstraintLayout clInfo;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final View guidelineBackLabel;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final View viewInfoIconEnd;

  @NonNull
  public final View viewTitleEnd;

  @NonNull
  public final View viewTop;

  /** Same view as clMain, under the name callers use. */
  public final ConstraintLayout headerLayout;

  /** Same view as ivBack, under the name callers use. */
  public final ImageView backIcon;

  /** Same view as tvBack, under the name callers use. */
  public final TextView backText;

  /** Same view as tvHeaderTitle, under the name callers use. */
  public final TextView titleText;

  /** Same view as tvHeaderTitle, under the name callers use. */
  public final TextView tvTitle;

  /** Same view as viewTop, under the name callers use. */
  public final View topSpace;

  /** Same view as viewTop, under the name callers use. */
  public final View vTopSpace;

  /** Same view as guidelineStart, under the name callers use. */
  public final Guideline backSpace;

  /** Same view as ivInfo, under the name callers use. */
  public final ImageView endIcon;

  /** Same view as ivInfo, under the name callers use. */
  public final ImageView ivAbout;

  /** Same view as clInfo, under the name callers use. */
  public final ConstraintLayout flAbout;

  /** Same view as viewInfoIconEnd, under the name callers use. */
  public final View vAboutDivider;

  /** Same view as guidelineBackLabel, under the name callers use. */
  public final View ivBackArrow;

  /** Same view as ivBack, under the name callers use. */
  public final ImageView ivLogo;

  /** Same view as ivInfo, under the name callers use. */
  public final ImageView ivBrand;

  /** Same view as ivBack, under the name callers use. */
  public final ImageView menuIcon;

  /** Same view as tvHeaderTitle, under the name callers use. */
  public final TextView bannerText;

  /** Same view as tvBack, under the name callers use. */
  public final TextView bannerLabel;

  private PickerHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clBack,
      @NonNull ConstraintLayout clInfo, @NonNull ConstraintLayout clMain,
      @NonNull View guidelineBackLabel, @NonNull Guideline guidelineStart,
      @NonNull ImageView ivBack, @NonNull ImageView ivInfo, @NonNull TextView tvBack,
      @NonNull TextView tvHeaderTitle, @NonNull View viewInfoIconEnd, @NonNull View viewTitleEnd,
      @NonNull View viewTop) {
    this.rootView = rootView;
    this.clBack = clBack;
    this.clInfo = clInfo;
    this.clMain = clMain;
    this.guidelineBackLabel = guidelineBackLabel;
    this.guidelineStart = guidelineStart;
    this.ivBack = ivBack;
    this.ivInfo = ivInfo;
    this.tvBack = tvBack;
    this.tvHeaderTitle = tvHeaderTitle;
    this.viewInfoIconEnd = viewInfoIconEnd;
    this.viewTitleEnd = viewTitleEnd;
    this.viewTop = viewTop;
    this.headerLayout = clMain;
    this.backIcon = ivBack;
    this.backText = tvBack;
    this.titleText = tvHeaderTitle;
    this.tvTitle = tvHeaderTitle;
    this.topSpace = viewTop;
    this.vTopSpace = viewTop;
    this.backSpace = guidelineStart;
    this.endIcon = ivInfo;
    this.ivAbout = ivInfo;
    this.flAbout = clInfo;
    this.vAboutDivider = viewInfoIconEnd;
    this.ivBackArrow = guidelineBackLabel;
    this.ivLogo = ivBack;
    this.ivBrand = ivInfo;
    this.menuIcon = ivBack;
    this.bannerText = tvHeaderTitle;
    this.bannerLabel = tvBack;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickerHeaderBinding bind(@NonNull View rootView) {
    // Throws with the resource name of the first view that is missing.
    int id;
    // Each id is assigned before its lookup, so on a break id names the view that failed. Lookup
    // order decides which gap is reported when several are missing.
    missingId: {
      id = R.id.cl_back;
      // A view with this id but a different type throws ClassCastException here rather than the
      // missing-view error.
      ConstraintLayout clBack = (ConstraintLayout) rootView.findViewById(id);
      if (clBack == null) {
        break missingId;
      }

      id = R.id.cl_info;
      ConstraintLayout clInfo = (ConstraintLayout) rootView.findViewById(id);
      if (clInfo == null) {
        break missingId;
      }

      id = R.id.cl_main;
      ConstraintLayout clMain = (ConstraintLayout) rootView.findViewById(id);
      if (clMain == null) {
        break missingId;
      }

      // Held as a plain View, so any view type with this id passes, unlike guideline_start below,
      // which must be a Guideline.
      id = R.id.guideline_back_label;
      View guidelineBackLabel = rootView.findViewById(id);
      if (guidelineBackLabel == null) {
        break missingId;
      }

      // PickerBinding's layout uses the same id, but this search starts at the header root, so
      // only the header's own copy can be found.
      id = R.id.guideline_start;
      Guideline guidelineStart = (Guideline) rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_info;
      ImageView ivInfo = (ImageView) rootView.findViewById(id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = (TextView) rootView.findViewById(id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_header_title;
      TextView tvHeaderTitle = (TextView) rootView.findViewById(id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.view_info_icon_end;
      View viewInfoIconEnd = rootView.findViewById(id);
      if (viewInfoIconEnd == null) {
        break missingId;
      }

      id = R.id.view_title_end;
      View viewTitleEnd = rootView.findViewById(id);
      if (viewTitleEnd == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = rootView.findViewById(id);
      if (viewTop == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a root that is not a ConstraintLayout fails only
      // once every child is present.
      return new PickerHeaderBinding((ConstraintLayout) rootView, clBack, clInfo, clMain,
          guidelineBackLabel, guidelineStart, ivBack, ivInfo, tvBack, tvHeaderTitle,
          viewInfoIconEnd, viewTitleEnd, viewTop);
    }
    // getResourceName returns the package:type/entry form, so the message ends in something like
    // id/tv_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
