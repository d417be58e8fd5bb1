/*
 * Fetches the signed-in user's scan history from the server once, in onCreate, and lists it with a
 * translated empty message. The request is asynchronous. Both Retrofit callbacks end in
 * showHistories, so every outcome ends with an adapter set, and a failed request looks the same as
 * having no history.
 */
package com.welromex.content.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.ScanHistoryAdapter;
import com.welromex.content.object.ScanHistory;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's history of scanned trace codes (opened from QRCodeFragment).
 */
public class ScanHistoryActivity extends AppCompatActivity {

    private ListView mHistoryListView;
    private TextView mEmptyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("history"));
        }
        mHistoryListView = findViewById(R.id.history_listView);
        mEmptyTextView = findViewById(R.id.empty_textView);

        // The query is keyed by the application id and by the user id from getUser_2, so a
        // signed-in user is required here.
        RetrofitAPI.getInstance(this).getListScanHistory(APIs.getApplicationId(this), NailSpaApplication.getInstance().getUser_2().getId())
                .enqueue(new Callback<ScanHistory.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<ScanHistory.Response> call, @NonNull Response<ScanHistory.Response> response) {
                        List<ScanHistory> histories = new ArrayList<>();
                        // An HTTP error, an empty body, success false or null data all fall
                        // through to an empty list.
                        if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                            // the adapter shows the time since each scan, so rows without a date are left out
                            for (ScanHistory history : response.body().data) {
                                // For example, 3 rows of which one lacks created show 2.
                                if (history.created != null)
                                    histories.add(history);
                            }
                        }
                        showHistories(histories);
                    }

                    @Override
                    public void onFailure(@NonNull Call<ScanHistory.Response> call, @NonNull Throwable t) {
                        // Network or parsing failures show the empty message rather than an error.
                        showHistories(new ArrayList<>());
                    }
                });
    }

    private void showHistories(List<ScanHistory> histories) {
        // Each call sets a new adapter, which replaces whatever the list showed.
        mHistoryListView.setAdapter(new ScanHistoryAdapter(this, histories));
        // When there are rows, the message is set to an empty string rather than hidden.
        mEmptyTextView.setText(histories.isEmpty() ? NailSpaApplication.getInstance().getStringTranslated("data_empty") : "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen instead of going to a declared parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
