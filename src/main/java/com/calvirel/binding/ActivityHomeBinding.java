/*
 * Gives typed, immutable references to the views of the idpal_activity_home layout, whose root is
 * a DrawerLayout. inflate builds the layout and hands its root to bind, or bind can be called on a
 * root that already exists. bind looks up each required child by id and stops at the first one
 * that is absent. It wraps the header view in a PickerHeaderBinding and passes everything to the
 * private constructor.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.calvirel.R;

public final class ActivityHomeBinding {
  /**
   * The root as cast in bind, and the same object as drawerLayout.
   */
  private final DrawerLayout rootView;

  public final FrameLayout activityHomeFlContainer;

  public final Toolbar activityHomeTlMain;

  public final DrawerLayout drawerLayout;

  public final FrameLayout frameNavDrawer;

  public final PickerHeaderBinding header;

  /** Same view as activityHomeFlContainer, under the name callers use. */
  public final FrameLayout homeContainer;

  /** Same view as activityHomeTlMain, under the name callers use. */
  public final Toolbar toolbar;

  private ActivityHomeBinding(DrawerLayout rootView,
      FrameLayout activityHomeFlContainer, Toolbar activityHomeTlMain,
      DrawerLayout drawerLayout, FrameLayout frameNavDrawer,
      PickerHeaderBinding header) {
    this.rootView = rootView;
    this.activityHomeFlContainer = activityHomeFlContainer;
    this.activityHomeTlMain = activityHomeTlMain;
    this.drawerLayout = drawerLayout;
    this.frameNavDrawer = frameNavDrawer;
    this.header = header;
    // The alias fields get the very same references, so a change made through either name affects
    // one view.
    this.homeContainer = activityHomeFlContainer;
    this.toolbar = activityHomeTlMain;
  }

  public DrawerLayout getRoot() {
    return rootView;
  }

  public static ActivityHomeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityHomeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so the parent only supplies layout parameters and the attach
    // happens below. When attachToParent is true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.idpal_activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityHomeBinding bind(View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.activity_home_fl_container;
      FrameLayout activityHomeFlContainer = (FrameLayout) rootView.findViewById(id);
      if (activityHomeFlContainer == null) {
        break missingId;
      }

      id = R.id.activity_home_tl_main;
      Toolbar activityHomeTlMain = (Toolbar) rootView.findViewById(id);
      if (activityHomeTlMain == null) {
        break missingId;
      }

      // The root itself is the drawer and is cast rather than searched for by id, so a root of any
      // other type throws ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.frame_nav_drawer;
      FrameLayout frameNavDrawer = (FrameLayout) rootView.findViewById(id);
      if (frameNavDrawer == null) {
        break missingId;
      }

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      PickerHeaderBinding binding_header = PickerHeaderBinding.bind(header);

      return new ActivityHomeBinding(drawerLayout, activityHomeFlContainer,
          activityHomeTlMain, drawerLayout, frameNavDrawer, binding_header);
    }
    // This is reached only through a break, and id still holds the last id tried. For example,
    // when only frame_nav_drawer is absent, id is R.id.frame_nav_drawer and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
