/*
 * Binds YouTube video entries to RecyclerView rows, showing the caption, the published time and
 * the first thumbnail URL. The launcher icon appears when there is no usable thumbnail. Each
 * holder receives the context passed to the constructor.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welromex.content.object.VideoListViewHolders;
import com.welromex.content.object.VideoYoutube;
import com.welromex.nailsandspa.R;

import java.util.List;

public class VideoYoutubeAdapter extends RecyclerView.Adapter<VideoListViewHolders> {

    private List<VideoYoutube> mVideoYoutubeList;
    private Context mContext;

    public VideoYoutubeAdapter(Context context, List<VideoYoutube> videoYoutubeList) {
        this.mVideoYoutubeList = videoYoutubeList;
        this.mContext = context;
    }

    @Override
    public VideoListViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_youtube_item_list, null);
        return new VideoListViewHolders(layoutView, mContext);
    }

    @Override
    public void onBindViewHolder(VideoListViewHolders holder, int position) {
        VideoYoutube videoYoutube = mVideoYoutubeList.get(position);
        holder.mCaptionTextView.setText(videoYoutube.getCaption());
        // The published Date is passed as milliseconds since the epoch.
        holder.mTimeTextView.setReferenceTime(videoYoutube.getPublishedDate().getTime());

        // An empty thumbnail list and an empty first URL both fall back to the launcher icon, so a
        // recycled row never keeps an older thumbnail.
        if (!videoYoutube.getThumbnail().isEmpty()) {
            // Only the first thumbnail is used. The cast requires that element to be a String.
            String thumb = (String) videoYoutube.getThumbnail().get(0);
            if (!thumb.isEmpty()) {
                Picasso.get().load(thumb).fit().centerInside().into(holder.mThumbnailImageView);
            } else {
                Picasso.get().load(com.welromex.pikup.R.mipmap.ic_launcher).fit().centerInside().into(holder.mThumbnailImageView);
            }
        }else {
            Picasso.get().load(com.welromex.pikup.R.mipmap.ic_launcher).fit().centerInside().into(holder.mThumbnailImageView);
        }


    }

    @Override
    public int getItemCount() {
        return this.mVideoYoutubeList.size();
    }


}
