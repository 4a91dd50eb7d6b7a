/*
 * Binds the success fragment layout, rooted at a ConstraintLayout, to its five child views.
 * inflate builds the layout and passes its root to bind. bind checks each child by id in order and
 * throws a NullPointerException naming the first one absent. The constructor runs only when every
 * lookup succeeded.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvirel.R;

public final class SuccessFragmentBinding {
  private final ConstraintLayout rootView;

  public final TextView emailText;

  public final ImageView logoView;

  public final Button startOverButton;

  public final ImageView poweredByView;

  public final TextView titleText;

  private SuccessFragmentBinding(ConstraintLayout rootView, TextView emailText,
      ImageView logoView, Button startOverButton,
      ImageView poweredByView, TextView titleText) {
    this.rootView = rootView;
    this.emailText = emailText;
    this.logoView = logoView;
    this.startOverButton = startOverButton;
    this.poweredByView = poweredByView;
    this.titleText = titleText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists here. The layout is inflated detached so that the root,
   * not the parent, reaches bind. A true attachToParent needs a non-null parent, since addView is
   * called on it.
   */
  public static SuccessFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.idpal_fragment_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The return at the end of the labelled block is the only success path. Every null lookup breaks
   * to the code after it, where id still names the failed view.
   */
  public static SuccessFragmentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.emailTxtView;
      TextView emailText = rootView.findViewById(id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.fragment_start_iv_logo;
      ImageView logoView = rootView.findViewById(id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.fragment_success_bt_start_over;
      Button startOverButton = rootView.findViewById(id);
      if (startOverButton == null) {
        break missingId;
      }

      id = R.id.successpowerby;
      ImageView poweredByView = rootView.findViewById(id);
      if (poweredByView == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast runs last, so a root of another type shows up as ClassCastException only
      // once all five children were found.
      return new SuccessFragmentBinding((ConstraintLayout) rootView, emailText, logoView,
          startOverButton, poweredByView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
