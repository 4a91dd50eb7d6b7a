/*
 * Plays a bundled raw video in an activity with a transparent window background, and finishes when
 * playback completes. start launches it from a Context. onCreate points the VideoView at an
 * android.resource URI and starts playback, and onPause clears AppState's video-playing flag and
 * stops playback.
 */
package com.calvirel.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

import com.calvirel.R;
import com.calvirel.app.AppState;
import com.calvirel.binding.PlayVideoDialogBinding;
import com.calvirel.ui.BaseActivity;

public class PlayVideoDialogActivity extends BaseActivity {

    PlayVideoDialogBinding binding;

    @Override
    protected int getContainerId() {
        // This activity places no fragments, so it reports no container id.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Done before super.onCreate, so the screen underneath shows around the video view.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreate(savedInstanceState);
        binding = PlayVideoDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.videoView.setOnCompletionListener(this::onVideoCompleted);
        binding.videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.idpal_demo));
        binding.videoView.start();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, PlayVideoDialogActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is cleared before stopping, so it is false even when stopPlayback throws.
        AppState.accessor.setVideoPlaying(false);
        try {
            binding.videoView.stopPlayback();
        } catch (Exception e) {
            String message = "Video playback stop failed ..or it might not be running at all. " + e.getMessage();
        }
    }

    private void onVideoCompleted(MediaPlayer mediaPlayer) {
        // Completion closes the activity, returning to the screen that started it.
        finish();
    }
}
