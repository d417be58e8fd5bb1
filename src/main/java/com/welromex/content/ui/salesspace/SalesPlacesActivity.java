/*
 * Sets up the toolbar with its server skin and an up arrow, places the table list only on a fresh
 * start, and turns the up arrow into a back press. That back press pops whatever screen the
 * fragment pushed before it leaves the activity.
 */
package com.welromex.content.ui.salesspace;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.Utils;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

/**
 * Restaurant floor: hosts SalesSpacesFragment in R.id.root_view; the fragment swaps in the
 * cashier and view-order screens on the back stack and sets the title for each.
 */
public class SalesPlacesActivity extends AppCompatActivity implements SalesSpacesFragment.OnFragmentInteractionListener,
        SalesCashierFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_places);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Only on a fresh start. After recreation the fragment manager restores the fragment and
        // its back stack itself, and replacing here would swap the restored screen for a new one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.root_view, SalesSpacesFragment.newInstance(), SalesSpacesFragment.TAG)
                    .commit();
        }
    }

    /**
     * A null title (the table list) shows the screen's own name.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title != null ? title : NailSpaApplication.getInstance().getStringTranslated("sales_places"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed rather than to a parent activity, so on the cashier or
            // view-order screen it first returns to the table list. Returning true stops any
            // further handling of the item.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
