/*
 * Sets up a host screen with only a toolbar: it inflates activity_order_food, makes the toolbar
 * the action bar, skins it from the server and shows an up arrow with the title passed in the
 * "title" extra.
 */
package com.welromex.content.ui.sala.orderfood;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.Utils;
import com.welromex.nailsandspa.R;

/**
 * Daily menus of the canteen (menu ORDERFOOD): hosts OrderFoodActivityFragment.
 */
public class OrderFoodActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_food);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title comes only from the launching intent.
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen and returns to the activity that opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
