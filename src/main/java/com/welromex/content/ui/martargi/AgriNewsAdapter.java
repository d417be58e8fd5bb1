/*
 * Feeds a list of news rows from the NewFeed items passed in at construction. getView reuses rows
 * through a ViewHolder stored as the view's tag. It then fills the avatar, picture, name, relative
 * time, message, link and a video play marker, hiding each part whose data is missing or not a
 * valid URL.
 */
package com.welromex.content.ui.martargi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.squareup.picasso.Picasso;
import com.welromex.content.object.NewFeed;
import com.welromex.nailsandspa.R;

import java.util.List;

public class AgriNewsAdapter extends BaseAdapter {
    /**
     * The caller's list is read on every call rather than copied, so later changes to it show up
     * on the next getCount and getView.
     */
    private List<NewFeed> mNewFeeds;

    public AgriNewsAdapter(List<NewFeed> newFeeds) {
        mNewFeeds = newFeeds;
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
        // Row ids are the positions themselves, so an id follows the position, not the item, when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewFeed newFeed = getItem(position);
        ViewHolder holder;
        // A fresh row is inflated and its holder cached in the tag; a recycled row reuses that
        // holder and skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_agri_news, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A reused row with an invalid avatar has its pending load cancelled and its image
        // cleared.
        if (newFeed.avatar != null && URLUtil.isValidUrl(newFeed.avatar.url)) {
            Picasso.get().load(newFeed.avatar.url).into(holder.iv_avatar);
        } else {
            Picasso.get().cancelRequest(holder.iv_avatar);
            holder.iv_avatar.setImageResource(R.color.GrayLight);
        }

        // Each optional part is set visible or gone on every bind, because a recycled row may
        // still show the previous item's state.
        if (URLUtil.isValidUrl(newFeed.getFullPicture())) {
            holder.iv.setVisibility(View.VISIBLE);
            Picasso.get().load(newFeed.getFullPicture()).into(holder.iv);
        } else {
            holder.iv.setVisibility(View.GONE);
        }
        holder.tv_name.setText(newFeed.getName());
        // Gives the time view the creation time in milliseconds, which it renders relative to the
        // current time.
        holder.tv_time.setReferenceTime(newFeed.getCreatedTime().getTime());
        holder.tv_content.setText(newFeed.getMessage());

        if (URLUtil.isValidUrl(newFeed.getLink())) {
            holder.tv_link.setVisibility(View.VISIBLE);
            holder.tv_link.setText(newFeed.getLink());
        } else {
            holder.tv_link.setVisibility(View.GONE);
        }
        // The type check ignores case, so "Video" and "VIDEO" also show the play button, while a
        // null type hides it.
        if (newFeed.getType() != null && newFeed.getType().equalsIgnoreCase("video")) {
            holder.iv_play.setVisibility(View.VISIBLE);
        } else {
            holder.iv_play.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_avatar;
        ImageView iv;
        TextView tv_name;
        RelativeTimeTextView tv_time;
        TextView tv_content;

        TextView tv_link;
        ImageButton iv_play;

        ViewHolder(View itemView) {
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            iv = itemView.findViewById(R.id.iv);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_link = itemView.findViewById(R.id.tv_link);
            iv_play = itemView.findViewById(R.id.iv_play);
        }
    }
}
