package com.welromex.content.ui.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.wang.avi.AVLoadingIndicatorView;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.Reservation;
import com.welromex.content.object.Shop;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in customer's reservations. The server list is kept in the local reservation table,
 * which is shown when the server cannot be reached. A tap opens the reservation, a long press
 * offers to cancel it, and the empty label starts the first booking.
 */
public class ListReservationActivity extends AppCompatActivity {
    private static final int REQUEST_CREATE_RESERVATION = 1;

    SwipeMenuListView mReservationListView;
    LinearLayout mEmptyReservationView;
    TextView mEmptyReserationLabel;
    AVLoadingIndicatorView mLoadingView;
    View mContentView;

    private final List<Reservation> mReservations = new ArrayList<>();
    private String mTitle;
    // the local table keeps no status, so it is shown only for a list read from the server
    private boolean mFromServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_reservation);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        mTitle = getIntent().getStringExtra("title") != null ? getIntent().getStringExtra("title") : NailSpaApplication.getInstance().getStringTranslated("reservation");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(mTitle);
        }
        mEmptyReserationLabel.setText(NailSpaApplication.getInstance().getStringTranslated("add_first_reservation"));
        mReservationListView.setAdapter(new ArrayAdapter<Reservation>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mReservations) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Reservation reservation = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(String.format(Locale.getDefault(), "%s  %s", reservation.getName(), reservation.getDescription()));
                Shop shop = reservation.getShop();
                ((TextView) view.findViewById(android.R.id.text2)).setText(String.format(Locale.getDefault(), "%s  %s", shop == null ? "" : shop.getName(), mFromServer ? getStatusString(reservation.reservation_status) : ""));
                return view;
            }
        });
        mReservationListView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, ViewReservationActivity.class)
                        .putExtra("id", mReservations.get(position).getId())
                        .putExtra("title", mTitle)));
        mReservationListView.setOnItemLongClickListener((parent, view, position, id) -> {
            Reservation reservation = mReservations.get(position);
            if (mFromServer && reservation.reservation_status != Reservation.STATUS_CANCELlED && reservation.reservation_status != Reservation.STATUS_DONE) {
                Utils.showDialogYesNo(this, mTitle, String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("cancel_x"), reservation.getName()),
                        (dialog, which) -> cancelReservation(reservation));
            }
            return true;
        });
        reloadReservation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // a booking made on another screen shows up when coming back
        if (NailSpaApplication.getInstance().mCreatedReservation) {
            NailSpaApplication.getInstance().mCreatedReservation = false;
            reloadReservation();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CREATE_RESERVATION && resultCode == RESULT_OK) {
            reloadReservation();
        }
    }

    public void addFirstReservation(View view) {
        startActivityForResult(new Intent(this, CreateReservationActivity.class).putExtra("title", mTitle), REQUEST_CREATE_RESERVATION);
    }

    private String getStatusString(int status) {
        switch (status) {
            case Reservation.STATUS_CANCELlED:
                return NailSpaApplication.getInstance().getStringTranslated("cancelled");
            case Reservation.STATUS_CONFIRMED:
                return NailSpaApplication.getInstance().getStringTranslated("confirmed");
            case Reservation.STATUS_DONE:
                return NailSpaApplication.getInstance().getStringTranslated("done");
            default:
                return NailSpaApplication.getInstance().getStringTranslated("waiting");
        }
    }

    public void reloadReservation() {
        runOnUiThread(() -> {
            User user = NailSpaApplication.getInstance().getUser_2();
            int userId = user == null ? 0 : user.getId();
            mLoadingView.setVisibility(View.VISIBLE);
            RetrofitAPI.getInstance(this).getListNotification(APIs.getApplicationId(this), userId, String.valueOf(Reservation.TYPE_RESERVATION), 0, 100)
                    .enqueue(new Callback<Reservation.Response>() {
                        @Override
                        public void onResponse(@NonNull Call<Reservation.Response> call, @NonNull Response<Reservation.Response> response) {
                            if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                                DBHelper dbHelper = new DBHelper(ListReservationActivity.this);
                                ArrayList<Integer> ids = new ArrayList<>();
                                for (Reservation reservation : response.body().data) {
                                    ids.add(reservation.getId());
                                }
                                if (ids.isEmpty()) ids.add(0);
                                dbHelper.insertReservations(response.body().data);
                                dbHelper.deleteReservationWithIds(ids, userId);
                                showReservations(response.body().data, true);
                            } else {
                                showReservations(new DBHelper(ListReservationActivity.this).getAllReservations(userId), false);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Reservation.Response> call, @NonNull Throwable t) {
                            showReservations(new DBHelper(ListReservationActivity.this).getAllReservations(userId), false);
                        }
                    });
        });
    }

    private void showReservations(List<Reservation> reservations, boolean fromServer) {
        mLoadingView.setVisibility(View.GONE);
        mFromServer = fromServer;
        mReservations.clear();
        mReservations.addAll(reservations);
        ((ArrayAdapter<?>) mReservationListView.getAdapter()).notifyDataSetChanged();
        mEmptyReservationView.setVisibility(mReservations.isEmpty() ? View.VISIBLE : View.GONE);
        mReservationListView.setVisibility(mReservations.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void cancelReservation(Reservation reservation) {
        mLoadingView.setVisibility(View.VISIBLE);
        RetrofitAPI.getInstance(this).cancelReservation(reservation.getId()).enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    reloadReservation();
                } else {
                    mLoadingView.setVisibility(View.GONE);
                    Utils.showDialog(ListReservationActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("error"), null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                mLoadingView.setVisibility(View.GONE);
                Utils.showDialog(ListReservationActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("error"), null);
            }
        });
    }
}
