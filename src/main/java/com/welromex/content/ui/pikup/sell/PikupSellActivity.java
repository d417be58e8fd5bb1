/*
 * Screen that shows the driver's product list: it injects its own dependencies, themes the toolbar
 * and takes its title from the "title" extra, then places PikupSellFragment in the container.
 */
package com.welromex.content.ui.pikup.sell;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.Utils;
import com.welromex.nailsandspa.R;

import dagger.android.AndroidInjection;

/**
 * The driver's own store: hosts PikupSellFragment, which lists the products the driver sells.
 */
public class PikupSellActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, which recreates any saved fragments.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pikup_sell);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        // Runs only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding one here would replace it with a new one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, PikupSellFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
