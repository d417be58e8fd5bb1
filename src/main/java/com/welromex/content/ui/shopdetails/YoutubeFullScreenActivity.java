/*
 * Plays one YouTube video fullscreen from a given time and reports back where playback stopped. It
 * reads "video_id" and "time" from the launching intent, initializes the player view, and once the
 * player is ready forces fullscreen and loads the video at that time. Leaving fullscreen, pressing
 * back and init failure all call onFinish. When a player exists, onFinish puts the current time
 * and playing state into an OK result.
 */
package com.welromex.content.ui.shopdetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.welromex.nailsandspa.R;

public class YoutubeFullScreenActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private String videoId;
    private int time;
    private YouTubePlayer youtubePlayer;
    private YouTubePlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        setContentView(R.layout.activity_youtube_full_screen);

        playerView = (YouTubePlayerView) findViewById(R.id.youtube_player);

        videoId = getIntent().getStringExtra("video_id");
        time = getIntent().getIntExtra("time",0);

        // Without an id the player is never initialized, so no player exists and no result is set.
        if(videoId == null){
            return;
        }

        playerView.initialize(getString(R.string.google_maps_key), this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        if(!wasRestored) {
            youtubePlayer = player;

            youtubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
            youtubePlayer.setShowFullscreenButton(true);
            youtubePlayer.setFullscreen(true);

            youtubePlayer.setOnFullscreenListener(isFullscreen -> {
                // Leaving fullscreen through the player's own controls ends the activity, and the
                // result is set first so the caller receives it.
                if(!isFullscreen) {
                    onFinish();
                    finish();
                }
            });

            youtubePlayer.loadVideo(videoId,time);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        Toast.makeText(this, "Youtube player not ready", Toast.LENGTH_SHORT).show();
        // onFinish does nothing here when no player was obtained, so the CANCELED result stays in
        // place.
        setResult(Activity.RESULT_CANCELED);
        onFinish();
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity.
        onFinish();
        super.onBackPressed();
    }

    private void onFinish() {
        if (youtubePlayer == null) {
            return;
        }
        final Intent intent = new Intent();
        intent.putExtra("time", youtubePlayer.getCurrentTimeMillis());
        intent.putExtra("is_playing", youtubePlayer.isPlaying());
        setResult(Activity.RESULT_OK, intent);
    }
}
