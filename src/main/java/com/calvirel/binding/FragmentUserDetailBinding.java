/*
 * Gives typed references to every view of the idpal_fragment_user_detail layout, whose root is a
 * NestedScrollView. inflate builds the layout and passes the root to bind. bind searches the
 * root's subtree for each required id in a fixed order and throws on the first id it cannot find.
 * Only after all of them are present does it call the private constructor. That constructor stores
 * each view once under its id-based name and again under an alias, so both fields of a pair always
 * refer to one object.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.calvirel.IdpalViewPager;
import com.calvirel.R;

public final class FragmentUserDetailBinding {
  /**
   * The scroll view at the top of the layout, the same object as scrollView, and returned by
   * getRoot.
   */
  private final NestedScrollView rootView;

  public final View addressInfoSeparator;

  public final View bottomTop;

  public final MaterialButton btnNext;

  public final View buttonBottom;

  public final ConstraintLayout clProgress;

  public final ConstraintLayout clUserdetail;

  public final View contactInfoSeparator;

  public final View customFieldSeparator;

  public final Guideline guidelineEnd;

  public final Guideline guidelineStart;

  /**
   * This is held as a plain View, unlike guidelineStart and guidelineEnd, so bind accepts any view
   * class under guideline_top.
   */
  public final View guidelineTop;

  public final ImageView ivAddressInfo;

  public final ImageView ivContactInfo;

  public final ImageView ivCustomField;

  public final ImageView ivGif;

  public final ImageView ivLogo;

  public final ImageView ivPersonalInfo;

  public final View labelTop;

  public final LinearLayout llTabs;

  public final NestedScrollView scrollView;

  public final View tabViewTop;

  public final TextView tvLabel;

  /**
   * bind casts to IdpalViewPager, so a different class under the viewPager id fails with
   * ClassCastException rather than with the missing-view error.
   */
  public final IdpalViewPager viewPager;

  public final View viewpagerTop;

  /** Same view as ivAddressInfo, under the name callers use. */
  public final ImageView addressInfoIcon;

  /** Same view as ivContactInfo, under the name callers use. */
  public final ImageView contactInfoIcon;

  /** Same view as ivCustomField, under the name callers use. */
  public final ImageView customFieldIcon;

  /** Same view as ivPersonalInfo, under the name callers use. */
  public final ImageView personalInfoIcon;

  /** Same view as ivGif, under the name callers use. */
  public final ImageView gifImage;

  /** Same view as tvLabel, under the name callers use. */
  public final TextView labelText;

  /** Same view as ivLogo, under the name callers use. */
  public final ImageView logoImage;

  /** Same view as btnNext, under the name callers use. */
  public final MaterialButton nextButton;

  /** Same view as clProgress, under the name callers use. */
  public final ConstraintLayout progressLayout;

  /** Same view as guidelineTop, under the name callers use. */
  public final View topGuideline;

  /** Same view as clUserdetail, under the name callers use. */
  public final ConstraintLayout userDetailLayout;

  /** Same view as viewpagerTop, under the name callers use. */
  public final View viewPagerTop;

  /**
   * The arguments arrive in the same order bind collects them. The constructor is private, so
   * instances come only from bind, which has already rejected every null.
   */
  private FragmentUserDetailBinding(NestedScrollView rootView,
      View addressInfoSeparator, View bottomTop, MaterialButton btnNext,
      View buttonBottom, ConstraintLayout clProgress,
      ConstraintLayout clUserdetail, View contactInfoSeparator,
      View customFieldSeparator, Guideline guidelineEnd,
      Guideline guidelineStart, View guidelineTop, ImageView ivAddressInfo,
      ImageView ivContactInfo, ImageView ivCustomField, ImageView ivGif,
      ImageView ivLogo, ImageView ivPersonalInfo, View labelTop,
      LinearLayout llTabs, NestedScrollView scrollView, View tabViewTop,
      TextView tvLabel, IdpalViewPager viewPager, View viewpagerTop) {
    // Each lookup field is set once here, and later reads never see a change.
    this.rootView = rootView;
    this.addressInfoSeparator = addressInfoSeparator;
    this.bottomTop = bottomTop;
    this.btnNext = btnNext;
    this.buttonBottom = buttonBottom;
    this.clProgress = clProgress;
    this.clUserdetail = clUserdetail;
    this.contactInfoSeparator = contactInfoSeparator;
    this.customFieldSeparator = customFieldSeparator;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.ivAddressInfo = ivAddressInfo;
    this.ivContactInfo = ivContactInfo;
    this.ivCustomField = ivCustomField;
    this.ivGif = ivGif;
    this.ivLogo = ivLogo;
    this.ivPersonalInfo = ivPersonalInfo;
    this.labelTop = labelTop;
    this.llTabs = llTabs;
    this.scrollView = scrollView;
    this.tabViewTop = tabViewTop;
    this.tvLabel = tvLabel;
    this.viewPager = viewPager;
    this.viewpagerTop = viewpagerTop;
    // From here on the aliases repeat references already stored above and create no new views.
    this.addressInfoIcon = ivAddressInfo;
    this.contactInfoIcon = ivContactInfo;
    this.customFieldIcon = ivCustomField;
    this.personalInfoIcon = ivPersonalInfo;
    this.gifImage = ivGif;
    this.labelText = tvLabel;
    this.logoImage = ivLogo;
    this.nextButton = btnNext;
    this.progressLayout = clProgress;
    this.topGuideline = guidelineTop;
    this.userDetailLayout = clUserdetail;
    this.viewPagerTop = viewpagerTop;
  }

  /**
   * This is the NestedScrollView cast in bind, so it is the same object as scrollView.
   */
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate offered here, so callers always state the parent and the attach flag.
   * Passing null with attachToParent false builds a detached root without parent layout
   * parameters.
   */
  public static FragmentUserDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. The parent still lets the inflater build the root's
    // layout parameters.
    View root = inflater.inflate(R.layout.idpal_fragment_user_detail, parent, false);
    // The attach is done by hand, so parent must be non-null when attachToParent is true, or
    // addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Every lookup writes its id into id before searching, so the error path always names the lookup
   * that failed and never an earlier one that succeeded.
   */
  public static FragmentUserDetailBinding bind(View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.addressInfoSeparator;
      View addressInfoSeparator = rootView.findViewById(id);
      if (addressInfoSeparator == null) {
        break missingId;
      }

      id = R.id.bottom_top;
      View bottomTop = rootView.findViewById(id);
      if (bottomTop == null) {
        break missingId;
      }

      id = R.id.btn_next;
      // The cast runs before the null test. A null result passes through and reaches the break,
      // while a view of another class throws ClassCastException here.
      MaterialButton btnNext = (MaterialButton) rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.button_bottom;
      View buttonBottom = rootView.findViewById(id);
      if (buttonBottom == null) {
        break missingId;
      }

      id = R.id.cl_progress;
      ConstraintLayout clProgress = (ConstraintLayout) rootView.findViewById(id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.cl_userdetail;
      ConstraintLayout clUserdetail = (ConstraintLayout) rootView.findViewById(id);
      if (clUserdetail == null) {
        break missingId;
      }

      id = R.id.contactInfoSeparator;
      View contactInfoSeparator = rootView.findViewById(id);
      if (contactInfoSeparator == null) {
        break missingId;
      }

      id = R.id.customFieldSeparator;
      View customFieldSeparator = rootView.findViewById(id);
      if (customFieldSeparator == null) {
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

      id = R.id.guideline_top;
      // No cast is applied, so only presence is checked for guideline_top.
      View guidelineTop = rootView.findViewById(id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.iv_address_info;
      ImageView ivAddressInfo = (ImageView) rootView.findViewById(id);
      if (ivAddressInfo == null) {
        break missingId;
      }

      id = R.id.iv_contact_info;
      ImageView ivContactInfo = (ImageView) rootView.findViewById(id);
      if (ivContactInfo == null) {
        break missingId;
      }

      id = R.id.iv_custom_field;
      ImageView ivCustomField = (ImageView) rootView.findViewById(id);
      if (ivCustomField == null) {
        break missingId;
      }

      id = R.id.iv_gif;
      ImageView ivGif = (ImageView) rootView.findViewById(id);
      if (ivGif == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = (ImageView) rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_personal_info;
      ImageView ivPersonalInfo = (ImageView) rootView.findViewById(id);
      if (ivPersonalInfo == null) {
        break missingId;
      }

      id = R.id.label_top;
      View labelTop = rootView.findViewById(id);
      if (labelTop == null) {
        break missingId;
      }

      id = R.id.ll_tabs;
      LinearLayout llTabs = (LinearLayout) rootView.findViewById(id);
      if (llTabs == null) {
        break missingId;
      }

      // The root is cast, not searched for. This step neither sets id nor can break, and a root
      // that is not a NestedScrollView throws ClassCastException.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.tab_view_top;
      View tabViewTop = rootView.findViewById(id);
      if (tabViewTop == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = (TextView) rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.viewPager;
      IdpalViewPager viewPager = (IdpalViewPager) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewpager_top;
      View viewpagerTop = rootView.findViewById(id);
      if (viewpagerTop == null) {
        break missingId;
      }

      // rootView is cast again and passed next to scrollView, so getRoot and scrollView return one
      // object.
      return new FragmentUserDetailBinding((NestedScrollView) rootView, addressInfoSeparator,
          bottomTop, btnNext, buttonBottom, clProgress, clUserdetail, contactInfoSeparator,
          customFieldSeparator, guidelineEnd, guidelineStart, guidelineTop, ivAddressInfo,
          ivContactInfo, ivCustomField, ivGif, ivLogo, ivPersonalInfo, labelTop, llTabs, scrollView,
          tabViewTop, tvLabel, viewPager, viewpagerTop);
    }
    // For example, when only viewpager_top is absent, every earlier lookup succeeds, id is
    // R.id.viewpager_top, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
