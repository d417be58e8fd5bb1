/*
 * Lists the reservations of the shop passed in the "content" extra, newest reservation date first,
 * and opens a detail screen for result when a row is tapped. onCreate connects the adapter to the
 * shared reservationList, and loadReservation then fetches, sorts and notifies the adapter. When
 * the detail screen returns RESULT_OK with an id and a status, onActivityResult changes the
 * matching item in place and refreshes only that row.
 */
package com.welromex.content.ui.reservation.management;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Reservation;
import com.welromex.content.object.Shop;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReservationListManagementActivity extends AppCompatActivity implements ReservationManagementAdapter.OnItemClickListener {

    /**
     * Request code for the detail screen, checked again in onActivityResult.
     */
    public static final int REQUEST_RESERVATION_DETAIL = 1;

    private RecyclerView rv;
    private ProgressBar pbLoading;

    private ReservationManagementAdapter adapter;
    /**
     * The adapter is given this same list instance, so the view is updated by changing this list
     * and notifying. Replacing the reference would leave the adapter showing the old list.
     */
    private List<Reservation> reservationList = new ArrayList<>();

    private Shop shop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reservation_list_management);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if (getIntent() != null) {
                getSupportActionBar().setTitle(R.string.reservation_manager);
            }
        }

        rv = findViewById(R.id.rv);
        pbLoading = findViewById(R.id.pb_loading);

        adapter = new ReservationManagementAdapter(reservationList);
        adapter.setOnItemClickListener(this);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.decoration_list_item_light));
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(itemDecoration);
        rv.setAdapter(adapter);

        // Without a shop there is nothing to query, so the screen closes before any request is
        // made.
        shop = getIntent().getParcelableExtra("content");
        if (shop == null) {
            finish();
            return;
        }

        loadReservation();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both extras default to -1 when missing, and then the result is ignored. Only the first
        // item whose id matches is updated, and only its row is redrawn.
        if (requestCode == REQUEST_RESERVATION_DETAIL && resultCode == RESULT_OK) {
            int id = data.getIntExtra("id", -1);
            int status = data.getIntExtra("reservation_status", -1);
            if (id == -1 || status == -1)
                return;

            for (int i = 0; i < reservationList.size(); i++) {
                Reservation reservation = reservationList.get(i);
                if (reservation.getId() == id) {
                    reservation.reservation_status = status;
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    private void loadReservation() {
        // Queries by application id, current user id, the literal "3" and the shop id.
        Call<Reservation.Response> call = RetrofitAPI.getInstance(this).getListReservation(APIs.getApplicationId(this), NailSpaApplication.getInstance().getUser_2().getId(), "3", shop.id);
        call.enqueue(new Callback<Reservation.Response>() {
            @Override
            public void onResponse(Call<Reservation.Response> call, Response<Reservation.Response> response) {
                // The spinner is hidden in both the success and the failure callback, so it never
                // stays on screen.
                pbLoading.setVisibility(View.GONE);
                if (response.body() != null && response.body().success && response.body().data != null) {
                    // Results are added to the list, which starts empty, and then sorted in place.
                    reservationList.addAll(response.body().data);
                    // Newest reservation date first
                    Collections.sort(reservationList, (o1, o2) -> {
                        // Parses both "yyyy-MM-dd" dates on each comparison; comparing date2 to
                        // date1 gives descending order. A date that cannot be parsed compares as
                        // equal. Collections.sort is stable, so items with the same date keep
                        // their server order and stay next to each other, which the adapter's date
                        // headers depend on.
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        try {
                            Date date1 = df.parse(o1.getReserveDate());
                            Date date2 = df.parse(o2.getReserveDate());
                            return date2.compareTo(date1);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            return 0;
                        }
                    });
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<Reservation.Response> call, Throwable t) {
                t.printStackTrace();
                pbLoading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(Reservation reservation) {
        Intent intent = new Intent(this, ReservationDetailManagementActivity.class);
        intent.putExtra("content", reservation);
        startActivityForResult(intent, REQUEST_RESERVATION_DETAIL);
    }
}
