/*
 * Gives typed access to one picker item built from the idpal_picker_item layout: a card, an arrow
 * image, a label and three plain views. inflate inflates unattached, adds the item to the parent
 * if asked and calls bind. bind looks up the six children by id in order and throws a
 * NullPointerException naming the first one missing. getRoot and getRootView both return the same
 * ConstraintLayout root.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvirel.R;

public final class PickerItemBinding {
  private final ConstraintLayout rootView;

  public final CardView pickerCard;

  public final ImageView arrowImage;

  public final TextView labelText;

  public final View bottomView;

  public final View endView;

  public final View startView;

  private PickerItemBinding(ConstraintLayout rootView, CardView pickerCard,
      ImageView arrowImage, TextView labelText, View bottomView,
      View endView, View startView) {
    this.rootView = rootView;
    this.pickerCard = pickerCard;
    this.arrowImage = arrowImage;
    this.labelText = labelText;
    this.bottomView = bottomView;
    this.endView = endView;
    this.startView = startView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** The root under the name its callers use. */
  public ConstraintLayout getRootView() {
    return rootView;
  }

  public static PickerItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the item's own root; the parent, if any, only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.idpal_picker_item, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static PickerItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.cv_picker_item;
      CardView pickerCard = (CardView) rootView.findViewById(id);
      if (pickerCard == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView arrowImage = (ImageView) rootView.findViewById(id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView labelText = (TextView) rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View bottomView = rootView.findViewById(id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.view_end;
      View endView = rootView.findViewById(id);
      if (endView == null) {
        break missingId;
      }

      id = R.id.view_start;
      View startView = rootView.findViewById(id);
      if (startView == null) {
        break missingId;
      }

      // Reached after all six lookups; the root must be a ConstraintLayout or this cast throws
      // ClassCastException.
      return new PickerItemBinding((ConstraintLayout) rootView, pickerCard, arrowImage, labelText,
          bottomView, endView, startView);
    }
    // For example, if the arrow image is missing, the card lookup passes and id holds
    // R.id.iv_arrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
