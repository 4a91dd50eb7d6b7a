/*
 * Gives typed access to the profile screen views from the idpal_profile_fragment layout: two
 * ConstraintLayout sections, three guidelines, an image and a RecyclerView. inflate inflates
 * unattached, adds the root to the parent when asked and calls bind. bind finds the seven children
 * by id in a fixed order and throws a NullPointerException naming the first missing one. Otherwise
 * it casts the root and builds the binding.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirel.R;

public final class ProfileFragmentBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout profileLayout;

  public final ConstraintLayout progressLayout;

  public final Guideline endGuideline;

  public final Guideline startGuideline;

  public final Guideline topGuideline;

  public final ImageView gifImage;

  public final RecyclerView profileList;

  private ProfileFragmentBinding(ConstraintLayout rootView,
      ConstraintLayout profileLayout, ConstraintLayout progressLayout,
      Guideline endGuideline, Guideline startGuideline,
      Guideline topGuideline, ImageView gifImage,
      RecyclerView profileList) {
    this.rootView = rootView;
    this.profileLayout = profileLayout;
    this.progressLayout = progressLayout;
    this.endGuideline = endGuideline;
    this.startGuideline = startGuideline;
    this.topGuideline = topGuideline;
    this.gifImage = gifImage;
    this.profileList = profileList;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ProfileFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout's root instead of the parent.
    View root = inflater.inflate(R.layout.idpal_profile_fragment, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProfileFragmentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.cl_profile;
      // A view with this id that is not a ConstraintLayout throws ClassCastException, not the
      // missing-id exception.
      ConstraintLayout profileLayout = (ConstraintLayout) rootView.findViewById(id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.cl_progress;
      ConstraintLayout progressLayout = (ConstraintLayout) rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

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

      id = R.id.guideline_top;
      Guideline topGuideline = (Guideline) rootView.findViewById(id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.iv_gif;
      ImageView gifImage = (ImageView) rootView.findViewById(id);
      if (gifImage == null) {
        break missingId;
      }

      id = R.id.list_profile;
      RecyclerView profileList = (RecyclerView) rootView.findViewById(id);
      if (profileList == null) {
        break missingId;
      }

      // Reached only after all seven lookups; the root is cast here, so a root that is not a
      // ConstraintLayout fails only once its children are all present.
      return new ProfileFragmentBinding((ConstraintLayout) rootView, profileLayout, progressLayout,
          endGuideline, startGuideline, topGuideline, gifImage, profileList);
    }
    // For example, if the top guideline is absent, the four lookups before it pass and id holds
    // R.id.guideline_top, whose resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
