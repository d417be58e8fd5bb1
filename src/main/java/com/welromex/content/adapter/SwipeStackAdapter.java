/*
 * Supplies card views for a swipe-stack widget from a list of ImageModel that the caller owns, and
 * reuses a recycled card when one is passed in. getView picks the image source in a fixed order: a
 * bitmap already in memory, then the URL fetched asynchronously by Picasso, then a default
 * drawable. The caption row is set apart from the image. Item ids are plain positions, so they
 * match an item only while the list is not reordered.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.content.gallery.ImageModel;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;

/**
 * Cards of a swipe stack: each card shows one picture with its caption below it.
 */
public class SwipeStackAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<ImageModel> mImageModels;

    public SwipeStackAdapter(Context context, ArrayList<ImageModel> imageModels) {
        mContext = context;
        // The list is kept by reference, not copied, so changes the caller makes show once
        // notifyDataSetChanged is called.
        mImageModels = imageModels;
    }

    @Override
    public int getCount() {
        return mImageModels.size();
    }

    @Override
    public ImageModel getItem(int position) {
        return mImageModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passing parent with attachToRoot false gives the card the parent's layout params without
        // adding it to the parent; the widget adds it itself.
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.card_swipe_stack, parent, false);
        ImageView imageView = convertView.findViewById(R.id.item_img);
        TextView captionTextView = convertView.findViewById(R.id.caption_textView);

        ImageModel imageModel = getItem(position);
        if (imageModel.getPicture() != null) {
            imageView.setImageBitmap(imageModel.getPicture());
        } else if (imageModel.getUrl() != null && !imageModel.getUrl().isEmpty()) {
            // fit() waits until the ImageView has been measured and then resizes to its bounds;
            // centerCrop fills the card and trims the overflow.
            Picasso.get().load(imageModel.getUrl()).fit().centerCrop().into(imageView);
        } else {
            imageView.setImageResource(R.drawable.bg_default_images);
        }
        // The caption row is hidden when there is no caption.
        String caption = imageModel.getCaption();
        captionTextView.setVisibility(caption == null || caption.isEmpty() ? View.GONE : View.VISIBLE);
        // Text is set even when the row is hidden, so a recycled card never keeps the caption of
        // an earlier item.
        captionTextView.setText(caption);
        return convertView;
    }
}
