/*
 * Hosts one ProductsListFragment for a category and turns a tap on a product into the shared state
 * that ProductDetailActivity reads. The fragment owns the loaded products. viewDetailProduct puts
 * the chosen product and the whole list into NailSpaApplication before starting the details
 * screen, so those fields are set before that screen's onCreate reads them.
 */
package com.welromex.content.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.products.ProductsListFragment;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

/**
 * The products of the category in the "category_id" extra (ProductsListFragment), under the
 * "title" extra; a tapped product (ProductViewHolders calls viewDetailProduct) opens
 * ProductDetailActivity.
 */
public class ProductsActivity extends AppCompatActivity implements ProductsListFragment.OnFragmentInteractionListener {

    private static final String TAG_PRODUCTS = "products";
    private ProductsListFragment mProductsListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        // After recreation the fragment manager restores the fragment under this tag, so reusing
        // it avoids adding a second list on top of the first.
        mProductsListFragment = (ProductsListFragment) getSupportFragmentManager().findFragmentByTag(TAG_PRODUCTS);
        if (mProductsListFragment == null) {
            mProductsListFragment = ProductsListFragment.newInstance();
            // A missing extra gives category 0.
            mProductsListFragment.mCategoryId = getIntent().getIntExtra("category_id", 0);
            getSupportFragmentManager().beginTransaction().add(R.id.content_view, mProductsListFragment, TAG_PRODUCTS).commit();
        }
    }

    /**
     * The details screens read the product, and the related products, from the application.
     */
    public void viewDetailProduct(int position) {
        // Taps before the list has loaded, or outside it, are ignored. With 5 products, positions
        // 0 to 4 open the details and 5 does nothing.
        if (mProductsListFragment.mProducts == null || position < 0 || position >= mProductsListFragment.mProducts.size())
            return;
        NailSpaApplication.getInstance().mCurrentProduct = mProductsListFragment.mProducts.get(position);
        // Both fields must be set before startActivity, because ProductDetailActivity reads the
        // current product in its onCreate.
        NailSpaApplication.getInstance().mCurrentProducts = mProductsListFragment.mProducts;
        startActivity(new Intent(this, ProductDetailActivity.class));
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
