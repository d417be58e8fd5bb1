/*
 * Binds a list of bill services to list rows showing each service's name, how many were selected
 * and the line total in the app's currency. The list given to the constructor is read on every
 * call, so the row count and contents follow whatever that list holds when the list view next
 * asks. Rows are recycled through a holder attached as the view's tag, so each row layout is
 * inflated only once.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;
import java.util.Locale;

public class DetailsBillServicesAdapter extends BaseAdapter {
    //region MEMBERS
    private static LayoutInflater inflater = null;
    private List<Service> mServices;
    //endregion

    //region CONSTRUCTORS
    public DetailsBillServicesAdapter(Context context, List<Service> services) {
        this.mServices = services;
        // The inflater field is static, so this assignment replaces the inflater used by every
        // instance of this adapter.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    //endregion

    //region BaseAdapter
    @Override
    public int getCount() {
        return mServices.size();
    }

    @Override
    public Service getItem(int position) {
        return mServices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // ViewHolder
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_details_bill_services, null);
            holder = new ViewHolder();
            holder.mNameTextView = (TextView) view.findViewById(R.id.name_textView);
            holder.mItemsTextView = (TextView) view.findViewById(R.id.items_textView);
            holder.mTotalTextView = (TextView) view.findViewById(R.id.total_textView);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        // Binding data
        final Service service = getItem(position);

        holder.mNameTextView.setText(service.getName());
        // The selected count is prefixed with an x, so a count of 3 shows as "x3".
        holder.mItemsTextView.setText("x" + service.getCountSelected());
        // The line total is count times getValue(true): for example 3 selected at 12.5 gives 37.5,
        // which is then formatted and followed by a space and the application's currency unit.
        float totalAmount = service.getCountSelected() * service.getValue(true);
        holder.mTotalTextView.setText(String.format(Locale.getDefault(), "%s %s", Utils.formatNumber(totalAmount), NailSpaApplication.getInstance().mCurrencyUnit));

        return view;
    }
    //endregion

    //region CLASS
    public class ViewHolder {
        TextView
                mNameTextView,
                mItemsTextView,
                mTotalTextView;
    }
    //endregion
}
