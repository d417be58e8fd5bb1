/*
 * Binds a list of ImageModel items into rows inflated from list_item_rotary_view. Each image is
 * loaded from its URL with Picasso and scaled to fit inside its view, and the caption is shown
 * only when one exists. RecyclerView reuses holders, so every bind sets the caption view's text
 * and visibility. The mPosition array is filled once, at construction, with the indices 0 to n-1,
 * and no code in this file reads it.
 */
package com.welromex.content.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;

public class RotaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ImageModel> mImageModels = new ArrayList<>();
    private Context context;

    /**
     * Has one slot per item in the list at construction, each slot holding its own index; three
     * images give {0, 1, 2}. The size does not change if the list grows later.
     */
    public final int[] mPosition;

    public RotaryAdapter(Context context, ArrayList<ImageModel> mImageModels) {
        this.context = context;
        // The caller's list is kept by reference, replacing the empty list made by the field
        // initializer, so getItemCount reports that list's current size.
        this.mImageModels = mImageModels;
        mPosition = new int[mImageModels.size()];
        for (int i = 0; i < mPosition.length; i++) {
            mPosition[i] = i;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_rotary_view, parent, false);
        return new MyItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageModel mImageModel = mImageModels.get(position);
        // fit() makes Picasso wait until the ImageView has been measured and decode to that size;
        // centerInside then scales the image so all of it stays visible.
        RequestCreator requestCreator = Picasso.get().load(mImageModel.getUrl()).fit().centerInside();
        requestCreator.into(((MyItemHolder) holder).mImg);
        // A null or empty caption hides the TextView with GONE, so it takes no layout space. Its
        // text is also set to null so a recycled holder shows no caption left from the item it
        // held before.
        if (mImageModel.getCaption() != null && !mImageModel.getCaption().isEmpty()) {
            ((MyItemHolder) holder).mCaptionTextView.setVisibility(View.VISIBLE);
            ((MyItemHolder) holder).mCaptionTextView.setText(mImageModel.getCaption());
        } else {
            ((MyItemHolder) holder).mCaptionTextView.setText(null);
            ((MyItemHolder) holder).mCaptionTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mImageModels.size();
    }

    public static class MyItemHolder extends RecyclerView.ViewHolder {
        public ImageView mImg;
        public TextView mCaptionTextView;

        public MyItemHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.c_imageView);

            mCaptionTextView = view.findViewById(R.id.caption_textView);
        }
    }
}
