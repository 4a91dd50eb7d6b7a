/*
 * Holds typed references to the views of the deep-link activity layout, whose root is a drawer.
 * The inflate methods build that layout from its resource and pass the root to bind. bind looks up
 * each required child by id and stops at the first one that is absent, throwing with that id's
 * resource name. Only when every child is present does it call the private constructor, so no
 * partly filled binding is ever returned.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.drawerlayout.widget.DrawerLayout;

import com.calvirel.R;

public final class DeepLinkBinding {
  /**
   * The inflated root, returned by getRoot; bind casts this same object for drawer, so both fields
   * hold one instance.
   */
  private final androidx.drawerlayout.widget.DrawerLayout rootView;

  public final FrameLayout containerLayout;

  public final DrawerLayout drawer;

  public final FrameLayout navDrawerFrame;

  public final Guideline guidelineEnd;

  public final Guideline guidelineStart;

  public final PickerHeaderBinding headerBinding;

  public final ImageView splashImage;

  public final ConstraintLayout splashLayout;

  public final Toolbar toolbar;

  public final View topView;

  /** Same view as drawer, under the name callers use. */
  public final DrawerLayout drawerLayout;

  /** Same view as drawer, under the name callers use. */
  public final DrawerLayout rootLayout;

  /** Same view as headerBinding, under the name callers use. */
  public final PickerHeaderBinding header;

  /** Same view as splashLayout, under the name callers use. */
  public final ConstraintLayout logoLayout;

  private DeepLinkBinding(androidx.drawerlayout.widget.DrawerLayout rootView,
      FrameLayout containerLayout, DrawerLayout drawer,
      FrameLayout navDrawerFrame, Guideline guidelineEnd,
      Guideline guidelineStart, PickerHeaderBinding headerBinding,
      ImageView splashImage, ConstraintLayout splashLayout,
      Toolbar toolbar, View topView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.drawer = drawer;
    this.navDrawerFrame = navDrawerFrame;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.headerBinding = headerBinding;
    this.splashImage = splashImage;
    this.splashLayout = splashLayout;
    this.toolbar = toolbar;
    this.topView = topView;
    this.drawerLayout = drawer;
    this.rootLayout = drawer;
    this.header = headerBinding;
    this.logoLayout = splashLayout;
  }

  public androidx.drawerlayout.widget.DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * For callers with no container: the layout is inflated without a parent and attached to
   * nothing.
   */
  public static DeepLinkBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeepLinkBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return the parent instead of the layout root, so the
    // layout is inflated detached and added by hand. bind therefore always receives the layout
    // root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.idpal_activity_deep_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step stores the id before its lookup, so when a break leaves the labelled block, id still
   * names the missing view. Later views are not searched.
   */
  public static DeepLinkBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.activity_home_fl_container;
      FrameLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      // The drawer is the root itself, not a looked-up child; a root of another type makes this
      // cast throw ClassCastException before the remaining lookups run.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = R.id.frame_nav_drawer;
      FrameLayout navDrawerFrame = rootView.findViewById(id);
      if (navDrawerFrame == null) {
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

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // The found header view is handed to PickerHeaderBinding.bind, and the field keeps that
      // binding rather than the view.
      PickerHeaderBinding headerBinding = PickerHeaderBinding.bind(header);

      id = R.id.iv_splash;
      ImageView splashImage = rootView.findViewById(id);
      if (splashImage == null) {
        break missingId;
      }

      id = R.id.splash_screen;
      ConstraintLayout splashLayout = rootView.findViewById(id);
      if (splashLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_deeplink;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.v_top;
      View topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      return new DeepLinkBinding((DrawerLayout) rootView, containerLayout, drawer, navDrawerFrame,
          guidelineEnd, guidelineStart, headerBinding, splashImage, splashLayout, toolbar, topView);
    }
    // Reached only through a break; the numeric id becomes its resource name, e.g. a missing
    // toolbar reports the name of toolbar_deeplink.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
