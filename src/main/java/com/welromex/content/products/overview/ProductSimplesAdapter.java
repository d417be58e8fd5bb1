/*
 * Feeds a RecyclerView with product rows from the list given at construction. Each row shows a
 * Picasso-loaded picture, or the launcher icon when the picture string is empty, along with the
 * title's vi text and the price with the application's currency unit. Each holder receives the
 * fragment so that taps reach showMoreProduct.
 */
package com.welromex.content.products.overview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.products.ProductList;
import com.welromex.content.products.ProductSummaryFragment;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;
import java.util.Locale;

public class ProductSimplesAdapter extends RecyclerView.Adapter<ProductSimpleHolders> {
    private List<ProductList.Product> mProducts;
    private Context mContext;
    private ProductSummaryFragment mProductSummaryFragment;

    public ProductSimplesAdapter(Context context, List<ProductList.Product> products, ProductSummaryFragment productSummaryFragment) {
        mProducts = products;
        mContext = context;
        mProductSummaryFragment = productSummaryFragment;
    }

    @Override
    public ProductSimpleHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_product_simple, null);
        // Each new holder gets the same fragment, so every row routes its taps to one place.
        ProductSimpleHolders viewHolder = new ProductSimpleHolders(view, mProductSummaryFragment);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ProductSimpleHolders holder, int position) {
        ProductList.Product p = mProducts.get(position);
        // picture must be non-null. An empty string falls back to the launcher icon, so a recycled
        // holder always gets a new request and never keeps the previous product's image.
        if (!p.picture.isEmpty())
            Picasso.get().load(p.picture).fit().centerInside().into(holder.mThumbnailImageView);
        else
            Picasso.get().load(com.welromex.pikup.R.mipmap.ic_launcher).fit().centerInside().into(holder.mThumbnailImageView);
        // A missing title shows as empty text instead of keeping the recycled row's old name.
        holder.mNameTextView.setText(p.title == null ? "" : p.title.vi);
        // The price has the same form as on the review screen: the formatted number, a space, then
        // mCurrencyUnit.
        holder.mPriceTextView.setText(String.format(Locale.getDefault(), "%s %s",
                Utils.formatNumber(p.price), NailSpaApplication.getInstance().mCurrencyUnit));
    }

    @Override
    public int getItemCount() {
        // The count is read from the list on every call, so changes to the shared list must be
        // followed by an adapter notification.
        return mProducts.size();
    }
}
