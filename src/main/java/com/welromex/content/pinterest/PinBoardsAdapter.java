/*
 * Fills a RecyclerView with one row per board, showing the name, the time since the modified date
 * and up to eight images taken from the board's feed items. The board list is held by reference,
 * not copied, so the caller's changes appear after the matching notify call. Each image slot
 * either starts a Picasso load or cancels any pending one and shows a default drawable. That way a
 * recycled row is not left showing a previous board's picture once bound.
 */
package com.welromex.content.pinterest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welromex.nailsandspa.R;

import java.util.List;

public class PinBoardsAdapter extends RecyclerView.Adapter<PinBoardHolders> {

    private List<PinBoards.PinBoard> mPinBoards;
    private Context mContext;

    public PinBoardsAdapter(Context mContext, List<PinBoards.PinBoard> mPinBoards) {
        this.mPinBoards = mPinBoards;
        this.mContext = mContext;
    }

    @Override
    public PinBoardHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View layoutView = layoutInflater.inflate(R.layout.list_item_board, null);
        // The adapter's stored Context, not the parent's, goes to the holder so a click can reach
        // the hosting activity.
        return new PinBoardHolders(layoutView, mContext);
    }

    @Override
    public void onBindViewHolder(PinBoardHolders holder, int position) {
        PinBoards.PinBoard pinBoard = mPinBoards.get(position);
        holder.name_textView.setText(pinBoard.name);
        // setReferenceTime takes epoch milliseconds, from which the label shows a relative time.
        holder.time_textView.setReferenceTime(pinBoard.modified.getTime());
        List<PinFeed> pinFeeds = pinBoard.getPinFeeds();

        // Feed i goes to the i-th slot in the order pic_11, pic_12, pic_21 up to pic_42, and feeds
        // past the eighth are not shown. For a board with three feeds whose second image is empty,
        // pic_11 and pic_21 load, while pic_12 and pic_22 through pic_42 get the default.
        if (pinFeeds.size() > 0 && !pinFeeds.get(0).getImage().isEmpty()) {
            loadPicture(pinFeeds.get(0).getImage(), holder.pic_11);
        } else {
            // Cancelling first stops an earlier load for this recycled view from finishing later
            // and replacing the default image.
            Picasso.get().cancelRequest(holder.pic_11);
            holder.pic_11.setImageResource(com.welromex.pikup.R.drawable.bg_default_images);
        }

        if (pinFeeds.size() > 1 && !pinFeeds.get(1).getImage().isEmpty()) {
            loadPicture(pinFeeds.get(1).getImage(), holder.pic_12);
        } else {
            Picasso.get().cancelRequest(holder.pic_12);
            holder.pic_12.setImageResource(com.welromex.pikup.R.drawable.bg_default_images);
        }

        if (pinFeeds.size() > 2 && !pinFeeds.get(2).getImage().isEmpty()) {
            loadPicture(pinFeeds.get(2).getImage(), holder.pic_21);
        } else {
            Picasso.get().cancelRequest(holder.pic_21);
            holder.pic_21.setImageResource(com.welromex.pikup.R.drawable.bg_default_images);
        }

        if (pinFeeds.size() > 3 && !pinFeeds.get(3).getImage().isEmpty()) {
            loadPicture(pinFeeds.get(3).getImage(), holder.pic_22);
        } else {
            Picasso.get().cancelRequest(holder.pic_22);
            holder.pic_22.setImageResource(com.welromex.pikup.R.drawable.bg_default_images);
        }

        if (pinFeeds.size() > 4 && !pinFeeds.get(4).getImage().isEmpty()) {
            loadPicture(pinFeeds.get(4).getImage(), holder.pic_31);
        } else {
            Picasso.get().cancelRequest(holder.pic_31);
            holder.pic_31.setImageResource(com.welromex.pikup.R.drawable.bg_default_images);
        }

        if (pinFeeds.size() > 5 && !pinFeeds.get(5).getImage().isEmpty()) {
            loadPicture(pinFeeds.get(5).getImage(), holder.pic_32);
        } else {
            Picasso.get().cancelRequest(holder.pic_32);
            holder.pic_32.setImageResource(com.welromex.pikup.R.drawable.bg_default_images);
        }

        if (pinFeeds.size() > 6 && !pinFeeds.get(6).getImage().isEmpty()) {
            loadPicture(pinFeeds.get(6).getImage(), holder.pic_41);
        } else {
            Picasso.get().cancelRequest(holder.pic_41);
            holder.pic_41.setImageResource(com.welromex.pikup.R.drawable.bg_default_images);
        }

        if (pinFeeds.size() > 7 && !pinFeeds.get(7).getImage().isEmpty()) {
            loadPicture(pinFeeds.get(7).getImage(), holder.pic_42);
        } else {
            Picasso.get().cancelRequest(holder.pic_42);
            holder.pic_42.setImageResource(com.welromex.pikup.R.drawable.bg_default_images);
        }
    }

    private void loadPicture(String image, ImageView itemView) {
        // fit() waits until the ImageView is measured and resizes to its bounds, and centerCrop
        // fills those bounds, cropping what overflows.
        Picasso.get()
                .load(image)
                .fit()
                .centerCrop()
                .into(itemView);
    }


    @Override
    public int getItemCount() {
        return this.mPinBoards.size();
    }
}
