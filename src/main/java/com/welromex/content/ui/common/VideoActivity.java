/*
 * Plays one video in a VideoView with a MediaController and a toolbar titled from the intent. The
 * loading spinner is hidden once the media is prepared or has failed. Nothing plays when no link
 * is passed.
 */
package com.welromex.content.ui.common;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.Utils;
import com.welromex.nailsandspa.R;

/**
 * Plays the video file at the "link" extra (a news-feed video source) under the "title" extra.
 */
public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        // The action bar is only set up when one exists, so a missing toolbar skips the title and
        // up arrow instead of crashing.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        final ProgressBar progressBar = findViewById(R.id.loading_progressBar);
        VideoView videoView = findViewById(R.id.videoView);
        MediaController controller = new MediaController(this);
        // The controller's play and seek bar is placed relative to the video view.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnPreparedListener(mp -> progressBar.setVisibility(View.GONE));
        // Returning false leaves the error to VideoView itself, which then shows its own error
        // message.
        videoView.setOnErrorListener((mp, what, extra) -> {
            progressBar.setVisibility(View.GONE);
            return false;
        });
        String link = getIntent().getStringExtra("link");
        // Without a link nothing is loaded, and the spinner is left as the layout set it.
        if (link != null) {
            videoView.setVideoURI(Uri.parse(link));
            // start may come before the media is prepared; VideoView keeps it as the target state
            // and starts playing when preparation ends.
            videoView.start();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
