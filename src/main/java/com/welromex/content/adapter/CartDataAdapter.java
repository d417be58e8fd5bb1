/*
 * Lists CartData.Cart orders in rows of list_item_cart_data. Each row has a name, a translated
 * order-date line, an optional status icon and text, and a tappable view. A tap is routed by
 * whether a CartDataChooseFragment was supplied: if so, the fragment's selectCart receives the row
 * position; if not, the hosting QuickOrderActivity's viewOrder receives it. Rows are recycled
 * through a ViewHolder stored in the tag.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.popup.CartDataChooseFragment;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.content.ui.quickorder.QuickOrderActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;

public class CartDataAdapter extends BaseAdapter {

    private Context mContext;
    private List<CartData.Cart> mCarts;
    /**
     * May be null; in that case the context passed to the constructor must be a
     * QuickOrderActivity, or the cast in the click handler throws ClassCastException.
     */
    private CartDataChooseFragment mCartDataChooseFragment;
    private static LayoutInflater inflater = null;

    public CartDataAdapter(Context context, List<CartData.Cart> cart, CartDataChooseFragment cartDataChooseFragment) {
        this.mContext = context;
        mCarts = cart;
        mCartDataChooseFragment = cartDataChooseFragment;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mCarts.size();
    }

    @Override
    public CartData.Cart getItem(int position) {
        return mCarts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A copy of the position that the click lambda below captures.
        final int i = position;
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_cart_data, null);
            holder = new ViewHolder();
            holder.mNameTextView = convertView.findViewById(R.id.name_textView);
            holder.mItemsTextView = convertView.findViewById(R.id.items_textView);
            holder.mStatusTextView = convertView.findViewById(R.id.status_textView);
            holder.mCancelButton = convertView.findViewById(R.id.cancel_order_button);
            holder.mStatusImageView = convertView.findViewById(R.id.status_imageView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CartData.Cart cart = getItem(position);

        // The listener is replaced on every bind, so a recycled row reports its current position
        // rather than the one it was created for.
        holder.mCancelButton.setOnClickListener(v -> {
            if(mCartDataChooseFragment == null) {
                ((QuickOrderActivity)mContext).viewOrder(i);
            } else
                mCartDataChooseFragment.selectCart(i);
        });
        holder.mNameTextView.setText(Utils.fromHtml(cart.getName()));
        // The date line is the translated "order_date" label, a space, and the order date
        // formatted by Utils.formatDateString with the pattern "dd MMMM, yyyy".
        holder.mItemsTextView.setText(NailSpaApplication.getInstance().getStringTranslated("order_date")+" "+Utils.formatDateString(cart.getOrderDate(), "dd MMMM, yyyy"));
        // Status is shown only when status_string is non-null and non-empty. Otherwise both status
        // views are hidden, which also clears a status left over on a recycled row.
        if(cart.status_string !=null && !cart.status_string.isEmpty()) {
            // Status codes 6 and 4 get the ic_fail icon; any other code, such as 2, gets
            // ic_success.
            if(cart.status  == 6 || cart.status  == 4)
                holder.mStatusImageView.setImageResource(com.welromex.pikup.R.drawable.ic_fail);
            else
                holder.mStatusImageView.setImageResource(com.welromex.pikup.R.drawable.ic_success);
            holder.mStatusTextView.setText(cart.status_string);
            holder.mStatusImageView.setVisibility(View.VISIBLE);
            holder.mStatusTextView.setVisibility(View.VISIBLE);
        } else {
            holder.mStatusImageView.setVisibility(View.GONE);
            holder.mStatusTextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        TextView mNameTextView;
        TextView mItemsTextView;
        ImageView mStatusImageView;
        TextView mStatusTextView;
        TextView mCancelButton;
    }

}
