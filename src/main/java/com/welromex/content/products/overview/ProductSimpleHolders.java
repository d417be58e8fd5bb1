/*
 * Holds the thumbnail, name and price views of one product row, and forwards a tap on the row to
 * the owning fragment's showMoreProduct with the row's adapter position.
 */
package com.welromex.content.products.overview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.products.ProductSummaryFragment;
import com.welromex.nailsandspa.R;

class ProductSimpleHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView mThumbnailImageView;
    public TextView mNameTextView;
    public TextView mPriceTextView;

    private ProductSummaryFragment mProductSummaryFragment;

    ProductSimpleHolders(View view, ProductSummaryFragment productSummaryFragment) {
        super(view);
        // The holder itself listens for clicks on the whole row, so the entire item area is
        // tappable.
        view.setOnClickListener(this);

        mThumbnailImageView = view.findViewById( R.id.thumbnail_imageView);
        mNameTextView = view.findViewById( R.id.name_textView);
        mPriceTextView = view.findViewById( com.welromex.pikup.R.id.price_textView);
        mProductSummaryFragment = productSummaryFragment;
    }

    @Override
    public void onClick(View view) {
        // Taps are dropped when no fragment was given or the fragment is not added, so
        // showMoreProduct runs only while the fragment is attached.
        if( mProductSummaryFragment != null && mProductSummaryFragment.isAdded() ) {
            mProductSummaryFragment.showMoreProduct(getAdapterPosition());
        }
    }

}
