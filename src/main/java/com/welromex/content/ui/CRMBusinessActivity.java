/*
 * Shows the merchant's CRM conversations in a ListView, twenty per server page, with a horizontal
 * RecyclerView of page numbers. onCreate wires both lists and loads page 0; a tap on a page number
 * goes through showPagerNumber, which marks the page and calls loadPage. Each successful load
 * replaces the list with the server's page and recomputes how many page numbers to show.
 */
package com.welromex.content.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.CRMBusinessAdapter;
import com.welromex.content.adapter.PagingsAdapter;
import com.welromex.content.object.Reservation;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.reservation.ChatViewActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Merchant CRM: the customers' conversations with the company, a page at a time, with a strip of
 * page numbers; a tap opens the conversation to answer it.
 */
public class CRMBusinessActivity extends AppCompatActivity {
    /**
     * Rows per request; loadPage asks from offset page times this, so page 2 starts at row 40.
     */
    private static final int PAGE_LENGTH = 20;

    private ListView mListView;
    private RecyclerView mPagingRecyclerView;
    private ProgressBar mLoadingProgressBar;
    /**
     * Shared with CRMBusinessAdapter, so refilling it and notifying the adapter updates the list.
     */
    private final List<Reservation> mConversations = new ArrayList<>();
    private PagingsAdapter mPagingsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_business);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title comes from the intent that opened the screen.
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        mListView = findViewById(R.id.crm_listView);
        mPagingRecyclerView = findViewById(R.id.paging_recyclerView);
        mLoadingProgressBar = findViewById(R.id.loading_progressBar);

        mListView.setAdapter(new CRMBusinessAdapter(this, mConversations));
        // Opens the tapped row's conversation with its reservation id and customer name; positions
        // match mConversations because the list adapter shows that same list.
        mListView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, ChatViewActivity.class)
                        .putExtra("id_reservation", mConversations.get(position).getId())
                        .putExtra("title", mConversations.get(position).mName)));
        // Starts with page 0 marked; the page count is set once the first response arrives.
        mPagingsAdapter = new PagingsAdapter(this, 0);
        mPagingRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mPagingRecyclerView.setAdapter(mPagingsAdapter);
        loadPage(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Page number cell tapped (0-based).
     */
    public void showPagerNumber(int page) {
        if (page < 0) return;
        // Marks the page before its data arrives so the strip highlights it at once.
        mPagingsAdapter.mCurrentPagerNumber = page;
        mPagingsAdapter.notifyDataSetChanged();
        loadPage(page);
    }

    private void loadPage(int page) {
        mLoadingProgressBar.setVisibility(View.VISIBLE);
        // Requests conversations of the CRM type for the signed-in user, starting at row
        // page*PAGE_LENGTH and PAGE_LENGTH rows long.
        RetrofitAPI.getInstance(this).getListNotification(APIs.getApplicationId(this), NailSpaApplication.getInstance().getUser_2().getId(),
                String.valueOf(Reservation.TYPE_CRM), page * PAGE_LENGTH, PAGE_LENGTH).enqueue(new Callback<Reservation.Response>() {
            @Override
            public void onResponse(@NonNull Call<Reservation.Response> call, @NonNull Response<Reservation.Response> response) {
                mLoadingProgressBar.setVisibility(View.GONE);
                // An unsuccessful or empty answer only hides the spinner; the previous page stays
                // shown.
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                    mConversations.clear();
                    mConversations.addAll(response.body().data);
                    ((CRMBusinessAdapter) mListView.getAdapter()).notifyDataSetChanged();
                    // e.g. 45 conversations make pages 1, 2, 3
                    mPagingsAdapter.mPagerNumber = (response.body().total_data + PAGE_LENGTH - 1) / PAGE_LENGTH;
                    mPagingsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Reservation.Response> call, @NonNull Throwable t) {
                mLoadingProgressBar.setVisibility(View.GONE);
                // On a network failure the spinner is hidden and an error dialog shown.
                Utils.showDialogCanNotGetData(CRMBusinessActivity.this, null);
            }
        });
    }
}
