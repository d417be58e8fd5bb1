/*
 * Lists the entries of a Suppliers object's data list, showing each supplier's name, description
 * and logo, with the launcher icon when there is no logo. Rows reuse their views through a
 * ViewHolder kept in the view's tag, so child views are looked up only when a row is first
 * inflated.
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
import com.welromex.content.object.Suppliers;
import com.welromex.nailsandspa.R;

public class SupplierAdapter extends BaseAdapter {
    /**
     * The whole Suppliers object is kept, and its data list is read on every call. Count and items
     * therefore follow whatever that list holds at the time.
     */
    private Suppliers mSuppliers;
    private static LayoutInflater inflater = null;
    private Context mContext;

    public SupplierAdapter(Context mContext, Suppliers suppliers) {
        this.mContext = mContext;
        this.mSuppliers = suppliers;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mSuppliers.data.size();
    }

    @Override
    public Suppliers.Data getItem(int i) {
        return mSuppliers.data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_supplier, null);
            viewHolder = new ViewHolder();

            viewHolder.mNameTextView = view.findViewById(R.id.name_textView);
            viewHolder.mDescriptionTextView = view.findViewById(R.id.description_textView);
            viewHolder.mIconImageView = view.findViewById(R.id.icon_imageView);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Suppliers.Data supplier = getItem(position);
        viewHolder.mNameTextView.setText(supplier.name);
        viewHolder.mDescriptionTextView.setText(supplier.description);
        String iconLink = supplier.logo;
        // A null or empty logo link sets the launcher icon directly, so a recycled row never keeps
        // another supplier's logo.
        if (iconLink != null && !iconLink.isEmpty()) {
            Picasso.get().load(iconLink).fit().centerInside().into(viewHolder.mIconImageView);
        } else {
            viewHolder.mIconImageView.setImageResource(com.welromex.pikup.R.mipmap.ic_launcher);
        }
        return view;
    }

    public class ViewHolder {
        TextView mNameTextView, mDescriptionTextView;
        ImageView mIconImageView;
    }

}
