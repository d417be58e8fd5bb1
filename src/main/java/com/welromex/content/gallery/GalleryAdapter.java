/*
 * Binds an ImageModel list to RecyclerView grid cells, each backed by a holder that finds its
 * ImageView once. Binding uses an in-memory bitmap first, then a URL loaded by Picasso with a
 * placeholder, and otherwise the default drawable. The adapter owns no copy of the data, so the
 * list's size and order decide getItemCount and the bound positions.
 */
package com.welromex.content.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;

/**
 * Grid of photo thumbnails, each cropped to fill its cell. Taps are handled by the list's
 * RecyclerItemClickListener.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyItemHolder> {
    private final Context mContext;
    private final ArrayList<ImageModel> mImageModels;

    /**
     * The list is kept by reference, so items added to it later show after notifyDataSetChanged.
     */
    public GalleryAdapter(Context context, ArrayList<ImageModel> imageModels) {
        mContext = context;
        mImageModels = imageModels;
    }

    @Override
    public MyItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_gallery_photo, parent, false);
        return new MyItemHolder(view);
    }

    @Override
    public void onBindViewHolder(MyItemHolder holder, int position) {
        ImageModel imageModel = mImageModels.get(position);
        // Cancels any pending Picasso load aimed at this recycled view, so an image for an earlier
        // position cannot arrive late and overwrite the bitmap or default set below.
        Picasso.get().cancelRequest(holder.mImageView);
        if (imageModel.getPicture() != null) {
            holder.mImageView.setImageBitmap(imageModel.getPicture());
        } else if (imageModel.getUrl() != null && !imageModel.getUrl().isEmpty()) {
            // The placeholder shows while the download runs. fit and centerCrop scale the image to
            // the cell and trim the overflow.
            Picasso.get().load(imageModel.getUrl()).fit().centerCrop()
                    .placeholder(R.drawable.bg_default_images)
                    .into(holder.mImageView);
        } else {
            holder.mImageView.setImageResource(R.drawable.bg_default_images);
        }
    }

    @Override
    public int getItemCount() {
        return mImageModels.size();
    }

    static class MyItemHolder extends RecyclerView.ViewHolder {
        final ImageView mImageView;

        MyItemHolder(View view) {
            super(view);
            // Looked up once per holder, so scrolling does not repeat findViewById on every bind.
            mImageView = view.findViewById(R.id.item_img);
        }
    }
}
