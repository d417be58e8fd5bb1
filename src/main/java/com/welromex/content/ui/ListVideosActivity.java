package com.welromex.content.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.VideoYoutubeAdapter;
import com.welromex.content.object.CategoryVideo;
import com.welromex.content.object.VideoYoutube;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's videos (menu:VIDEOS): pick a category, see its YouTube videos, tap one to play it in
 * ReviewYoutubeActivity.
 */
public class ListVideosActivity extends AppCompatActivity {
    private static final int PAGE_SIZE = 100;
    private final List<CategoryVideo> mCategories = new ArrayList<>();
    private final List<VideoYoutube> mVideos = new ArrayList<>();
    private VideoYoutubeAdapter mAdapter;
    private View mLoadingView;
    private TextView mEmptyTextView;
    private Call<VideoYoutube.Response> mVideosCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_videos);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        String title = getIntent().getStringExtra("title");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title != null ? title : NailSpaApplication.getInstance().getStringTranslated("videos"));
        mLoadingView = findViewById(R.id.pb_loading);
        mEmptyTextView = findViewById(R.id.tv_empty);
        mEmptyTextView.setText(NailSpaApplication.getInstance().getStringTranslated("no_data"));
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new VideoYoutubeAdapter(this, mVideos);
        recyclerView.setAdapter(mAdapter);
        Spinner spinner = findViewById(R.id.category_spinner);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, mCategories));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadVideos(mCategories.get(position).id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        loadCategories(spinner);
    }

    private void loadCategories(Spinner spinner) {
        mLoadingView.setVisibility(View.VISIBLE);
        RetrofitAPI.getInstance(this).getVideoCategory(APIs.getApplicationId(this)).enqueue(new Callback<CategoryVideo.Response>() {
            @Override
            public void onResponse(@NonNull Call<CategoryVideo.Response> call, @NonNull Response<CategoryVideo.Response> response) {
                mLoadingView.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null)
                    mCategories.addAll(response.body().data);
                ((ArrayAdapter<?>) spinner.getAdapter()).notifyDataSetChanged();
                mEmptyTextView.setVisibility(mCategories.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<CategoryVideo.Response> call, @NonNull Throwable t) {
                mLoadingView.setVisibility(View.GONE);
                Utils.showDialogCanNotGetData(ListVideosActivity.this, null);
            }
        });
    }

    private void loadVideos(int categoryId) {
        mVideos.clear();
        mAdapter.notifyDataSetChanged();
        mLoadingView.setVisibility(View.VISIBLE);
        mVideosCall = RetrofitAPI.getInstance(this).getVideoByCategoryID(categoryId, 0, PAGE_SIZE);
        mVideosCall.enqueue(new Callback<VideoYoutube.Response>() {
            @Override
            public void onResponse(@NonNull Call<VideoYoutube.Response> call, @NonNull Response<VideoYoutube.Response> response) {
                if (call != mVideosCall) return;
                mLoadingView.setVisibility(View.GONE);
                mVideos.clear();
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null)
                    mVideos.addAll(response.body().data);
                mAdapter.notifyDataSetChanged();
                mEmptyTextView.setVisibility(mVideos.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<VideoYoutube.Response> call, @NonNull Throwable t) {
                if (call != mVideosCall) return;
                mLoadingView.setVisibility(View.GONE);
                Utils.showDialogCanNotGetData(ListVideosActivity.this, null);
            }
        });
    }

    public void playVideo(int position) {
        if (position < 0 || position >= mVideos.size()) return;
        VideoYoutube video = mVideos.get(position);
        startActivity(new Intent(this, ReviewYoutubeActivity.class)
                .putExtra("id", video.getYoutubeId())
                .putExtra("name", video.getCaption())
                .putExtra("published", video.getPublishedDate() == null ? 0 : video.getPublishedDate().getTime()));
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
