/*
 * Shows share targets as rows with a name and an icon. getView inflates a row only when no
 * recycled view is given, caching both child views in a Holder on the tag. Every bind sets both
 * the name and the icon, so a recycled row takes on the new entry fully. The data list is the one
 * given to the constructor.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.content.object.ShareApp;
import com.welromex.nailsandspa.R;

import java.util.List;

public class ShareAppAdapter extends BaseAdapter {

    private static LayoutInflater inflater = null;
    private List<ShareApp> mShareApps;
    private Context mContext;


    public ShareAppAdapter(Context context, List<ShareApp> shareApps) {
        this.mShareApps = shareApps;
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mShareApps.size();
    }

    @Override
    public ShareApp getItem(int position) {
        return mShareApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions act as ids, so ids are stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ShareApp shareApp = getItem(position);
        Holder holder;
        // A fresh row is inflated and its views are cached; a recycled row reuses the holder on
        // its tag.
        if (convertView == null) {
            holder = new Holder();
            vi = inflater.inflate(R.layout.list_item_share_app, null);
            holder.mNameTextView = (TextView) vi.findViewById(R.id.name_textView);
            holder.mIconImageView = (ImageView) vi.findViewById(R.id.icon_imageView);

            vi.setTag(holder);
        } else {
            holder = (Holder) vi.getTag();
        }

        holder.mNameTextView.setText(shareApp.name);
        // Picasso fits the icon to the view's measured size and keeps its aspect ratio; starting a
        // new load into a recycled view replaces any load still pending for it.
        Picasso.get().load(shareApp.iconDrawable).fit().centerInside().into(holder.mIconImageView);

        return vi;
    }

    /**
     * Row views kept on the tag between binds.
     */
    public class Holder {
        TextView mNameTextView;
        ImageView mIconImageView;
    }
}
