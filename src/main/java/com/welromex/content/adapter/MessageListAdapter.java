/*
 * Builds chat rows for a list of Message objects, using a right-side layout for sent messages and
 * a left-side layout for received ones. Each row shows the message text parsed as HTML and, when a
 * creation value exists, a relative timestamp.
 */
package com.welromex.content.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.welromex.content.Utilities.MyTagHandler;
import com.welromex.content.object.Message;
import com.welromex.nailsandspa.R;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private Context context;
    private List<Message> mMessagesList;

    public MessageListAdapter(Context context, List<Message> messagesList) {
        this.context = context;
        this.mMessagesList = messagesList;
    }

    @Override
    public int getCount() {
        return mMessagesList.size();
    }

    @Override
    public Message getItem(int position) {
        return mMessagesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is never reused; a fresh row is inflated on every call, so a row inflated
        // with one side's layout is never rebound to a message that needs the other.
        View rowView = null;
        RelativeTimeTextView dateTextView;
        TextView messageTextView;

        Message message = mMessagesList.get(position);

        LayoutInflater messageInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // isSend picks the layout: true gives list_item_message_right, false gives
        // list_item_message_left.
        if (mMessagesList.get(position).isSend()) {
            rowView = messageInflater.inflate(R.layout.list_item_message_right, null);
        } else {
            rowView = messageInflater.inflate(R.layout.list_item_message_left, null);
        }
        dateTextView = (RelativeTimeTextView) rowView.findViewById(R.id.date_message_textView);
        messageTextView = (TextView) rowView.findViewById(R.id.text_message_textView);
        // Html.fromHtml calls MyTagHandler for any tag it does not handle itself.
        messageTextView.setText(Html.fromHtml(message.getMessage(), null, new MyTagHandler()));
        // The null check is on getCreated, while the reference time comes from getCreatedDate; a
        // missing creation value hides the date view.
        if (message.getCreated() != null) {
            dateTextView.setVisibility(View.VISIBLE);
            dateTextView.setReferenceTime(message.getCreatedDate().getTime());
        } else {
            dateTextView.setVisibility(View.GONE);
        }
        return rowView;
    }
}
