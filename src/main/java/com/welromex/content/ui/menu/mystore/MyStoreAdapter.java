/*
 * Binds a list of Product2 items to grid cells for a RecyclerView. onBindViewHolder fills each
 * recycled ViewHolder: the picture loaded with Picasso, the title, the discounted price with the
 * currency unit, up to five stars from the rating text, and the like count. A click on a cell
 * passes its product to the OnItemClickListener, if one is set.
 */
package com.welromex.content.ui.menu.mystore;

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
import com.welromex.content.products.Product2;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;

/**
 * Grid cell of a store product: picture, title, discounted price, star rating and likes. A click
 * hands the product to the listener.
 */
public class MyStoreAdapter extends RecyclerView.Adapter<MyStoreAdapter.ViewHolder> {
    /**
     * The caller's list is kept, not copied. Changes to it appear after the caller notifies the
     * adapter.
     */
    protected List<Product2> list;
    private OnItemClickListener listener;

    public MyStoreAdapter(List<Product2> list) {
        this.list = list;
    }

    public interface OnItemClickListener {
        void onItemClick(Product2 product);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_store, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Product2 item = list.get(position);
        // Cells are recycled, so when the URL is invalid any load still pending for this ImageView
        // is cancelled and the image is cleared. Without this, an earlier product's picture could
        // appear in the cell.
        if (URLUtil.isValidUrl(item.picture))
            Picasso.get().load(item.picture).fit().centerCrop().into(holder.iv);
        else {
            Picasso.get().cancelRequest(holder.iv);
            holder.iv.setImageDrawable(null);
        }
        holder.tvTitle.setText(item.title);
        holder.tvPrice.setText(Utils.formatNumber(item.getDiscountPrice()) + " " + NailSpaApplication.getInstance().mCurrencyUnit);
        // The rating text is parsed and rounded, so "3.6" gives 4 stars. Text that is null or
        // cannot be parsed throws, and the star count stays 0.
        int stars = 0;
        try {
            stars = Math.round(Float.parseFloat(item.rating));
        } catch (Exception ignored) {
        }
        ImageView[] ivStars = {holder.ivStar1, holder.ivStar2, holder.ivStar3, holder.ivStar4, holder.ivStar5};
        // Stars at or beyond the count are set INVISIBLE rather than GONE, so each cell keeps the
        // same width. A rating above 5 shows all five stars.
        for (int i = 0; i < ivStars.length; i++)
            ivStars[i].setVisibility(i < stars ? View.VISIBLE : View.INVISIBLE);
        // The like views are made visible on every bind.
        holder.ivLike.setVisibility(View.VISIBLE);
        holder.tvLike.setVisibility(View.VISIBLE);
        holder.tvLike.setText(String.valueOf(item.like_num));
        // The listener is read when the click happens, so a listener set after binding still
        // receives clicks.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(item);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv, ivLike, ivStar1, ivStar2, ivStar3, ivStar4, ivStar5;
        public TextView tvTitle, tvPrice, tvLike;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvPrice = itemView.findViewById(R.id.tv_price);
            ivLike = itemView.findViewById(R.id.iv_like);
            tvLike = itemView.findViewById(R.id.tv_like);
            ivStar1 = itemView.findViewById(R.id.iv_star1);
            ivStar2 = itemView.findViewById(R.id.iv_star2);
            ivStar3 = itemView.findViewById(R.id.iv_star3);
            ivStar4 = itemView.findViewById(R.id.iv_star4);
            ivStar5 = itemView.findViewById(R.id.iv_star5);
        }
    }
}
