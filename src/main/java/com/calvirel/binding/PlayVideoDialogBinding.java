/*
 * Binds a video-playback layout whose LinearLayout root must contain one VideoView. bind throws a
 * NullPointerException naming that ID when the VideoView is absent. The one-argument inflate
 * builds the layout without any parent.
 */
package com.calvirel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvirel.R;

public final class PlayVideoDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VideoView videoView;

  private PlayVideoDialogBinding(@NonNull LinearLayout rootView, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.videoView = videoView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayVideoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // It passes a null parent together with a false attach flag; that is the only parentless
    // combination that works, since a true flag calls addView on the parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayVideoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.idpal_fragment_dialog_play_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayVideoDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required child, so a failed lookup can report no other ID.
      id = R.id.fragment_dialog_play_video_vv_main;
      VideoView videoView = (VideoView) rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // The LinearLayout cast is unchecked, so another root type throws ClassCastException here
      // after the VideoView was found.
      return new PlayVideoDialogBinding((LinearLayout) rootView, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
