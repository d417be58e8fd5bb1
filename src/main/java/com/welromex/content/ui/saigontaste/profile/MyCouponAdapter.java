/*
 * Binds a list of Coupon objects into RecyclerView rows and passes row taps to an optional
 * listener. onCreateViewHolder inflates list_item_my_coupon, the ViewHolder caches its four child
 * views, and onBindViewHolder fills them for each position from the coupon's image URL, name,
 * value and expiry date.
 */
package com.welromex.content.ui.saigontaste.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Coupon;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;

/**
 * Horizontal strip of the customer's coupons: picture, name, value and expiry. A tap hands the
 * coupon to the listener, which opens CouponDialog.
 */
public class MyCouponAdapter extends RecyclerView.Adapter<MyCouponAdapter.ViewHolder> {
    /**
     * Held by reference, so getItemCount and binding always read the owner's current contents; a
     * change to the list shows only after the owner notifies the adapter.
     */
    private List<Coupon> list;
    private OnItemClickListener listener;

    public MyCouponAdapter(List<Coupon> list) {
        this.list = list;
    }

    public interface OnItemClickListener {
        void onItemClick(Coupon coupon);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Coupon coupon = list.get(position);
        // Only a well-formed URL is handed to Picasso; a null, empty or malformed one gets the
        // default coupon drawable directly, and the placeholder covers the time while a valid URL
        // loads.
        if (URLUtil.isValidUrl(coupon.getResizeImage()))
            Picasso.get().load(coupon.getResizeImage()).placeholder(R.drawable.ic_coupon_default).fit().centerCrop().into(holder.iv);
        else
            holder.iv.setImageResource(R.drawable.ic_coupon_default);
        holder.tvName.setText(coupon.getName());
        // The value is the number formatted by Utils.formatNumber, then a space, then the app-wide
        // currency unit.
        holder.tvValue.setText(Utils.formatNumber(coupon.getValue()) + " " + NailSpaApplication.getInstance().mCurrencyUnit);
        holder.tvExpDate.setText(NailSpaApplication.getInstance().getStringTranslated("exp_date") + " " + coupon.getExpDate());
        // The listener is read at tap time, not bind time, so a listener set after binding still
        // receives taps; with none set, a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(coupon);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so rebinding while scrolling does not
     * repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tvName, tvValue, tvExpDate;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tvName = itemView.findViewById(R.id.tv_name);
            tvValue = itemView.findViewById(R.id.tv_value);
            tvExpDate = itemView.findViewById(R.id.tv_exp_date);
        }
    }
}
