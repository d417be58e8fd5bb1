/*
 * Loads the signed-in user's company events into a list and, for admins, offers add, edit and
 * delete. loadEvents refills mEvents from getEventList on creation and again whenever
 * CreateEventActivity returns RESULT_OK, while deleteEvent removes one entry locally once the
 * server confirms. editEvent and deleteEvent are public, so code outside the activity can call
 * them; both depend on the user check in onCreate having passed.
 */
package com.welromex.content.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.NavigationUtils;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.EventsAdapter;
import com.welromex.content.object.EventList;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The company's events (menu:EVENTS). A tap opens the parts of the event; admins also add, edit
 * (CreateEventActivity) and delete events.
 */
public class EventsActivity extends AppCompatActivity {
    /**
     * Request code for CreateEventActivity; a RESULT_OK under it triggers a reload.
     */
    private static final int REQUEST_EDIT_EVENT = 1;
    /**
     * Backs mAdapter; every change is followed by notifyDataSetChanged and an update of the empty
     * label.
     */
    private final List<EventList.Event> mEvents = new ArrayList<>();
    private EventsAdapter mAdapter;
    private View mLoadingView;
    private TextView mEmptyTextView;
    /**
     * The "title" extra or the translated "events"; it is also passed to CreateEventActivity so
     * both screens show one title.
     */
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        mTitle = getIntent().getStringExtra("title");
        if (mTitle == null) mTitle = NailSpaApplication.getInstance().getStringTranslated("events");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(mTitle);
        User user = NailSpaApplication.getInstance().getUser_2();
        // Without a user the screen goes to login and returns before any view or adapter is set
        // up; loadEvents and deleteEvent read getUser_2().getId() without a null check.
        if (user == null) {
            NavigationUtils.moveToLogin(this);
            finish();
            return;
        }
        mLoadingView = findViewById(R.id.pb_loading);
        mEmptyTextView = findViewById(R.id.tv_empty);
        mEmptyTextView.setText(NailSpaApplication.getInstance().getStringTranslated("no_data"));
        Button addButton = findViewById(R.id.b_add);
        addButton.setText(NailSpaApplication.getInstance().getStringTranslated("add"));
        // Only is_admin == 1 shows the add button; any other value hides it.
        addButton.setVisibility(user.is_admin == 1 ? View.VISIBLE : View.GONE);
        addButton.setOnClickListener(v -> editEvent(null));
        ListView listView = findViewById(R.id.lv);
        mAdapter = new EventsAdapter(this, mEvents);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, PartOfEventListActivity.class).putExtra("event", mEvents.get(position))));
        loadEvents();
    }

    private void loadEvents() {
        // Shown for each load, including reloads after edits; both callbacks hide it again.
        mLoadingView.setVisibility(View.VISIBLE);
        RetrofitAPI.getInstance(this).getEventList(APIs.getApplicationId(this), NailSpaApplication.getInstance().getUser_2().getId())
                .enqueue(new Callback<EventList>() {
                    @Override
                    public void onResponse(@NonNull Call<EventList> call, @NonNull Response<EventList> response) {
                        mLoadingView.setVisibility(View.GONE);
                        // The list is cleared on any HTTP response, so an error response or
                        // unsuccessful body leaves an empty list with the "no_data" label rather
                        // than stale events; only entries with a non-null Event are kept.
                        mEvents.clear();
                        if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                            for (EventList.Data data : response.body().data)
                                if (data.Event != null) mEvents.add(data.Event);
                        }
                        mAdapter.notifyDataSetChanged();
                        mEmptyTextView.setVisibility(mEvents.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(@NonNull Call<EventList> call, @NonNull Throwable t) {
                        // On a network failure the earlier list and empty label are kept as they
                        // were.
                        mLoadingView.setVisibility(View.GONE);
                        Utils.showDialogCanNotGetData(EventsActivity.this, null);
                    }
                });
    }

    /**
     * Opens CreateEventActivity for the event, or for a new one when event is null.
     */
    public void editEvent(EventList.Event event) {
        // The result comes back in onActivityResult under REQUEST_EDIT_EVENT.
        Intent intent = new Intent(this, CreateEventActivity.class);
        intent.putExtra("title", mTitle);
        if (event != null) intent.putExtra("event", event);
        startActivityForResult(intent, REQUEST_EDIT_EVENT);
    }

    public void deleteEvent(EventList.Event event, int position) {
        // Nothing is sent until the user confirms; the message is confirm_delete_x with the event
        // name filled in through String.format.
        Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getStringTranslated("delete"),
                String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("confirm_delete_x"), event.name),
                (dialog, which) -> {
                    // The request names the acting user as current_user_id and the event by its
                    // id.
                    MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("app_id", APIs.getApplicationId(this))
                            .addFormDataPart("current_user_id", NailSpaApplication.getInstance().getUser_2().getId() + "")
                            .addFormDataPart("id", event.id + "")
                            .build();
                    RetrofitAPI.getInstance(this).deleteEvent(body).enqueue(new Callback<RetrofitAPI.Response>() {
                        @Override
                        public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                            if (response.isSuccessful() && response.body() != null && response.body().success) {
                                // Removed locally without a reload, so the list changes only after
                                // the server confirms.
                                mEvents.remove(event);
                                mAdapter.notifyDataSetChanged();
                                mEmptyTextView.setVisibility(mEvents.isEmpty() ? View.VISIBLE : View.GONE);
                            } else {
                                // Shows the server's message when a body exists, otherwise the
                                // translated "error".
                                Toast.makeText(EventsActivity.this, response.body() != null ? response.body().message
                                        : NailSpaApplication.getInstance().getStringTranslated("error"), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                            Utils.showDialogCanNotGetData(EventsActivity.this, null);
                        }
                    });
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed edits leave the list untouched; only RESULT_OK reloads it.
        if (requestCode == REQUEST_EDIT_EVENT && resultCode == Activity.RESULT_OK) loadEvents();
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
