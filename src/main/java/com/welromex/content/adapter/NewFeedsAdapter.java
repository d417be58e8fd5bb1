/*
 * Turns a list of NewFeed posts into ListView rows showing a relative post time, an optional link
 * block, an optional message and an optional picture loaded with Picasso. Each section is shown or
 * hidden from the post's fields. Rows are recycled through a Holder in the view tag, so
 * visibilities are set again on each bind. Posts of type video get a play icon over the picture.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.squareup.picasso.Picasso;
import com.welromex.content.object.NewFeed;
import com.welromex.nailsandspa.R;

import java.util.List;

public class NewFeedsAdapter extends BaseAdapter {

    /**
     * Static, shared by every instance, and replaced by each constructor with an inflater from
     * that adapter's context.
     */
    private static LayoutInflater inflater;

    private List<NewFeed> mNewFeeds;
    private Context mContext;

    public NewFeedsAdapter(Context context, List<NewFeed> newFeeds) {
        super();
        this.mNewFeeds = newFeeds;
        this.mContext = context;

        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return mNewFeeds.size();
    }

    @Override
    public NewFeed getItem(int position) {
        return mNewFeeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View rowView;

        // getCreatedTime must not be null, because its time is read unconditionally below.
        NewFeed newFeedReference = getItem(position);
        if (convertView == null) {
            holder = new Holder();

            rowView = inflater.inflate(R.layout.list_item_new_feed, null);

            holder.mTimeTextView = (RelativeTimeTextView) rowView.findViewById(R.id.time_textView);
            holder.mLinkView = rowView.findViewById(R.id.link_view);
            holder.mImageView = (ImageView) rowView.findViewById(R.id.imageView);
            holder.mImageViewPlay = (ImageView) rowView.findViewById(R.id.imageView_play);
            holder.mLinkTextView = (TextView) rowView.findViewById(R.id.link_textView);
            holder.mNameTextView = (TextView) rowView.findViewById(R.id.name_textView);
            holder.mMessageTextView = (TextView) rowView.findViewById(R.id.message_textView);
            holder.mSeparatorView = rowView.findViewById(R.id.link_separator_view);

            rowView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            rowView = convertView;
        }

        holder.mTimeTextView.setReferenceTime(newFeedReference.getCreatedTime().getTime());

        //link
        if (newFeedReference.getName() != null
                && !newFeedReference.getName().equalsIgnoreCase("Timeline Photos")
                && newFeedReference.getLink() != null) {
            holder.mLinkView.setVisibility(View.VISIBLE);
            // An empty name hides only the name text, while the link block itself stays visible.
            if (!newFeedReference.getName().isEmpty()) {
                holder.mNameTextView.setVisibility(View.VISIBLE);
                holder.mNameTextView.setText(newFeedReference.getName());
            } else {
                holder.mNameTextView.setVisibility(View.GONE);
            }
            // Description and separator are shown together only when the link is non-empty and a
            // description exists; with an empty link neither is set here.
            if (!newFeedReference.getLink().isEmpty()) {
                if (newFeedReference.getDescription() != null && !newFeedReference.getDescription().isEmpty()) {
                    holder.mLinkTextView.setText(newFeedReference.getDescription());
                    holder.mLinkTextView.setVisibility(View.VISIBLE);
                    holder.mSeparatorView.setVisibility(View.VISIBLE);
                } else {
                    holder.mLinkTextView.setVisibility(View.GONE);
                    holder.mSeparatorView.setVisibility(View.GONE);
                }
            }
        } else {
            holder.mLinkView.setVisibility(View.GONE);
        }

        //message
        if (newFeedReference.getMessage() != null && !newFeedReference.getMessage().isEmpty()) {
            holder.mMessageTextView.setText(newFeedReference.getMessage());
            holder.mMessageTextView.setVisibility(View.VISIBLE);
        } else {
            holder.mMessageTextView.setVisibility(View.GONE);
        }

        //image
        if (newFeedReference.getPicture() != null && !newFeedReference.getPicture().isEmpty()) {
            holder.mImageView.setVisibility(View.VISIBLE);
            Picasso.get().load(newFeedReference.getFullPicture()).error(com.welromex.pikup.R.mipmap.ic_launcher).into(holder.mImageView);
            // The play overlay shows only for type "video" (any case) and only when a picture is
            // present; without a picture both image views are hidden.
            if (newFeedReference.getType() != null && newFeedReference.getType().equalsIgnoreCase("video")) {
                holder.mImageViewPlay.setVisibility(View.VISIBLE);
            } else {
                holder.mImageViewPlay.setVisibility(View.GONE);
            }
        } else {
            holder.mImageView.setVisibility(View.GONE);
            holder.mImageViewPlay.setVisibility(View.GONE);
        }

        return rowView;
    }

    public class Holder {
        View mLinkView;
        ImageView mImageView;
        ImageView mImageViewPlay;
        RelativeTimeTextView mTimeTextView;
        TextView mLinkTextView;
        TextView mNameTextView;
        TextView mMessageTextView;
        View mSeparatorView;
    }
}
