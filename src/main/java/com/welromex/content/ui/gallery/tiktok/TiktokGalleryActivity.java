/*
 * Shows the pictures of one gallery as full-screen pages in a vertical list that snaps to one item
 * per swipe. onCreate sets up the list with an adapter that reads mPictures directly, then asks
 * the server for the gallery's pictures. When they arrive, they are appended to that same list and
 * the adapter is told to redraw. The activity and its adapter share this one list, which changes
 * only in the response callback on the main thread.
 */
package com.welromex.content.ui.gallery.tiktok;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Picture;
import com.welromex.content.object.PictureResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.gallery.GalleryActivity;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The pictures of one gallery (the "SlideUpDown" style), one full screen at a time, swiped up and
 * down.
 */
public class TiktokGalleryActivity extends AppCompatActivity {

    /**
     * Starts empty, so the adapter shows nothing until the server answers; a failed request leaves
     * it empty.
     */
    private final List<Picture> mPictures = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiktok_gallery);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra(GalleryActivity.EXTRA_GALLERY_NAME));
        }
        final RecyclerView recyclerView = findViewById(R.id.pictures_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The snap helper makes each fling stop with exactly one item filling the view, which
        // gives the page-by-page swipe.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(new PicturesAdapter());

        // If the starting intent carries no gallery id, -1 is sent to the server as the id.
        int galleryId = getIntent().getIntExtra(GalleryActivity.EXTRA_GALLERY_ID, -1);
        RetrofitAPI.getInstance(this).getGalleryPictures(APIs.getApplicationId(this), galleryId).enqueue(new Callback<PictureResponse>() {
            @Override
            public void onResponse(@NonNull Call<PictureResponse> call, @NonNull Response<PictureResponse> response) {
                // Pictures are added only when the HTTP call worked, the body reports success and
                // the list is present; any other answer leaves the screen empty.
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().pictures != null) {
                    mPictures.addAll(response.body().pictures);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(@NonNull Call<PictureResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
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

    private class PicturesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tiktok_picture, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Picture picture = mPictures.get(position);
            ImageView imageView = holder.itemView.findViewById(R.id.picture_imageView);
            // An empty URL clears the image, so a recycled item never keeps showing the picture of
            // the item it held before.
            if (!picture.getPictureUrl().isEmpty())
                Picasso.get().load(picture.getPictureUrl()).into(imageView);
            else
                imageView.setImageDrawable(null);
            TextView captionTextView = holder.itemView.findViewById(R.id.caption_textView);
            captionTextView.setText(picture.getCaption());
            // The caption view is hidden when the caption is null or empty, so the picture gets
            // that space.
            captionTextView.setVisibility(TextUtils.isEmpty(picture.getCaption()) ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return mPictures.size();
        }
    }
}
