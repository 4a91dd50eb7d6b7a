package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.calvirel.R;

/**
 * Typed handles to R.layout.idpal_alert_common. The constructor is private and reached only from
 * bind after every lookup has succeeded, so no public field is ever null.
 */
public final class AlertCommonBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout clTitle;

  public final ConstraintLayout cll;

  public final Guideline guidelineEnd;

  public final Guideline guidelineStart;

  public final ImageView ivDocumentGif;

  public final TextView tvCancel;

  public final TextView tvMessage;

  /**
   * Unlike the other labels, this one is typed as AppCompatTextView. The layout must declare that
   * type, or the cast in bind throws ClassCastException.
   */
  public final AppCompatTextView tvOk;

  public final TextView tvTitle;

  public final View viewBottom;

  public final View viewBottomBottom;

  public final View viewEnd;

  public final View viewImageMessage;

  public final View viewMessageButton;

  public final View viewSpace;

  public final View viewStart;

  public final View viewTitleMessage;

  public final View viewTop;

  public final View viewTvcancelLeft;

  public final View viewTvcancelRight;

  public final View viewTvokLeft;

  public final View viewTvokRight;

  /** Same view as clTitle, under the name callers use. */
  public final ConstraintLayout headerLayout;

  /** Same view as viewTitleMessage, under the name callers use. */
  public final View headerDivider;

  /** Same view as tvTitle, under the name callers use. */
  public final TextView titleText;

  /** Same view as tvMessage, under the name callers use. */
  public final TextView messageText;

  /** Same view as ivDocumentGif, under the name callers use. */
  public final ImageView idCardImage;

  /** Same view as viewImageMessage, under the name callers use. */
  public final View idCardImageText;

  /** Same view as cll, under the name callers use. */
  public final ConstraintLayout buttonLayout;

  /** Same view as tvOk, under the name callers use. */
  public final AppCompatTextView positiveButton;

  /** Same view as tvCancel, under the name callers use. */
  public final TextView negativeButton;

  /** Same view as viewTvcancelLeft, under the name callers use. */
  public final View negativeArrow;

  /** Same view as viewTvcancelRight, under the name callers use. */
  public final View negativeArrowSmall;

  /** Same view as viewTvokLeft, under the name callers use. */
  public final View positiveArrowSmall;

  /** Same view as viewTvokRight, under the name callers use. */
  public final View positiveArrow;

  /** Same view as viewStart, under the name callers use. */
  public final View closeArrow;

  /** Same view as viewEnd, under the name callers use. */
  public final View logoImage;

  /** Same view as viewTop, under the name callers use. */
  public final View topLogoText;

  /** Same view as viewSpace, under the name callers use. */
  public final View logoText;

  /** Same view as viewMessageButton, under the name callers use. */
  public final View closeLayout;

  /** Same view as viewBottom, under the name callers use. */
  public final View bottomSpace;

  private AlertCommonBinding(ConstraintLayout rootView, ConstraintLayout clTitle,
      ConstraintLayout cll, Guideline guidelineEnd,
      Guideline guidelineStart, ImageView ivDocumentGif,
      TextView tvCancel, TextView tvMessage, AppCompatTextView tvOk,
      TextView tvTitle, View viewBottom, View viewBottomBottom,
      View viewEnd, View viewImageMessage, View viewMessageButton,
      View viewSpace, View viewStart, View viewTitleMessage,
      View viewTop, View viewTvcancelLeft, View viewTvcancelRight,
      View viewTvokLeft, View viewTvokRight) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.cll = cll;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.ivDocumentGif = ivDocumentGif;
    this.tvCancel = tvCancel;
    this.tvMessage = tvMessage;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
    this.viewBottom = viewBottom;
    this.viewBottomBottom = viewBottomBottom;
    this.viewEnd = viewEnd;
    this.viewImageMessage = viewImageMessage;
    this.viewMessageButton = viewMessageButton;
    this.viewSpace = viewSpace;
    this.viewStart = viewStart;
    this.viewTitleMessage = viewTitleMessage;
    this.viewTop = viewTop;
    this.viewTvcancelLeft = viewTvcancelLeft;
    this.viewTvcancelRight = viewTvcancelRight;
    this.viewTvokLeft = viewTvokLeft;
    this.viewTvokRight = viewTvokRight;
    this.headerLayout = clTitle;
    this.headerDivider = viewTitleMessage;
    this.titleText = tvTitle;
    this.messageText = tvMessage;
    this.idCardImage = ivDocumentGif;
    this.idCardImageText = viewImageMessage;
    this.buttonLayout = cll;
    this.positiveButton = tvOk;
    this.negativeButton = tvCancel;
    this.negativeArrow = viewTvcancelLeft;
    this.negativeArrowSmall = viewTvcancelRight;
    this.positiveArrowSmall = viewTvokLeft;
    this.positiveArrow = viewTvokRight;
    this.closeArrow = viewStart;
    this.logoImage = viewEnd;
    this.topLogoText = viewTop;
    this.logoText = viewSpace;
    this.closeLayout = viewMessageButton;
    this.bottomSpace = viewBottom;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  public static AlertCommonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false so that the returned view is the layout root rather than parent, which
   * then only supplies layout params. With attachToParent true, parent must be non-null or addView
   * throws NullPointerException.
   */
  public static AlertCommonBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.idpal_alert_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views in the order written and reports only the first one missing; later ones are
   * not tried. A view of the wrong type throws ClassCastException instead of the missing-view
   * error.
   */
  public static AlertCommonBinding bind(View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.cl_title;
      ConstraintLayout clTitle = (ConstraintLayout) rootView.findViewById(id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.cll;
      ConstraintLayout cll = (ConstraintLayout) rootView.findViewById(id);
      if (cll == null) {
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

      id = R.id.iv_document_gif;
      ImageView ivDocumentGif = (ImageView) rootView.findViewById(id);
      if (ivDocumentGif == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = (TextView) rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      AppCompatTextView tvOk = (AppCompatTextView) rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = rootView.findViewById(id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.view_bottom_bottom;
      View viewBottomBottom = rootView.findViewById(id);
      if (viewBottomBottom == null) {
        break missingId;
      }

      id = R.id.view_end;
      View viewEnd = rootView.findViewById(id);
      if (viewEnd == null) {
        break missingId;
      }

      id = R.id.view_image_message;
      View viewImageMessage = rootView.findViewById(id);
      if (viewImageMessage == null) {
        break missingId;
      }

      id = R.id.view_message_button;
      View viewMessageButton = rootView.findViewById(id);
      if (viewMessageButton == null) {
        break missingId;
      }

      id = R.id.view_space;
      View viewSpace = rootView.findViewById(id);
      if (viewSpace == null) {
        break missingId;
      }

      id = R.id.view_start;
      View viewStart = rootView.findViewById(id);
      if (viewStart == null) {
        break missingId;
      }

      id = R.id.view_title_message;
      View viewTitleMessage = rootView.findViewById(id);
      if (viewTitleMessage == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = rootView.findViewById(id);
      if (viewTop == null) {
        break missingId;
      }

      id = R.id.view_tvcancel_left;
      View viewTvcancelLeft = rootView.findViewById(id);
      if (viewTvcancelLeft == null) {
        break missingId;
      }

      id = R.id.view_tvcancel_right;
      View viewTvcancelRight = rootView.findViewById(id);
      if (viewTvcancelRight == null) {
        break missingId;
      }

      id = R.id.view_tvok_left;
      View viewTvokLeft = rootView.findViewById(id);
      if (viewTvokLeft == null) {
        break missingId;
      }

      id = R.id.view_tvok_right;
      View viewTvokRight = rootView.findViewById(id);
      if (viewTvokRight == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups. A root that is not a ConstraintLayout
      // therefore shows up as ClassCastException rather than the missing-view error.
      return new AlertCommonBinding((ConstraintLayout) rootView, clTitle, cll, guidelineEnd,
          guidelineStart, ivDocumentGif, tvCancel, tvMessage, tvOk, tvTitle, viewBottom,
          viewBottomBottom, viewEnd, viewImageMessage, viewMessageButton, viewSpace, viewStart,
          viewTitleMessage, viewTop, viewTvcancelLeft, viewTvcancelRight, viewTvokLeft,
          viewTvokRight);
    }
    // id still holds the id that failed. getResourceName turns it into a readable resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
