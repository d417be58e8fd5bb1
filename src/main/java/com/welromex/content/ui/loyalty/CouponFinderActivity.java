/*
 * Lists the coupons offered across shops and lets the user claim one with a tap. onCreate wires a
 * list adapter straight onto mCoupons and then starts loadCoupons, whose callback refills that
 * same list in place and notifies the adapter, so the adapter and the activity share one backing
 * list. A tap reads the tapped coupon from mCoupons by position and hands it to receiveCoupon.
 * That callback only reports the outcome in a dialog and never changes the list. A network failure
 * in either call shows the generic can't-get-data dialog.
 */
package com.welromex.content.ui.loyalty;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.PromotionResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Gift finder (menu COUPONFINDER): the coupons the shops hand out (getListPromotionByStore, store 0
 * for every shop); a tap receives one (receiveCoupon), which then shows among the user's coupons.
 */
public class CouponFinderActivity extends AppCompatActivity {

    /**
     * Backing list shared with mAdapter. It is changed in place with clear and addAll and never
     * reassigned, so the adapter always sees the current coupons.
     */
    private final List<PromotionResponse.Promotion> mCoupons = new ArrayList<>();
    private ArrayAdapter<PromotionResponse.Promotion> mAdapter;
    private TextView mEmptyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_finder);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        mEmptyTextView = findViewById(R.id.empty_textView);
        ListView listView = findViewById(R.id.coupons_listView);
        // Uses the two-line system row. The super call first binds the item's toString into text1,
        // and the override then overwrites text1 with the name and text2 with the description, the
        // translated expiry label and the date.
        mAdapter = new ArrayAdapter<PromotionResponse.Promotion>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mCoupons) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                PromotionResponse.Promotion coupon = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(coupon.name);
                ((TextView) view.findViewById(android.R.id.text2)).setText(coupon.description + "\n"
                        + NailSpaApplication.getInstance().getStringTranslated("exp_date") + " " + coupon.expired_date);
                return view;
            }
        };
        listView.setAdapter(mAdapter);
        // The position indexes mCoupons directly, which matches the rows because the adapter uses
        // the same list.
        listView.setOnItemClickListener((parent, view, position, id) -> receiveCoupon(mCoupons.get(position)));
        loadCoupons();
    }

    private void loadCoupons() {
        RetrofitAPI.getInstance(this).getListPromotionByStore(APIs.getApplicationId(this), "0").enqueue(new Callback<PromotionResponse>() {
            @Override
            public void onResponse(@NonNull Call<PromotionResponse> call, @NonNull Response<PromotionResponse> response) {
                // The list is cleared before the response is checked. An unsuccessful reply, a
                // missing body, a false success flag or null promotions therefore leave an empty
                // list and the empty message, not the coupons from before.
                mCoupons.clear();
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().promotions != null)
                    mCoupons.addAll(response.body().promotions);
                mAdapter.notifyDataSetChanged();
                // Text and visibility switch together. With no coupons the translated "data_empty"
                // text shows; otherwise the view is hidden.
                mEmptyTextView.setText(mCoupons.isEmpty() ? NailSpaApplication.getInstance().getStringTranslated("data_empty") : "");
                mEmptyTextView.setVisibility(mCoupons.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<PromotionResponse> call, @NonNull Throwable t) {
                // A network failure leaves the list and the empty text as they were and only shows
                // the dialog.
                Utils.showDialogCanNotGetData(CouponFinderActivity.this, null);
            }
        });
    }

    private void receiveCoupon(PromotionResponse.Promotion coupon) {
        // The coupon id arrives as a string and is parsed to an int for the request. The user id
        // comes from the app's current user.
        RetrofitAPI.getInstance(this).receiveCoupon(Integer.parseInt(coupon.id), NailSpaApplication.getInstance().getUser_2().getId())
                .enqueue(new Callback<RetrofitAPI.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                        // The claim counts as received only with an HTTP success, a body, and the
                        // body's own success flag.
                        boolean received = response.isSuccessful() && response.body() != null && response.body().success;
                        // The dialog is titled with the coupon name. It shows the translated
                        // "congratulations" on success, otherwise the server's message, or an
                        // empty string when there is no body, as with a non-2xx reply, for which
                        // Retrofit leaves the body null.
                        Utils.showDialog(CouponFinderActivity.this, coupon.name, received
                                ? NailSpaApplication.getInstance().getStringTranslated("congratulations")
                                : response.body() != null ? response.body().message : "", null);
                    }

                    @Override
                    public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                        Utils.showDialogCanNotGetData(CouponFinderActivity.this, null);
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
