/*
 * Reads the "url" RSS feed once through RetrievePinFeedsAsyncTask and shows its pins under the
 * "title" extra. The post-execute listener copies the result into mFeeds, the list PinFeedsAdapter
 * was built with, then hides the loading view. It shows the empty text when nothing came back.
 * Without a url the activity closes before starting the task.
 */
package com.welromex.content.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.pinterest.PinFeed;
import com.welromex.content.pinterest.PinFeedsAdapter;
import com.welromex.content.pinterest.RetrievePinFeedsAsyncTask;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pins of one Pinterest board, read from the RSS feed in the "url" extra ("title" names the
 * board); a tap opens the pin's page in WebViewActivity.
 */
public class PinterestActivity extends AppCompatActivity {
    private final List<PinFeed> mFeeds = new ArrayList<>();
    private PinFeedsAdapter mAdapter;
    private View mLoadingView;
    private TextView mEmptyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinterest);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        mLoadingView = findViewById(R.id.pb_loading);
        mEmptyTextView = findViewById(R.id.tv_empty);
        mEmptyTextView.setText(NailSpaApplication.getInstance().getStringTranslated("no_data"));
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PinFeedsAdapter(this, mFeeds);
        recyclerView.setAdapter(mAdapter);
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            finish();
            return;
        }
        // The task is started only once, from onCreate, so addAll on mFeeds never duplicates pins.
        RetrievePinFeedsAsyncTask task = new RetrievePinFeedsAsyncTask(url);
        task.setListener(new RetrievePinFeedsAsyncTask.MyAsyncTaskListener() {
            @Override
            public void onPreExecuteConcluded() {
            }

            @Override
            public void onPostExecuteConcluded(List<PinFeed> result) {
                mLoadingView.setVisibility(View.GONE);
                // A null result counts as no pins: the list stays empty and the empty text
                // appears.
                if (result != null) mFeeds.addAll(result);
                mAdapter.notifyDataSetChanged();
                mEmptyTextView.setVisibility(mFeeds.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onCancelledConcluded() {
            }
        });
        task.execute();
    }

    /**
     * Opens the pin at position in WebViewActivity with its title and link. Positions outside
     * mFeeds are ignored.
     */
    public void viewDetailFeed(int position) {
        if (position < 0 || position >= mFeeds.size()) return;
        PinFeed feed = mFeeds.get(position);
        startActivity(new Intent(this, WebViewActivity.class)
                .putExtra("title", feed.title)
                .putExtra("url", feed.link));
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
