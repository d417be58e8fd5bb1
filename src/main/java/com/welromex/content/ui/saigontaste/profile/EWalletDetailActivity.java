/*
 * Pages through the user's wallet transactions into a plain text list. loadPage asks for PAGE_SIZE
 * rows, starting at the number already shown. It appends each row as a three-line entry and
 * notifies the adapter. The scroll listener calls loadPage whenever the last row comes into view.
 * The loading flag and total decide whether another page is asked for, and the Retrofit callbacks
 * that change them run on the main thread.
 */
package com.welromex.content.ui.saigontaste.profile;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's e-wallet transactions (getListEWalletByUser), one page at a time; the next
 * page loads when the list is scrolled to its end.
 */
public class EWalletDetailActivity extends AppCompatActivity {
    private static final int PAGE_SIZE = 20;
    /**
     * Backs the adapter directly, and its size is also the offset sent for the next page.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private View pbLoading;
    /**
     * -1 means the count is not yet known. After a response it holds the server's totalRecord.
     * Once a page comes back empty or unsuccessful it holds the number of rows already shown,
     * which stops further loading.
     */
    private int total = -1;
    /**
     * Set while a request is out, so repeated scroll events do not send the same offset twice.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_wallet_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("wallet_detail"));
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            finish();
            return;
        }
        pbLoading = findViewById(R.id.pb_loading);
        ListView lv = findViewById(R.id.lv);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        lv.setAdapter(adapter);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires on every scroll event; the zero check keeps an empty list from loading
                // here, and the first page comes from onCreate instead.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount)
                    loadPage();
            }
        });
        loadPage();
    }

    private void loadPage() {
        // Example with 45 records: offsets 0, 20 and 40 return 20, 20 and 5 rows, then 45 >= 45
        // and no more requests are made.
        if (loading || (total >= 0 && rows.size() >= total)) return;
        loading = true;
        pbLoading.setVisibility(View.VISIBLE);
        RetrofitAPI.getInstance(this).getListEWalletByUser(APIs.getApplicationId(this),
                NailSpaApplication.getInstance().getUser_2().getId(), PAGE_SIZE, rows.size())
                .enqueue(new Callback<WalletTransaction.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<WalletTransaction.Response> call, @NonNull Response<WalletTransaction.Response> response) {
                        loading = false;
                        pbLoading.setVisibility(View.GONE);
                        WalletTransaction.Response body = response.body();
                        if (body == null || !body.success || body.data == null || body.data.isEmpty()) {
                            // Treats an unsuccessful or empty answer as the end of the list, so
                            // scrolling stops asking.
                            total = rows.size();
                            return;
                        }
                        total = body.totalRecord;
                        String unit = NailSpaApplication.getInstance().mCurrencyUnit;
                        // Positive amounts get an explicit +; zero and negative amounts are
                        // printed as formatNumber gives them, and a null description becomes an
                        // empty middle line.
                        for (WalletTransaction t : body.data)
                            rows.add(t.created_at + "  " + (t.amount > 0 ? "+" : "") + Utils.formatNumber(t.amount) + " " + unit
                                    + "\n" + (t.description == null ? "" : t.description)
                                    + "\n" + NailSpaApplication.getInstance().getStringTranslated("balance") + ": " + Utils.formatNumber(t.balance) + " " + unit);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(@NonNull Call<WalletTransaction.Response> call, @NonNull Throwable t) {
                        // A network failure leaves total unchanged, so the next time the end is
                        // reached the same page is asked for again.
                        t.printStackTrace();
                        loading = false;
                        pbLoading.setVisibility(View.GONE);
                    }
                });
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
