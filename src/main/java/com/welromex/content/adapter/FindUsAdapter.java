/*
 * Shows shops as rows with an open, closed or unknown status label and icon, a name, an optional
 * address, distance text and a logo loaded with Picasso. Each bind sets every field and visibility
 * from the shop at that position, so views recycled through the tag-attached holder never keep
 * another shop's data. Status text comes from the application's translation lookup. Images fall
 * back to the launcher icon when there is no usable URL or the download fails.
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
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;

public class FindUsAdapter extends BaseAdapter {
    //region MEMBERS
    private static LayoutInflater inflater = null;
    private List<Shop> mShops;
    private Context mContext;
    //endregion

    //region CONSTRUCTORS
    public FindUsAdapter(Context context, List<Shop> shops) {
        this.mContext = context;
        this.mShops = shops;
        // The inflater is static, so each new adapter replaces it for all instances.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    //endregion

    //region BaseAdapter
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // ViewHolder
        Holder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_find_us, null);
            holder = new Holder();
            holder.mNameTextView = (TextView) view.findViewById(R.id.name_textView);
            holder.mAddressTextView = (TextView) view.findViewById(R.id.address_textView);
            holder.mDistanceTextView = (TextView) view.findViewById(R.id.distance_textView);
            holder.mIconImageView = (ImageView) view.findViewById(R.id.icon_imageView);
            holder.mStatusTextView = (TextView) view.findViewById(R.id.status_textView);
            holder.mStatusImageView = (ImageView) view.findViewById(R.id.status_imageView);
            view.setTag(holder);
        } else
            holder = (Holder) view.getTag();

        // Binding data
        Shop shop = getItem(position);
        // Any status other than Shop.OPEN or Shop.CLOSED, including unknown codes, falls through
        // to the not-available text and icon.
        switch (shop.getStatus()) {
            case Shop.OPEN: // open
                holder.mStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("open"));
                Picasso.get().load(com.welromex.pikup.R.drawable.ic_status_open).fit().centerInside().into(holder.mStatusImageView);
                break;
            case Shop.CLOSED: // closed
                holder.mStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("closed"));
                Picasso.get().load(com.welromex.pikup.R.drawable.ic_status_closed).fit().centerInside().into(holder.mStatusImageView);
                break;
            default:
                holder.mStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("na"));
                Picasso.get().load(com.welromex.pikup.R.drawable.ic_status_na).fit().centerInside().into(holder.mStatusImageView);
                break;
        }
        holder.mNameTextView.setText(shop.getName());
        // A null address and an empty address both hide the address line. The else branch must set
        // VISIBLE again because the recycled view may have been hidden for an earlier shop.
        if (shop.getAddress() == null || shop.getAddress().isEmpty())
            holder.mAddressTextView.setVisibility(View.GONE);
        else {
            holder.mAddressTextView.setText(shop.getAddress());
            holder.mAddressTextView.setVisibility(View.VISIBLE);
        }
        // Bind distance
        holder.mDistanceTextView.setText(shop.getDistanceString(true));
        // Get logo
        String logo = "";
        // A non-empty logo field wins. Otherwise the picture is taken even if it is empty, and an
        // empty result means there is no URL. For example, an empty logo with picture "a.png"
        // loads "a.png".
        if (shop.logo != null && !shop.logo.isEmpty())
            logo = shop.logo;
        else if (shop.getPicture() != null)
            logo = shop.getPicture();
        // With a URL, a failed download shows the launcher icon. With no URL, the launcher icon is
        // loaded directly so the image left in a recycled row is replaced.
        if (!logo.isEmpty())
            Picasso.get().load(logo).fit().centerInside().error(com.welromex.pikup.R.mipmap.ic_launcher).into(holder.mIconImageView);
        else
            Picasso.get().load(com.welromex.pikup.R.mipmap.ic_launcher).fit().centerInside().into(holder.mIconImageView);

        return view;
    }
    //endregion

    //region CLASS
    public class Holder {
        TextView
                mNameTextView,
                mAddressTextView,
                mDistanceTextView,
                mStatusTextView;
        ImageView
                mIconImageView,
                mStatusImageView;
    }
    //endregion
}
