/*
 * Turns a list of ProductList.Product into RecyclerView rows. onCreateViewHolder inflates
 * list_item_products into a ProductViewHolders. onBindViewHolder then fills the holder's name,
 * price with currency unit, discount views, rating and thumbnail from the product at that
 * position.
 */
package com.welromex.content.products;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;
import java.util.Locale;

public class ProductsAdapter extends RecyclerView.Adapter<ProductViewHolders> {
    /**
     * Held by reference, not copied. ProductsListFragment refills this same list and calls
     * notifyDataSetChanged, and getItemCount reads its size.
     */
    private List<ProductList.Product> mProducts;
    private Context mContext;

    public ProductsAdapter(Context mContext, List<ProductList.Product> mProducts) {
        this.mProducts = mProducts;
        this.mContext = mContext;
    }

    @Override
    public ProductViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_products, null);

        // mContext, not parent.getContext(), is handed to the holder because the holder's click
        // casts it to ProductsActivity.
        return new ProductViewHolders(v, mContext);
    }

    @Override
    public void onBindViewHolder(ProductViewHolders holder, int position) {
        ProductList.Product product = mProducts.get(position);

        // A null title shows an empty string instead of failing on title.vi.
        holder.mNameTextView.setText(product.title == null ? "" : product.title.vi);
        holder.mPriceTextView.setText(String.format(Locale.getDefault(),"%s %s", Utils.formatNumber(product.price), NailSpaApplication.getInstance().mCurrencyUnit));
        // Any nonzero is_discount shows both discount views. Both branches set visibility because
        // a recycled holder keeps whatever the previous product set, and GONE also removes the
        // views from the layout.
        if (product.is_discount != 0) {
            holder.mDiscountTextView.setVisibility(View.VISIBLE);
            holder.mDiscountPercentTextView.setVisibility(View.VISIBLE);
            holder.mDiscountTextView.setText(Utils.formatNumber(product.price));
            holder.mDiscountPercentTextView.setText("-0%");
        } else {
            holder.mDiscountTextView.setVisibility(View.GONE);
            holder.mDiscountPercentTextView.setVisibility(View.GONE);
        }

        // The rating is truncated to whole stars; for example, 4.7 becomes 4.
        holder.mRatingView.setRating((int)product.rating);

        // An empty picture string falls back to the launcher icon. fit().centerInside() scales
        // either image to fit inside the ImageView.
        if (!product.picture.isEmpty()) {
            Picasso.get()
                    .load(product.picture)
                    .fit()
                    .centerInside()
                    .into(holder.mThumbnailImageView);
        } else {
            Picasso.get()
                    .load(com.welromex.pikup.R.mipmap.ic_launcher)
                    .fit()
                    .centerInside()
                    .into(holder.mThumbnailImageView);
        }
    }

    @Override
    public int getItemCount() {
        return mProducts.size();
    }
}
