/*
 * Binds one region item layout: bind finds the card, image button, flag image, text and spacer
 * views under a ConstraintLayout root and hands them to the private constructor. The container
 * field is the root itself, not a looked-up child, so container, getRoot and getRootView return
 * one object. A missing child stops bind with a NullPointerException naming the first absent ID,
 * and the lookups after it are skipped.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvirel.R;

public final class RegionItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardRegion;

  @NonNull
  public final ImageButton ibRegion;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView tvRegion;

  @NonNull
  public final View viewBottom;

  @NonNull
  public final View viewEnd;

  @NonNull
  public final View viewOne;

  @NonNull
  public final View viewRegionRadio;

  @NonNull
  public final View viewTwo;

  /**
   * Invoked only from bind after every lookup has succeeded; rootView and container arrive as the
   * same reference.
   */
  private RegionItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardRegion,
      @NonNull ImageButton ibRegion, @NonNull ImageView ivFlag,
      @NonNull ConstraintLayout container, @NonNull TextView tvRegion, @NonNull View viewBottom,
      @NonNull View viewEnd, @NonNull View viewOne, @NonNull View viewRegionRadio,
      @NonNull View viewTwo) {
    this.rootView = rootView;
    this.cardRegion = cardRegion;
    this.ibRegion = ibRegion;
    this.ivFlag = ivFlag;
    this.container = container;
    this.tvRegion = tvRegion;
    this.viewBottom = viewBottom;
    this.viewEnd = viewEnd;
    this.viewOne = viewOne;
    this.viewRegionRadio = viewRegionRadio;
    this.viewTwo = viewTwo;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** The root under the name its callers use. */
  public ConstraintLayout getRootView() {
    // Returns the same field as getRoot. It has no @NonNull, yet the value is never null once
    // constructed.
    return rootView;
  }

  @NonNull
  public static RegionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here so that the returned view is the layout's own root,
    // which bind needs.
    View root = inflater.inflate(R.layout.idpal_item_region, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegionItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the ID reported below.
    int id;
    missingId: {
      id = R.id.card_region;
      CardView cardRegion = (CardView) rootView.findViewById(id);
      if (cardRegion == null) {
        break missingId;
      }

      id = R.id.ib_region;
      ImageButton ibRegion = (ImageButton) rootView.findViewById(id);
      if (ibRegion == null) {
        break missingId;
      }

      id = R.id.iv_flag;
      ImageView ivFlag = (ImageView) rootView.findViewById(id);
      if (ivFlag == null) {
        break missingId;
      }

      // There is no findViewById here: the root itself is cast, so a root that is not a
      // ConstraintLayout throws ClassCastException before tv_region and the later spacers are
      // checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tv_region;
      TextView tvRegion = (TextView) rootView.findViewById(id);
      if (tvRegion == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = rootView.findViewById(id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.view_end;
      View viewEnd = rootView.findViewById(id);
      if (viewEnd == null) {
        break missingId;
      }

      id = R.id.view_one;
      View viewOne = rootView.findViewById(id);
      if (viewOne == null) {
        break missingId;
      }

      id = R.id.view_region_radio;
      View viewRegionRadio = rootView.findViewById(id);
      if (viewRegionRadio == null) {
        break missingId;
      }

      id = R.id.view_two;
      View viewTwo = rootView.findViewById(id);
      if (viewTwo == null) {
        break missingId;
      }

      // This cast repeats the container cast on the same object, so it cannot fail by this point.
      return new RegionItemBinding((ConstraintLayout) rootView, cardRegion, ibRegion, ivFlag,
          container, tvRegion, viewBottom, viewEnd, viewOne, viewRegionRadio, viewTwo);
    }
    // id names the first missing child. For example, when only view_region_radio is absent, the
    // message names it and the final view_two lookup is skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
