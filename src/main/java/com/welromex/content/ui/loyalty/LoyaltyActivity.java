/*
 * Hosts the loyalty screen and passes calls from its fragment's adapter on to the fragment.
 * onCreate sets up the toolbar and installs a fresh LoyaltyFragment, and loadMyPoints later
 * installs another fresh one. mLoyaltyFragment always holds the most recently installed instance,
 * so calculatorWantPay reaches the fragment on screen. showAvatarCouponPicture does not involve
 * the fragment and only shows an image in a dialog.
 */
package com.welromex.content.ui.loyalty;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.fragment.menu.LoyaltyFragment;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

/**
 * My points and coupons (menu/tile LOYALTY): hosts LoyaltyFragment. The fragment's CouponAdapter is
 * built with this activity as its context, so coupon taps come here and are passed on.
 */
public class LoyaltyActivity extends AppCompatActivity implements LoyaltyFragment.OnFragmentInteractionListener {

    /**
     * Replaced on every showLoyaltyFragment call. Callers go through this field, so they reach the
     * fragment currently in the container.
     */
    private LoyaltyFragment mLoyaltyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyalty);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        showLoyaltyFragment();
    }

    private void showLoyaltyFragment() {
        mLoyaltyFragment = LoyaltyFragment.newInstance();
        // replace removes the previous fragment from the container. commitAllowingStateLoss lets
        // this run after state is saved, e.g. when a push arrives while the screen is in the
        // background, but such a change can be lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.loyalty_container, mLoyaltyFragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Required by the listener interface; there is nothing to do here.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * Delegates to the current fragment, so it must only be called after onCreate has installed
     * one.
     */
    public void calculatorWantPay() {
        mLoyaltyFragment.calculatorWantPay();
    }

    public void showAvatarCouponPicture(String picture, String name) {
        // The image view keeps the picture's aspect ratio inside the dialog. Picasso loads
        // asynchronously, so the dialog can open before the image appears.
        ImageView imageView = new ImageView(this);
        imageView.setAdjustViewBounds(true);
        Picasso.get().load(picture).into(imageView);
        new AlertDialog.Builder(this).setTitle(name).setView(imageView)
                .setPositiveButton(NailSpaApplication.getInstance().getStringTranslated("close"), null).show();
    }

    /**
     * Called by the push service (any thread) when the points changed: a forced reload marks the
     * balance as not loaded, and a new fragment then asks the server for points and coupons again.
     */
    public void loadMyPoints(boolean isForceReload) {
        runOnUiThread(() -> {
            if (isFinishing() || NailSpaApplication.getInstance().getUser_2() == null)
                return;
            if (isForceReload)
                NailSpaApplication.getInstance().getUser_2().setCredit(-1);
            showLoyaltyFragment();
        });
    }
}
