/*
 * Shows one Service, first from the copy the caller passes and then from the fuller copy the
 * server returns, and lets the user turn it into a cart row. showService paints every view from
 * mService, and loadDetail swaps in the server version and paints again. Subclasses can override
 * readService and addToCart.
 */
package com.welromex.content.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.MyCart;
import com.welromex.content.object.Service;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Details of one service or product, given as JSON in the "service_json" extra: picture, name,
 * price, time and the HTML content (refreshed from getDetailService), with a button that puts it
 * in a new cart of the local my_cart table. "view_only" hides that button.
 */
public class ServiceDetailsActivity extends AppCompatActivity {

    /**
     * A list whose rows open the details of a service, sharing the row image for the transition.
     */
    public interface AnimalItemClick {
        void OnAnimalItemClick(int position, Service service, ImageView sharedImageView);
    }

    /**
     * Replaced when loadDetail succeeds, so code that reads it later, such as the add button, gets
     * the fuller service.
     */
    protected Service mService;
    private ImageView mImageView;
    private TextView mNameTextView, mPriceTextView, mTimeTextView;
    private WebView mContentWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        mService = readService();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // A "package_name" extra, when given, titles the screen instead of the service name.
            String title = getIntent().getStringExtra("package_name");
            getSupportActionBar().setTitle(title != null ? title : mService.getName());
        }
        mImageView = findViewById(R.id.service_imageView);
        mNameTextView = findViewById(R.id.name_textView);
        mPriceTextView = findViewById(R.id.price_textView);
        mTimeTextView = findViewById(R.id.time_textView);
        mContentWebView = findViewById(R.id.content_webView);
        String transitionName = getIntent().getStringExtra("animal_image_transition_name");
        // The name must match the one given to the tapped row's image so the shared-element
        // transition links the two views.
        if (transitionName != null)
            ViewCompat.setTransitionName(mImageView, transitionName);

        Button addButton = findViewById(R.id.add_to_cart_button);
        addButton.setText(NailSpaApplication.getInstance().getStringTranslated("add_to_cart"));
        // Shown only when buyOnline is 1 and the caller did not ask for view_only. Either
        // buyOnline 0 or view_only true hides it.
        addButton.setVisibility(getIntent().getBooleanExtra("view_only", false) || mService.buyOnline != 1 ? View.GONE : View.VISIBLE);
        // The lambda reads mService when tapped, not the value it had when the listener was
        // created.
        addButton.setOnClickListener(v -> addToCart(mService));
        showService();
        loadDetail();
    }

    protected Service readService() {
        // The extra is required: with no extra Gson returns null, and onCreate uses the result
        // straight away.
        return new Gson().fromJson(getIntent().getStringExtra("service_json"), Service.class);
    }

    private void showService() {
        mNameTextView.setText(mService.getName());
        // The formatted price, then a space, then the application's currency unit.
        mPriceTextView.setText(String.format("%s %s", Utils.formatNumber(mService.getPriceFloat()),
                NailSpaApplication.getInstance().mCurrencyUnit));
        mTimeTextView.setText(mService.getTime());
        // An empty or missing time hides the row instead of showing a blank line.
        mTimeTextView.setVisibility(mService.getTime() == null || mService.getTime().isEmpty() ? View.GONE : View.VISIBLE);
        // Without a picture the image view keeps whatever it had, which after a refresh is the
        // earlier picture.
        if (mService.getPicture() != null && !mService.getPicture().isEmpty())
            Picasso.get().load(mService.getPicture()).into(mImageView);
        String content = mService.getContentHTML();
        // An empty base URL and a null history URL; missing content is passed as an empty string.
        mContentWebView.loadDataWithBaseURL("", content == null ? "" : content, "text/html", "UTF-8", null);
    }

    /**
     * The list rows carry only part of a service; the full one replaces it when it arrives.
     */
    private void loadDetail() {
        RetrofitAPI.getInstance(this).getDetailService(String.valueOf(mService.getId())).enqueue(new Callback<Service.Response>() {
            @Override
            public void onResponse(@NonNull Call<Service.Response> call, @NonNull Response<Service.Response> response) {
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().service != null) {
                    // The button's visibility was decided from the passed-in buyOnline, so that
                    // value is carried to the new object to keep the button and the service in
                    // agreement.
                    response.body().service.buyOnline = mService.buyOnline;
                    mService = response.body().service;
                    // Skips painting a screen that is closing.
                    if (!isFinishing())
                        showService();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Service.Response> call, @NonNull Throwable t) {
                // On failure the passed-in service stays on screen.
                t.printStackTrace();
            }
        });
    }

    /**
     * A new cart holding this service once; the hub's badge counts the carts.
     */
    protected void addToCart(Service service) {
        // This sets the count on the passed object itself, which is mService when the button calls
        // it.
        service.setCountSelected(1);
        MyCart cart = new MyCart();
        cart.setDateTime(Utils.getDateTimeNowWithFormat());
        cart.getServices().add(service);
        // Every tap inserts another cart, so two taps give two carts, each holding the service
        // once.
        new DBHelper(this).insertMyCart(cart);
        Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("added_to_cart"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Plays the shared-element return transition back to the list row before finishing.
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
