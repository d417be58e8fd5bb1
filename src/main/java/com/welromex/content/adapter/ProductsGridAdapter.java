/*
 * Feeds a grid of Service items, each row showing its picture, name, formatted price and selected
 * quantity, with plus and minus buttons. The adapter never changes quantities itself. Taps are
 * passed, with the item and its index, to the OnQtyChange callback, and its owner must update
 * getCountSelected and refresh the grid before the row changes.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.ui.saigontaste.newui.booking.OnQtyChange;
import com.welromex.nailsandspa.R;

import java.util.List;

public class ProductsGridAdapter extends BaseAdapter {
    /**
     * Shared by every instance and replaced on each constructor call.
     */
    private static LayoutInflater inflater = null;
    private Context mContext;
    private List<Service> mListData;
    /**
     * Receives add and remove taps, so it must be non-null by the time a row is clicked.
     */
    private OnQtyChange mInterface;

    public ProductsGridAdapter(Context mContext, List<Service> listData, OnQtyChange qtyChange) {
        this.mContext = mContext;
        this.mListData = listData;
        this.mInterface = qtyChange;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Assumes the list is not null.
        return mListData.size();
    }

    @Override
    public Service getItem(int i) {
        return mListData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A fresh holder is filled when a row is inflated; for a recycled row it is replaced by
        // the one stored in the view's tag.
        ViewHolder viewHolder = new ViewHolder();
        if (view == null) {
            view = inflater.inflate(R.layout.gift_coffee_row_item, viewGroup, false);
            viewHolder.img = view.findViewById(R.id.id_img);
            viewHolder.tvName = view.findViewById(R.id.name_textView);

            viewHolder.tvPrices = view.findViewById(com.welromex.pikup.R.id.price_textView);
            viewHolder.tvQty = view.findViewById(R.id.tv_qty_id);

            viewHolder.btnSub = view.findViewById(R.id.img_minus_id);
            viewHolder.btnAdd = view.findViewById(R.id.img_plus_id);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final Service item = mListData.get(i);
        String imgAvatar = item.getPicture();
        // With no picture, the image view keeps whatever it showed before.
        if (imgAvatar != null && !TextUtils.isEmpty(imgAvatar)) {
            // The image is loaded resized to 640 by 960 pixels.
            Picasso.get()
                    .load(imgAvatar)
                    .resize(640, 960)
                    .into(viewHolder.img);
        }

        viewHolder.tvName.setText(item.getName());
        String price = item.getPrice();
        // A numeric price such as "50000" goes through Utils.formatNumber and gets an " đ" suffix.
        // If parsing fails for any reason, including a null or non-numeric price, the raw string
        // is shown instead.
        try {
            double money = Double.parseDouble(price);
            viewHolder.tvPrices.setText(String.format("%s đ", Utils.formatNumber(money)));

        } catch (Exception e) {
            viewHolder.tvPrices.setText(price);
        }
        // The quantity and the minus button appear only once at least one item is selected, so a
        // count of 0 shows just the plus button.
        if (item.getCountSelected() > 0) {
            viewHolder.tvQty.setText(String.valueOf(item.getCountSelected()));
            viewHolder.tvQty.setVisibility(View.VISIBLE);
            viewHolder.btnSub.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvQty.setVisibility(View.GONE);
            viewHolder.btnSub.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind, so a recycled row reports its current index i
        // rather than the one it had before.
        viewHolder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mInterface.onAddProduct(mListData.get(i), i);
            }
        });
        viewHolder.btnSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mInterface.onRemoveProduct(mListData.get(i), i);
            }
        });
        return view;
    }

    private class ViewHolder {
        private ImageView img, btnAdd, btnSub;
        private TextView tvName, tvPrices, tvQty;

    }
}
