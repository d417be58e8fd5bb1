/*
 * Shows one row per feed item with its title, its description reduced to plain text, and its image
 * as the row background. getImage and getDescriptionText cache their results on the PinFeed. After
 * an item's first bind, rebinding it reuses the stored strings instead of processing the HTML
 * again.
 */
package com.welromex.content.pinterest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welromex.nailsandspa.R;

import java.util.List;

public class PinFeedsAdapter extends RecyclerView.Adapter<PinFeedHolders> {

    private List<PinFeed> mPinFeeds;
    private Context mContext;

    public PinFeedsAdapter(Context mContext, List<PinFeed> mPinFeedses) {
        this.mPinFeeds = mPinFeedses;
        this.mContext = mContext;
    }

    @Override
    public PinFeedHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View layoutView = layoutInflater.inflate(R.layout.list_item_pin_feeds, null);
        return new PinFeedHolders(layoutView, mContext);
    }

    @Override
    public void onBindViewHolder(PinFeedHolders holder, int position) {
        PinFeed pin = mPinFeeds.get(position);

        // An empty image skips loading and shows the placeholder, not a recycled holder's picture.
        if (!pin.getImage().isEmpty()) {
            // Unlike the board grid, no fit() is applied, so Picasso decodes the image at its own
            // size and the ImageView scales it.
            Picasso.get()
                    .load(pin.getImage())
                    .into(holder.background_imageView);
        } else {
            Picasso.get().cancelRequest(holder.background_imageView);
            holder.background_imageView.setImageResource(R.color.GrayLight);
        }
        holder.name_textView.setText(pin.title);
        holder.description_textView.setText(pin.getDescriptionText());
    }

    @Override
    public int getItemCount() {
        return this.mPinFeeds.size();
    }
}
