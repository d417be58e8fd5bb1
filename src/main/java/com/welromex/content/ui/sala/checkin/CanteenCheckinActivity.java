/*
 * Sets up a host screen with only a toolbar: it inflates activity_canteen_checkin, installs the
 * toolbar as the action bar, applies the server skin to it and shows the up arrow with the title
 * from the "title" extra.
 */
package com.welromex.content.ui.sala.checkin;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.Utils;
import com.welromex.nailsandspa.R;

/**
 * Canteen check-in by the customer's code (menu CANTEENCHECKIN): hosts CanteenCheckinActivityFragment.
 */
public class CanteenCheckinActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canteen_checkin);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title comes only from the launching intent; nothing else here sets it.
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up simply finishes, returning to whatever activity started this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
