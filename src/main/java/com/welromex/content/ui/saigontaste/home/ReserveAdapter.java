/*
 * Shows a RecyclerView list of Trading items whose row form depends on each item's runtime type. A
 * BrandWithShop row expands to a nested ReserveAdapter over its shops, a Brand row never expands,
 * and a Shop row expands to reveal the reserve, delivery and parking-lot buttons. Each adapter
 * tracks one expanded position. Tapping a row collapses the previously expanded row and toggles
 * the tapped one, and notifyItemChanged rebinds both. Row taps and button presses go to an
 * optional OnItemClickListener that is handed to every nested adapter, so one listener receives
 * events from all levels.
 */
package com.welromex.content.ui.saigontaste.home;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.elyeproj.loaderviewlibrary.LoaderTextView;
import com.squareup.picasso.Picasso;
import com.welromex.content.object.Shop;
import com.welromex.content.object.Trading;
import com.welromex.content.ui.saigontaste.Brand;
import com.welromex.content.ui.saigontaste.BrandWithShop;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;

public class ReserveAdapter extends RecyclerView.Adapter<ReserveAdapter.ViewHolder> {
    private List<? extends Trading> list;
    /**
     * When false, taps still reach the listener but no row changes its expanded state.
     */
    private boolean shouldExpand = true;
    private OnItemClickListener listener;
    /**
     * While positive, each bind first clears the name, description and icon and restarts their
     * loader placeholders before the real values are written.
     */
    public int loadingItems = 0;
    /**
     * Position of the one expanded row in this adapter, or -1 when none is; nested adapters keep
     * their own value.
     */
    private int mExpandedPosition = -1;

    public ReserveAdapter(List<? extends Trading> list) {
        this.list = list;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for row taps and for the three shop buttons; each shop button callback receives
     * the Shop at the tapped row.
     */
    public interface OnItemClickListener {
        void onShopItemClick(Shop shop);
        void onBrandItemClick(BrandWithShop brand);

        void onReserveClick(Shop shop);

        void onDeliveryClick(Shop shop);

        void onParkingLotClick(Shop shop);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_brand_reserve, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (loadingItems > 0) {
            holder.mIconImageView.setImageDrawable(null);
            holder.mIconImageView.resetLoader();
            holder.mNameTextView.setText("");
            holder.mDescriptionTextView.setText("");
            holder.mDescriptionTextView.resetLoader();
            holder.mNameTextView.resetLoader();
        }
        Context context = holder.itemView.getContext();
        Trading trading = list.get(position);
        String url = trading.picture;

        if (trading instanceof BrandWithShop) {
            BrandWithShop brand = (BrandWithShop) trading;
            // The count picks the singular or plural key: 1 gives "1 " plus the translated
            // "store", and 3 gives "3 " plus the translated "stores"; 0 also takes the plural key.
            String description = brand.shop_quantity + " "
                    + NailSpaApplication.getInstance().getStringTranslated(brand.shop_quantity > 1 ? "stores" : "store");
            holder.mDescriptionTextView.setText(description);

            holder.layoutShop.setVisibility(View.GONE);
            // A fresh nested adapter is built on every bind, so its expanded position starts again
            // at -1 each time this row is rebound.
            ReserveAdapter adapter = new ReserveAdapter(brand.shop);
            adapter.setOnItemClickListener(listener);
            holder.rv.setLayoutManager(new LinearLayoutManager(context));
            // The decoration is added only once per nested list, so a recycled row keeps a single
            // divider however often it is bound.
            if (holder.rv.getItemDecorationCount() == 0)
                holder.rv.addItemDecoration(new DividerItem(context));
            holder.rv.setAdapter(adapter);

            // The click handler reads this value captured at bind time; it stays current because
            // notifyItemChanged rebinds the row and captures it again.
            final boolean isExpanded = position==mExpandedPosition;
            if (isExpanded) {
                holder.itemView.setActivated(true);
                holder.rv.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setActivated(false);
                holder.rv.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(v -> {
                if (shouldExpand) {
                    int previousExpandedPosition = mExpandedPosition;
                    // Example: with row 2 expanded, tapping row 5 sets 5 and rebinds 2 to collapse
                    // it and 5 to expand it; tapping row 5 again sets -1.
                    mExpandedPosition = isExpanded ? -1 : position;
                    if (previousExpandedPosition != -1) {
                        notifyItemChanged(previousExpandedPosition);
                    }
                    notifyItemChanged(mExpandedPosition);
                }
                if (listener != null)
                    listener.onBrandItemClick(brand);
            });
        } else if (trading instanceof Brand) {
            Brand brand = (Brand) trading;
            String description = brand.shop_quantity + " "
                    + NailSpaApplication.getInstance().getStringTranslated(brand.shop_quantity > 1 ? "stores" : "store");
            holder.mDescriptionTextView.setText(description);
            holder.rv.setVisibility(View.GONE);
            holder.itemView.setActivated(false);
            // Brand rows drop any listener left from an earlier use of this recycled holder, so a
            // tap on them does nothing.
            holder.itemView.setOnClickListener(null);

            holder.layoutShop.setVisibility(View.GONE);
        } else if (trading instanceof Shop) {
            Shop shop = (Shop) trading;
            // A valid logo URL takes precedence; otherwise the picture is used and is checked for
            // validity below.
            if (URLUtil.isValidUrl(shop.logo)) {
                url = shop.logo;
            } else {
                url = shop.picture;
            }
            holder.mDescriptionTextView.setText(shop.getAddress());
            holder.rv.setVisibility(View.GONE);

            final boolean isExpanded = position==mExpandedPosition;
            if (isExpanded) {
                holder.layoutShop.setVisibility(View.VISIBLE);
                holder.itemView.setActivated(true);
            } else {
                holder.layoutShop.setVisibility(View.GONE);
                holder.itemView.setActivated(false);
            }

            holder.itemView.setOnClickListener(v -> {
                if (shouldExpand) {
                    int previousExpandedPosition = mExpandedPosition;
                    mExpandedPosition = isExpanded ? -1 : position;
                    if (previousExpandedPosition != -1) {
                        notifyItemChanged(previousExpandedPosition);
                    }
                    notifyItemChanged(mExpandedPosition);
                }
                if (listener != null)
                    listener.onShopItemClick(shop);
            });
        }

        holder.mNameTextView.setText(trading.name);
        // Without a valid URL the company profile logo is loaded instead, with no placeholder or
        // error image.
        if (URLUtil.isValidUrl(url)) {
            Picasso.get()
                    .load(url)
                    .placeholder(R.drawable.ic_photos)
                    .error(R.drawable.ic_photos)
                    .into(holder.mIconImageView);
        } else {
            Picasso.get()
                    .load(NailSpaApplication.getInstance().getCompanyProfile().logoUrl)
                    .into(holder.mIconImageView);
        }
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LoaderTextView mNameTextView;
        LoaderTextView mDescriptionTextView;
        LoaderImageView mIconImageView;
        RecyclerView rv;

        View layoutShop;
        Button reserveButton;
        Button deliveryButton;
        Button parkingLotButton;

        public ViewHolder(View view) {
            super(view);
            this.mNameTextView = view.findViewById(R.id.name_textView);
            this.mDescriptionTextView = view.findViewById(R.id.description_textView);
            this.mIconImageView = view.findViewById(R.id.icon_imageView);
            this.rv = view.findViewById(R.id.rv);

            layoutShop = view.findViewById(R.id.layout_shop);
            reserveButton = view.findViewById(R.id.reserve_button);
            deliveryButton = view.findViewById(R.id.delivery_button);
            parkingLotButton = view.findViewById(R.id.parking_lot_button);

            // Button labels are set once per holder because their text does not depend on the row.
            reserveButton.setText(NailSpaApplication.getInstance().getStringTranslated("reserve"));
            deliveryButton.setText(NailSpaApplication.getInstance().getStringTranslated("delivery"));
            parkingLotButton.setText(NailSpaApplication.getInstance().getStringTranslated("parking_lot"));

            reserveButton.setOnClickListener(v -> {
                if (listener != null) {
                    // The cast expects the row at the current adapter position to hold a Shop; the
                    // buttons sit inside layoutShop, which only Shop rows make visible.
                    listener.onReserveClick((Shop) list.get(getAdapterPosition()));
                }
            });

            deliveryButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onDeliveryClick((Shop) list.get(getAdapterPosition()));
                }
            });

            parkingLotButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onParkingLotClick((Shop) list.get(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * Vertical divider drawn with the app's divider drawable; each nested shop list gets one
     * instance.
     */
    public class DividerItem extends DividerItemDecoration {

        public DividerItem(Context context) {
            super(context, LinearLayoutManager.VERTICAL);
            setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_decoration_recyclerview_1));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // no divider after the last item
            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.setEmpty();
            } else {
                super.getItemOffsets(outRect, view, parent, state);
            }
        }
    }
}
