/*
 * Binds the idpal_component_picker layout the same way: bind finds each required child by ID in a
 * fixed order, and the private constructor stores them once all are found. The included header is
 * looked up as a plain view and then bound through PickerHeaderBinding.bind, so this object nests
 * a second binding whose views belong to the same tree. Three extra fields point to the same
 * objects as rvPicker, cvSearchView and viewPickerTop, so either name gives the identical view.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirel.R;

public final class PickerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvSearchView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelinePickerTop;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * Holds a nested binding, not a view; its getRoot gives the view found at R.id.header.
   */
  @NonNull
  public final PickerHeaderBinding header;

  @NonNull
  public final RecyclerView rvPicker;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View viewPickerTop;

  /** Same view as rvPicker, under the name callers use. */
  public final RecyclerView itemList;

  /** Same view as cvSearchView, under the name callers use. */
  public final CardView searchBar;

  /** Same view as viewPickerTop, under the name callers use. */
  public final View searchDivider;

  private PickerBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvSearchView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelinePickerTop,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull PickerHeaderBinding header, @NonNull RecyclerView rvPicker,
      @NonNull SearchView searchView, @NonNull Toolbar toolbar, @NonNull View viewPickerTop) {
    this.rootView = rootView;
    this.cvSearchView = cvSearchView;
    this.guidelineEnd = guidelineEnd;
    this.guidelinePickerTop = guidelinePickerTop;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.header = header;
    this.rvPicker = rvPicker;
    this.searchView = searchView;
    this.toolbar = toolbar;
    this.viewPickerTop = viewPickerTop;
    // These alias assignments reuse constructor arguments, so they are non-null for the same
    // reason as the @NonNull fields, even though they carry no annotation.
    this.itemList = rvPicker;
    this.searchBar = cvSearchView;
    this.searchDivider = viewPickerTop;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // As in the other bindings, inflating with attachToRoot false keeps root pointing at the
    // picker layout; a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.idpal_component_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickerBinding bind(@NonNull View rootView) {
    // Throws with the resource name of the first view that is missing.
    int id;
    missingId: {
      id = R.id.cv_search_view;
      CardView cvSearchView = (CardView) rootView.findViewById(id);
      if (cvSearchView == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = (Guideline) rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_picker_top;
      Guideline guidelinePickerTop = (Guideline) rootView.findViewById(id);
      if (guidelinePickerTop == null) {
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
      // Fetched as a plain View because the nested bind, not a cast here, checks its type:
      // PickerHeaderBinding.bind casts it to ConstraintLayout and looks up its own children.
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // A missing child inside the header throws from the nested bind with that child's name,
      // before rv_picker, searchView, toolbar or view_picker_top are checked, so their absence
      // goes unreported in that case.
      PickerHeaderBinding headerBinding = PickerHeaderBinding.bind(header);

      id = R.id.rv_picker;
      RecyclerView rvPicker = (RecyclerView) rootView.findViewById(id);
      if (rvPicker == null) {
        break missingId;
      }

      // The view at this ID must be the androidx.appcompat SearchView or a subclass; a platform
      // android.widget.SearchView would fail the cast.
      id = R.id.searchView;
      SearchView searchView = (SearchView) rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_picker_top;
      View viewPickerTop = rootView.findViewById(id);
      if (viewPickerTop == null) {
        break missingId;
      }

      return new PickerBinding((ConstraintLayout) rootView, cvSearchView, guidelineEnd,
          guidelinePickerTop, guidelineStart, guidelineTop, headerBinding, rvPicker, searchView,
          toolbar, viewPickerTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
