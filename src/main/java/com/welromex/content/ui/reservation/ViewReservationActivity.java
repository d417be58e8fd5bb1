/*
 * Fetches one reservation by the id extra and keeps it in the public mReservation. Only after that
 * succeeds does it place Step5Fragment in content_view. Any failed or unusable reply shows a
 * "cannot get data" dialog whose button closes the activity. The toolbar's messages item opens
 * ChatViewActivity for the same reservation id and title. The Step5Fragment listener callback is
 * empty.
 */
package com.welromex.content.ui.reservation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Reservation;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.reservation.steps.Step5Fragment;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One of the customer's reservations, shown read-only by the booking summary step; the menu opens
 * the conversation with the shop about it. The reservation id comes in the "id" extra.
 */
public class ViewReservationActivity extends AppCompatActivity implements Step5Fragment.OnFragmentInteractionListener {
    /**
     * Custom menu id, used both when the item is added and when a tap on it is matched.
     */
    private static final int MENU_MESSAGES = 1;

    /**
     * Public and null until the detail call succeeds.
     */
    public Reservation mReservation;
    private int mId;
    private ProgressBar mLoadingProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_reservation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        mLoadingProgressBar = findViewById(R.id.loading_progressBar);
        // If the extra is missing the id defaults to 0, and the request is still sent with that
        // value.
        mId = getIntent().getIntExtra("id", 0);
        loadReservation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // SHOW_AS_ACTION_ALWAYS keeps the item in the toolbar instead of the overflow menu.
        menu.add(Menu.NONE, MENU_MESSAGES, Menu.NONE, NailSpaApplication.getInstance().getStringTranslated("messages"))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == MENU_MESSAGES) {
            // Only the id is passed on, so the conversation can be opened even before the details
            // have loaded.
            startActivity(new Intent(this, ChatViewActivity.class)
                    .putExtra("id_reservation", mId)
                    .putExtra("title", getIntent().getStringExtra("title")));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadReservation() {
        mLoadingProgressBar.setVisibility(View.VISIBLE);
        RetrofitAPI.getInstance(this).getDetailReservation(mId).enqueue(new Callback<Reservation.ResponseDetail>() {
            @Override
            public void onResponse(@NonNull Call<Reservation.ResponseDetail> call, @NonNull Response<Reservation.ResponseDetail> response) {
                mLoadingProgressBar.setVisibility(View.GONE);
                // A reply with success false or no data is handled like a network failure. The
                // commitAllowingStateLoss below lets the fragment be added even if the reply comes
                // after the activity saved its state, where a plain commit would throw.
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                    mReservation = response.body().data;
                    // the summary step reads mReservation, so it is added only now
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_view, Step5Fragment.newInstance())
                            .commitAllowingStateLoss();
                } else {
                    Utils.showDialogCanNotGetData(ViewReservationActivity.this, (dialog, which) -> finish());
                }
            }

            @Override
            public void onFailure(@NonNull Call<Reservation.ResponseDetail> call, @NonNull Throwable t) {
                // The progress bar is hidden on both the success and the failure path.
                mLoadingProgressBar.setVisibility(View.GONE);
                Utils.showDialogCanNotGetData(ViewReservationActivity.this, (dialog, which) -> finish());
            }
        });
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
