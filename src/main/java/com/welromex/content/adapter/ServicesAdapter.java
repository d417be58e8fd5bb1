/*
 * Lists services and service packages in one list. An entry with parent id 0 renders as a package
 * header showing only its name. Any other entry renders as a service row with name, formatted
 * price, time and picture. Every row gets a click listener that passes the position, the service
 * and the icon view to the callback given at construction. On Lollipop and later the icon also
 * gets a transition name built from the service id, which is the name shared-element transitions
 * match views by.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.os.Build;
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
import com.welromex.content.ui.ServiceDetailsActivity;
import com.welromex.nailsandspa.R;

import java.util.List;

public class ServicesAdapter extends BaseAdapter {

    private static LayoutInflater inflater = null;
    private List<Service> mServicesList;
    private Context mContext;
    /**
     * Callback invoked with position, service and icon view when a row is clicked.
     */
    private ServiceDetailsActivity.AnimalItemClick mAnimalItemClick;

    public ServicesAdapter(Context context, List<Service> servicesList, ServiceDetailsActivity.AnimalItemClick mAnimalItemClick) {
        this.mContext = context;
        this.mServicesList = servicesList;
        this.mAnimalItemClick = mAnimalItemClick;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final Service service = getItem(position);
        // Holds the parsed price only long enough to format it.
        float total_money = 0;
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            vi = inflater.inflate(R.layout.list_item_service, null);
            holder.name_textView = (TextView) vi.findViewById(R.id.name_textView);
            holder.icon_imageView = (ImageView) vi.findViewById(R.id.icon_imageView);
            holder.total_money_textView = (TextView) vi.findViewById(R.id.total_textView);
            holder.time_textView = (TextView) vi.findViewById(R.id.minutes_textView);
            holder.service_view = (ViewGroup) vi.findViewById(R.id.service_view);
            holder.package_view = (ViewGroup) vi.findViewById(R.id.package_view);
            holder.name_package_textView = (TextView) vi.findViewById(R.id.package_name_textView);

            vi.setTag(holder);
        } else {
            holder = (Holder) vi.getTag();
        }
        holder.name_textView.setText(service.getName());
        // Parent id 0 marks a top-level package. Both containers are set on every bind because a
        // recycled row may have shown the other kind.
        if (service.getParentID() == 0) {
            holder.package_view.setVisibility(View.VISIBLE);
            holder.service_view.setVisibility(View.GONE);
            holder.name_package_textView.setText(service.getName());
        } else {
            holder.package_view.setVisibility(View.GONE);
            holder.service_view.setVisibility(View.VISIBLE);
            holder.name_textView.setText(service.getName());
            String priceStr = service.getPrice();
            try {
                // Example: a price of "250000" parses and is replaced by Utils.formatNumber's
                // text; a non-numeric price throws, and priceStr keeps the raw string.
                total_money = Float.parseFloat(priceStr);
                priceStr = Utils.formatNumber(total_money);
            } catch (Exception e) {
                // not a number: show the raw price
            }
            holder.total_money_textView.setText(priceStr);
            holder.time_textView.setText(service.getTime());

            // A missing picture shows the launcher icon; error() shows the same icon if loading a
            // given picture fails.
            if (service.getPicture() == null || service.getPicture().isEmpty()) {
                holder.icon_imageView.setImageDrawable(ContextCompat.getDrawable(mContext, com.welromex.pikup.R.mipmap.ic_launcher));
            } else {
                Picasso.get().load(service.getPicture()).fit().centerInside().error(com.welromex.pikup.R.mipmap.ic_launcher).into(holder.icon_imageView);
            }
            // setTransitionName exists only from API 21, hence the guard; id 42, for example,
            // gives the name "42".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.icon_imageView.setTransitionName(String.valueOf(service.getId()));
            }
        }

        // An anonymous class can capture only effectively final locals, hence the copy. Each bind
        // installs a new listener, so a recycled row reports its current position and service.
        final Holder finalHolder = holder;
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (service != null)
                    mAnimalItemClick.OnAnimalItemClick(position, service, finalHolder.icon_imageView);
            }
        });
        return vi;
    }

    /**
     * Views of one row for both layouts, the package header and the service body, kept on the
     * row's tag.
     */
    public class Holder {
        TextView name_package_textView;
        TextView name_textView;
        ImageView icon_imageView;
        TextView total_money_textView;
        TextView time_textView;
        ViewGroup service_view;
        ViewGroup package_view;
    }
}
