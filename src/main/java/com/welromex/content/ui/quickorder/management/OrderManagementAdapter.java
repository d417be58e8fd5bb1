/*
 * Shows a list of cart orders in a RecyclerView, one row per order, with the date label shown only
 * on the first row of each run of orders that share the same date. getItemViewType compares each
 * order's ondate with the previous order's ondate. onBindViewHolder uses that result to hide or
 * show the label. It then fills in the order number, a status text with a tinted icon, and three
 * detail lines whose inserted value is bolded. The adapter keeps the caller's list by reference,
 * and one optional listener receives the tapped cart.
 */
package com.welromex.content.ui.quickorder.management;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.ui.quickorder.CartData;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;

public class OrderManagementAdapter extends RecyclerView.Adapter<OrderManagementAdapter.ViewHolder> {
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvNo, tvStatus, tvDetail, tvDetail2, tvDetail3;
        ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvNo = (TextView) itemView.findViewById(R.id.tv_no);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tvDetail = (TextView) itemView.findViewById(R.id.tv_detail);
            tvDetail2 = (TextView) itemView.findViewById(R.id.tv_detail_2);
            tvDetail3 = (TextView) itemView.findViewById(R.id.tv_detail_3);
        }
    }

    /**
     * Adapter positions index straight into this list, both in getItemViewType and in
     * onBindViewHolder.
     */
    private List<CartData.Cart> list;

    public interface OnItemClickListener {
        void onItemClick(CartData.Cart cart);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public OrderManagementAdapter(List<CartData.Cart> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_management, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CartData.Cart cart = list.get(position);
        // View type 0 means the order has the same date as the row above, so the label is hidden;
        // type 1 marks the first row or a new date.
        if (this.getItemViewType(position) == 0) {
            holder.tvDate.setVisibility(View.GONE);
        } else {
            holder.tvDate.setVisibility(View.VISIBLE);
            holder.tvDate.setText(cart.ondate);
        }
        holder.tvNo.setText("#".concat(String.valueOf(cart.id)));
        // Only the values 0, 1 and 2 set anything here; for any other value, a recycled holder
        // keeps the status text and tint of the row it showed before.
        switch (cart.status) {
            case 0: {
                holder.tvStatus.setText(NailSpaApplication.getInstance().getStringTranslated("waiting"));
                holder.iv.setColorFilter(ContextCompat.getColor(holder.iv.getContext(), R.color.waiting));
                break;
            }

            case 1: {
                holder.tvStatus.setText(NailSpaApplication.getInstance().getStringTranslated("confirmed"));
                holder.iv.setColorFilter(ContextCompat.getColor(holder.iv.getContext(), R.color.confirmed));
                break;
            }

            case 2: {
                holder.tvStatus.setText(NailSpaApplication.getInstance().getStringTranslated("cancel"));
                holder.iv.setColorFilter(ContextCompat.getColor(holder.iv.getContext(), R.color.cancelled));
                break;
            }
        }
        final String date = cart.ontime + " " + cart.ondate;
        final String format = String.format(NailSpaApplication.getInstance().getStringTranslated("created_at"), date);
        final SpannableString spannableString = new SpannableString(format);
        // The bold span covers the last date.length() characters, so the translated template must
        // end with its %s placeholder; a 16-character date string bolds the final 16 characters of
        // the formatted text.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), format.length() - date.length(), format.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvDetail.setText(spannableString);
        //by customer
        final String byCustomer;
        // TextUtils.isEmpty treats both null and "" as empty, and in either case the raw customer
        // field is shown instead.
        if (TextUtils.isEmpty(cart.customer_name))
            byCustomer = cart.customer;
        else
            byCustomer = cart.customer_name;
        final String format2 = String.format(NailSpaApplication.getInstance().getStringTranslated("by"), byCustomer);
        final SpannableString spannableString2 = new SpannableString(format2);
        spannableString2.setSpan(new StyleSpan(Typeface.BOLD), format2.length() - byCustomer.length(), format2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvDetail2.setText(spannableString2);
        //delivery at
        final String date2;
        if (TextUtils.isEmpty(cart.delivery_time)) {
            // An empty value makes the bold span zero-length, placed at the end of the text.
            date2 = "";
        } else {
            // Expects a "YYYY-MM-DD hh:mm..." layout: characters 11 to 15 give "hh:mm" and
            // characters 0 to 9 give the date, producing "hh:mm YYYY-MM-DD"; any shorter non-empty
            // string throws StringIndexOutOfBoundsException.
            date2 = cart.delivery_time.substring(11, 16) + " " + cart.delivery_time.substring(0, 10);
        }
        final String format3 = String.format(NailSpaApplication.getInstance().getStringTranslated("delivery_at"), date2);
        final SpannableString spannableString3 = new SpannableString(format3);
        spannableString3.setSpan(new StyleSpan(Typeface.BOLD), format3.length() - date2.length(), format3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvDetail3.setText(spannableString3);

        // The click reads the cart from the list at the position captured when the row was bound,
        // and does nothing when no listener is set.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) listener.onItemClick(list.get(position));
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 1;
        // For example, ondates A, A, B give types 1, 0, 1.
        return !list.get(position).ondate.equals(list.get(position - 1).ondate) ? 1 : 0;
    }
}
