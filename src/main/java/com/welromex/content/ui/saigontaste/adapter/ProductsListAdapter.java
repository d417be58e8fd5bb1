/*
 * Shows a list of Service items as rows with an image, a name, a formatted price and a quantity
 * counter. The adapter never changes quantities itself: plus and minus taps pass the item and its
 * position to the OnQtyChange callback, and each bind reads getCountSelected to decide what the
 * row shows. Tapping the image opens the product detail screen with the Service as a Parcelable
 * extra. reloadData removes one entry from the list given to the constructor and redraws the rows.
 */
package com.welromex.content.ui.saigontaste.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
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
import com.welromex.content.ui.saigontaste.newui.productdetail.SaigonTasteProductDetailActivity;
import com.welromex.nailsandspa.R;

import java.util.List;

public class ProductsListAdapter extends BaseAdapter {
    private Context mContext;
    private List<Service> mListData;
    private OnQtyChange mInterface;

    /**
     * Static, so each new adapter replaces the inflater shared by every instance; the constructor
     * sets it before any getView call.
     */
    private static LayoutInflater inflater = null;

    /**
     * listData is kept by reference, not copied, so reloadData removes entries from the caller's
     * own list.
     */
    public ProductsListAdapter(Context context, List<Service>listData, OnQtyChange iQtyChange){
        mContext = context;
        mListData = listData;
        mInterface = iQtyChange;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Service getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // A fresh holder is made on every call, but when the row view is recycled it is replaced
        // by the holder tagged on that view, so findViewById runs only for newly inflated rows.
        ViewHolder holder = new ViewHolder();
        if (v == null) {
            v = inflater.inflate(R.layout.list_coffee_row_item, parent, false);
            holder.img = (ImageView) v.findViewById(R.id.id_img);
            holder.tvName = (TextView) v.findViewById(R.id.name_textView);
            // The price view id comes from the com.welromex.pikup R class, not from this module's
            // R.
            holder.tvPrices = (TextView) v.findViewById(com.welromex.pikup.R.id.price_textView);
            holder.tvQty = (TextView) v.findViewById(R.id.tv_qty_id);
            holder.btnSub = (ImageView) v.findViewById(R.id.img_minus_id);
            holder.btnAdd = (ImageView) v.findViewById(R.id.img_plus_id);

            v.setTag(holder);

        } else {
            holder = (ViewHolder) v.getTag();
        }
        final Service data = mListData.get(position);
        String urlImageCoffee = data.getPicture();
        // The image is loaded only when the picture URL is non-null and non-empty, and Picasso
        // resizes it to 360 by 480.
        if(urlImageCoffee != null && !TextUtils.isEmpty(urlImageCoffee)){
            Picasso.get().load(urlImageCoffee)
                    .resize(360,480)
                    .into(holder.img);
        }


        holder.tvName.setText(data.getName());
        String price = data.getPrice();
        // The price is held as a string, parsed to a double, formatted by Utils.formatNumber and
        // followed by " đ"; a non-numeric price makes parseDouble throw NumberFormatException.
        holder.tvPrices.setText(String.format("%s đ", Utils.formatNumber(Double.parseDouble(price))));

        // A count of zero hides both the quantity label and the minus button, so the item can only
        // be added.
        if (data.getCountSelected() > 0){
            holder.tvQty.setText(String.valueOf(data.getCountSelected()));
            holder.tvQty.setVisibility(View.VISIBLE);
            holder.btnSub.setVisibility(View.VISIBLE);
        } else {
            holder.tvQty.setVisibility(View.GONE);
            holder.btnSub.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind so a recycled row acts on its current position,
        // and the item is read from the list at click time.
        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterface.onAddProduct(mListData.get(position),position);
            }
        });

        holder.btnSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterface.onRemoveProduct(mListData.get(position),position);

            }
        });

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SaigonTasteProductDetailActivity.class);
                // Service must implement Parcelable, or this cast throws ClassCastException when
                // the image is tapped.
                intent.putExtra("service",(Parcelable) mListData.get(position));
                mContext.startActivity(intent);
            }
        });

        return v;
    }

    private class ViewHolder {
        private ImageView img;
        private TextView tvName;
        private TextView tvPrices;
        private TextView tvQty;
        private ImageView btnSub;
        private ImageView btnAdd;

    }

    /**
     * position must be a valid index into the shared list, or remove throws
     * IndexOutOfBoundsException.
     */
    public void reloadData(int position){
        mListData.remove(position);
        notifyDataSetChanged();
    }
}
