/*
 * Shows only product pictures in a RecyclerView, one cell per entry of the given list, with taps
 * routed through SimpleImageViewHolders to the fragment. A non-empty picture string loads through
 * Picasso, scaled to fit inside the cell, while an empty one gets a flat gray color.
 */
package com.welromex.content.products.overview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welromex.content.products.ProductList;
import com.welromex.content.products.ProductSummaryFragment;
import com.welromex.nailsandspa.R;

import java.util.List;

public class SimpleImageViewsAdapter extends RecyclerView.Adapter<SimpleImageViewHolders> {
    private List<ProductList.Product> mProducts;
    private Context mContext;
    private ProductSummaryFragment mProductSummaryFragment;

    public SimpleImageViewsAdapter(Context context, List<ProductList.Product> products, ProductSummaryFragment productSummaryFragment) {
        mProducts = products;
        mContext = context;
        mProductSummaryFragment = productSummaryFragment;
    }

    @Override
    public SimpleImageViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_simple_image_view, null);
        // Every holder shares the adapter's fragment, which decides what a tap opens.
        SimpleImageViewHolders viewHolder = new SimpleImageViewHolders(view, mProductSummaryFragment);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SimpleImageViewHolders holder, int position) {
        // position indexes the constructor's list directly, and picture must be non-null for the
        // emptiness check below.
        ProductList.Product p = mProducts.get(position);
        // With an empty picture nothing is loaded, so the recycled holder's pending request
        // and previous image are cleared.
        if (!p.picture.isEmpty())
            Picasso.get().load(p.picture).fit().centerInside().into(holder.imageView);
        else {
            Picasso.get().cancelRequest(holder.imageView);
            // A color resource id works with setImageResource because it resolves to a color
            // drawable filling the cell.
            holder.imageView.setImageResource(R.color.GrayLight);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the live list size, the same list that onBindViewHolder indexes into.
        return mProducts.size();
    }
}
