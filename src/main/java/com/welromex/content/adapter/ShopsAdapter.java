/*
 * Feeds a RecyclerView with shop rows. onCreateViewHolder picks one of two row layouts from the
 * company profile, and onBindViewHolder fills in the name, address, distance, open status and logo
 * of the shop at each position. Every holder gets the paging fragment, so a tapped row reports its
 * position back to it.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welromex.content.object.Shop;
import com.welromex.content.ui.fragment.ShopsPagingFragment;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;

public class ShopsAdapter extends RecyclerView.Adapter<ShopsHolders> {

    /**
     * The list is kept, not copied, so the item count and the bound entries follow the caller's
     * list at the time of each call.
     */
    private List<Shop> mShops;
    private Context mContext;
    private ShopsPagingFragment mShopsPagingFragment;

    public ShopsAdapter(Context context, List<Shop> shopList, ShopsPagingFragment shopsPagingFragment) {
        this.mShops = shopList;
        this.mContext = context;
        this.mShopsPagingFragment = shopsPagingFragment;
    }

    @Override
    public ShopsHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView;
        // The layout is chosen per holder and not per item. A startup type of 2 inflates the icon
        // layout, and any other value inflates the find-us layout, so all rows share one look.
        if (NailSpaApplication.getInstance().getCompanyProfile().shop_startup_type == 2) {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_shop_icon, null);
        } else {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_find_us, null);
        }
        return new ShopsHolders(layoutView, mShopsPagingFragment);
    }

    @Override
    public void onBindViewHolder(ShopsHolders holder, int position) {

        Shop shop = mShops.get(position);
        // A status other than OPEN or CLOSED falls to the default branch, which shows the
        // translated "na" text and its icon.
        switch (shop.getStatus()) {
            case Shop.OPEN:
                holder.mStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("open"));
                Picasso.get().load(com.welromex.pikup.R.drawable.ic_status_open).fit().centerInside().into(holder.mStatusImageView);
                break;
            case Shop.CLOSED:
                holder.mStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("closed"));
                Picasso.get().load(com.welromex.pikup.R.drawable.ic_status_closed).fit().centerInside().into(holder.mStatusImageView);
                break;
            default:
                holder.mStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("na"));
                Picasso.get().load(com.welromex.pikup.R.drawable.ic_status_na).fit().centerInside().into(holder.mStatusImageView);

        }
        holder.mNameTextView.setText(shop.getName());
        if (shop.getAddress() == null || shop.getAddress().isEmpty()) {
            holder.mAddressTextView.setVisibility(View.GONE);
        } else {
            holder.mAddressTextView.setText(shop.getAddress());
            // The field is made visible again because a recycled holder may have hidden it for an
            // earlier shop.
            holder.mAddressTextView.setVisibility(View.VISIBLE);
        }

        holder.mDistanceTextView.setText(shop.getDistanceString(true));

        // The logo field wins over the picture. A shop with an empty logo and a picture URL loads
        // the picture, and a shop with neither shows the launcher icon.
        String logo = "";
        if (shop.logo != null && !shop.logo.isEmpty()) {
            logo = shop.logo;
        } else if (shop.getPicture() != null) {
            logo = shop.getPicture();
        }
        if (!logo.isEmpty()) {
            // If the URL fails to load, the launcher icon is shown in its place.
            Picasso.get().load(logo).fit().centerInside().error(com.welromex.pikup.R.mipmap.ic_launcher).into(holder.mIconImageView);
        } else {
            Picasso.get().load(com.welromex.pikup.R.mipmap.ic_launcher).fit().centerInside().into(holder.mIconImageView);
        }
    }

    @Override
    public int getItemCount() {
        return this.mShops.size();
    }


}
