/*
 * Row holder for a video list: it looks up the thumbnail, caption and relative-time views once and
 * turns a tap on the row into a playVideo call on the hosting list screen.
 */
package com.welromex.content.object;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.welromex.content.ui.ListVideosActivity;
import com.welromex.nailsandspa.R;

public class VideoListViewHolders  extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView mThumbnailImageView;
    public TextView mCaptionTextView;
    public RelativeTimeTextView mTimeTextView;

    private Context mContext ;

    /**
     * The whole row view is the click target; context is expected to be a ListVideosActivity,
     * since onClick casts it to that type.
     */
    public VideoListViewHolders(View view, Context context) {
        super(view);
        view.setOnClickListener(this);
        mContext = context ;
        mThumbnailImageView = (ImageView) view.findViewById(R.id.thumbnail_imageView);
        mCaptionTextView = (TextView) view.findViewById(R.id.caption_textView);
        mTimeTextView = (RelativeTimeTextView) view.findViewById(R.id.time_textView);
    }

    /**
     * Plays the video at the row's current adapter position, not the position it had when it was
     * bound.
     */
    @Override
    public void onClick(View view) {
        ((ListVideosActivity)mContext).playVideo(getAdapterPosition());
    }
}
