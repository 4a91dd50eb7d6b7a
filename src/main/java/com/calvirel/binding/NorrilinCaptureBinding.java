/*
 * Binds the norrilin capture activity layout, rooted at a ConstraintLayout, to typed fields.
 * inflate builds the layout resource and hands the root to bind. bind finds each required child by
 * id in a fixed order, and the first one that is absent aborts it with a NullPointerException
 * naming that id. The header child is wrapped by PickerHeaderBinding rather than stored as a view.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.calvirel.R;

public final class NorrilinCaptureBinding {
  /**
   * The view bind was given, returned by getRoot; every other field is a child found inside it.
   */
  private final ConstraintLayout rootView;

  public final FrameLayout containerLayout;

  public final Guideline guidelineEnd;

  public final Guideline guidelineLabelTop;

  public final Guideline guidelineStart;

  public final Guideline guidelineTop;

  public final PickerHeaderBinding headerBinding;

  public final ImageView documentGif;

  public final View loadingTop;

  public final Toolbar toolbar;

  public final TextView labelText;

  private NorrilinCaptureBinding(ConstraintLayout rootView,
      FrameLayout containerLayout, Guideline guidelineEnd,
      Guideline guidelineLabelTop, Guideline guidelineStart,
      Guideline guidelineTop, PickerHeaderBinding headerBinding,
      ImageView documentGif, View loadingTop, Toolbar toolbar,
      TextView labelText) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.guidelineEnd = guidelineEnd;
    this.guidelineLabelTop = guidelineLabelTop;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.headerBinding = headerBinding;
    this.documentGif = documentGif;
    this.loadingTop = loadingTop;
    this.toolbar = toolbar;
    this.labelText = labelText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * For callers with no container: the layout is inflated without a parent and attached to
   * nothing.
   */
  public static NorrilinCaptureBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NorrilinCaptureBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the call returns the layout root rather than the parent; attaching
    // follows by hand. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.idpal_activity_norrilin_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The shared id variable is written before each lookup, so after a break it names the view that
   * was missing.
   */
  public static NorrilinCaptureBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.activity_norrilin_capture_fl_container;
      FrameLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_label_top;
      Guideline guidelineLabelTop = rootView.findViewById(id);
      if (guidelineLabelTop == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = rootView.findViewById(id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      PickerHeaderBinding headerBinding = PickerHeaderBinding.bind(header);

      id = R.id.iv_document_gif;
      ImageView documentGif = rootView.findViewById(id);
      if (documentGif == null) {
        break missingId;
      }

      id = R.id.loading_top;
      View loadingTop = rootView.findViewById(id);
      if (loadingTop == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException here, after
      // all child lookups have succeeded.
      return new NorrilinCaptureBinding((ConstraintLayout) rootView, containerLayout, guidelineEnd,
          guidelineLabelTop, guidelineStart, guidelineTop, headerBinding, documentGif, loadingTop,
          toolbar, labelText);
    }
    // Only reachable through a break; a missing label, for example, reports the resource name of
    // tv_label rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
