/*
 * Lists services as rows with a name, a formatted price, a time and a picture, with no package
 * rows and no click handling. A row is inflated only when no recycled view is offered, and its
 * child views are cached in a Holder on the tag. Every bind sets all four views, so nothing from a
 * recycled row's earlier service stays visible. Items, count and positions read directly from the
 * list given to the constructor.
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
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.nailsandspa.R;

import java.util.List;

public class ServicesOnlyAdapter extends BaseAdapter {

    private static LayoutInflater inflater = null;
    private List<Service> mServicesList;
    private Context mContext;

    public ServicesOnlyAdapter(Context context, List<Service> servicesList) {
        this.mContext = context;
        this.mServicesList = servicesList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mServicesList.size();
    }

    @Override
    public Service getItem(int position) {
        return mServicesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and change when items before them are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Parsed price, used only to feed the formatter.
        float total_money = 0;
        Holder holder;
        // Inflate and look up children only for a new row; a recycled row brings its holder in the
        // tag.
        if (convertView == null) {
            holder = new Holder();
            vi = inflater.inflate(R.layout.list_item_service_only, null);
            holder.name_textView = (TextView) vi.findViewById(R.id.name_textView);
            holder.icon_imageView = (ImageView) vi.findViewById(R.id.icon_imageView);
            holder.total_money_textView = (TextView) vi.findViewById(R.id.total_textView);
            holder.time_textView = (TextView) vi.findViewById(R.id.minutes_textView);

            vi.setTag(holder);
        } else {
            holder = (Holder) vi.getTag();
        }

        Service service = getItem(position);
        holder.name_textView.setText(service.getName());
        String priceStr = service.getPrice();
        try {
            // Example: "99.5" parses to 99.5 and priceStr becomes Utils.formatNumber's text;
            // "Free" throws, and the catch leaves the raw string to be shown.
            total_money = Float.parseFloat(priceStr);
            priceStr = Utils.formatNumber(total_money);
        } catch (Exception e) {
            // not a number: show the raw price
        }
        holder.total_money_textView.setText(priceStr);
        holder.time_textView.setText(service.getTime());

        // With no picture the launcher icon is set directly; with one, Picasso fits it to the view
        // and shows the launcher icon if the load fails.
        if (service.getPicture() == null || service.getPicture().isEmpty()) {
            holder.icon_imageView.setImageDrawable(ContextCompat.getDrawable(mContext, com.welromex.pikup.R.mipmap.ic_launcher));
        } else {
            Picasso.get().load(service.getPicture()).fit().centerInside().error(com.welromex.pikup.R.mipmap.ic_launcher).into(holder.icon_imageView);
        }

        return vi;
    }

    /**
     * Child views of one row, cached on the row's tag.
     */
    public class Holder {
        TextView name_textView;
        ImageView icon_imageView;
        TextView total_money_textView;
        TextView time_textView;
    }
}
