/*
 * Shows one store product. The "title" extra becomes the toolbar title, and the Product2 in the
 * "content" extra fills the picture, title, discounted price, summary and description, with the
 * description rendered from HTML.
 */
package com.welromex.content.ui.menu.mystore;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.products.Product2;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

/**
 * Detail of one store product: the "title" extra names the toolbar, the Product2 in "content" gives
 * the picture, price, summary and HTML description.
 */
public class StoreItemDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_item_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        // The action bar is the toolbar set just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        Product2 product = getIntent().getParcelableExtra("content");
        // Without a product, only the toolbar title is set and the rest of the layout keeps its
        // defaults.
        if (product == null) return;
        // Only a valid URL is loaded; otherwise the image view keeps its default.
        if (URLUtil.isValidUrl(product.picture))
            Picasso.get().load(product.picture).into((ImageView) findViewById(R.id.iv));
        ((TextView) findViewById(R.id.tv_title)).setText(product.title != null ? product.title : product.name);
        ((TextView) findViewById(R.id.tv_price)).setText(Utils.formatNumber(product.getDiscountPrice())
                + " " + NailSpaApplication.getInstance().mCurrencyUnit);
        ((TextView) findViewById(R.id.tv_summary)).setText(product.summary);
        // The description is set only when present, and Utils.fromHtml turns its markup into
        // styled text.
        if (product.description != null)
            ((TextView) findViewById(R.id.tv_description)).setText(Utils.fromHtml(product.description));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
