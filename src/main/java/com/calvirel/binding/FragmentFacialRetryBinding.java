/*
 * Holds typed references to the views of the facial retry screen, whose root is a ScrollView, so
 * callers can reach the retry button, the image, the two title texts, the guidelines and the
 * spacer views without doing their own lookups. inflate builds the tree from
 * R.layout.idpal_fragment_facial_retry, adds it to a parent if asked, and passes the root to bind.
 * bind finds each of the eleven required ids under that root in a fixed order and gives them to
 * the private constructor. If any lookup returns null, bind throws a NullPointerException that
 * names that id.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.calvirel.R;

public final class FragmentFacialRetryBinding {
  /**
   * Typed as ScrollView because bind casts the root it receives to that class; callers get it only
   * through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final View bottomParent;

  @NonNull
  public final MaterialButton btnRetry;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView ivFacialRetry;

  @NonNull
  public final TextView tvFacialRetryTitleOne;

  @NonNull
  public final TextView tvFacialRetryTitleTwo;

  @NonNull
  public final View viewButtonTop;

  @NonNull
  public final View viewImageLabelTwo;

  @NonNull
  public final View viewTextImage;

  @NonNull
  public final View viewTop;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private FragmentFacialRetryBinding(@NonNull ScrollView rootView, @NonNull View bottomParent,
      @NonNull MaterialButton btnRetry, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView ivFacialRetry,
      @NonNull TextView tvFacialRetryTitleOne, @NonNull TextView tvFacialRetryTitleTwo,
      @NonNull View viewButtonTop, @NonNull View viewImageLabelTwo, @NonNull View viewTextImage,
      @NonNull View viewTop) {
    this.rootView = rootView;
    this.bottomParent = bottomParent;
    this.btnRetry = btnRetry;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.ivFacialRetry = ivFacialRetry;
    this.tvFacialRetryTitleOne = tvFacialRetryTitleOne;
    this.tvFacialRetryTitleTwo = tvFacialRetryTitleTwo;
    this.viewButtonTop = viewButtonTop;
    this.viewImageLabelTwo = viewImageLabelTwo;
    this.viewTextImage = viewTextImage;
    this.viewTop = viewTop;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFacialRetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so parent only supplies layout parameters for the
    // new root; attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.idpal_fragment_facial_retry, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root in both cases, so a layout that lacks a required id fails here
    // with the same exception as a direct bind call.
    return bind(root);
  }

  @NonNull
  public static FragmentFacialRetryBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      id = R.id.bottom_parent;
      // The lookup order decides which id is reported when several views are missing, since the
      // first miss wins. For example, with both btn_retry and view_top absent, the message names
      // btn_retry.
      View bottomParent = rootView.findViewById(id);
      if (bottomParent == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      MaterialButton btnRetry = rootView.findViewById(id);
      if (btnRetry == null) {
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

      id = R.id.iv_facial_retry;
      ImageView ivFacialRetry = rootView.findViewById(id);
      if (ivFacialRetry == null) {
        break missingId;
      }

      id = R.id.tv_facial_retry_title_one;
      TextView tvFacialRetryTitleOne = rootView.findViewById(id);
      if (tvFacialRetryTitleOne == null) {
        break missingId;
      }

      id = R.id.tv_facial_retry_title_two;
      TextView tvFacialRetryTitleTwo = rootView.findViewById(id);
      if (tvFacialRetryTitleTwo == null) {
        break missingId;
      }

      id = R.id.view_button_top;
      View viewButtonTop = rootView.findViewById(id);
      if (viewButtonTop == null) {
        break missingId;
      }

      id = R.id.view_image_label_two;
      View viewImageLabelTwo = rootView.findViewById(id);
      if (viewImageLabelTwo == null) {
        break missingId;
      }

      id = R.id.view_text_image;
      View viewTextImage = rootView.findViewById(id);
      if (viewTextImage == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = rootView.findViewById(id);
      if (viewTop == null) {
        break missingId;
      }

      // This cast needs the root passed to bind to be a ScrollView. Any other root class throws
      // ClassCastException here, after all lookups have passed.
      return new FragmentFacialRetryBinding((ScrollView) rootView, bottomParent, btnRetry,
          guidelineEnd, guidelineStart, ivFacialRetry, tvFacialRetryTitleOne, tvFacialRetryTitleTwo,
          viewButtonTop, viewImageLabelTwo, viewTextImage, viewTop);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
