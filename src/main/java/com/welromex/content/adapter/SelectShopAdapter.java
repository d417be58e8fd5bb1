/*
 * Shows shops as rows with a name and a picture, using the list_item_staff row layout. The first
 * call for a row inflates it and keeps its child views in a ViewHolder on the tag. Later calls on
 * a recycled row reuse that holder. Items and count come straight from the list given to the
 * constructor.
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
import com.welromex.content.object.Shop;
import com.welromex.nailsandspa.R;

import java.util.List;

public class SelectShopAdapter extends BaseAdapter {

    private static LayoutInflater inflater = null;
    private List<Shop> mShops;
    private Context mContext;


    public SelectShopAdapter(Context context, List<Shop> shops) {
        this.mContext = context;
        this.mShops = shops;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mShops.size();
    }

    @Override
    public Shop getItem(int position) {
        return mShops.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        // Fresh rows are inflated and their child lookups cached; recycled rows take the cached
        // holder from the tag.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.list_item_staff, null);
            holder = new ViewHolder();
            holder.mNameTextView = (TextView) vi.findViewById(R.id.name_textView);
            holder.mDescriptionTextView = (TextView) vi.findViewById(R.id.description_textView);
            holder.mIconImageView = (ImageView) vi.findViewById(R.id.icon_imageView);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        Shop shop = getItem(position);
        holder.mNameTextView.setText(shop.getName());
        // A null or empty picture sets the launcher icon directly. Otherwise Picasso scales the
        // picture to the view's measured size with its aspect ratio kept, waiting for layout if
        // the view is not measured yet.
        if (shop.getPicture() == null || shop.getPicture().isEmpty()) {
            holder.mIconImageView.setImageResource(com.welromex.pikup.R.mipmap.ic_launcher);
        } else {
            Picasso.get().load(shop.getPicture()).fit().centerInside().into(holder.mIconImageView);
        }


        return vi;
    }

    /**
     * Child views of one row, kept on the row's tag.
     */
    public class ViewHolder {
        TextView mNameTextView;
        TextView mDescriptionTextView;
        ImageView mIconImageView;
    }
}
