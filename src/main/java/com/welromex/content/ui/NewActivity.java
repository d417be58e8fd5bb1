/*
 * Hosts NewsFragment, built with false, the "title" extra and "all", under a toolbar titled with
 * the same extra. The activity itself only wires the toolbar and Up navigation.
 */
package com.welromex.content.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.fragment.menu.NewsFragment;
import com.welromex.nailsandspa.R;

/**
 * The news feed (NewsFragment, all news) under the "title" extra.
 */
public class NewActivity extends AppCompatActivity implements NewsFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        String title = getIntent().getStringExtra("title");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
        }
        // Added only on first creation. After recreation the FragmentManager restores the
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.content_view, NewsFragment.newInstance(false, title, "all")).commit();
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
