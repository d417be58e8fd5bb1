/*
 * Holds the views of one shop row and turns a tap anywhere on the row into a call to the paging
 * fragment's showShopDetail with the row's adapter position.
 */
package com.welromex.content.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.ui.fragment.ShopsPagingFragment;
import com.welromex.nailsandspa.R;

public class ShopsHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * The same fragment is given to every holder the adapter creates, and it receives all row
     * clicks.
     */
    private ShopsPagingFragment mShopsPagingFragment;
    /**
     * These fields are package-private so ShopsAdapter can fill them directly while binding.
     */
    TextView mNameTextView;
    TextView mAddressTextView;
    TextView mDistanceTextView;
    ImageView mIconImageView;
    TextView mStatusTextView;
    ImageView mStatusImageView;

    public ShopsHolders(View itemView, ShopsPagingFragment shopsPagingFragment) {
        super(itemView);
        itemView.setOnClickListener(this);
        mShopsPagingFragment = shopsPagingFragment;

        mNameTextView = itemView.findViewById(R.id.name_textView);
        mAddressTextView = itemView.findViewById(R.id.address_textView);
        mDistanceTextView = itemView.findViewById(R.id.distance_textView);
        mIconImageView = itemView.findViewById(R.id.icon_imageView);
        mStatusTextView = itemView.findViewById(R.id.status_textView);
        mStatusImageView = itemView.findViewById(R.id.status_imageView);
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition returns NO_POSITION (-1) while the row is being removed or its
        // position is not yet known.
        mShopsPagingFragment.showShopDetail(getAdapterPosition());
    }
}
