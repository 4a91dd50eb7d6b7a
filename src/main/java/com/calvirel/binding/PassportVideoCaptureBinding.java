/*
 * Binds the passport video capture layout, whose root is a FrameLayout, to typed fields for its
 * surface, texture, capture and recording images, and timer. inflate creates the tree and hands it
 * to bind. bind resolves each ID in alphabetical order and throws a NullPointerException naming
 * the first absent one, so a returned binding always has all five references set.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvirel.R;
import com.calvirel.util.IDPalAutoFitTextureView;

public final class PassportVideoCaptureBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SurfaceView cvMain;

  @NonNull
  public final ImageView ivCapture;

  @NonNull
  public final ImageView ivRecording;

  @NonNull
  public final IDPalAutoFitTextureView textureView;

  @NonNull
  public final TextView tvTimer;

  private PassportVideoCaptureBinding(@NonNull FrameLayout rootView, @NonNull SurfaceView cvMain,
      @NonNull ImageView ivCapture, @NonNull ImageView ivRecording,
      @NonNull IDPalAutoFitTextureView textureView, @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.cvMain = cvMain;
    this.ivCapture = ivCapture;
    this.ivRecording = ivRecording;
    this.textureView = textureView;
    this.tvTimer = tvTimer;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PassportVideoCaptureBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still set. If both iv_recording and tv_timer were absent,
    // the message names iv_recording only.
    missingId: {
      id = R.id.fragment_passport_video_cv_main;
      SurfaceView cvMain = (SurfaceView) rootView.findViewById(id);
      if (cvMain == null) {
        break missingId;
      }

      id = R.id.fragment_passport_video_iv_capture;
      ImageView ivCapture = (ImageView) rootView.findViewById(id);
      if (ivCapture == null) {
        break missingId;
      }

      id = R.id.iv_recording;
      ImageView ivRecording = (ImageView) rootView.findViewById(id);
      if (ivRecording == null) {
        break missingId;
      }

      id = R.id.texture_view;
      // The view under texture_view must be an IDPalAutoFitTextureView or a subclass. Any other
      // type throws ClassCastException rather than taking the missing-ID path.
      IDPalAutoFitTextureView textureView = (IDPalAutoFitTextureView) rootView.findViewById(id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextView tvTimer = (TextView) rootView.findViewById(id);
      if (tvTimer == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a FrameLayout.
      return new PassportVideoCaptureBinding((FrameLayout) rootView, cvMain, ivCapture, ivRecording,
          textureView, tvTimer);
    }
    // getResourceName yields the full name, for example com.calvirel:id/tv_timer, which is then
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PassportVideoCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.idpal_fragment_passport_video_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
