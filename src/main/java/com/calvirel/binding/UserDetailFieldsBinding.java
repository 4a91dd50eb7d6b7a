/*
 * Binds the user detail input row, a ConstraintLayout root, to twenty typed views. These include a
 * phone block with a country code text and arrow, an edit text inside a TextInputLayout, a picker
 * RecyclerView, label images and texts, a guideline and several spacer views. inflate builds the
 * tree from R.layout.idpal_userdetail_fields, attaching it only on request, and calls bind. bind
 * looks up every id in a fixed order and passes all twenty views to the private constructor. The
 * first lookup that returns null stops the sequence with a NullPointerException naming that id.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.calvirel.R;

public final class UserDetailFieldsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clInput;

  /**
   * Declared as a CardView; bind casts the cl_phone view to this class.
   */
  @NonNull
  public final CardView clPhone;

  @NonNull
  public final ConstraintLayout clTextField;

  @NonNull
  public final ConstraintLayout clTextInput;

  @NonNull
  public final AppCompatEditText etCustomView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final ImageView ibEditLabel;

  @NonNull
  public final ImageView ibTextLabel;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final RecyclerView rvPicker;

  @NonNull
  public final View separatorView;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextView tvCountryCode;

  /**
   * Declared as a ConstraintLayout; bind casts the tv_layout view to this class, so the layout
   * must give that id a ConstraintLayout or a subclass.
   */
  @NonNull
  public final ConstraintLayout tvLayout;

  @NonNull
  public final TextView tvTextLabel;

  @NonNull
  public final View viewEditTextTop;

  @NonNull
  public final View viewFromLayoutCode;

  @NonNull
  public final View viewSpace;

  @NonNull
  public final View viewStartCountryCode;

  /**
   * Private, so instances exist only after bind has found all twenty views.
   */
  private UserDetailFieldsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clInput, @NonNull CardView clPhone,
      @NonNull ConstraintLayout clTextField, @NonNull ConstraintLayout clTextInput,
      @NonNull AppCompatEditText etCustomView, @NonNull Guideline guidelineEnd,
      @NonNull ImageView ibEditLabel, @NonNull ImageView ibTextLabel, @NonNull ImageView ivArrow,
      @NonNull LinearLayout llPhone, @NonNull RecyclerView rvPicker, @NonNull View separatorView,
      @NonNull TextInputLayout textInputLayout, @NonNull TextView tvCountryCode,
      @NonNull ConstraintLayout tvLayout, @NonNull TextView tvTextLabel,
      @NonNull View viewEditTextTop, @NonNull View viewFromLayoutCode, @NonNull View viewSpace,
      @NonNull View viewStartCountryCode) {
    this.rootView = rootView;
    this.clInput = clInput;
    this.clPhone = clPhone;
    this.clTextField = clTextField;
    this.clTextInput = clTextInput;
    this.etCustomView = etCustomView;
    this.guidelineEnd = guidelineEnd;
    this.ibEditLabel = ibEditLabel;
    this.ibTextLabel = ibTextLabel;
    this.ivArrow = ivArrow;
    this.llPhone = llPhone;
    this.rvPicker = rvPicker;
    this.separatorView = separatorView;
    this.textInputLayout = textInputLayout;
    this.tvCountryCode = tvCountryCode;
    this.tvLayout = tvLayout;
    this.tvTextLabel = tvTextLabel;
    this.viewEditTextTop = viewEditTextTop;
    this.viewFromLayoutCode = viewFromLayoutCode;
    this.viewSpace = viewSpace;
    this.viewStartCountryCode = viewStartCountryCode;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserDetailFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for an unattached inflate: parent is null, so the root gets no parent layout
    // parameters and addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserDetailFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; parent only provides layout parameters, and addView below
    // attaches when asked.
    View root = inflater.inflate(R.layout.idpal_userdetail_fields, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout missing any required id fails inside bind, so inflate never returns a partly filled
    // binding.
    return bind(root);
  }

  @NonNull
  public static UserDetailFieldsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      id = R.id.cl_input;
      ConstraintLayout clInput = rootView.findViewById(id);
      if (clInput == null) {
        break missingId;
      }

      id = R.id.cl_phone;
      // The lookup result is cast to CardView on assignment, so a cl_phone view of another class
      // throws ClassCastException rather than reporting a missing id.
      CardView clPhone = rootView.findViewById(id);
      if (clPhone == null) {
        break missingId;
      }

      id = R.id.cl_text_field;
      ConstraintLayout clTextField = rootView.findViewById(id);
      if (clTextField == null) {
        break missingId;
      }

      id = R.id.cl_text_input;
      ConstraintLayout clTextInput = rootView.findViewById(id);
      if (clTextInput == null) {
        break missingId;
      }

      id = R.id.et_custom_view;
      // Must be an AppCompatEditText or a subclass, for the same cast reason.
      AppCompatEditText etCustomView = rootView.findViewById(id);
      if (etCustomView == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.ib_edit_label;
      ImageView ibEditLabel = rootView.findViewById(id);
      if (ibEditLabel == null) {
        break missingId;
      }

      id = R.id.ib_text_label;
      ImageView ibTextLabel = rootView.findViewById(id);
      if (ibTextLabel == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      LinearLayout llPhone = rootView.findViewById(id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.rv_picker;
      RecyclerView rvPicker = rootView.findViewById(id);
      if (rvPicker == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = rootView.findViewById(id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      // The cast targets the Material TextInputLayout class, so a plain layout with this id throws
      // ClassCastException.
      TextInputLayout textInputLayout = rootView.findViewById(id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.tv_country_code;
      TextView tvCountryCode = rootView.findViewById(id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.tv_layout;
      // Cast to ConstraintLayout on assignment, like clInput, clTextField and clTextInput above.
      ConstraintLayout tvLayout = rootView.findViewById(id);
      if (tvLayout == null) {
        break missingId;
      }

      id = R.id.tv_text_label;
      TextView tvTextLabel = rootView.findViewById(id);
      if (tvTextLabel == null) {
        break missingId;
      }

      id = R.id.view_edit_text_top;
      View viewEditTextTop = rootView.findViewById(id);
      if (viewEditTextTop == null) {
        break missingId;
      }

      id = R.id.view_from_layout_code;
      View viewFromLayoutCode = rootView.findViewById(id);
      if (viewFromLayoutCode == null) {
        break missingId;
      }

      id = R.id.view_space;
      View viewSpace = rootView.findViewById(id);
      if (viewSpace == null) {
        break missingId;
      }

      id = R.id.view_start_country_code;
      View viewStartCountryCode = rootView.findViewById(id);
      if (viewStartCountryCode == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. The root itself must be a ConstraintLayout
      // for the cast to pass.
      return new UserDetailFieldsBinding((ConstraintLayout) rootView, clInput, clPhone,
          clTextField, clTextInput, etCustomView, guidelineEnd, ibEditLabel, ibTextLabel, ivArrow,
          llPhone, rvPicker, separatorView, textInputLayout, tvCountryCode, tvLayout, tvTextLabel,
          viewEditTextTop, viewFromLayoutCode, viewSpace, viewStartCountryCode);
    }
    // id holds the first id that was not found. For example, with rv_picker and view_space both
    // absent, the message names rv_picker, which comes first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
