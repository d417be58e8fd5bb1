/*
 * Binds a flat list of Trading items into rows that are either a single shop or a brand grouping
 * several shops. A shop row shows its address and, for the hotline type, its phone and email, and
 * taps on these go to an OnItemClickListener; under other types a tap on the whole row reports an
 * address pick. A brand row shows a store count and, when expanded, a nested RecyclerView driven
 * by a second instance of this adapter that copies the type, display flags and listener. At most
 * one brand is expanded at a time, tracked by mExpandedPosition and redrawn with a full rebind.
 */
package com.welromex.content.ui.saigontaste.contact;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welromex.content.object.Trading;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;
import java.util.Locale;

public class HotLinesAdapter extends RecyclerView.Adapter<HotLinesAdapter.ViewHolder> {

    /**
     * Adapter position of the one expanded brand row, or -1 when none is expanded;
     * onBindViewHolder compares it with the bound position.
     */
    private int mExpandedPosition = -1;

    /**
     * Each entry must be a BrandHotLine.Shop or a BrandHotLine.Brand, since any other subtype
     * fails the cast to Brand during binding.
     */
    private List<? extends Trading> list;

    /**
     * These flags are read during binding, so changes reach only rows bound afterwards; brand rows
     * also pass them on to their nested adapters.
     */
    private boolean isSingleLine = true;
    private boolean showPhone = true;
    private boolean showEmail = true;

    /**
     * Compared with HotLinesActivity.TYPE_HOTLINE to decide whether shop rows show phone and email
     * or act as address picks.
     */
    private int type;

    private OnItemClickListener listener;

    /**
     * Store-count templates with one %s that takes the shop count; onCreateViewHolder sets them,
     * and it runs before any bind of the holder it creates.
     */
    private String hideMsg;
    private String seeMsg;

    public HotLinesAdapter(List<? extends Trading> list, int type) {
        this.list = list;
        this.type = type;
    }

    public void showPhone(boolean showPhone) {
        this.showPhone = showPhone;
    }

    public void showEmail(boolean showEmail) {
        this.showEmail = showEmail;
    }

    public void isSingleLine(boolean isSingleLine) {
        this.isSingleLine = isSingleLine;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv;
        private View vDetail;
        private TextView tvName;
        private TextView tvAddress;
        private TextView tvPhone;
        private TextView tvEmail;
        private TextView tvStores;
        private RecyclerView rv;
        private ImageView ivAddress;
        private ImageView ivPhone;
        private ImageView ivEmail;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.logo_imageView);
            vDetail = itemView.findViewById(R.id.detail_view);
            tvName = itemView.findViewById(R.id.name_textView);
            tvAddress = itemView.findViewById(R.id.address_textView);
            tvPhone = itemView.findViewById(R.id.phone_textView);
            tvEmail = itemView.findViewById(R.id.email_textView);
            tvStores = itemView.findViewById(R.id.stores_textView);
            rv = itemView.findViewById(R.id.recyclerView);
            ivAddress = itemView.findViewById(R.id.address_imageView);
            ivPhone = itemView.findViewById(R.id.phone_imageView);
            ivEmail = itemView.findViewById(R.id.email_imageView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_hotlines, parent, false);

        // Templates are reloaded for each new holder, and an empty translation falls back to
        // English text; with three shops the collapsed fallback reads "3 stores. Touch to see
        // stores details".
        hideMsg = NailSpaApplication.getInstance().getStringTranslated("hide_stores_details");
        if (TextUtils.isEmpty(hideMsg)) hideMsg = "%s stores. Touch to hide stores details";

        seeMsg = NailSpaApplication.getInstance().getStringTranslated("see_stores_details");
        if (TextUtils.isEmpty(seeMsg))  seeMsg = "%s stores. Touch to see stores details";

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are recycled between shop and brand rows, so each branch below sets the
        // visibility, text and click listener of the views it uses.
        Trading item = list.get(position);
        Context context = holder.itemView.getContext();

        // A valid URL loads with the placeholder shown until the image arrives; anything else,
        // null or empty included, shows the placeholder drawable alone.
        if (URLUtil.isValidUrl(item.picture))
            Picasso.get().load(item.picture).placeholder(R.drawable.ic_photos).into(holder.iv);
        else
            Picasso.get().load(R.drawable.ic_photos).into(holder.iv);

        holder.tvName.setText(item.name);
        holder.tvName.setSingleLine(isSingleLine);

        if (item instanceof BrandHotLine.Shop) {
            BrandHotLine.Shop shop = (BrandHotLine.Shop) item;

            holder.tvStores.setVisibility(View.GONE);
            holder.rv.setVisibility(View.GONE);
            holder.vDetail.setVisibility(View.VISIBLE);

            holder.tvAddress.setText(item.address);
            holder.tvAddress.setSingleLine(isSingleLine);

            holder.ivAddress.setVisibility(TextUtils.isEmpty(item.address) ? View.GONE : View.VISIBLE);

            if (type == HotLinesActivity.TYPE_HOTLINE) {
                holder.tvPhone.setText(shop.phone);
                holder.tvEmail.setText(shop.email);

                holder.tvPhone.setSingleLine(isSingleLine);
                holder.tvEmail.setSingleLine(isSingleLine);

                if (!TextUtils.isEmpty(shop.phone) && showPhone) {
                    holder.tvPhone.setVisibility(View.VISIBLE);
                    holder.ivPhone.setVisibility(View.VISIBLE);
                } else {
                    holder.tvPhone.setVisibility(View.GONE);
                    holder.ivPhone.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(shop.email) && showEmail) {
                    holder.tvEmail.setVisibility(View.VISIBLE);
                    holder.ivEmail.setVisibility(View.VISIBLE);
                } else {
                    holder.tvEmail.setVisibility(View.GONE);
                    holder.ivEmail.setVisibility(View.GONE);
                }
                if (listener != null) {
                    // The lambdas read the view text at tap time, so they report whatever this
                    // holder shows when it is tapped.
                    holder.tvPhone.setOnClickListener(v -> listener.onItemClickPhone(holder.tvPhone.getText().toString()));
                    holder.ivPhone.setOnClickListener(v -> listener.onItemClickPhone(holder.tvPhone.getText().toString()));
                    holder.tvEmail.setOnClickListener(v -> listener.onItemClickEmail(holder.tvEmail.getText().toString()));
                    holder.ivEmail.setOnClickListener(v -> listener.onItemClickEmail(holder.tvEmail.getText().toString()));
                }
                // A no-op listener replaces any expand handler left on this recycled holder by an
                // earlier brand bind.
                holder.itemView.setOnClickListener(v -> {
                });
            } else {
                holder.tvPhone.setVisibility(View.GONE);
                holder.tvEmail.setVisibility(View.GONE);
                holder.ivPhone.setVisibility(View.GONE);
                holder.ivEmail.setVisibility(View.GONE);

                // Outside the hotline type, a tap on the row reports the shop id, name and
                // address.
                if (listener != null)
                    holder.itemView.setOnClickListener(v -> listener.onItemClickAddress(shop.id, shop.name, shop.address));
            }
        } else {
            BrandHotLine.Brand brand = (BrandHotLine.Brand) item;

            holder.vDetail.setVisibility(View.GONE);
            holder.tvStores.setVisibility(View.VISIBLE);

            // A new nested adapter is built on every bind with this adapter's type, flags and
            // listener, so nested rows are bound by this same method.
            HotLinesAdapter adapter = new HotLinesAdapter(brand.shop, type);
            adapter.showPhone(showPhone);
            adapter.showEmail(showEmail);
            adapter.isSingleLine(isSingleLine);
            adapter.setOnItemClickListener(listener);
            holder.rv.setLayoutManager(new LinearLayoutManager(context));
            // Recycled holders keep their decoration; add it only once
            if (holder.rv.getItemDecorationCount() == 0) {
                holder.rv.addItemDecoration(new DividerItem(context));
            }
            holder.rv.setAdapter(adapter);

            // isExpanded is captured for this bind, so the click handler below toggles against the
            // state this row was drawn with.
            final boolean isExpanded = position == mExpandedPosition;
            if (isExpanded) {
                holder.tvStores.setText(String.format(Locale.getDefault(), hideMsg, brand.shop.size()));
                holder.tvStores.setTextColor(Color.BLUE);
                holder.rv.setVisibility(View.VISIBLE);
            } else {
                holder.tvStores.setText(String.format(Locale.getDefault(), seeMsg, brand.shop.size()));
                holder.tvStores.setTextColor(Color.BLACK);
                holder.rv.setVisibility(View.GONE);
            }
            holder.itemView.setActivated(isExpanded);
            holder.itemView.setOnClickListener(view -> {
                // A tap on the expanded brand collapses it, and a tap on another brand moves the
                // expansion there; with brand 2 expanded, a tap on brand 4 sets mExpandedPosition
                // to 4, and the full rebind redraws brand 2 collapsed.
                mExpandedPosition = isExpanded ? -1 : position;
                notifyDataSetChanged();

                if (listener != null) {
                    listener.onItemClick();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Vertical divider for the nested shop lists; it uses the app's divider drawable and leaves no
     * spacing after the last row.
     */
    public class DividerItem extends DividerItemDecoration {

        public DividerItem(Context context) {
            super(context, DividerItemDecoration.VERTICAL);
            Drawable transparentDivider = ContextCompat.getDrawable(context, R.drawable.divider_decoration_recyclerview_1);
            setDrawable(transparentDivider);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The check uses the item count of the RecyclerView's own adapter, so only its final
            // child gets an empty rect and every other child keeps the standard divider offset.
            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.setEmpty(); // 0, 0, 0, 0
            } else {
                super.getItemOffsets(outRect, view, parent, state);
            }
        }
    }

    /**
     * onItemClick fires after a brand row toggles, onItemClickAddress on a shop-row tap outside
     * the hotline type, and the phone and email methods receive the text shown in the row.
     */
    public interface OnItemClickListener {

        void onItemClick();

        void onItemClickAddress(int shopId, String name, String address);

        void onItemClickPhone(String phone);

        void onItemClickEmail(String email);
    }
}
