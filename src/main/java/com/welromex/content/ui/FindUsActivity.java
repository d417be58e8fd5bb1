package com.welromex.content.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.fragment.NavigatorFragment;
import com.welromex.content.ui.fragment.ShopsListMapsFragment;
import com.welromex.content.ui.fragment.ShopsPagingFragment;
import com.welromex.nailsandspa.R;

/**
 * All the company's shops, as a list or on a map with search (ShopsListMapsFragment, which
 * registers itself in mShopsListMapsFragment so its list and map children can reach the shops).
 */
public class FindUsActivity extends AppCompatActivity implements ShopsListMapsFragment.OnFragmentInteractionListener,
        ShopsPagingFragment.OnFragmentInteractionListener, NavigatorFragment.OnFragmentInteractionListener {

    public ShopsListMapsFragment mShopsListMapsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_us);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_view, ShopsListMapsFragment.newInstance(true)).commit();
    }

    @Override
    public void onBackPressed() {
        if (mShopsListMapsFragment != null && mShopsListMapsFragment.onActivityBackPress())
            return;
        super.onBackPressed();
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
