/*
 * Supplies ListView rows for a list of User members, one row per entry, with name, email, customer
 * id and an optional phone line. getView reuses recycled rows through a Holder stored as the row's
 * tag, so each bind must reset every visibility it touches. A delete button appears only when the
 * application's current user has is_admin equal to 1. Its click is handed back to the hosting
 * MembersEventActivity with the row position.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welromex.content.object.User;
import com.welromex.content.ui.MembersEventActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;

public class MembersEventAdapter extends BaseAdapter {

    /**
     * Static, so every instance shares it; each constructor call replaces it with an inflater from
     * that adapter's context.
     */
    private static LayoutInflater inflater;

    private List<User> mUsers;
    /**
     * Also cast to MembersEventActivity when delete is clicked, so it must be that activity
     * whenever admins can delete.
     */
    private Context mContext;

    public MembersEventAdapter(Context context, List<User> users) {
        super();
        this.mContext = context;
        this.mUsers = users;

        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mUsers.size();
    }

    @Override
    public User getItem(int position) {
        return mUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the list index, so it changes when entries are added or removed before
        // it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView;
        Holder holder;
        // A null convertView means there is no row to recycle: inflate one, look up its views
        // once, and keep them in a Holder tag so later binds skip findViewById.
        if (convertView == null) {
            holder = new Holder();

            rowView = inflater.inflate(R.layout.list_item_members_event, null);

            holder.name_textView = (TextView) rowView.findViewById(R.id.name_textView);
            holder.email_textView = (TextView) rowView.findViewById(R.id.email_textView);
            holder.customer_id_textView = (TextView) rowView.findViewById(R.id.customer_id_textView);
            holder.phone_textView = (TextView) rowView.findViewById(R.id.phone_textView);
            holder.delete_button = (Button) rowView.findViewById(R.id.delete_button);
            holder.phone_view = rowView.findViewById(R.id.phone_view);

            rowView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            rowView = convertView;
        }
        User userReference = getItem(position);

        // Visibility is set in both branches because a recycled row may carry the state of a row
        // bound earlier.
        if (NailSpaApplication.getInstance().getUser_2().is_admin == 1) {
            holder.delete_button.setVisibility(View.VISIBLE);
            // A new listener replaces the old one on each bind, so the click reports the position
            // this row now shows.
            holder.delete_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MembersEventActivity) mContext).deleteMember(position);
                }
            });
        } else {
            holder.delete_button.setVisibility(View.GONE);
        }

        holder.name_textView.setText(userReference.getFullName());
        holder.email_textView.setText(userReference.getEmail());
        holder.customer_id_textView.setText(userReference.getCustomerId());
        // An empty phone hides the whole phone_view container, not only its text.
        if(userReference.getPhone().isEmpty()){
            holder.phone_view.setVisibility(View.GONE);
        }else {
            holder.phone_view.setVisibility(View.VISIBLE);
            holder.phone_textView.setText(userReference.getPhone());
        }

        return rowView;
    }

    public class Holder {
        TextView name_textView;
        TextView email_textView;
        TextView customer_id_textView;
        TextView phone_textView;
        Button delete_button;
        View phone_view;
    }
}
