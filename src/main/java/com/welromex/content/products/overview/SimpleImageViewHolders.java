/*
 * Wraps one image cell and sends a tap on it to the fragment's showMoreProduct with the cell's
 * adapter position, but only while the fragment is set and added.
 */
package com.welromex.content.products.overview;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.products.ProductSummaryFragment;
import com.welromex.nailsandspa.R;

public class SimpleImageViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView imageView;
    private ProductSummaryFragment mProductSummaryFragment;

    SimpleImageViewHolders(View view, ProductSummaryFragment productSummaryFragment) {
        super(view);
        view.setOnClickListener(this);
        // The image view is found once here, so each later bind reuses it for whatever position
        // the holder is recycled to.
        imageView = view.findViewById( R.id.imageView );
        mProductSummaryFragment = productSummaryFragment;
    }

    @Override
    public void onClick(View view) {
        if( mProductSummaryFragment != null && mProductSummaryFragment.isAdded() ) {
            mProductSummaryFragment.showMoreProduct(getAdapterPosition());
        }
    }

}
