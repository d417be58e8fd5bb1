/*
 * Holds the views of one product row and sends a tap anywhere on the row to the hosting activity,
 * together with that row's adapter position.
 */
package com.welromex.content.products;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.ui.ProductsActivity;
import com.welromex.nailsandspa.R;

import io.techery.properratingbar.ProperRatingBar;

public class ProductViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView mThumbnailImageView;

    public TextView mNameTextView;

    public TextView mPriceTextView;

    public TextView mDiscountTextView;

    public TextView mDiscountPercentTextView;

    public ProperRatingBar mRatingView;

    /**
     * Must be a ProductsActivity: onClick casts it without a check and throws ClassCastException
     * otherwise.
     */
    private Context mContext;

    public ProductViewHolders(View itemView, Context mContext) {
        super(itemView);

        // The holder itself handles clicks for the whole row, not for its individual child views.
        itemView.setOnClickListener(this);

        this.mContext = mContext;

        mThumbnailImageView = (ImageView) itemView.findViewById(R.id.thumbnail_imageView);
        mNameTextView = (TextView) itemView.findViewById(R.id.name_textView);
        mPriceTextView = (TextView) itemView.findViewById(com.welromex.pikup.R.id.price_textView);
        mDiscountTextView = (TextView) itemView.findViewById(R.id.discount_textView);
        mDiscountPercentTextView = (TextView) itemView.findViewById(R.id.discount_percent_textView);
        mRatingView = (ProperRatingBar) itemView.findViewById(R.id.rating_view);
    }

    /**
     * getAdapterPosition gives the row's position in the adapter's data at the time of the tap,
     * and that is the index viewDetailProduct receives.
     */
    @Override
    public void onClick(View v) {
        ((ProductsActivity)mContext).viewDetailProduct(getAdapterPosition());
    }
}
