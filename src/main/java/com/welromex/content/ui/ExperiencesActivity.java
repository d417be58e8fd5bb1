/*
 * Lists experiences fetched in one request and shows each as its title over the author's name in a
 * two-line row built on the stock simple_list_item_2 layout. It reuses the events screen layout,
 * so its loading bar, empty label, add button and list have the same ids. A successful post in
 * CreateExperienceActivity returns RESULT_OK and the list is fetched again. Unlike the events
 * screen it opens without a signed-in user; only the add button depends on one.
 */
package com.welromex.content.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Experience;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The members' experiences (menu:EXPERIENCE), newest first: a tap opens ExperienceDetailActivity,
 * the button posts a new one in CreateExperienceActivity.
 */
public class ExperiencesActivity extends AppCompatActivity {
    private static final int REQUEST_CREATE = 31;
    /**
     * Second argument to getExperiences; only the one request with 0 and this value is made, and
     * nothing loads further items.
     */
    private static final int PAGE_SIZE = 50;
    private final List<Experience> mExperiences = new ArrayList<>();
    private ArrayAdapter<Experience> mAdapter;
    private View mLoadingView;
    private TextView mEmptyTextView;
    /**
     * Taken only from the extra; when it is absent the bar title is null, and it is passed on as
     * it is to CreateExperienceActivity.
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
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(mTitle);
        mLoadingView = findViewById(R.id.pb_loading);
        mEmptyTextView = findViewById(R.id.tv_empty);
        mEmptyTextView.setText(NailSpaApplication.getInstance().getStringTranslated("no_data"));
        Button addButton = findViewById(R.id.b_add);
        addButton.setText(NailSpaApplication.getInstance().getStringTranslated("add"));
        // Hidden for guests, since CreateExperienceActivity sends a signed-out user to login.
        addButton.setVisibility(NailSpaApplication.getInstance().getUser_2() != null ? View.VISIBLE : View.GONE);
        addButton.setOnClickListener(v -> startActivityForResult(new Intent(this, CreateExperienceActivity.class)
                .putExtra("title", mTitle), REQUEST_CREATE));
        ListView listView = findViewById(R.id.lv);
        // text1 is given as the field id so the base adapter can fill it; getView then overwrites
        // text1 with the title and text2 with the user name, so Experience.toString() never shows.
        mAdapter = new ArrayAdapter<Experience>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mExperiences) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull android.view.ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(mExperiences.get(position).title);
                ((TextView) view.findViewById(android.R.id.text2)).setText(mExperiences.get(position).user_name);
                return view;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, ExperienceDetailActivity.class).putExtra("Experience", mExperiences.get(position))));
        loadExperiences();
    }

    private void loadExperiences() {
        mLoadingView.setVisibility(View.VISIBLE);
        RetrofitAPI.getInstance(this).getExperiences(APIs.getApplicationId(this), 0, PAGE_SIZE).enqueue(new Callback<Experience.Response>() {
            @Override
            public void onResponse(@NonNull Call<Experience.Response> call, @NonNull Response<Experience.Response> response) {
                mLoadingView.setVisibility(View.GONE);
                // Cleared on any HTTP response, so an error leaves the empty label in place of old
                // items.
                mExperiences.clear();
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null)
                    mExperiences.addAll(response.body().data);
                mAdapter.notifyDataSetChanged();
                mEmptyTextView.setVisibility(mExperiences.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<Experience.Response> call, @NonNull Throwable t) {
                // A network failure keeps the current list and label unchanged.
                mLoadingView.setVisibility(View.GONE);
                Utils.showDialogCanNotGetData(ExperiencesActivity.this, null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only after a post succeeds; backing out of CreateExperienceActivity changes
        // nothing.
        if (requestCode == REQUEST_CREATE && resultCode == Activity.RESULT_OK) loadExperiences();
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
