/*
 * Fills the screen in stages. The "picture" extra shows at once, the shop parsed from the JSON
 * extra follows, then the shop loaded from the server, and each later stage paints again through
 * showShop. Promotions load on their own, and their pager stays hidden until a non-empty list
 * arrives. mShop and mShopId are the shared state: the bookmark, the holidays button and the
 * contact listeners read them when used, so they follow the newest shop.
 */
package com.welromex.content.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ConnectUtils;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.ShopPhotoPagerAdapter;
import com.welromex.content.adapter.ShopPromotionPagerAdapter;
import com.welromex.content.object.PromotionResponse;
import com.welromex.content.object.Shop;
import com.welromex.content.object.ShopDetailResponse2;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.popup.HolidaysDialogFragment;
import com.welromex.content.ui.saigontaste.newui.bookmark.BookmarkButton;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One shop: photos and videos, address (opens the map), phone, e-mail, working hours, description,
 * the shop's promotions and holidays, and a bookmark button. The callers give the shop as JSON
 * ("shop") and its "id" and "name"; the full shop is loaded by id (getDetailShop).
 */
public class ShopDetailsActivity extends AppCompatActivity {

    private Shop mShop;
    /**
     * Starts as the "id" extra and is overwritten by showShop with the id of each shop shown.
     */
    private int mShopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        }
        NailSpaApplication app = NailSpaApplication.getInstance();
        ((TextView) findViewById(R.id.holidays_button)).setText(app.getStringTranslated("holidays"));
        // Tapping before any shop is known does nothing. showShop later hides the button when the
        // shop has no holidays.
        findViewById(R.id.holidays_button).setOnClickListener(v -> showHolidays());

        mShopId = getIntent().getIntExtra("id", 0);
        // The id is passed as a supplier, so the bookmark always acts on the current mShopId
        // rather than the value at this moment.
        new BookmarkButton(this, findViewById(R.id.bookmark_button), true, () -> mShopId);
        String picture = getIntent().getStringExtra("picture");
        if (!TextUtils.isEmpty(picture))
            Picasso.get().load(picture).into((ImageView) findViewById(R.id.shop_imageView));
        String json = getIntent().getStringExtra("shop");
        // Painting the JSON shop before the requests also sets mShopId from it, so both requests
        // below use that id when the JSON is present.
        if (json != null) {
            mShop = new Gson().fromJson(json, Shop.class);
            showShop();
        }
        loadShop();
        loadPromotions();
    }

    private void loadShop() {
        // With neither the "id" extra nor the JSON, the request is made for id 0.
        RetrofitAPI.getInstance(this).getDetailShop2(mShopId).enqueue(new Callback<ShopDetailResponse2>() {
            @Override
            public void onResponse(@NonNull Call<ShopDetailResponse2> call, @NonNull Response<ShopDetailResponse2> response) {
                // Any unsuccessful reply keeps the shop already shown, if there is one.
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().shop != null) {
                    mShop = response.body().shop;
                    if (!isFinishing())
                        showShop();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ShopDetailResponse2> call, @NonNull Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void loadPromotions() {
        RetrofitAPI.getInstance(this).getListPromotionByStore(APIs.getApplicationId(this), String.valueOf(mShopId)).enqueue(new Callback<PromotionResponse>() {
            @Override
            public void onResponse(@NonNull Call<PromotionResponse> call, @NonNull Response<PromotionResponse> response) {
                // No promotions, or any failure, leaves the pager hidden. Nothing else on the
                // screen depends on it.
                if (isFinishing() || !response.isSuccessful() || response.body() == null || !response.body().success
                        || response.body().promotions == null || response.body().promotions.isEmpty())
                    return;
                ViewPager pager = findViewById(R.id.promotions_viewPager);
                pager.setAdapter(new ShopPromotionPagerAdapter(ShopDetailsActivity.this, getSupportFragmentManager(), response.body().promotions));
                pager.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(@NonNull Call<PromotionResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void showShop() {
        NailSpaApplication app = NailSpaApplication.getInstance();
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(mShop.getName());
        // Keeps the id in step with the shown shop for the bookmark supplier.
        mShopId = mShop.getId();
        // A photo list replaces the single image. Otherwise the shop's own picture, if it has one,
        // loads into it, and with neither the image from the "picture" extra stays.
        if (mShop.getmShopPhotos() != null && !mShop.getmShopPhotos().isEmpty()) {
            ViewPager pager = findViewById(R.id.photos_viewPager);
            pager.setAdapter(new ShopPhotoPagerAdapter(this, getSupportFragmentManager(), mShop.getmShopPhotos(), null));
            pager.setVisibility(View.VISIBLE);
            findViewById(R.id.shop_imageView).setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(mShop.getPicture())) {
            Picasso.get().load(mShop.getPicture()).into((ImageView) findViewById(R.id.shop_imageView));
        }
        ((TextView) findViewById(R.id.name_textView)).setText(mShop.getName());

        TextView addressTextView = findViewById(R.id.address_textView);
        addressTextView.setText(mShop.getAddress());
        addressTextView.setOnClickListener(v -> {
            // With coordinates, for example latitude 10.5 and longitude 106.5, the URI is
            // geo:10.5,106.5 with q set to the encoded "10.5,106.5(name)". Without them it is
            // geo:0,0 with the encoded address as q, which asks the map app to search for the
            // address.
            String place = mShop.getLatLng() != null ? mShop.getLatitude() + "," + mShop.getLongitude() : "0,0";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + place + "?q=" + Uri.encode(
                    mShop.getLatLng() != null ? place + "(" + mShop.getName() + ")" : mShop.getAddress())));
            // When no app handles geo URIs, the tap does nothing instead of throwing
            // ActivityNotFoundException.
            if (intent.resolveActivity(getPackageManager()) != null)
                startActivity(intent);
        });
        TextView phoneTextView = findViewById(R.id.phone_textView);
        phoneTextView.setText(mShop.getPhone());
        // The listeners read mShop when tapped, and each showShop call replaces them.
        phoneTextView.setOnClickListener(v -> DeviceUtil.callPhone(this, mShop.getPhone()));
        TextView emailTextView = findViewById(R.id.email_textView);
        emailTextView.setText(mShop.getEmail());
        emailTextView.setOnClickListener(v -> ConnectUtils.sendEmailUseApp(this, mShop.getEmail(), mShop.getName()));

        // Seven lines, Monday first, each written as "Day: times", with " - " passed to every
        // day's time getter.
        String hours = app.getStringTranslated("monday") + ": " + mShop.getMondayTime(" - ", false)
                + "\n" + app.getStringTranslated("tuesday") + ": " + mShop.getTuesdayTime(" - ", false)
                + "\n" + app.getStringTranslated("wednesday") + ": " + mShop.getWednesdayTime(" - ", false)
                + "\n" + app.getStringTranslated("thursday") + ": " + mShop.getThursdayTime(" - ", false)
                + "\n" + app.getStringTranslated("friday") + ": " + mShop.getFridayTime(" - ", false)
                + "\n" + app.getStringTranslated("saturday") + ": " + mShop.getSaturdayTime(" - ", false)
                + "\n" + app.getStringTranslated("sunday") + ": " + mShop.getSundayTime(" - ", false);
        ((TextView) findViewById(R.id.hours_textView)).setText(hours);
        // A null description becomes empty text; otherwise the HTML is rendered through
        // Utils.fromHtml.
        String description = mShop.getDescription();
        ((TextView) findViewById(R.id.description_textView)).setText(description == null ? "" : Utils.fromHtml(description));
        // Shown only when the shop lists at least one public holiday.
        findViewById(R.id.holidays_button).setVisibility(mShop.getPublicHolidays() == null || mShop.getPublicHolidays().isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void showHolidays() {
        // Does nothing until a shop is known, or when the shop has no holiday list.
        if (mShop == null || mShop.getPublicHolidays() == null)
            return;
        HolidaysDialogFragment dialog = HolidaysDialogFragment.newInstance();
        dialog.mHolidays = mShop.getPublicHolidays();
        // Uses getFragmentManager, not the support manager used elsewhere on this screen.
        dialog.show(getFragmentManager(), "holidays");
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
