/*
 * Fetches the boards and the account name once through getListPinterestBoard and shows them
 * through PinBoardsAdapter, which shares mBoards. The boards callback then starts loadFeeds(0).
 * Each feed's post-execute stores the pins on its board, refreshes that row with
 * notifyItemChanged(index) and calls loadFeeds with the next index. A tap passes the board's name
 * and the same RSS address to PinterestActivity.
 */
package com.welromex.content.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.pinterest.PinBoards;
import com.welromex.content.pinterest.PinBoardsAdapter;
import com.welromex.content.pinterest.PinFeed;
import com.welromex.content.pinterest.RetrievePinFeedsAsyncTask;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The company's Pinterest boards (menu:PINTEREST) from getListPinterestBoard. Each board's RSS feed
 * is read in turn to show its first pins; a tap opens the board in PinterestActivity.
 */
public class PinterestBoardsActivity extends AppCompatActivity {
    private final List<PinBoards.PinBoard> mBoards = new ArrayList<>();
    private PinBoardsAdapter mAdapter;
    /**
     * Set together with the boards, so whenever mBoards is non-empty the account for building feed
     * addresses is known.
     */
    private String mAccount;
    private View mLoadingView;
    private TextView mEmptyTextView;

    /**
     * RSS address of a board of the account.
     */
    public static String getBoardFeedUrl(String account, PinBoards.PinBoard board) {
        // Joins the account name, the board's board_id and ".rss" onto the Pinterest site root.
        // PinterestActivity receives the same string, so both screens read the same feed for a
        // board.
        return "https://www.pinterest.com/" + account + "/" + board.board_id + ".rss";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinterest_boards);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        String title = getIntent().getStringExtra("title");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title != null ? title : "Pinterest");
        mLoadingView = findViewById(R.id.pb_loading);
        mEmptyTextView = findViewById(R.id.tv_empty);
        mEmptyTextView.setText(NailSpaApplication.getInstance().getStringTranslated("no_data"));
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PinBoardsAdapter(this, mBoards);
        recyclerView.setAdapter(mAdapter);
        // loadBoards runs only here, so appending to mBoards never duplicates boards.
        loadBoards();
    }

    private void loadBoards() {
        RetrofitAPI.getInstance(this).getListPinterestBoard(APIs.getApplicationId(this)).enqueue(new Callback<PinBoards>() {
            @Override
            public void onResponse(@NonNull Call<PinBoards> call, @NonNull Response<PinBoards> response) {
                mLoadingView.setVisibility(View.GONE);
                PinBoards body = response.body();
                if (response.isSuccessful() && body != null && body.success && body.pinBoards != null) {
                    mAccount = body.account;
                    mBoards.addAll(body.pinBoards);
                }
                mAdapter.notifyDataSetChanged();
                mEmptyTextView.setVisibility(mBoards.isEmpty() ? View.VISIBLE : View.GONE);
                // Started even after an unsuccessful answer; with no boards it returns at once.
                loadFeeds(0);
            }

            @Override
            public void onFailure(@NonNull Call<PinBoards> call, @NonNull Throwable t) {
                mLoadingView.setVisibility(View.GONE);
                Utils.showDialogCanNotGetData(PinterestBoardsActivity.this, null);
            }
        });
    }

    /**
     * Reads the boards' feeds one after another: the feed parser keeps one shared list, so the
     * next read starts only after the previous result has been copied into its board.
     */
    private void loadFeeds(int index) {
        // Ends the chain after the last board, or as soon as the activity is finishing. For
        // example, with 3 boards the reads go 0, 1, 2, and the call with 3 returns.
        if (index >= mBoards.size() || isFinishing()) return;
        RetrievePinFeedsAsyncTask task = new RetrievePinFeedsAsyncTask(getBoardFeedUrl(mAccount, mBoards.get(index)));
        task.setListener(new RetrievePinFeedsAsyncTask.MyAsyncTaskListener() {
            @Override
            public void onPreExecuteConcluded() {
            }

            @Override
            public void onPostExecuteConcluded(List<PinFeed> result) {
                // A null result leaves the board's pins as they were, but the chain still moves on
                // to the next board.
                if (result != null) mBoards.get(index).setPinFeeds(result);
                mAdapter.notifyItemChanged(index);
                loadFeeds(index + 1);
            }

            @Override
            public void onCancelledConcluded() {
            }
        });
        task.execute();
    }

    /**
     * Ignores positions outside mBoards.
     */
    public void viewBoard(int position) {
        if (position < 0 || position >= mBoards.size()) return;
        PinBoards.PinBoard board = mBoards.get(position);
        startActivity(new Intent(this, PinterestActivity.class)
                .putExtra("title", board.name)
                .putExtra("url", getBoardFeedUrl(mAccount, board)));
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
