/*
 * Shows the user's held items as plain "name: total" lines under the user info card. onCreate
 * looks up the views and calls loadItems, whose callbacks both end in showItems. A network failure
 * and an unsuccessful reply therefore both end as an empty list with the empty message.
 * loadMyPoints is the outside entry point that refreshes the card and the list together. It moves
 * onto the UI thread first because its caller may run on any thread.
 */
package com.welromex.content.ui.loyalty;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.ItemByUser;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.customview.UserInfoView;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * My items (tile ITEMS): the user's card with points and items count, then the items the user holds.
 */
public class ItemsActivity extends AppCompatActivity {

    private UserInfoView mUserInfoView;
    private ListView mItemsListView;
    private TextView mEmptyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        mUserInfoView = findViewById(R.id.user_info_view);
        mItemsListView = findViewById(R.id.items_listView);
        mEmptyTextView = findViewById(R.id.empty_textView);
        loadItems();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadItems() {
        // Items are fetched for the current app id and the current user's id.
        RetrofitAPI.getInstance(this).getListItemsByUser(APIs.getApplicationId(this), NailSpaApplication.getInstance().getUser_2().getId())
                .enqueue(new Callback<ItemByUser.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<ItemByUser.Response> call, @NonNull Response<ItemByUser.Response> response) {
                        // Rows are built fresh on each load. An unsuccessful reply, a missing
                        // body, a false success flag or null data all leave rows empty.
                        List<String> rows = new ArrayList<>();
                        if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                            for (ItemByUser item : response.body().data) {
                                // Each row is the item name, a colon and its total, e.g. "Voucher:
                                // 3".
                                rows.add(item.name + ": " + item.total);
                            }
                        }
                        showItems(rows);
                    }

                    @Override
                    public void onFailure(@NonNull Call<ItemByUser.Response> call, @NonNull Throwable t) {
                        // A network failure is shown the same way as having no items, with no
                        // error dialog.
                        showItems(new ArrayList<>());
                    }
                });
    }

    private void showItems(List<String> rows) {
        // A new adapter is set on every load, so each call fully replaces what the list shows.
        mItemsListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // When rows exist the empty text is set to "" rather than hidden.
        mEmptyTextView.setText(rows.isEmpty() ? NailSpaApplication.getInstance().getStringTranslated("data_empty") : "");
    }

    /**
     * Called by the push service (any thread) when the points or items changed.
     */
    public void loadMyPoints(boolean isForceReload) {
        runOnUiThread(() -> {
            // Skips the refresh when the screen is closing or there is no current user, since the
            // steps below read that user.
            if (isFinishing() || NailSpaApplication.getInstance().getUser_2() == null)
                return;
            // a total of 0 makes the card ask the server for the items count again
            NailSpaApplication.getInstance().getUser_2().setTotalItems(0);
            // The card info refreshes first, then the points (forced only when asked), then the
            // item list.
            mUserInfoView.loadUserInfo(this);
            mUserInfoView.loadMyPoints(this, isForceReload);
            loadItems();
        });
    }
}
