/*
 * Shows package services as ListView rows, each with a name and an icon loaded with Picasso. Rows
 * are recycled through a Holder kept in the view tag. When an item has no picture URL, the
 * launcher icon is shown instead.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.welromex.content.object.PackageServices;
import com.welromex.nailsandspa.R;

import java.util.List;

public class PackageServicesAdapter extends BaseAdapter {

    private List<PackageServices> mPackageServices;
    private Context mContext;
    /**
     * Static, shared by every instance, and replaced each time an adapter is constructed.
     */
    private static LayoutInflater inflater;

    public PackageServicesAdapter(Context context, List<PackageServices> packageServices) {
        super();
        this.mContext = context;
        this.mPackageServices = packageServices;

        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mPackageServices.size();
    }

    @Override
    public PackageServices getItem(int position) {
        return mPackageServices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        Holder holder;

        // Views are looked up only for a newly inflated row; recycled rows reuse the Holder from
        // their tag.
        if (convertView == null) {
            holder = new Holder();

            rowView = inflater.inflate(R.layout.list_item_package_services, null);

            holder.icon_imageView = (ImageView) rowView.findViewById(R.id.icon_imageView);
            holder.name_package_textView = (TextView) rowView.findViewById(R.id.package_name_textView);

            rowView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
            rowView = convertView;
        }

        PackageServices packageServices = getItem(position);
        holder.name_package_textView.setText(packageServices.name);

        String picture = packageServices.picture;
        if(picture != null && !picture.isEmpty()){
            // fit().centerInside() scales the image into the ImageView's bounds without cropping;
            // the launcher icon is the error fallback.
            Picasso.get().load(picture).fit().centerInside().error(com.welromex.pikup.R.mipmap.ic_launcher).into(holder.icon_imageView);
        } else {
            // Cancelling first keeps a still-pending load for an earlier item in this recycled row
            // from replacing the placeholder set next.
            Picasso.get().cancelRequest(holder.icon_imageView);
            holder.icon_imageView.setImageDrawable(ContextCompat.getDrawable(mContext, com.welromex.pikup.R.mipmap.ic_launcher));
        }

        return rowView;
    }

    public class Holder {
        ImageView icon_imageView;
        TextView name_package_textView;
    }
}
