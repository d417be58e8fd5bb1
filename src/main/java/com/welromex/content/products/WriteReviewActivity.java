/*
 * Shows a screen for writing a review of the product held in the application's mCurrentProduct.
 * After the layout is inflated and the views are bound, it sets up the toolbar with a translated
 * title and an up button. It then hides the rating header and fills in the name, price and
 * discount labels. Leaving through either the up button or back plays the same exit_to_bottom
 * animation.
 */
package com.welromex.content.products;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welromex.content.Utilities.Utils;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.Locale;

public class WriteReviewActivity extends AppCompatActivity {

    @BindView(R.id.name_textView)
    TextView mProductNameTextView;

    @BindView(com.welromex.pikup.R.id.price_textView)
    TextView mPriceTextView;

    @BindView(R.id.old_price_textView)
    TextView mOldPriceTextView;

    @BindView(R.id.discount_percent_textView)
    TextView mDiscountPercentTextView;

    @BindView(R.id.rating_header_view)
    View mRatingHeaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_review);
        // Binding must come after setContentView because the generated binding looks up required
        // views in the inflated window; initWidgets and showProductInfo rely on these fields being
        // set.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar is installed first so that getSupportActionBar below returns it and the
        // title and up button land on this toolbar.
        setSupportActionBar( toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        // The null check keeps setup from crashing if no action bar is attached.
        if ( getSupportActionBar() != null ){
            getSupportActionBar().setDisplayHomeAsUpEnabled( true );
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("write_review"));
        }

        initWidgets();
        showProductInfo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch( item.getItemId() ) {
            // The up arrow closes the screen like back. overridePendingTransition must follow
            // finish to replace the default close animation with none for the incoming screen and
            // exit_to_bottom for this one.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.none, R.anim.exit_to_bottom);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed has finished the activity, so the same exit
        // animation applies as for the up arrow.
        overridePendingTransition(R.anim.none, R.anim.exit_to_bottom);
    }

    private void initWidgets(){
        mRatingHeaderView.setVisibility(View.GONE);
    }

    private void showProductInfo(){
        // The product is read from shared application state, so it must be set before this screen
        // starts; if it is null, every label keeps its layout default.
        ProductList.Product currentProduct = NailSpaApplication.getInstance().mCurrentProduct;
        // No current product -> nothing to show
        if (currentProduct == null) return;

        // A missing title shows as empty text; otherwise only the title's vi text is displayed.
        mProductNameTextView.setText(currentProduct.title == null ? "" : currentProduct.title.vi);
        // The price is written as the formatted number, a space, and the currency unit.
        mPriceTextView.setText(String.format(Locale.getDefault(), "%s %s",
                Utils.formatNumber(currentProduct.price), NailSpaApplication.getInstance().mCurrencyUnit));
        // The discount branch below replaces this text with the bare number, and the other branch
        // hides this view.
        mOldPriceTextView.setText(String.format(Locale.getDefault(), "%s %s",
                Utils.formatNumber(currentProduct.price), NailSpaApplication.getInstance().mCurrencyUnit));

        // Show discount percent label and old price
        if (currentProduct.is_discount != 0f) {
            // Any nonzero is_discount counts as discounted: 1 shows both labels, 0 hides them.
            mOldPriceTextView.setVisibility(View.VISIBLE);
            mDiscountPercentTextView.setVisibility(View.VISIBLE);

            mOldPriceTextView.setText(Utils.formatNumber(currentProduct.price));
            mDiscountPercentTextView.setText("-0%");
        }

        // Hide discount percent and old price
        else {
            // GONE rather than INVISIBLE also frees the space these labels would take in the
            // layout.
            mOldPriceTextView.setVisibility(View.GONE);
            mDiscountPercentTextView.setVisibility(View.GONE);
        }
    }
}
