/*
 * Binds a list of scan history entries to list rows, each row showing the entry's name, a time
 * relative to when the entry was created, and an icon. getView inflates a row only when the list
 * hands over no recycled view. It caches the row's child views in a Holder stored as the view's
 * tag, so recycled rows skip the lookups. Count, items and positions are all read from the list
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

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.squareup.picasso.Picasso;
import com.welromex.content.object.ScanHistory;
import com.welromex.nailsandspa.R;

import java.util.List;

public class ScanHistoryAdapter extends BaseAdapter {

    /**
     * Static, so each new adapter replaces the inflater stored by the one before.
     */
    private static LayoutInflater inflater = null;
    private List<ScanHistory> mScanHistories;
    private Context mContext;


    public ScanHistoryAdapter(Context context, List<ScanHistory> scanHistories) {
        this.mScanHistories = scanHistories;
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mScanHistories.size();
    }

    @Override
    public ScanHistory getItem(int position) {
        return mScanHistories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ScanHistory scanHistory = getItem(position);
        Holder holder;
        // A null convertView means a fresh row is needed: inflate it once, look up its children
        // and keep them on the tag.
        if (convertView == null) {
            holder = new Holder();
            vi = inflater.inflate(R.layout.list_item_scan_history, null);
            holder.mNameTextView = (TextView) vi.findViewById(R.id.name_textView);
            holder.mTimeTextView = (RelativeTimeTextView) vi.findViewById(R.id.time_textView);
            holder.mIconImageView = (ImageView) vi.findViewById(R.id.icon_imageView);

            vi.setTag(holder);
        } else {
            holder = (Holder) vi.getTag();
        }

        holder.mNameTextView.setText(scanHistory.name);
        // The creation moment is passed as epoch milliseconds, and the view renders the gap
        // between then and now.
        holder.mTimeTextView.setReferenceTime(scanHistory.created.getTime());
        // A null or empty picture falls back to the launcher icon, so a recycled row does not keep
        // the previous entry's picture.
        if(scanHistory.picture == null || scanHistory.picture.isEmpty())
            Picasso.get().load(com.welromex.pikup.R.mipmap.ic_launcher).into(holder.mIconImageView);
        else
        Picasso.get().load(scanHistory.picture).fit().centerInside().into(holder.mIconImageView);

        return vi;
    }

    /**
     * Caches the row's child views so rebinding a recycled row needs no findViewById calls.
     */
    public class Holder {
        TextView mNameTextView;
        RelativeTimeTextView mTimeTextView;
        ImageView mIconImageView;
    }


}
