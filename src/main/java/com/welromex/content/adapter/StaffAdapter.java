/*
 * Lists staff members. Each row shows the name, the working hours when there are any, and the
 * staff picture, or the launcher icon when there is none. Rows are inflated once, and their child
 * views are cached in a ViewHolder stored as the view's tag, so recycled rows skip the
 * findViewById lookups.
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
import com.welromex.content.object.Staff;
import com.welromex.nailsandspa.R;

import java.util.List;

public class StaffAdapter extends BaseAdapter {
    private List<Staff> mStaffs;
    /**
     * The inflater is static and shared by all instances. Each constructor call overwrites it
     * before the adapter draws anything.
     */
    private static LayoutInflater inflater = null;
    private Context mContext;

    public StaffAdapter(Context mContext, List<Staff> staffs) {
        this.mContext = mContext;
        this.mStaffs = staffs;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mStaffs.size();
    }

    @Override
    public Staff getItem(int i) {
        return mStaffs.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift when staff are added or removed.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_staff, null);
            viewHolder = new ViewHolder();

            viewHolder.mNameTextView = view.findViewById(R.id.name_textView);
            viewHolder.mDescriptionTextView = view.findViewById(R.id.description_textView);
            viewHolder.mIconImageView = view.findViewById(R.id.icon_imageView);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Staff staff = getItem(position);
        viewHolder.mNameTextView.setText(staff.getName());

        // Empty hours hide the description. The other branch sets it visible again because a
        // recycled row may arrive with it hidden.
        if (staff.getWorkingHour().isEmpty()) {
            viewHolder.mDescriptionTextView.setVisibility(View.GONE);
        } else {
            viewHolder.mDescriptionTextView.setVisibility(View.VISIBLE);
            viewHolder.mDescriptionTextView.setText(staff.getWorkingHour());
        }
        String iconLink = staff.getPicture();
        // A null or empty link sets the launcher icon directly instead of loading through Picasso.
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
