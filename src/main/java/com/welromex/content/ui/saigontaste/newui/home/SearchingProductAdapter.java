/*
 * Binds SearchingProduct search results into the same row layout as the shop list. The formatted
 * price goes in the title view and the product name in the description view, both centered.
 * Pictures and the optional click listener work as in the shop adapter.
 */
package com.welromex.content.ui.saigontaste.newui.home;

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
import com.welromex.content.ui.saigontaste.newui.common.model.SearchingProduct;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;

public class SearchingProductAdapter extends RecyclerView.Adapter<SearchingProductAdapter.ViewHolder> {
    private List<SearchingProduct> list;
    private OnItemClickListener listener;

    public SearchingProductAdapter(List<SearchingProduct> list) {
        this.list = list;
    }

    public interface OnItemClickListener {
        void onItemClick(SearchingProduct product);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_saigon_taste_home, parent, false);
        ViewHolder viewHolder = new ViewHolder(parentView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final int pos = position;
        final SearchingProductAdapter adapter = this;
        SearchingProduct item = list.get(position);

        // A missing or invalid picture URL falls back to the bundled logo; otherwise a gray
        // placeholder shows while the image loads.
        if (URLUtil.isValidUrl(item.picture))
            Picasso.get().load(item.picture).placeholder(com.welromex.pikup.R.color.GrayLight).fit().centerInside().into(holder.iv);
        else
            Picasso.get().load(com.welromex.pikup.R.mipmap.logo_saigon_taste).fit().centerInside().into(holder.iv);

        // A price string that parses, such as 12.5, goes through Float.valueOf and
        // Utils.formatNumber, then gets the application currency unit appended.
        if (item.price != null && !item.price.isEmpty()) {
            try {
                holder.tvName.setText(Utils.formatNumber(Float.valueOf(item.price).floatValue())
                        + " " + NailSpaApplication.getInstance().mCurrencyUnit);
            } catch (Exception ex) {
                // A price that Float.valueOf cannot parse, such as text with letters, is shown
                // unchanged and without the currency unit.
                holder.tvName.setText(item.price);
            }
        } else {
            // A null or empty price skips parsing and is joined as is ahead of the currency unit.
            holder.tvName.setText(item.price + " " + NailSpaApplication.getInstance().mCurrencyUnit);
        }
        // A null name shows as empty text, so recycled rows are cleared.
        holder.tvDescription.setText(item.name != null ? item.name : "");

        // The listener is checked at click time, so taps made before setOnItemClickListener is
        // called are ignored.
        holder.itemView.setOnClickListener(view -> {
            if (adapter.listener != null)
                adapter.listener.onItemClick(adapter.list.get(pos));
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tvName, tvDescription;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDescription = itemView.findViewById(R.id.tv_description);
            // Alignment is set in code because this adapter reuses the shop row layout but shows
            // price and name centered in it.
            tvName.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            tvDescription.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
    }
}
