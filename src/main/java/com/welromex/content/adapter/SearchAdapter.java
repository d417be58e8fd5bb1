/*
 * Binds search results to rows showing a picture, a name, a price line and an optional
 * description. A price that already contains "VND" is rewritten in place. Any other price is
 * parsed as a number and formatted with a "đ" suffix, and text that will not parse is shown raw.
 * The shop name is appended after a dash when present. Shop results show their address as the
 * description; other results show HTML content, or hide the description when there is none.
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
import com.welromex.content.ui.saigontaste.newui.common.model.SearchingProduct;
import com.welromex.nailsandspa.R;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
    private Context mContext;
    private static LayoutInflater inflater = null;
    private List<SearchingProduct> mListData;

    public SearchAdapter(Context context, List<SearchingProduct> listData) {
        this.mContext = context;
        this.mListData = listData;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public SearchingProduct getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        // A new holder is made on every call, but it is filled only for an inflated row; for a
        // recycled row it is replaced by the one stored on the tag.
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            // Passing the parent with false applies the parent's layout params without attaching
            // the row, since the list attaches rows itself.
            view = inflater.inflate(R.layout.list_item_saigon_taste_search, parent, false);

            holder.img = view.findViewById(R.id.img_id);
            holder.tvName = view.findViewById(R.id.tv_name);
            holder.tvDescription = view.findViewById(R.id.tv_description);
            holder.tvPrices = view.findViewById(R.id.tv_price);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SearchingProduct product = mListData.get(position);
        // With no picture no load is started, so any pending load is cancelled and the image of an
        // earlier item gives way to the placeholder.
        if (product.picture != null && !product.picture.isEmpty()) {
            // The picture is scaled to fit within a 360 by 480 box with its aspect ratio kept.
            Picasso.get().load(product.picture).resize(360, 480).centerInside().into(holder.img);
        } else {
            Picasso.get().cancelRequest(holder.img);
            holder.img.setImageResource(R.color.GrayLight);
        }
        holder.tvName.setText(product.name);

        String price = product.price;
        // Example: "150.000 VND" becomes "150.000 đ" and then "150,000 đ"; replaceAll takes a
        // regex, so the dot is escaped or it would match every character.
        if (price.contains("VND")) {
            price = price.replaceAll("VND", "đ").replaceAll("\\.", ",");
            if (!TextUtils.isEmpty(product.shop_name))
                holder.tvPrices.setText(String.format("%s - %s", price, product.shop_name));
            else
                holder.tvPrices.setText(price);
        } else {
            try {
                // Example: "150000" parses to 150000.0 and is shown as Utils.formatNumber's text
                // plus " đ"; text such as "Contact" throws, and the catch shows it unchanged.
                double numberPrice = Double.parseDouble(price);
                if (!TextUtils.isEmpty(product.shop_name))
                    holder.tvPrices.setText(String.format("%s đ - %s", Utils.formatNumber(numberPrice), product.shop_name));
                else
                    holder.tvPrices.setText(String.format("%s đ", Utils.formatNumber(numberPrice)));

            } catch (Exception e) {
                holder.tvPrices.setText(price);
            }
        }
        // Shop results take the address whatever content holds; for other results a null or empty
        // content hides the view, so a recycled row does not show stale text.
        if(product.element_type != null && product.element_type.equalsIgnoreCase("SHOP")){
            holder.tvDescription.setText(product.address);
            holder.tvDescription.setVisibility(View.VISIBLE);
        } else
        if (product.content == null || product.content.isEmpty())
            holder.tvDescription.setVisibility(View.GONE);
        else {
            holder.tvDescription.setVisibility(View.VISIBLE);
            holder.tvDescription.setText(Utils.fromHtml(product.content));
        }

        return view;
    }

    /**
     * Holds the row's views on its tag so they are looked up only when the row is inflated.
     */
    private class ViewHolder {
        private ImageView img;

        private TextView tvName;
        private TextView tvDescription;
        private TextView tvPrices;
    }

}
