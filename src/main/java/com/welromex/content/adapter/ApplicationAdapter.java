/*
 * Binds a list of ApplicationObj entries to ListView rows inflated from list_item_application, one
 * row per list element, in list order. getView reuses recycled rows through a ViewHolder kept in
 * each row's tag. It then fills in the name, an optional phone block, and an icon that Picasso
 * loads from the entry's picture URL, with the launcher icon as the fallback.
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
import com.welromex.content.object.ApplicationObj;
import com.welromex.nailsandspa.R;

import java.util.List;

public class ApplicationAdapter extends BaseAdapter {

    private Context mContext;
    private List<ApplicationObj> mApplications;
    /**
     * Static, so every instance shares it; each constructor call replaces it with the inflater
     * from its own context.
     */
    private static LayoutInflater inflater = null;

    public ApplicationAdapter(Context context, List<ApplicationObj> applications) {
        this.mContext = context;
        mApplications = applications;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mApplications.size();
    }

    @Override
    public ApplicationObj getItem(int position) {
        return mApplications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item ID, so IDs follow the row position rather than the item
        // itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a new row is inflated; recycled rows get the holder
        // back from their tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_application, null);
            holder = new ViewHolder();
            holder.mNameTextView = convertView.findViewById(R.id.name_textView);
            holder.mPhoneTextView = convertView.findViewById(R.id.phone_textView);
            holder.mIconImageView = convertView.findViewById(R.id.icon_imageView);
            holder.mPhoneView = convertView.findViewById(R.id.phone_view);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ApplicationObj application = getItem(position);
        holder.mNameTextView.setText(application.getName());
        // Both branches set visibility because a recycled row may still carry the other state from
        // the item it showed before.
        if(application.getPhone().isEmpty()) holder.mPhoneView.setVisibility(View.GONE);
        else {
            holder.mPhoneView.setVisibility(View.VISIBLE);
            holder.mPhoneTextView.setText(application.getPhone());
        }
        String urlImage = application.getUrlPicture();
        // A null URL and an empty URL both lead to the launcher icon instead of a Picasso load.
        if (urlImage != null && !urlImage.isEmpty()) {
            Picasso.get()
                    .load(urlImage)
                    .fit()
                    .centerInside()
                    .into(holder.mIconImageView);
        } else {
            holder.mIconImageView.setImageResource(com.welromex.pikup.R.mipmap.ic_launcher);
        }
        return convertView;
    }

    public class ViewHolder {
        TextView mNameTextView;
        TextView mPhoneTextView;
        ImageView mIconImageView;
        View mPhoneView;
    }

}
