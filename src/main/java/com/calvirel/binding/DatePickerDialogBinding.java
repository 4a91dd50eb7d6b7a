/*
 * Holds typed references to the views of the date-picker dialog layout. inflate creates the layout
 * and hands its root to bind. bind finds each required child by ID, wraps the header subtree in
 * its own PickerHeaderBinding, and passes everything to the private constructor. A missing child
 * ends bind with a NullPointerException naming that ID. The constructor runs only after every
 * lookup succeeds, so each field of a returned instance is non-null.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.calvirel.R;

public final class DatePickerDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final PickerHeaderBinding header;

  @NonNull
  public final Toolbar toolbar;

  private DatePickerDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnContinue, @NonNull DatePicker datePicker,
      @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull PickerHeaderBinding header, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.datePicker = datePicker;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.header = header;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the attach flag false returns the layout's own root rather than parent, so
    // bind receives the right view; parent, if given, only supplies layout params for that root.
    View root = inflater.inflate(R.layout.idpal_fragment_dialog_datepicker, parent, false);
    if (attachToParent) {
      // Attaching is done here by hand; a true attachToParent with a null parent fails at this
      // call with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the ID reported below.
    int id;
    missingId: {
      id = R.id.btn_continue;
      MaterialButton btnContinue = (MaterialButton) rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.datePicker;
      DatePicker datePicker = (DatePicker) rootView.findViewById(id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.guideline_bottom;
      Guideline guidelineBottom = (Guideline) rootView.findViewById(id);
      if (guidelineBottom == null) {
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
      Guideline guidelineTop = (Guideline) rootView.findViewById(id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // The header child is only checked for presence as a plain View and then handed to the
      // nested binding, which deals with its own children. Anything that call throws leaves this
      // bind before the toolbar is looked up.
      PickerHeaderBinding binding_header = PickerHeaderBinding.bind(header);

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast is unchecked, so a root that is not a ConstraintLayout throws
      // ClassCastException here, after every child was already found.
      return new DatePickerDialogBinding((ConstraintLayout) rootView, btnContinue, datePicker,
          guidelineBottom, guidelineEnd, guidelineStart, guidelineTop, binding_header, toolbar);
    }
    // Only a break reaches this line, so id still holds the ID of the first failed lookup. For
    // example, a layout with btn_continue and datePicker but no guideline_bottom reports
    // guideline_bottom, and the children after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
