/*
 * Earlier variant of the loyalty details screen that lists one customer's transactions through
 * DetailPointsAdapter, with no day grouping and no totals. onCreate sets only the title, picks the
 * customer id from the intent or the logged-in user, starts the request and then loads an ad
 * banner. The Retrofit callback looks up the list view and fills it on success, or shows a dialog
 * that finishes the activity. A single lazily built progress dialog is shown before the request
 * and dismissed on both outcomes.
 */
package com.welromex.content.ui.loyalty;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.AdsUtils;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.DetailPointsAdapter;
import com.welromex.content.object.Loyalty;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailPointsActivityOld extends AppCompatActivity
{
    /**
     * Intent extra key for the customer to show; an absent or empty value falls back to the
     * logged-in user.
     */
    public static final String EXTRA_CUSTOMER_ID = "c_id";
    private ACProgressFlower mACProgressFlower;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_points);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setLanguage();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Utils.applySkinFromServer(this, toolbar, null);

        // A null or empty extra both fall back to getUser_2(), so the request always has an id.
        if (getIntent() != null && getIntent().getStringExtra(EXTRA_CUSTOMER_ID) != null
            && !getIntent().getStringExtra(EXTRA_CUSTOMER_ID).isEmpty()) {
            getDetailPointList(getIntent().getStringExtra(EXTRA_CUSTOMER_ID));
        } else {
            getDetailPointList(NailSpaApplication.getInstance().getUser_2().getId() + "");
        }
        // The banner goes into the ad_mob_view container and loads independently of the
        // transaction request.
        AdsUtils.loadAdModGoogle(this, (RelativeLayout) findViewById(R.id.ad_mob_view));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int 	id 			=	item.getItemId();
        switch(id)
        {
            case android.R.id.home:
            {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the title is set here; its translated format string takes the points name.
     */
    private void setLanguage() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(String.format(NailSpaApplication.getInstance().getStringTranslated("title_activity_detail_points"), NailSpaApplication.getInstance().getPointsString()));
        }
    }




    /**
     * Shows a non-cancelable spinner, then requests the entries asynchronously, with the callback
     * delivered on the main thread by Retrofit on Android.
     */
    private void getDetailPointList(String customerId) {
        showProgressDialog();
        Call<Loyalty.Response> call = RetrofitAPI.getInstance(this).getListLoyaltyByUser(APIs.getApplicationId(this), customerId);
        call.enqueue(new Callback<Loyalty.Response>() {
            @Override
            public void onResponse(@NonNull Call<Loyalty.Response> call, @NonNull Response<Loyalty.Response> response) {
                // Success needs both a 2xx status and the body's own success flag; anything else
                // ends in a dialog whose button closes this screen.
                if (response.isSuccessful() && response.body().success) {
                    // The list view is looked up only when data has arrived and handed straight to
                    // the adapter.
                    ListView detailsListView = (ListView) findViewById(R.id.details_listView);
                    detailsListView.setAdapter(new DetailPointsAdapter(DetailPointsActivityOld.this, response.body().data));
                } else {
                    Utils.showDialog(DetailPointsActivityOld.this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                            NailSpaApplication.getInstance().getStringTranslated("no_available_transaction"),
                            (dialog, which) -> DetailPointsActivityOld.this.finish());
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<Loyalty.Response> call, @NonNull Throwable t) {
                // Dismissed before the error dialog so the spinner does not cover it.
                dismissProgressDialog();
                Utils.showDialog(DetailPointsActivityOld.this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                        NailSpaApplication.getInstance().getStringTranslated("no_available_transaction"),
                        (dialog, which) -> DetailPointsActivityOld.this.finish());
            }
        });
    }


    /**
     * Built once per activity and reused; the isShowing check prevents a second show.
     */
    private void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

     /**
      * Guards against a dialog that was never built or is already hidden.
      */
     final void dismissProgressDialog() {
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }
}
