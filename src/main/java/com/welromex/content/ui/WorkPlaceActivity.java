package com.welromex.content.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.fragment.menu.WorkPlaceFragment;
import com.welromex.nailsandspa.R;

/**
 * Staff tile board (menu WORKPLACE): hosts WorkPlaceFragment.
 */
public class WorkPlaceActivity extends AppCompatActivity implements WorkPlaceFragment.OnFragmentInteractionListener {

    private WorkPlaceFragment mWorkPlaceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_place);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        mWorkPlaceFragment = WorkPlaceFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.work_place_container, mWorkPlaceFragment).commit();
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

    /**
     * Called by the push service (any thread) when the points changed.
     */
    public void reloadMyPoints() {
        runOnUiThread(() -> {
            if (!isFinishing() && mWorkPlaceFragment.getView() != null)
                mWorkPlaceFragment.reloadMyPoints(this);
        });
    }
}
