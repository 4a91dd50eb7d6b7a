/*
 * Gives typed access to the views of the idpal_fragment_sendlink_customer layout, whose root is a
 * ScrollView. inflate creates the layout without attaching it, optionally adds it to the parent,
 * and passes the root to bind; bind can also take a root that already exists. bind runs
 * thirty-three lookups in a fixed order, casts twenty results to their widget class and keeps
 * thirteen as plain View. It builds the binding only when every lookup succeeds, so no field of a
 * binding is null. On the first missing view it throws a NullPointerException that names that
 * view's resource.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.calvirel.R;

public final class FragmentSendlinkCustomerBinding {
  /**
   * Every public field below was found by searching this view's tree in bind; getRoot hands this
   * view out as is.
   */
  private final ScrollView rootView;

  /**
   * Being public and final, these fields let callers reach a view directly, for example to set a
   * listener or read text, but the reference cannot be replaced after bind.
   */
  public final MaterialButton btnSendText;

  public final MaterialButton btnStartOver;

  public final ConstraintLayout clContent;

  /**
   * bind casts the view with id cl_phone to CardView, while clContent, clProgress and clSendlink
   * are cast to ConstraintLayout, so the layout must declare each with the matching class.
   */
  public final CardView clPhone;

  public final ConstraintLayout clProgress;

  public final ConstraintLayout clSendlink;

  /**
   * Together with etLName and etPhone, this is one of three text inputs; bind fails if any of them
   * is missing or is not a TextInputEditText.
   */
  public final TextInputEditText etFName;

  public final TextInputEditText etLName;

  public final TextInputEditText etPhone;

  public final Guideline guidelineEnd;

  public final Guideline guidelineStart;

  public final ImageView ivArrow;

  public final ImageView ivGif;

  public final ImageView ivLogo;

  public final LinearLayout llPhone;

  public final TextView tvCountryCode;

  public final TextView tvFirstName;

  public final TextView tvLabel;

  public final TextView tvLastName;

  public final TextView tvPhoneNumber;

  /**
   * The View-typed fields from here down take any widget class, since bind stores them without a
   * cast.
   */
  public final View viewAcceptBottom;

  public final View viewAcceptTop;

  public final View viewContentTop;

  public final View viewEtFNameTop;

  public final View viewEtLNameTop;

  public final View viewEtPhoneTop;

  public final View viewFromEtFName;

  public final View viewFromEtPhone;

  public final View viewFromLayoutCode;

  public final View viewLabelTop;

  public final View viewSendBtnTop;

  public final View viewStartCountryCode;

  public final View viewTop;

  /**
   * Many parameters share a type, such as the thirteen plain Views and the three
   * TextInputEditTexts. Swapping two of them in the call from bind still compiles but wires a
   * field to the wrong view, so the argument order there must match this list.
   */
  private FragmentSendlinkCustomerBinding(ScrollView rootView,
      MaterialButton btnSendText, MaterialButton btnStartOver,
      ConstraintLayout clContent, CardView clPhone,
      ConstraintLayout clProgress, ConstraintLayout clSendlink,
      TextInputEditText etFName, TextInputEditText etLName,
      TextInputEditText etPhone, Guideline guidelineEnd,
      Guideline guidelineStart, ImageView ivArrow, ImageView ivGif,
      ImageView ivLogo, LinearLayout llPhone, TextView tvCountryCode,
      TextView tvFirstName, TextView tvLabel, TextView tvLastName,
      TextView tvPhoneNumber, View viewAcceptBottom, View viewAcceptTop,
      View viewContentTop, View viewEtFNameTop, View viewEtLNameTop,
      View viewEtPhoneTop, View viewFromEtFName, View viewFromEtPhone,
      View viewFromLayoutCode, View viewLabelTop, View viewSendBtnTop,
      View viewStartCountryCode, View viewTop) {
    this.rootView = rootView;
    this.btnSendText = btnSendText;
    this.btnStartOver = btnStartOver;
    this.clContent = clContent;
    this.clPhone = clPhone;
    this.clProgress = clProgress;
    this.clSendlink = clSendlink;
    this.etFName = etFName;
    this.etLName = etLName;
    this.etPhone = etPhone;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.ivArrow = ivArrow;
    this.ivGif = ivGif;
    this.ivLogo = ivLogo;
    this.llPhone = llPhone;
    this.tvCountryCode = tvCountryCode;
    this.tvFirstName = tvFirstName;
    this.tvLabel = tvLabel;
    this.tvLastName = tvLastName;
    this.tvPhoneNumber = tvPhoneNumber;
    this.viewAcceptBottom = viewAcceptBottom;
    this.viewAcceptTop = viewAcceptTop;
    this.viewContentTop = viewContentTop;
    this.viewEtFNameTop = viewEtFNameTop;
    this.viewEtLNameTop = viewEtLNameTop;
    this.viewEtPhoneTop = viewEtPhoneTop;
    this.viewFromEtFName = viewFromEtFName;
    this.viewFromEtPhone = viewFromEtPhone;
    this.viewFromLayoutCode = viewFromLayoutCode;
    this.viewLabelTop = viewLabelTop;
    this.viewSendBtnTop = viewSendBtnTop;
    this.viewStartCountryCode = viewStartCountryCode;
    this.viewTop = viewTop;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static FragmentSendlinkCustomerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the ScrollView root rather than the parent, which the
    // cast in bind needs; a parent, when given, still supplies layout parameters.
    View root = inflater.inflate(R.layout.idpal_fragment_sendlink_customer, parent, false);
    // Attaching here instead of inside inflate keeps root pointing at the layout; parent must be
    // non-null on this path, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root that is a ScrollView whose tree contains every id below; inflate is one
   * caller, and bind itself neither inflates nor attaches anything.
   */
  public static FragmentSendlinkCustomerBinding bind(View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    // The first null ends this block, so only one missing view is ever reported. For example, with
    // both et_phone and iv_gif absent, et_phone is named because it is looked up first.
    missingId: {
      id = R.id.btn_send_text;
      // A view with this id that is not a MaterialButton fails at this cast with
      // ClassCastException and never reaches the missing-view message.
      MaterialButton btnSendText = (MaterialButton) rootView.findViewById(id);
      if (btnSendText == null) {
        break missingId;
      }

      id = R.id.btn_start_over;
      MaterialButton btnStartOver = (MaterialButton) rootView.findViewById(id);
      if (btnStartOver == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = (ConstraintLayout) rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_phone;
      CardView clPhone = (CardView) rootView.findViewById(id);
      if (clPhone == null) {
        break missingId;
      }

      id = R.id.cl_progress;
      ConstraintLayout clProgress = (ConstraintLayout) rootView.findViewById(id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.cl_sendlink;
      ConstraintLayout clSendlink = (ConstraintLayout) rootView.findViewById(id);
      if (clSendlink == null) {
        break missingId;
      }

      id = R.id.et_fName;
      TextInputEditText etFName = (TextInputEditText) rootView.findViewById(id);
      if (etFName == null) {
        break missingId;
      }

      id = R.id.et_lName;
      TextInputEditText etLName = (TextInputEditText) rootView.findViewById(id);
      if (etLName == null) {
        break missingId;
      }

      id = R.id.et_phone;
      TextInputEditText etPhone = (TextInputEditText) rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      // The position of a lookup in this sequence decides only which id is reported when several
      // are missing. Reordering the lookups does not change which views end up bound.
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

      id = R.id.iv_arrow;
      ImageView ivArrow = (ImageView) rootView.findViewById(id);
      if (ivArrow == null) {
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

      id = R.id.ll_phone;
      LinearLayout llPhone = (LinearLayout) rootView.findViewById(id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.tv_country_code;
      TextView tvCountryCode = (TextView) rootView.findViewById(id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.tv_first_name;
      TextView tvFirstName = (TextView) rootView.findViewById(id);
      if (tvFirstName == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = (TextView) rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_last_name;
      TextView tvLastName = (TextView) rootView.findViewById(id);
      if (tvLastName == null) {
        break missingId;
      }

      id = R.id.tv_phone_number;
      TextView tvPhoneNumber = (TextView) rootView.findViewById(id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.view_accept_bottom;
      // There is no cast here, so for this and the following View lookups only absence can make
      // bind fail, never the view's type.
      View viewAcceptBottom = rootView.findViewById(id);
      if (viewAcceptBottom == null) {
        break missingId;
      }

      id = R.id.view_accept_top;
      View viewAcceptTop = rootView.findViewById(id);
      if (viewAcceptTop == null) {
        break missingId;
      }

      id = R.id.view_content_top;
      View viewContentTop = rootView.findViewById(id);
      if (viewContentTop == null) {
        break missingId;
      }

      id = R.id.view_etFName_top;
      View viewEtFNameTop = rootView.findViewById(id);
      if (viewEtFNameTop == null) {
        break missingId;
      }

      id = R.id.view_etLName_top;
      View viewEtLNameTop = rootView.findViewById(id);
      if (viewEtLNameTop == null) {
        break missingId;
      }

      id = R.id.view_etPhone_top;
      View viewEtPhoneTop = rootView.findViewById(id);
      if (viewEtPhoneTop == null) {
        break missingId;
      }

      id = R.id.view_from_et_fName;
      View viewFromEtFName = rootView.findViewById(id);
      if (viewFromEtFName == null) {
        break missingId;
      }

      id = R.id.view_from_et_phone;
      View viewFromEtPhone = rootView.findViewById(id);
      if (viewFromEtPhone == null) {
        break missingId;
      }

      id = R.id.view_from_layout_code;
      View viewFromLayoutCode = rootView.findViewById(id);
      if (viewFromLayoutCode == null) {
        break missingId;
      }

      id = R.id.view_label_top;
      View viewLabelTop = rootView.findViewById(id);
      if (viewLabelTop == null) {
        break missingId;
      }

      id = R.id.view_send_btn_top;
      View viewSendBtnTop = rootView.findViewById(id);
      if (viewSendBtnTop == null) {
        break missingId;
      }

      id = R.id.view_start_country_code;
      View viewStartCountryCode = rootView.findViewById(id);
      if (viewStartCountryCode == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = rootView.findViewById(id);
      if (viewTop == null) {
        break missingId;
      }

      // Reached only after all thirty-three lookups succeed; the root cast throws
      // ClassCastException when the layout root is not a ScrollView.
      return new FragmentSendlinkCustomerBinding((ScrollView) rootView, btnSendText, btnStartOver,
          clContent, clPhone, clProgress, clSendlink, etFName, etLName, etPhone, guidelineEnd,
          guidelineStart, ivArrow, ivGif, ivLogo, llPhone, tvCountryCode, tvFirstName, tvLabel,
          tvLastName, tvPhoneNumber, viewAcceptBottom, viewAcceptTop, viewContentTop, viewEtFNameTop,
          viewEtLNameTop, viewEtPhoneTop, viewFromEtFName, viewFromEtPhone, viewFromLayoutCode,
          viewLabelTop, viewSendBtnTop, viewStartCountryCode, viewTop);
    }
    // getResourceName turns the saved int id into a readable name of the form package:id/entry, so
    // the message points at the layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
