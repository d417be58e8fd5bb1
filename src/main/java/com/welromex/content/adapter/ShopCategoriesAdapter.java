/*
 * Shows shop categories as rows with a name and a logo. getView inflates a row only when no
 * recycled view is given, keeping its child views in a Holder on the tag for later binds. Each
 * bind sets the name and either loads the logo or falls back to the launcher icon, so no stale
 * image survives recycling. Items and count come from the list given to the constructor.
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
import com.welromex.content.object.ShopCategory;
import com.welromex.nailsandspa.R;

import java.util.List;

public class ShopCategoriesAdapter extends BaseAdapter {

    private static LayoutInflater inflater = null;
    private List<ShopCategory> mShopCategories;
    private Context mContext;

    public ShopCategoriesAdapter(Context context, List<ShopCategory> categories) {
        this.mContext = context;
        this.mShopCategories = categories;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mShopCategories.size();
    }

    @Override
    public ShopCategory getItem(int position) {
        return mShopCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they move when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        Holder holder;
        // Only a new row pays for inflation and view lookups; a recycled row reads its holder from
        // the tag.
        if (convertView == null) {
            holder = new Holder();
            vi = inflater.inflate(R.layout.list_item_shop_category, null);
            holder.icon_imageView = (ImageView) vi.findViewById(R.id.icon_imageView);
            holder.name_package_textView = (TextView) vi.findViewById(R.id.package_name_textView);

            vi.setTag(holder);
        } else {
            holder = (Holder) vi.getTag();
        }
        ShopCategory shopCategory = getItem(position);
        holder.name_package_textView.setText(shopCategory.name);

        // A null or empty logo shows the launcher icon at once; otherwise Picasso fits the logo to
        // the view and falls back to the same icon if loading fails.
        if (shopCategory.logo == null || shopCategory.logo.isEmpty()) {
            holder.icon_imageView.setImageDrawable(ContextCompat.getDrawable(mContext, com.welromex.pikup.R.mipmap.ic_launcher));
        } else {
            Picasso.get().load(shopCategory.logo).fit().centerInside().error(com.welromex.pikup.R.mipmap.ic_launcher).into(holder.icon_imageView);
        }
        return vi;
    }

    /**
     * The row's name and logo views, cached on its tag.
     */
    public class Holder {
        TextView name_package_textView;
        ImageView icon_imageView;
    }
}
