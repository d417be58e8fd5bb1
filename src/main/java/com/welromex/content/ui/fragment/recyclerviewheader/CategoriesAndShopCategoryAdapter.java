/*
 * Feeds one RecyclerView with two sections: first the package categories, then for each shop a
 * header row followed by that shop's service categories. Positions are never stored. isHeader,
 * onBindViewHolder and getItemCount each recompute the layout by walking the two lists in the same
 * order, so all three must change together. When the category count is odd, one hidden spacer sits
 * between the sections. Taps on a category call into Main2Activity's mPackageServicesFragment, so
 * the context must be that activity.
 */
package com.welromex.content.ui.fragment.recyclerviewheader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welromex.content.object.PackageServices;
import com.welromex.content.object.Service;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;

public class CategoriesAndShopCategoryAdapter extends RecyclerView.Adapter<CategoriesAndShopCategoryAdapter.ShopCategoryHeaderHolder> {
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    /**
     * Package categories shown first, one cell each at positions 0 to size minus one.
     */
    private List<PackageServices> categories;
    /**
     * Each shop adds one header position plus one position per entry in its categories list.
     */
    private List<ShopServices> shopServices;
    private Context context;

    public CategoriesAndShopCategoryAdapter(List<PackageServices> categories, List<ShopServices> shopServices, Context context) {
        this.context = context;
        this.categories = categories;
        this.shopServices = shopServices;
    }

    /**
     * Walks the shop section with a running position counter: headers starts at the last position
     * before the first shop header, and each pre-increment steps to the next row. Example with 3
     * categories and shops A with 2 items and B with 1: headers starts at 3, A's header is 4, its
     * items are 5 and 6, B's header is 7 and its item is 8.
     */
    public boolean isHeader(int position) {

        if (position < categories.size()) {
            return false;
        }

        // With no categories the counter starts at -1, so the first shop header lands on position
        // 0.
        int headers = categories.isEmpty() ? -1 : categories.size();

        // an odd category count is padded with one hidden spacer cell
        if (headers > 0) {
            // With an even count such as 4 there is no spacer, so stepping back to 3 puts the
            // first header at 4; an odd count such as 3 already ends on the spacer position 3.
            if (headers % 2 == 0) {
                --headers;
            }
        }

        for (ShopServices item : shopServices) {
            if (position == ++headers) {
                return true;
            }

            for (Service category : item.categories) {
                if (position == ++headers) {
                    return false;
                }
            }
        }
        // Positions past the last shop row, including the spacer, fall through to the item type.
        return false;
    }

    @Override
    public ShopCategoryHeaderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers use the shop header layout; package categories, shop items and the spacer all
        // use the category layout, and one holder class serves both.
        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_header_shop_category, parent, false);
            return new ShopCategoryHeaderHolder(view);
        } else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_category_shop, parent, false);
            return new ShopCategoryHeaderHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(ShopCategoryHeaderHolder holder, int position) {

        // The spacer position equals the category count only when that count is odd. It is hidden
        // with GONE, and the other branches set VISIBLE again because holders are recycled between
        // positions.
        if (position == categories.size() && categories.size() % 2 == 1) {
            holder.itemView.setVisibility(View.GONE);
        } else
            // categories
            if (position < categories.size()) {
                holder.itemView.setVisibility(View.VISIBLE);
                final PackageServices category = categories.get(position);

                // Falls back to the company logo when the category has no picture; the launcher
                // icon covers both loading and failure.
                if (category.picture == null || category.picture.isEmpty()) {
                    Picasso.get()
                            .load(NailSpaApplication.getInstance().getCompanyProfile().logoUrl)
                            .fit()
                            .centerCrop()
                            .placeholder(com.welromex.pikup.R.mipmap.ic_launcher)
                            .error(com.welromex.pikup.R.mipmap.ic_launcher)
                            .into(holder.imageView);
                } else {
                    Picasso.get()
                            .load(category.picture)
                            .fit()
                            .centerCrop()
                            .placeholder(com.welromex.pikup.R.mipmap.ic_launcher)
                            .error(com.welromex.pikup.R.mipmap.ic_launcher)
                            .into(holder.imageView);
                }

                holder.nameTextView.setText(category.name);

                // A package category goes in as the first argument with null second, while shop
                // items below use the reverse order. The cast throws ClassCastException on tap if
                // context is not a Main2Activity.
                holder.itemView.setOnClickListener(v -> ((Main2Activity) context).mPackageServicesFragment.showServicesOfCategory(
                        category, null, category.buy_online
                ));
            } else {
                // headers + items
                holder.itemView.setVisibility(View.VISIBLE);

                // Recomputes the same counter as isHeader, so the rows bound here match the view
                // type chosen there.
                int headers = categories.isEmpty() ? -1 : categories.size();

                if (headers > 0) {
                    if (headers % 2 == 0) {
                        --headers;
                    }
                }

                for (ShopServices item : shopServices) {
                    // Shop header row: it shows logo, name and address and gets no click listener.
                    if (position == ++headers) {
                        if (item.shop_logo == null || item.shop_logo.isEmpty()) {
                            Picasso.get()
                                    .load(NailSpaApplication.getInstance().getCompanyProfile().logoUrl)
                                    .fit()
                                    .centerCrop()
                                    .placeholder(com.welromex.pikup.R.mipmap.ic_launcher)
                                    .error(com.welromex.pikup.R.mipmap.ic_launcher)
                                    .into(holder.imageView);
                        } else {
                            Picasso.get()
                                    .load(item.shop_logo)
                                    .fit()
                                    .centerCrop()
                                    .placeholder(com.welromex.pikup.R.mipmap.ic_launcher)
                                    .error(com.welromex.pikup.R.mipmap.ic_launcher)
                                    .into(holder.imageView);
                        }
                        holder.nameTextView.setText(item.shop_name);
                        holder.addressTextView.setText(item.shop_address);
                        return;
                    } else {
                        // Each following position belongs to this shop's service categories until
                        // the next shop header.
                        for (Service category : item.categories) {
                            if (position == ++headers) {
                                if (category.getPicture() == null || category.getPicture().isEmpty()) {
                                    Picasso.get()
                                            .load(NailSpaApplication.getInstance().getCompanyProfile().logoUrl)
                                            .fit()
                                            .centerCrop()
                                            .placeholder(com.welromex.pikup.R.mipmap.ic_launcher)
                                            .error(com.welromex.pikup.R.mipmap.ic_launcher)
                                            .into(holder.imageView);
                                } else {
                                    Picasso.get()
                                            .load(category.getPicture())
                                            .fit()
                                            .centerCrop()
                                            .placeholder(com.welromex.pikup.R.mipmap.ic_launcher)
                                            .error(com.welromex.pikup.R.mipmap.ic_launcher)
                                            .into(holder.imageView);
                                }

                                holder.nameTextView.setText(category.getName());

                                holder.itemView.setOnClickListener(v -> ((Main2Activity) context).mPackageServicesFragment.showServicesOfCategory(
                                        null, category, category.buy_online
                                ));

                                return;
                            }
                        }
                    }
                }
            }
    }

    /**
     * One holder for both layouts. findViewById returns null for an id absent from the inflated
     * layout, and addressTextView is only used on header rows.
     */
    class ShopCategoryHeaderHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameTextView;
        public TextView addressTextView;

        public ShopCategoryHeaderHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.background_imageView);
            nameTextView = itemView.findViewById(R.id.name_textView);
            addressTextView = itemView.findViewById(R.id.address_textView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Each shop counts as its header plus its items.
        int totalItemCount = 0;
        for (ShopServices item : shopServices) {
            totalItemCount += (1 + item.categories.size());
        }
        // Categories, plus one spacer when that count is odd, plus the shop rows; for example 3
        // categories and shops with 2 and 1 items give 3 + 1 + 3 + 2 = 9.
        return categories.size() + (categories.size() % 2) + totalItemCount;
    }
}
