/*
 * Caches the title, description and background image views of one feed row for PinFeedsAdapter,
 * which sets the package-private fields directly. A row click calls viewDetailFeed on the hosting
 * PinterestActivity with the row's adapter position and is ignored under any other Context.
 */
package com.welromex.content.pinterest;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.ui.PinterestActivity;
import com.welromex.nailsandspa.R;

public class PinFeedHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context mContext;
    TextView name_textView, description_textView;
    ImageView background_imageView;

    public PinFeedHolders(View itemView, Context mContext) {
        super(itemView);
        // Registering on itemView makes the whole row respond, not only one child view.
        itemView.setOnClickListener(this);
        this.mContext = mContext;

        name_textView = (TextView) itemView.findViewById(R.id.name_textView);
        description_textView = (TextView) itemView.findViewById(R.id.description_textView);
        background_imageView = (ImageView) itemView.findViewById(R.id.background_imageView);
    }

    @Override
    public void onClick(View v) {
        if (mContext instanceof PinterestActivity) {
            ((PinterestActivity) mContext).viewDetailFeed(getAdapterPosition());
        }
    }
}
