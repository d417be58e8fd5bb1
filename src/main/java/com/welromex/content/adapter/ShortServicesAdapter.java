/*
 * Backs a list of services the user can tick. Each row shows a name, a time and a price, and has a
 * checkbox whose state is written into the service as a selected count of 1 or 0. Rows are
 * recycled through a ViewHolder kept in the view's tag. A tap anywhere on the row toggles the
 * checkbox, so the count changes through the same listener.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welromex.content.object.Service;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;

public class ShortServicesAdapter extends BaseAdapter {
    private List<Service> mServices;
    /**
     * The inflater is static, so each new adapter replaces it for all instances. The constructor
     * sets it before any getView call.
     */
    private static LayoutInflater inflater = null;

    public ShortServicesAdapter(Context mContext, List<Service> services) {
        this.mServices = services;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mServices.size();
    }

    @Override
    public Service getItem(int i) {
        return mServices.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids do not stay stable when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_short_services, null);
            viewHolder = new ViewHolder();
            viewHolder.mNameTextView = view.findViewById(R.id.name_textView);
            viewHolder.mItemsTextView = view.findViewById(R.id.items_textView);
            viewHolder.checkBox = view.findViewById(R.id.checkBox);
            viewHolder.mPriceTextView = view.findViewById(com.welromex.pikup.R.id.price_textView);
            // This click listener is set once per new row. It toggles the box, which then fires
            // whichever checked-change listener the latest bind attached.
            view.setOnClickListener(view1 -> viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked()));

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Service service = getItem(position);
        // The listener is attached on every bind, so it always updates the service this row
        // currently shows, including after the view has been recycled; the box then shows that
        // service's own selection, not the one a recycled row had.
        viewHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> service.setCountSelected(isChecked ? 1 : 0));
        // If this call changes the box's state, the listener just attached writes 1 or 0 back. A
        // service with a count of 3 keeps 3 only when the recycled box was already checked;
        // otherwise its count becomes 1.
        viewHolder.checkBox.setChecked(service.getCountSelected() > 0);
        viewHolder.mNameTextView.setText(service.getName());
        viewHolder.mItemsTextView.setText(service.getTime());

        float price = service.getPriceFloat();
        // A price of exactly zero counts as no numeric price, and the raw price text is shown.
        // Otherwise a price of 12.5 shows as "12.5 " followed by the currency unit.
        if (price != 0) {
            viewHolder.mPriceTextView.setText(price + " " + NailSpaApplication.getInstance().mCurrencyUnit);
        } else {
            viewHolder.mPriceTextView.setText(service.getPrice());
        }

        return view;
    }

    public class ViewHolder {
        TextView mNameTextView, mItemsTextView, mPriceTextView;
        CheckBox checkBox;
    }

}
