/*
 * Starts on a PikupCategoryFragment and swaps in a PikupProductFragment for the chosen category,
 * kept on the back stack so back returns to the categories. When the intent carries a driver_id,
 * it also shows a PikupDriverProductDialog built from the driver_id, name, plate, phone and avatar
 * extras. Both list fragments report back through the listener methods here.
 */
package com.welromex.content.ui.pikup.shop;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.StoreCategory;
import com.welromex.content.ui.pikup.model.Product;
import com.welromex.nailsandspa.R;

/**
 * The external store (menu EXTERNALSTORE, the rider's store layer): its categories, then the
 * products of the one picked; a product opens its detail. Extra driver_id (a driver tapped on the
 * rider's product layer) shows that driver's products over it.
 */
public class PikupStoreActivity extends AppCompatActivity implements PikupCategoryFragment.OnListFragmentInteractionListener,
        PikupProductFragment.OnListFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pikup_store);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        // The category list and the dialog are created only on a fresh start; after recreation the
        // fragment manager restores both itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, PikupCategoryFragment.newInstance(1))
                    .commit();
            // -1 means no driver, so any id from 0 up opens the dialog; missing name, plate, phone
            // or avatar extras are passed as null.
            int driverId = getIntent().getIntExtra("driver_id", -1);
            if (driverId >= 0) {
                PikupDriverProductDialog.newInstance(driverId, getIntent().getStringExtra("name"), getIntent().getStringExtra("plate"),
                        getIntent().getStringExtra("phone"), getIntent().getStringExtra("avatar")).show(getSupportFragmentManager(), null);
            }
        }
    }

    @Override
    public void onListFragmentInteraction(StoreCategory category) {
        // The fragment is replaced, not added, and pushed on the back stack, so back pops to the
        // category list rather than closing the screen.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, PikupProductFragment.newInstance(category.id, 1))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onDismiss() {
        // Dismissing closes the whole activity, not just the fragment.
        finish();
    }

    @Override
    public void onListFragmentInteraction(Product product) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
