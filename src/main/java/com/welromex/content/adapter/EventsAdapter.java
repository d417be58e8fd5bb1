/*
 * Shows a list of events with a name, a description and an optional date row, and for admin users
 * adds edit and delete buttons that call back into the hosting events screen with the clicked
 * event. The constructor's context is both the source of the inflater and the target of those
 * callbacks, so it must be an EventsActivity whenever an admin can click a button. Rows reuse a
 * holder attached as the view's tag, and every visibility is set on each bind, so a recycled row
 * keeps nothing from a previous event.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welromex.content.object.EventList;
import com.welromex.content.ui.EventsActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;

public class EventsAdapter extends BaseAdapter {
    private static LayoutInflater inflater = null;
    private Context mContext;
    private List<EventList.Event> mEventList;

    public EventsAdapter(Context context, List<EventList.Event> eventList) {
        this.mContext = context;
        this.mEventList = eventList;
        // The inflater field is static, so this assignment also changes the inflater used by any
        // other instance of this adapter.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mEventList.size();
    }

    @Override
    public EventList.Event getItem(int position) {
        return mEventList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.list_item_events, null);

            holder.name_textView = (TextView) view.findViewById(R.id.name_textView);
            holder.description_label = (TextView) view.findViewById(R.id.description_label);
            holder.date_textView = (TextView) view.findViewById(R.id.date_textView);

            holder.edit_button = (Button) view.findViewById(R.id.edit_button);
            holder.delete_button = (Button) view.findViewById(R.id.delete_button);

            holder.date_view = view.findViewById(R.id.date_view);

            view.setTag(holder);
        } else
            holder = (Holder) view.getTag();

        final EventList.Event event = getItem(position);

        // Only an is_admin value of exactly 1 shows the buttons, and any other value hides them.
        // Listeners are set again on each bind so they capture this row's event and position
        // rather than those of the row the view was recycled from.
        if (NailSpaApplication.getInstance().getUser_2().is_admin == 1) {
            holder.edit_button.setVisibility(View.VISIBLE);
            holder.delete_button.setVisibility(View.VISIBLE);

            holder.edit_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((EventsActivity)mContext).editEvent(event);
                }
            });
            holder.delete_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((EventsActivity)mContext).deleteEvent(event, position);
                }
            });
        } else {
            holder.edit_button.setVisibility(View.GONE);
            holder.delete_button.setVisibility(View.GONE);
        }

        holder.name_textView.setText(event.name);
        holder.description_label.setText(event.description);

        String dateString = event.getDateString();
        // getDateString is expected to return a non-null string. An empty one hides the whole date
        // container, not just its text.
        if (!dateString.isEmpty()) {
            holder.date_view.setVisibility(View.VISIBLE);
            holder.date_textView.setText(dateString);
        } else
            holder.date_view.setVisibility(View.GONE);

        return view;
    }

    // Class
    public class Holder {
        TextView name_textView, description_label, date_textView;
        Button edit_button, delete_button;
        View date_view;
    }
}
