/*
 * Plays a video in a YoutubeFragment and shows a MoviePosterFragment below it. Both are added once
 * and then restored by the fragment manager. The poster's text is filled in onStart from the same
 * intent extras, with the optional "published" time given in milliseconds.
 */
package com.welromex.content.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import java.util.Date;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.fragment.MoviePosterFragment;
import com.welromex.content.ui.fragment.YoutubeFragment;
import com.welromex.nailsandspa.R;

/**
 * Plays one YouTube video: the "id" extra is the YouTube id, "name" the toolbar title.
 */
public class ReviewYoutubeActivity extends AppCompatActivity implements YoutubeFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_youtube);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        // After recreation the fragment manager brings both fragments back, so adding them again
        // would stack duplicates.
        if (savedInstanceState == null) {
            // under the player: the video's caption and date, and the sponsors' slider
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.video_view, YoutubeFragment.newInstance(getIntent().getStringExtra("id")))
                    .add(R.id.poster_view, MoviePosterFragment.newInstance()).commit();
        }
    }

    @Override
    protected void onStart() {
        // Runs each time the screen becomes visible, so the poster info is set again after every
        // restart.
        super.onStart();
        // the poster's views exist once the activity has started
        MoviePosterFragment poster = (MoviePosterFragment) getSupportFragmentManager().findFragmentById(R.id.poster_view);
        // 0 is the default when the extra is absent and means no date, so the poster gets null.
        // Any other value becomes new Date(value).
        long published = getIntent().getLongExtra("published", 0);
        // Skipped when no fragment sits in poster_view.
        if (poster != null)
            poster.setInfo(published == 0 ? null : new Date(published), getIntent().getStringExtra("name"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
