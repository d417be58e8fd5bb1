/*
 * Lists PartOfEvent entries in a ListView with name, description and an optional date, reusing
 * rows through a Holder stored as the view's tag. For admin users (is_admin equal to 1) each row
 * gets edit and delete buttons whose clicks go back to the hosting PartOfEventListActivity. The
 * date container is hidden when the entry has no date text.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welromex.content.object.PartOfEvent;
import com.welromex.content.ui.PartOfEventListActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;

public class PartOfEventAdapter extends BaseAdapter {

    /**
     * Static, shared by every instance, and replaced by each constructor.
     */
    private static LayoutInflater inflater;

    private List<PartOfEvent> mPartOfEvents;
    /**
     * Cast to PartOfEventListActivity on edit and delete clicks, so it must be that activity
     * whenever admins use this adapter.
     */
    private Context mContext;

    public PartOfEventAdapter(Context context, List<PartOfEvent> partOfEvents) {
        super();
        this.mContext = context;
        this.mPartOfEvents = partOfEvents;

        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mPartOfEvents.size();
    }

    @Override
    public PartOfEvent getItem(int position) {
        return mPartOfEvents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        View rowView;
        // Lets the lambdas below reach mContext through this adapter.
        final PartOfEventAdapter adapter = this;
        if (convertView == null) {
            holder = new Holder();

            rowView = inflater.inflate(R.layout.list_item_part_of_event, null);

            holder.name_textView = (TextView) rowView.findViewById(R.id.name_textView);
            holder.description_label = (TextView) rowView.findViewById(R.id.description_label);
            holder.date_textView = (TextView) rowView.findViewById(R.id.date_textView);
            holder.edit_button = (Button) rowView.findViewById(R.id.edit_button);
            holder.delete_button = (Button) rowView.findViewById(R.id.delete_button);
            holder.date_view = rowView.findViewById(R.id.date_view);

            rowView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            rowView = convertView;
        }
        final PartOfEvent partOfEventReference = getItem(position);

        // Read from the application on every bind, and both branches set the buttons' visibility
        // so a recycled row matches the current user.
        if (NailSpaApplication.getInstance().getUser_2().is_admin == 1) {
            holder.edit_button.setVisibility(View.VISIBLE);
            holder.delete_button.setVisibility(View.VISIBLE);
            // The listeners capture this row's entry and position and are replaced on each bind,
            // so a recycled row never acts on the entry it showed before; edit passes the entry,
            // delete passes the entry and its position.
            holder.edit_button.setOnClickListener(v -> {
                ((PartOfEventListActivity) adapter.mContext).editPartOfEvent(partOfEventReference);
            });
            holder.delete_button.setOnClickListener(v -> {
                ((PartOfEventListActivity) adapter.mContext).deletePartOfEvent(partOfEventReference, position);
            });
        } else {
            holder.edit_button.setVisibility(View.GONE);
            holder.delete_button.setVisibility(View.GONE);
        }

        holder.name_textView.setText(partOfEventReference.name);
        holder.description_label.setText(partOfEventReference.description);
        String dateString = partOfEventReference.getDateString();
        // getDateString must not return null; an empty string hides the whole date_view container.
        if (!dateString.isEmpty()) {
            holder.date_view.setVisibility(View.VISIBLE);
            holder.date_textView.setText(dateString);
        } else {
            holder.date_view.setVisibility(View.GONE);
        }

        return rowView;
    }


    public class Holder {
        TextView name_textView;
        TextView description_label;
        TextView date_textView;
        Button edit_button;
        Button delete_button;
        View date_view;
    }
}
