/*
 * Gives typed references to the views of the idpal_fragment_web layout. inflate builds the layout
 * and passes the root to bind. bind finds the progress layout, the GIF image and the WebView, and
 * takes the root itself as rootLayout. It throws on the first id it cannot find.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvirel.R;

public final class FragmentWebBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout clProgress;

  public final ImageView ivGif;

  /**
   * This is the same object as rootView, since bind passes the root for both.
   */
  public final ConstraintLayout rootLayout;

  public final WebView webView;

  /** Same view as ivGif, under the name callers use. */
  public final ImageView gifImage;

  /** Same view as clProgress, under the name callers use. */
  public final ConstraintLayout progressLayout;

  private FragmentWebBinding(ConstraintLayout rootView,
      ConstraintLayout clProgress, ImageView ivGif,
      ConstraintLayout rootLayout, WebView webView) {
    this.rootView = rootView;
    this.clProgress = clProgress;
    this.ivGif = ivGif;
    this.rootLayout = rootLayout;
    this.webView = webView;
    this.gifImage = ivGif;
    this.progressLayout = clProgress;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentWebBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false is always passed, so the parent only shapes layout parameters. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.idpal_fragment_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentWebBinding bind(View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.cl_progress;
      ConstraintLayout clProgress = (ConstraintLayout) rootView.findViewById(id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.iv_gif;
      ImageView ivGif = (ImageView) rootView.findViewById(id);
      if (ivGif == null) {
        break missingId;
      }

      // This is cast from the root without a lookup, so it neither sets id nor can break. A root
      // of another type throws ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.webView;
      WebView webView = (WebView) rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // rootLayout is passed twice and fills both rootView and rootLayout.
      return new FragmentWebBinding(rootLayout, clProgress, ivGif, rootLayout,
          webView);
    }
    // For example, when only webView is absent, id is R.id.webView and its resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
