/*
 * Supplies rows for a spinner-style list of Cooperative entries. The first row is a fixed label
 * with a checkbox, and every other row shows its cooperative's toString text. The constructor
 * inserts a placeholder at index 0 of the list it is given. Both the closed and the drop-down
 * views come from getCustomView, which reuses a ViewHolder stored in the row's tag. Ticking the
 * checkbox stores the value in isBothHtx and reports it through the CheckBoxOnSelected callback;
 * later bindings of row 0 read isBothHtx back, so the checkbox keeps its state across redraws.
 */
package com.welromex.content.ui.bigdatatrace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welromex.content.ui.bigdatatrace.object.Cooperative;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

public class HTXRegisterAdapter extends ArrayAdapter<Cooperative> {

    private Context mContext;

    /**
     * The same list object is passed to ArrayAdapter, so the placeholder insert in the constructor
     * is seen by the adapter and by the caller.
     */
    private ArrayList<Cooperative> listState;
    private HTXRegisterAdapter myAdapter;
    private boolean isFromView = false;
    private CheckBoxOnSelected onCheck;
    /**
     * The value row 0's checkbox is set to each time that row is bound; the checkbox listener
     * overwrites it.
     */
    public boolean isBothHtx = false;


    public HTXRegisterAdapter(Context context, int resource, List<Cooperative> objects, CheckBoxOnSelected onCheck, boolean isBothHtx) {
        super(context, resource, objects);
        this.mContext = context;
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        this.listState = (ArrayList<Cooperative>) objects;
        this.myAdapter = this;
        this.onCheck = onCheck;
        // An empty Cooperative heads the caller's list: row 0 is the checkbox row.
        listState.add(0, new Cooperative());
        this.isBothHtx = isBothHtx;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        return getCustomView(pos, convertView, parent);
    }

    public View getCustomView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the holder saved in
        // the tag is reused.
        if (convertView == null) {
            LayoutInflater layoutInflator = LayoutInflater.from(mContext);
            convertView = layoutInflator.inflate(R.layout.htx_register_item, null);
            holder = new ViewHolder();
            holder.mTextView = (TextView) convertView
                    .findViewById(R.id.text);
            holder.mCheckBox = (CheckBox) convertView
                    .findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every row first gets its item's text. Row 0 overrides it on the next lines, because its
        // item is the empty placeholder.
        holder.mTextView.setText(listState.get(position).toString());
        if (position == 0) {
            holder.mTextView.setText("Tôi có cơ sở chế biến đóng gói");
            holder.mTextView.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            holder.mCheckBox.setVisibility(View.VISIBLE);
            holder.mCheckBox.setChecked(isBothHtx);

        } else {
            // A recycled view may have been row 0 before, so colour and checkbox visibility are
            // reset on every other row.
            holder.mTextView.setTextColor(ContextCompat.getColor(mContext, R.color.textDarkPrimary));
            holder.mCheckBox.setVisibility(View.GONE);
        }

        holder.mCheckBox.setTag(position);

        // Attached to every row's checkbox, but the checkbox is visible only on row 0. It writes
        // through myAdapter, which is this adapter, and then passes the stored value to onCheck.
        holder.mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            myAdapter.isBothHtx = isChecked;
            onCheck.onCheck(isBothHtx);
        });

        return convertView;
    }


    private class ViewHolder {

        private TextView mTextView;
        private CheckBox mCheckBox;
    }

    /**
     * Receives the new checkbox state each time the user changes it.
     */
    public interface CheckBoxOnSelected {
        void onCheck(boolean isBothHTX);

    }
}
