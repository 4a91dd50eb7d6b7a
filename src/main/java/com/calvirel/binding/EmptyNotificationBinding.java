/*
 * Binds an already built view tree holding a card, an image and a text view to typed fields. bind
 * looks up those three children by id and throws a NullPointerException carrying the resource name
 * of the first absent one. Otherwise it casts the given view to ConstraintLayout and builds the
 * binding. There is no inflate method, so callers pass a view that already contains these ids.
 * rootView has no getter here, so emptyContainer is the only public way to reach the root.
 */
package com.calvirel.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvirel.R;

public final class EmptyNotificationBinding {
  private final ConstraintLayout rootView;

  public final CardView cardView;

  public final ImageView emptyImage;

  public final TextView titleText;

  /** Same view as rootView, under the name callers use. */
  public final ConstraintLayout emptyContainer;

  /** Same view as emptyImage, under the name callers use. */
  public final ImageView emptyIcon;

  /** Same view as titleText, under the name callers use. */
  public final TextView emptyMessage;

  private EmptyNotificationBinding(ConstraintLayout rootView, CardView cardView,
      ImageView emptyImage, TextView titleText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.emptyImage = emptyImage;
    this.titleText = titleText;
    this.emptyContainer = rootView;
    this.emptyIcon = emptyImage;
    this.emptyMessage = titleText;
  }

  public static EmptyNotificationBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.card;
      CardView cardView = (CardView) rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.iv_empty_notification;
      ImageView emptyImage = (ImageView) rootView.findViewById(id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Runs only after all three lookups pass; the cast root is stored both as rootView and as
      // emptyContainer.
      return new EmptyNotificationBinding((ConstraintLayout) rootView, cardView, emptyImage,
          titleText);
    }
    // For example, if the card exists but the image does not, id holds R.id.iv_empty_notification
    // when control reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
