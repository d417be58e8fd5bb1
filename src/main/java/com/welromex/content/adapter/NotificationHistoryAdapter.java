/*
 * Shows a history of notifications in a ListView, one row per notification with its message and a
 * relative time. Rows are recycled through a ViewHolder stored as the view's tag, so views are
 * looked up only when a row is first inflated.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.welromex.content.object.ListNotification;
import com.welromex.nailsandspa.R;

import java.util.List;

public class NotificationHistoryAdapter extends BaseAdapter {
    /**
     * Static and shared by every instance; each constructor overwrites it with an inflater from
     * its own context.
     */
    private static LayoutInflater inflater;
    private List<ListNotification.Notification> mNotifications;

    public NotificationHistoryAdapter(Context context, List<ListNotification.Notification> notifications) {
        super();
        this.mNotifications = notifications;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mNotifications.size();
    }

    @Override
    public ListNotification.Notification getItem(int position) {
        return mNotifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes when the list changes before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Only a fresh row needs inflating and view lookups; a recycled one brings its holder in
        // the tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.list_item_notification_history, null);

            viewHolder = new ViewHolder();
            viewHolder.mMessageTextView = (TextView) convertView.findViewById(R.id.message_textView);
            viewHolder.mTimeTextView = (RelativeTimeTextView) convertView.findViewById(R.id.time_textView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ListNotification.Notification notification = getItem(position);
        viewHolder.mMessageTextView.setText(notification.getMessage());
        // Reads the created field directly; it must be set, since getTime is called on it for the
        // relative time.
        viewHolder.mTimeTextView.setReferenceTime(notification.created.getTime());

        return convertView;
    }

    public class ViewHolder {
        TextView mMessageTextView;
        RelativeTimeTextView mTimeTextView;
    }
}
