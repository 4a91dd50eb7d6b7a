/*
 * Gives typed references to the views of the idpal_fragment_videos_actions layout, whose root is a
 * ConstraintLayout. inflate builds the layout and passes the root to bind. bind checks each
 * required id in a fixed order, throws NullPointerException naming the first one it cannot find,
 * and otherwise builds the binding. The constructor sets seven aliases to the same objects as
 * their id-based fields.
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
import com.calvirel.ui.view.ActionItemLayout;

public final class FragmentVideosActionsBinding {
  /**
   * The root, cast in bind and returned by getRoot.
   */
  private final ConstraintLayout rootView;

  /**
   * bind casts to ActionItemLayout, so a different class under ail_example throws
   * ClassCastException.
   */
  public final ActionItemLayout ailExample;

  public final ActionItemLayout ailVideo;

  public final View bottomParent;

  public final MaterialButton btnStart;

  /**
   * clRoot is found by id and not taken from the root. findViewById checks the view itself first,
   * so this is the root when the root carries cl_root, and a descendant otherwise.
   */
  public final ConstraintLayout clRoot;

  public final Guideline guidelineEnd;

  public final Guideline guidelineStart;

  public final View labelOneTop;

  /**
   * The field logoImage holds this same reference.
   */
  public final ImageView logo;

  public final TextView tvLabel;

  public final View viewExampleTop;

  public final View viewTop;

  public final View viewVideoTop;

  /** Same view as ailExample, under the name callers use. */
  public final ActionItemLayout exampleAction;

  /** Same view as viewExampleTop, under the name callers use. */
  public final View exampleTop;

  /** Same view as tvLabel, under the name callers use. */
  public final TextView labelText;

  /** Same view as logo, under the name callers use. */
  public final ImageView logoImage;

  /** Same view as btnStart, under the name callers use. */
  public final MaterialButton startButton;

  /** Same view as ailVideo, under the name callers use. */
  public final ActionItemLayout videoAction;

  /** Same view as viewVideoTop, under the name callers use. */
  public final View videoTop;

  /**
   * The constructor is private, so every instance comes from bind with all views non-null. The
   * arguments follow the order in which bind finds them.
   */
  private FragmentVideosActionsBinding(ConstraintLayout rootView,
      ActionItemLayout ailExample, ActionItemLayout ailVideo,
      View bottomParent, MaterialButton btnStart,
      ConstraintLayout clRoot, Guideline guidelineEnd,
      Guideline guidelineStart, View labelOneTop, ImageView logo,
      TextView tvLabel, View viewExampleTop, View viewTop,
      View viewVideoTop) {
    this.rootView = rootView;
    this.ailExample = ailExample;
    this.ailVideo = ailVideo;
    this.bottomParent = bottomParent;
    this.btnStart = btnStart;
    this.clRoot = clRoot;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.labelOneTop = labelOneTop;
    this.logo = logo;
    this.tvLabel = tvLabel;
    this.viewExampleTop = viewExampleTop;
    this.viewTop = viewTop;
    this.viewVideoTop = viewVideoTop;
    // Each alias copies a reference taken above, so either name reaches the same view.
    this.exampleAction = ailExample;
    this.exampleTop = viewExampleTop;
    this.labelText = tvLabel;
    this.logoImage = logo;
    this.startButton = btnStart;
    this.videoAction = ailVideo;
    this.videoTop = viewVideoTop;
  }

  /**
   * This returns the root cast in bind, which may or may not be the same object as clRoot.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Callers must always give the parent and the attach flag. A non-null parent lends layout
   * parameters even when attachToParent is false.
   */
  public static FragmentVideosActionsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so adding the root is left to the branch below.
    View root = inflater.inflate(R.layout.idpal_fragment_videos_actions, parent, false);
    // This needs a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is updated before each search, so when the block is left early it names the lookup that
   * failed.
   */
  public static FragmentVideosActionsBinding bind(View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.ail_example;
      // The cast happens before the null test, so null reaches the break, and a view of the wrong
      // class throws here.
      ActionItemLayout ailExample = (ActionItemLayout) rootView.findViewById(id);
      if (ailExample == null) {
        break missingId;
      }

      id = R.id.ail_video;
      ActionItemLayout ailVideo = (ActionItemLayout) rootView.findViewById(id);
      if (ailVideo == null) {
        break missingId;
      }

      id = R.id.bottom_parent;
      View bottomParent = rootView.findViewById(id);
      if (bottomParent == null) {
        break missingId;
      }

      id = R.id.btn_start;
      MaterialButton btnStart = (MaterialButton) rootView.findViewById(id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.cl_root;
      // If the root itself carries cl_root, this lookup returns the root.
      ConstraintLayout clRoot = (ConstraintLayout) rootView.findViewById(id);
      if (clRoot == null) {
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

      id = R.id.label_one_top;
      View labelOneTop = rootView.findViewById(id);
      if (labelOneTop == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = (ImageView) rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = (TextView) rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.view_example_top;
      View viewExampleTop = rootView.findViewById(id);
      if (viewExampleTop == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = rootView.findViewById(id);
      if (viewTop == null) {
        break missingId;
      }

      id = R.id.view_video_top;
      View viewVideoTop = rootView.findViewById(id);
      if (viewVideoTop == null) {
        break missingId;
      }

      // The root is cast here and not earlier, so a root that is not a ConstraintLayout throws
      // ClassCastException only after every lookup has passed.
      return new FragmentVideosActionsBinding((ConstraintLayout) rootView, ailExample, ailVideo,
          bottomParent, btnStart, clRoot, guidelineEnd, guidelineStart, labelOneTop, logo, tvLabel,
          viewExampleTop, viewTop, viewVideoTop);
    }
    // For example, if only view_video_top is absent, id is R.id.view_video_top and its resource
    // name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
