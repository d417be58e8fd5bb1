/*
 * Shows an HTML page built from intent extras. The title goes to the toolbar and, together with
 * the HTML and the "title_about" flag, to one WebContentFragment that is added on first creation.
 */
package com.welromex.content.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.fragment.menu.WebContentFragment;
import com.welromex.nailsandspa.R;

/**
 * An HTML page of the company (terms, privacy, about) in a WebContentFragment: the HTML comes in
 * the "content_menu" extra, the title in "title_menu", and "title_about" adds the about block.
 */
public class WebContentActivity extends AppCompatActivity implements WebContentFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_content);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        String title = getIntent().getStringExtra("title_menu");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
        }
        // A missing HTML extra is passed on as an empty string.
        String content = getIntent().getStringExtra("content_menu");
        // After recreation the fragment manager restores the fragment, so adding it again would
        // stack a second page.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.content_view, WebContentFragment.newInstance(title,
                    content == null ? "" : content, getIntent().getBooleanExtra("title_about", false), false)).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen and returns to whatever opened it, rather than to a declared
        // parent.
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
