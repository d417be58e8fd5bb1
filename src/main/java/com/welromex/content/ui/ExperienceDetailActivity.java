/*
 * Shows one Experience passed in the launching Intent. onCreate fills the header views from that
 * object: large image, avatar, name, relative time, description and view count.
 * getDetailExperience then fetches the full record by id. On a successful reply it fills a
 * horizontal strip of photo thumbnails and hosts a YoutubeFragment in the video_view container for
 * the first video, adding a video thumbnail strip when there are two or more. The enter transition
 * is postponed until Picasso reports on an image, and Up and back both leave through finishThis.
 */
package com.welromex.content.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Experience;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.fragment.YoutubeFragment;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class ExperienceDetailActivity extends AppCompatActivity implements YoutubeFragment.OnFragmentInteractionListener {
    /**
     * Tag used to find a YoutubeFragment already in the manager, for reuse and for removal on
     * exit, and as its back-stack name; all three uses must agree.
     */
    private static final String TAG_FRAGMENT_YOU = "youtube_fm";
    @BindView(R.id.experience_imageView)
    ImageView mExperienceImageView;
    @BindView(R.id.avatar_imageView)
    ImageView mAvatarImageView;
    @BindView(R.id.name_textView)
    TextView mNameTextView;
    @BindView(R.id.time_textView)
    RelativeTimeTextView mTimeTextView;
    @BindView(R.id.description_textView)
    TextView mDescriptionTextView;
    @BindView(R.id.views_textView)
    TextView mViewsTextView;
    @BindView(R.id.photos_recyclerView)
    RecyclerView mPhotosRecyclerView;
    @BindView(R.id.videos_recyclerView)
    RecyclerView mVideoRecyclerView;
    @BindView(R.id.video_view)
    View mVideoView;

    /**
     * Read from the Intent extra "Experience" in onCreate and dereferenced without a null check
     * afterwards, so the launching code must supply it.
     */
    private Experience mExperience;

    /**
     * Set only once the detail reply has at least one video. VideoAdapter is created only in that
     * case too, so its clicks can use this field without a null check.
     */
    private YoutubeFragment mYoutubeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_detail);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        mExperience = getIntent().getParcelableExtra("Experience");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(mExperience.title);
        }


        // Holds the shared-element enter transition until an image has loaded. Each Picasso
        // callback below resumes it on success or on error, so a failed download cannot leave the
        // screen waiting. With no main picture, the avatar load alone resumes it.
        supportPostponeEnterTransition();
        if (mExperience.getPicture() != null) {
            Picasso.get()
                    .load(mExperience.getPicture())
                    .fit()
                    .noFade()
                    .centerInside()
                    .into(mExperienceImageView, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            supportStartPostponedEnterTransition();
                        }

                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                            supportStartPostponedEnterTransition();
                        }
                    });
            // Undoes a GONE state, such as one set in the layout; the else branch below is the
            // only other place in this class that changes this view's visibility.
            if (mExperienceImageView.getVisibility() == View.GONE)
                mExperienceImageView.setVisibility(View.VISIBLE);

        } else {
            mExperienceImageView.setVisibility(View.GONE);
        }

        Picasso.get()
                .load(mExperience.user_avatar)
                .fit()
                .noFade()
                .centerInside()
                .into(mAvatarImageView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        supportStartPostponedEnterTransition();
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        supportStartPostponedEnterTransition();
                    }
                });

        mNameTextView.setText(mExperience.user_name);

        // RelativeTimeTextView takes epoch milliseconds and renders the gap to now, for example "2
        // hours ago".
        mTimeTextView.setReferenceTime(mExperience.getCreateDate().getTime());

        mDescriptionTextView.setText(mExperience.description);

        // Picks the translation key by count: 0 or 1 gives "x_view", and 2 or more gives
        // "x_views". For example, views = 5 selects "x_views" and formats 5 into it with the
        // device locale.
        mViewsTextView.setText(String.format(Locale.getDefault(),
                NailSpaApplication.getInstance().getStringTranslated(mExperience.views < 2 ? "x_view" : "x_views"), mExperience.views));

        // Runs after the header is filled from the Intent copy; the reply handler only fills the
        // photo and video sections and leaves these views as they are.
        getDetailExperience();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's Up arrow is handled here; other items fall through to the default
        // handling.
        switch (item.getItemId()) {

            case android.R.id.home:
                finishThis();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the default behaviour, so back no longer pops the YouTube back-stack entry first;
     * one press leaves the screen the same way Up does.
     */
    @Override
    public void onBackPressed() {
        finishThis();
    }

    /**
     * Removes the YouTube fragment if one is registered under the tag, then finishes with the
     * reverse shared-element transition when one applies.
     */
    private void finishThis() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_YOU);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }

        supportFinishAfterTransition();
    }

    private void getDetailExperience() {
        // Asynchronous request keyed by the experience id. Retrofit on Android delivers callbacks
        // on the main thread, so the views are touched directly.
        RetrofitAPI.getInstance(this).getDetailUserExperience(mExperience.id).enqueue(new retrofit2.Callback<Experience.ResponseObject>() {
            @Override
            public void onResponse(@NonNull Call<Experience.ResponseObject> call, @NonNull Response<Experience.ResponseObject> response) {
                // Both the HTTP status and the body's own success flag must hold. Otherwise
                // nothing changes and the sections keep their layout visibility.
                if (response.isSuccessful() && response.body().success) {
                    // A null or empty picture list hides the strip rather than leaving an empty
                    // row.
                    if (response.body().data.pictures != null && !response.body().data.pictures.isEmpty()) {
                        mPhotosRecyclerView.setVisibility(View.VISIBLE);
                        mPhotosRecyclerView.setLayoutManager(new LinearLayoutManager(ExperienceDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        mPhotosRecyclerView.setAdapter(new PictureAdapter(response.body().data.pictures));
                    } else
                        mPhotosRecyclerView.setVisibility(View.GONE);

                    if (response.body().data.videos != null && !response.body().data.videos.isEmpty()) {

                        // Only the first video goes to the player at first, which matches
                        // VideoAdapter's initial currentPosition of 0.
                        String id = Utils.getYoutubeIdFromUrl(response.body().data.videos.get(0).video_url);
                        // Reuses a fragment already registered under the tag, for example after
                        // the activity was recreated, instead of adding a second one. Its videoId
                        // is overwritten either way, so it shows this reply's first video.
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_YOU);
                        if (fragment == null) {
                            fragment = YoutubeFragment.newInstance(id);
                        }
                        mYoutubeFragment = (YoutubeFragment) fragment;
                        mYoutubeFragment.videoId = id;

                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.video_view, fragment, TAG_FRAGMENT_YOU);
                        transaction.addToBackStack(TAG_FRAGMENT_YOU);
                        // The reply can arrive after the user has left. The commit is skipped
                        // while finishing, and commitAllowingStateLoss avoids an exception if
                        // state was already saved.
                        if (!isFinishing())
                            transaction.commitAllowingStateLoss();


                        // A single video is shown by the player alone, and the thumbnail strip
                        // appears only for two or more. For example, three videos give three
                        // thumbnails, with the first one bordered.
                        if (response.body().data.videos.size() > 1) {
                            mVideoRecyclerView.setVisibility(View.VISIBLE);
                            mVideoRecyclerView.setLayoutManager(new LinearLayoutManager(ExperienceDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));
                            mVideoRecyclerView.setAdapter(new VideoAdapter(response.body().data.videos));
                        } else
                            mVideoRecyclerView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<Experience.ResponseObject> call, Throwable t) {

            }
        });
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    private class PictureHolder extends RecyclerView.ViewHolder {
        RoundedImageView item_img;

        public PictureHolder(@NonNull View v) {
            super(v);
            item_img = v.findViewById(R.id.item_img);
        }
    }

    /**
     * Lists the reply's pictures as small thumbnails. currentPosition, starting at 0, marks the
     * thumbnail whose picture was last loaded into the large image view and is this adapter's only
     * selection state.
     */
    private class PictureAdapter extends RecyclerView.Adapter<PictureHolder> {
        private List<Experience.Picture> pictures;
        private int currentPosition = 0;

        public PictureAdapter(List<Experience.Picture> pictures) {
            this.pictures = pictures;
        }

        @NonNull
        @Override
        public PictureHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PictureHolder(getLayoutInflater().inflate(R.layout.list_item_photo_small, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PictureHolder holder, int position) {
            if (pictures.get(position).getPicture() != null) {
                Picasso.get()
                        .load(pictures.get(position).getPicture())
                        .fit()
                        .centerCrop()
                        .into(holder.item_img);
            }

            // The listener captures this bind's position. A tap on a different thumbnail loads its
            // picture into mExperienceImageView and rebinds every row so the border moves; tapping
            // the current one does nothing.
            holder.item_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (currentPosition != position) {
                        currentPosition = position;
                        Picasso.get()
                                .load(pictures.get(position).getPicture())
                                .fit()
                                .centerInside()
                                .into(mExperienceImageView);
                        notifyDataSetChanged();
                    }
                }
            });

            // The selected thumbnail gets a 5.0 border and every other one gets none; this is
            // reset on each bind because holders are recycled.
            if (currentPosition == position) {
                holder.item_img.setBorderWidth(5.0F);
            } else {
                holder.item_img.setBorderWidth(0.0F);
            }

        }

        @Override

        public int getItemCount() {
            return pictures.size();
        }
    }

    private class VideoHolder extends RecyclerView.ViewHolder {
        RoundedImageView item_img;

        public VideoHolder(@NonNull View v) {
            super(v);
            item_img = v.findViewById(R.id.item_img);
        }
    }

    /**
     * Same selection pattern as PictureAdapter, but currentPosition tracks which video the shared
     * mYoutubeFragment is showing.
     */
    private class VideoAdapter extends RecyclerView.Adapter<VideoHolder> {
        private List<Experience.Video> videos;
        private int currentPosition = 0;

        public VideoAdapter(List<Experience.Video> videos) {
            this.videos = videos;
        }

        @NonNull
        @Override
        public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VideoHolder(getLayoutInflater().inflate(R.layout.list_item_photo_small, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VideoHolder holder, final int position) {
            if (videos.get(position).getPicture(ExperienceDetailActivity.this) != null) {
                Picasso.get()
                        .load(videos.get(position).getPicture(ExperienceDetailActivity.this))
                        .fit()
                        .centerCrop()
                        .into(holder.item_img);
            }

            holder.item_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (currentPosition != position) {
                        currentPosition = position;
                        notifyDataSetChanged();
                        // Detach and re-attach so the fragment reloads with the new video id
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.detach(mYoutubeFragment);
                        transaction.attach(mYoutubeFragment);
                        // The new id is stored before commit runs the detach and attach, so the
                        // re-attached fragment reads the tapped video's id rather than the
                        // previous one.
                        mYoutubeFragment.videoId = Utils.getYoutubeIdFromUrl(videos.get(position).video_url);
                        transaction.commit();
                    }

                }
            });

            if (currentPosition == position) {
                holder.item_img.setBorderWidth(5.0F);
            } else {
                holder.item_img.setBorderWidth(0.0F);
            }

        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }
}
