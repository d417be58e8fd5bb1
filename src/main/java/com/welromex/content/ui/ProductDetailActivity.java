/*
 * Shows the product held in NailSpaApplication.mCurrentProduct as three swipeable tabs with
 * translated labels; the launching screen must set that product first, as ProductsActivity does. A
 * ViewPager builds one fragment per tab through a FragmentPagerAdapter, and a TabLayout mirrors
 * the pager. moveToTab and writeAReview are the public entry points that switch tabs and open the
 * review editor.
 */
package com.welromex.content.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.products.ProductDetailFragment;
import com.welromex.content.products.ProductReviewFragment;
import com.welromex.content.products.ProductSummaryFragment;
import com.welromex.content.products.Review;
import com.welromex.content.products.WriteReviewActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The application's current product in three tabs: summary (0), details (1) and reviews (2).
 */
public class ProductDetailActivity extends AppCompatActivity implements ProductSummaryFragment.OnFragmentInteractionListener,
        ProductDetailFragment.OnFragmentInteractionListener, ProductReviewFragment.OnFragmentInteractionListener {

    /**
     * The product's reviews; the tabs show them.
     */
    public List<Review> mReviews = new ArrayList<>();
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        NailSpaApplication app = NailSpaApplication.getInstance();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Both checks guard the title. When the product or its title is null, the toolbar
            // keeps its default title; otherwise the title's vi field is shown.
            if (app.mCurrentProduct != null && app.mCurrentProduct.title != null)
                getSupportActionBar().setTitle(app.mCurrentProduct.title.vi);
        }
        final String[] titles = {app.getStringTranslated("summary"), app.getStringTranslated("details"), app.getStringTranslated("reviews")};
        mViewPager = findViewById(R.id.product_viewPager);
        // With this behaviour only the visible tab's fragment is resumed and the others stay
        // started, so work tied to onResume runs only for the tab on screen.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the summary and 1 the details. Any other position is the reviews,
                // and given getCount that is only 2.
                if (position == 0)
                    return ProductSummaryFragment.newInstance();
                return position == 1 ? ProductDetailFragment.newInstance() : ProductReviewFragment.newInstance();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // A limit of 2 keeps both neighbours of any page attached, so with three tabs no tab
        // fragment is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(2);
        ((TabLayout) findViewById(R.id.product_tabLayout)).setupWithViewPager(mViewPager);
    }

    public void moveToTab(int tab) {
        // ViewPager clamps the index to 0 through 2, so moveToTab(5), for example, shows the
        // reviews tab.
        mViewPager.setCurrentItem(tab);
    }

    public void writeAReview() {
        startActivity(new Intent(this, WriteReviewActivity.class));
        // Must come right after startActivity. The new screen slides up from the bottom while this
        // one stays still.
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.none);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen and returns to whatever opened it, rather than going to a declared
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
