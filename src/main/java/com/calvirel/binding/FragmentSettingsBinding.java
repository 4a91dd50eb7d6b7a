/*
 * Gives typed access to the views of the idpal_fragment_settings layout, whose root is a
 * ConstraintLayout. inflate creates that layout detached, attaches it to the parent only on
 * request, and passes the root to bind, which also accepts an existing root. bind finds
 * twenty-nine child views one after another. Ten of them are cast to Guideline, ImageView or
 * TextView and nineteen are kept as plain View, and only when all are present does bind call the
 * private constructor. The first missing id stops the search and is named in a
 * NullPointerException.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.calvirel.R;

public final class FragmentSettingsBinding {
  /**
   * Only getRoot exposes this view; all twenty-nine public fields come from searching its tree in
   * bind.
   */
  private final ConstraintLayout rootView;

  public final Guideline guidelineEnd;

  public final Guideline guidelineStart;

  /**
   * bind casts guideline_top to Guideline, so the layout must declare it as one; a different
   * widget with that id throws ClassCastException.
   */
  public final Guideline guidelineTop;

  /**
   * Its id is logo, not iv_logo, so the lookup in bind uses R.id.logo.
   */
  public final ImageView logo;

  /**
   * There are six TextView fields from here to tvTc, and each must be a TextView or a subclass for
   * its cast in bind to pass.
   */
  public final TextView tvAppInfo;

  public final TextView tvNotification;

  public final TextView tvPrivacy;

  public final TextView tvSendLink;

  public final TextView tvSupportFaq;

  public final TextView tvTc;

  /**
   * The nineteen View fields from here on are stored without a cast, so only a missing id, never a
   * wrong widget class, makes bind fail for them.
   */
  public final View viewInfoBottom;

  public final View viewInfoSeparator;

  public final View viewInfoSeparatorTop;

  public final View viewLogoBottom;

  public final View viewNotificationBottom;

  public final View viewNotificationSeparator;

  public final View viewNotificationSeparatorTop;

  public final View viewPrivacyBottom;

  public final View viewPrivacySeparator;

  public final View viewPrivacySeparatorTop;

  public final View viewSendLinkSeparator;

  public final View viewSendLinkSeparatorTop;

  public final View viewSendlinkBottom;

  public final View viewSupportBottom;

  public final View viewSupportSeparator;

  public final View viewSupportSeparatorTop;

  public final View viewTcBottom;

  public final View viewTcSeparator;

  public final View viewTcSeparatorTop;

  /**
   * Apart from rootView and logo, the parameters come in runs of one type: three Guidelines, six
   * TextViews and nineteen Views. Swapping two within a run still compiles but binds the wrong
   * view, so the call in bind must follow this order exactly.
   */
  private FragmentSettingsBinding(ConstraintLayout rootView,
      Guideline guidelineEnd, Guideline guidelineStart,
      Guideline guidelineTop, ImageView logo, TextView tvAppInfo,
      TextView tvNotification, TextView tvPrivacy, TextView tvSendLink,
      TextView tvSupportFaq, TextView tvTc, View viewInfoBottom,
      View viewInfoSeparator, View viewInfoSeparatorTop,
      View viewLogoBottom, View viewNotificationBottom,
      View viewNotificationSeparator, View viewNotificationSeparatorTop,
      View viewPrivacyBottom, View viewPrivacySeparator,
      View viewPrivacySeparatorTop, View viewSendLinkSeparator,
      View viewSendLinkSeparatorTop, View viewSendlinkBottom,
      View viewSupportBottom, View viewSupportSeparator,
      View viewSupportSeparatorTop, View viewTcBottom,
      View viewTcSeparator, View viewTcSeparatorTop) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.logo = logo;
    this.tvAppInfo = tvAppInfo;
    this.tvNotification = tvNotification;
    this.tvPrivacy = tvPrivacy;
    this.tvSendLink = tvSendLink;
    this.tvSupportFaq = tvSupportFaq;
    this.tvTc = tvTc;
    this.viewInfoBottom = viewInfoBottom;
    this.viewInfoSeparator = viewInfoSeparator;
    this.viewInfoSeparatorTop = viewInfoSeparatorTop;
    this.viewLogoBottom = viewLogoBottom;
    this.viewNotificationBottom = viewNotificationBottom;
    this.viewNotificationSeparator = viewNotificationSeparator;
    this.viewNotificationSeparatorTop = viewNotificationSeparatorTop;
    this.viewPrivacyBottom = viewPrivacyBottom;
    this.viewPrivacySeparator = viewPrivacySeparator;
    this.viewPrivacySeparatorTop = viewPrivacySeparatorTop;
    this.viewSendLinkSeparator = viewSendLinkSeparator;
    this.viewSendLinkSeparatorTop = viewSendLinkSeparatorTop;
    this.viewSendlinkBottom = viewSendlinkBottom;
    this.viewSupportBottom = viewSupportBottom;
    this.viewSupportSeparator = viewSupportSeparator;
    this.viewSupportSeparatorTop = viewSupportSeparatorTop;
    this.viewTcBottom = viewTcBottom;
    this.viewTcSeparator = viewTcSeparator;
    this.viewTcSeparatorTop = viewTcSeparatorTop;
  }

  /**
   * Returns the same ConstraintLayout object that bind received as its root.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentSettingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root itself, which bind casts to
    // ConstraintLayout; with true, it would return the parent instead.
    View root = inflater.inflate(R.layout.idpal_fragment_settings, parent, false);
    // Adding the view here gives the same attached result while root stays the layout; a null
    // parent with attachToParent true fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a root from inflate or on any ConstraintLayout whose tree contains all twenty-nine
   * ids; it neither inflates nor attaches anything.
   */
  public static FragmentSettingsBinding bind(View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    // Breaking out skips the return below, so falling past this block means a lookup failed;
    // nothing after the first failure is looked up.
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
      Guideline guidelineTop = (Guideline) rootView.findViewById(id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.logo;
      // If a view with id logo is not an ImageView, this cast throws ClassCastException before the
      // null check runs.
      ImageView logo = (ImageView) rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.tv_app_info;
      TextView tvAppInfo = (TextView) rootView.findViewById(id);
      if (tvAppInfo == null) {
        break missingId;
      }

      id = R.id.tv_notification;
      TextView tvNotification = (TextView) rootView.findViewById(id);
      if (tvNotification == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = (TextView) rootView.findViewById(id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_send_link;
      TextView tvSendLink = (TextView) rootView.findViewById(id);
      if (tvSendLink == null) {
        break missingId;
      }

      id = R.id.tv_support_faq;
      TextView tvSupportFaq = (TextView) rootView.findViewById(id);
      if (tvSupportFaq == null) {
        break missingId;
      }

      id = R.id.tv_tc;
      TextView tvTc = (TextView) rootView.findViewById(id);
      if (tvTc == null) {
        break missingId;
      }

      id = R.id.view_info_bottom;
      View viewInfoBottom = rootView.findViewById(id);
      if (viewInfoBottom == null) {
        break missingId;
      }

      id = R.id.view_info_separator;
      View viewInfoSeparator = rootView.findViewById(id);
      if (viewInfoSeparator == null) {
        break missingId;
      }

      id = R.id.view_info_separator_top;
      View viewInfoSeparatorTop = rootView.findViewById(id);
      if (viewInfoSeparatorTop == null) {
        break missingId;
      }

      id = R.id.view_logo_bottom;
      View viewLogoBottom = rootView.findViewById(id);
      if (viewLogoBottom == null) {
        break missingId;
      }

      id = R.id.view_notification_bottom;
      View viewNotificationBottom = rootView.findViewById(id);
      if (viewNotificationBottom == null) {
        break missingId;
      }

      id = R.id.view_notification_separator;
      View viewNotificationSeparator = rootView.findViewById(id);
      if (viewNotificationSeparator == null) {
        break missingId;
      }

      id = R.id.view_notification_separator_top;
      View viewNotificationSeparatorTop = rootView.findViewById(id);
      if (viewNotificationSeparatorTop == null) {
        break missingId;
      }

      id = R.id.view_privacy_bottom;
      View viewPrivacyBottom = rootView.findViewById(id);
      if (viewPrivacyBottom == null) {
        break missingId;
      }

      id = R.id.view_privacy_separator;
      View viewPrivacySeparator = rootView.findViewById(id);
      if (viewPrivacySeparator == null) {
        break missingId;
      }

      id = R.id.view_privacy_separator_top;
      View viewPrivacySeparatorTop = rootView.findViewById(id);
      if (viewPrivacySeparatorTop == null) {
        break missingId;
      }

      // These three ids are checked in this sequence, so if both view_sendlink_bottom and
      // view_send_link_separator are missing, the error names view_send_link_separator.
      id = R.id.view_send_link_separator;
      View viewSendLinkSeparator = rootView.findViewById(id);
      if (viewSendLinkSeparator == null) {
        break missingId;
      }

      id = R.id.view_send_link_separator_top;
      View viewSendLinkSeparatorTop = rootView.findViewById(id);
      if (viewSendLinkSeparatorTop == null) {
        break missingId;
      }

      id = R.id.view_sendlink_bottom;
      View viewSendlinkBottom = rootView.findViewById(id);
      if (viewSendlinkBottom == null) {
        break missingId;
      }

      id = R.id.view_support_bottom;
      View viewSupportBottom = rootView.findViewById(id);
      if (viewSupportBottom == null) {
        break missingId;
      }

      id = R.id.view_support_separator;
      View viewSupportSeparator = rootView.findViewById(id);
      if (viewSupportSeparator == null) {
        break missingId;
      }

      id = R.id.view_support_separator_top;
      View viewSupportSeparatorTop = rootView.findViewById(id);
      if (viewSupportSeparatorTop == null) {
        break missingId;
      }

      id = R.id.view_tc_bottom;
      View viewTcBottom = rootView.findViewById(id);
      if (viewTcBottom == null) {
        break missingId;
      }

      id = R.id.view_tc_separator;
      View viewTcSeparator = rootView.findViewById(id);
      if (viewTcSeparator == null) {
        break missingId;
      }

      id = R.id.view_tc_separator_top;
      View viewTcSeparatorTop = rootView.findViewById(id);
      if (viewTcSeparatorTop == null) {
        break missingId;
      }

      // Runs only after all twenty-nine checks pass; the root cast here throws ClassCastException
      // if the layout root is not a ConstraintLayout.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, guidelineEnd, guidelineStart,
          guidelineTop, logo, tvAppInfo, tvNotification, tvPrivacy, tvSendLink, tvSupportFaq, tvTc,
          viewInfoBottom, viewInfoSeparator, viewInfoSeparatorTop, viewLogoBottom,
          viewNotificationBottom, viewNotificationSeparator, viewNotificationSeparatorTop,
          viewPrivacyBottom, viewPrivacySeparator, viewPrivacySeparatorTop, viewSendLinkSeparator,
          viewSendLinkSeparatorTop, viewSendlinkBottom, viewSupportBottom, viewSupportSeparator,
          viewSupportSeparatorTop, viewTcBottom, viewTcSeparator, viewTcSeparatorTop);
    }
    // For example, if only view_tc_separator_top is missing, every earlier lookup succeeds, id
    // holds R.id.view_tc_separator_top, and the thrown message ends with its name in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
