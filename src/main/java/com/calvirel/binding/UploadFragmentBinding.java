/*
 * Binds the upload fragment layout to eighteen typed child fields plus its ConstraintLayout root.
 * inflate creates the layout and hands its root to bind. bind resolves every child by id in a
 * fixed order and throws a NullPointerException naming the first one not found. The constructor
 * then stores each result unchanged. Either all lookups succeed and a binding is returned, or none
 * is created at all.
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

public final class UploadFragmentBinding {
  /**
   * The view bind was given, returned by getRoot; rootLayout is a separate field filled by the
   * cl_root lookup.
   */
  private final ConstraintLayout rootView;

  /**
   * findViewById's result is cast to the field's type, so a view with id bt_retry that is not a
   * MaterialButton throws ClassCastException in bind. The same holds for every typed field here.
   */
  public final MaterialButton retryButton;

  public final ConstraintLayout rootLayout;

  public final Guideline guidelineEnd;

  public final Guideline guidelineStart;

  public final ImageView gifView;

  public final ImageView logoView;

  public final ImageView poweredByView;

  public final View poweredByBottom;

  public final TextView homeScreenText;

  public final TextView labelText;

  public final TextView queriesText;

  public final View buttonTopView;

  public final View gifToLabelQueryView;

  public final View gifTopView;

  public final View labelTopView;

  public final View queryToHomeTextView;

  public final View bottomView;

  public final View topView;

  private UploadFragmentBinding(ConstraintLayout rootView,
      MaterialButton retryButton, ConstraintLayout rootLayout,
      Guideline guidelineEnd, Guideline guidelineStart,
      ImageView gifView, ImageView logoView, ImageView poweredByView,
      View poweredByBottom, TextView homeScreenText, TextView labelText,
      TextView queriesText, View buttonTopView,
      View gifToLabelQueryView, View gifTopView, View labelTopView,
      View queryToHomeTextView, View bottomView, View topView) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.rootLayout = rootLayout;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.gifView = gifView;
    this.logoView = logoView;
    this.poweredByView = poweredByView;
    this.poweredByBottom = poweredByBottom;
    this.homeScreenText = homeScreenText;
    this.labelText = labelText;
    this.queriesText = queriesText;
    this.buttonTopView = buttonTopView;
    this.gifToLabelQueryView = gifToLabelQueryView;
    this.gifTopView = gifTopView;
    this.labelTopView = labelTopView;
    this.queryToHomeTextView = queryToHomeTextView;
    this.bottomView = bottomView;
    this.topView = topView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with attachToRoot true would return the parent instead of the layout root, so the
   * layout is inflated detached and attached by hand afterwards. A true attachToParent needs a
   * non-null parent.
   */
  public static UploadFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.idpal_fragment_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order of the fields. The id variable is updated before each one, so after a
   * break it identifies the missing view, and later views are not searched.
   */
  public static UploadFragmentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.bt_retry;
      MaterialButton retryButton = rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.cl_root;
      ConstraintLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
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

      id = R.id.iv_gif;
      ImageView gifView = rootView.findViewById(id);
      if (gifView == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView logoView = rootView.findViewById(id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.iv_powerby;
      ImageView poweredByView = rootView.findViewById(id);
      if (poweredByView == null) {
        break missingId;
      }

      // Typed as plain View, so any view class with this id is accepted; the same goes for the
      // other View fields.
      id = R.id.powerby_bottom;
      View poweredByBottom = rootView.findViewById(id);
      if (poweredByBottom == null) {
        break missingId;
      }

      id = R.id.tv_home_screen;
      TextView homeScreenText = rootView.findViewById(id);
      if (homeScreenText == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.tv_queries;
      TextView queriesText = rootView.findViewById(id);
      if (queriesText == null) {
        break missingId;
      }

      id = R.id.v_button_top;
      View buttonTopView = rootView.findViewById(id);
      if (buttonTopView == null) {
        break missingId;
      }

      id = R.id.v_gif_to_label_query;
      View gifToLabelQueryView = rootView.findViewById(id);
      if (gifToLabelQueryView == null) {
        break missingId;
      }

      id = R.id.v_gif_top;
      View gifTopView = rootView.findViewById(id);
      if (gifTopView == null) {
        break missingId;
      }

      id = R.id.v_label_top;
      View labelTopView = rootView.findViewById(id);
      if (labelTopView == null) {
        break missingId;
      }

      id = R.id.v_query_to_home_text;
      View queryToHomeTextView = rootView.findViewById(id);
      if (queryToHomeTextView == null) {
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

      // Every argument is non-null at this point. The root cast requires a ConstraintLayout and
      // otherwise throws ClassCastException, even after all eighteen lookups succeeded.
      return new UploadFragmentBinding((ConstraintLayout) rootView, retryButton, rootLayout,
          guidelineEnd, guidelineStart, gifView, logoView, poweredByView, poweredByBottom,
          homeScreenText, labelText, queriesText, buttonTopView, gifToLabelQueryView, gifTopView,
          labelTopView, queryToHomeTextView, bottomView, topView);
    }
    // Reached only by a break; a missing retry button, for example, reports the resource name of
    // bt_retry in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
