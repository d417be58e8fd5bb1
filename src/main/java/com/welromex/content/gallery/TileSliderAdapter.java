/*
 * Shows ImageModel thumbnails in rows inflated from list_item_tile_slider_photo, and caches each
 * loaded bitmap on its model so a later bind reuses it. On a first bind, the holder records the
 * model and asks Picasso to deliver a bitmap to its own Target. That Target puts the bitmap in the
 * ImageView and stores it on whichever model the holder is bound to when the bitmap arrives.
 * Tapping an image passes the whole list and the tapped position to the hosting Main2Activity, but
 * only when the context is one.
 */
package com.welromex.content.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;

public class TileSliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ImageModel> mImageModels = new ArrayList<>();
    private Context mContext;
    public TileSliderAdapter(Context context, ArrayList<ImageModel> imageModels) {
        this.mContext = context;
        this.mImageModels = imageModels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_tile_slider_photo, parent, false);
        return new MyItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageModel imageModel = mImageModels.get(position);
        // With no cached bitmap the holder starts a load. With a cached bitmap, any load still
        // pending on this holder's Target is cancelled first, so a late callback from an earlier
        // bind cannot replace the image set here.
        if (imageModel.getPicture() == null) {
            ((MyItemHolder) holder).loadImage(imageModel, mContext);
        } else {
            Picasso.get().cancelRequest(((MyItemHolder) holder).target);
            ((MyItemHolder) holder).mImageModel = imageModel;
            ((MyItemHolder) holder).mImageView.setImageBitmap(imageModel.getPicture());
        }

        ((MyItemHolder) holder).mImageView.setOnClickListener(v -> {
            // open the detail view for the tapped image
            if (mContext instanceof Main2Activity) {
                ((Main2Activity) mContext).onOpenDetails(mImageModels, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mImageModels.size();
    }

    public static class MyItemHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        /**
         * The model this holder is currently bound to. The Target writes the loaded bitmap into
         * it, so loadImage must set it before the request starts.
         */
        public ImageModel mImageModel;

        public MyItemHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.item_img);
        }

        /**
         * If the URL is present, the image is resized to a height equal to the
         * width_item_tile_image_view dimension in pixels. A width of 0 lets Picasso keep the
         * aspect ratio.
         */
        public void loadImage(ImageModel imageModel, Context mContext) {
            mImageModel = imageModel;
            if (imageModel.getUrl() != null && !imageModel.getUrl().isEmpty()) {
                Picasso.get()
                        .load(imageModel.getUrl())
                        .resize(0, mContext.getResources().getDimensionPixelOffset(R.dimen.width_item_tile_image_view))
                        .into(target);
            } else {
                // With a null or empty URL, the launcher icon from the other R package is loaded
                // into the same Target. It is therefore also cached on the model, and later binds
                // skip the load.
                Picasso.get()
                .load(com.welromex.pikup.R.mipmap.ic_launcher)
                .into(target);
            }
        }

        /**
         * Picasso keeps only a weak reference to a Target, so this field keeps the callback alive
         * for the holder's lifetime. Because there is one Target per holder, cancelRequest(target)
         * cancels exactly this holder's pending load.
         */
        private Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                mImageView.setImageBitmap(bitmap);
                // The holder may have no model set when the bitmap arrives. In that case the
                // bitmap is only shown and is not cached.
                if (mImageModel != null) {
                    mImageModel.setPicture(bitmap);
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // A failed load is only printed, and the view keeps whatever image it showed
                // before.
                e.printStackTrace();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
    }
}
