/*
 * Shows gallery categories as rows with a name, a description and a picture loaded with Picasso,
 * using the launcher icon when the picture is missing or fails to load. Rows are recycled through
 * a tag-attached holder, and each bind overwrites all three views from the gallery at that
 * position.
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
import com.welromex.content.object.Gallery;
import com.welromex.nailsandspa.R;

import java.util.List;

public class GalleriesAdapter extends BaseAdapter {
    //region MEMBERS
    private static LayoutInflater inflater = null;
    private Context mContext;
    private List<Gallery> mGalleries;
    //endregion

    //region CONSTRUCTORS
    public GalleriesAdapter(Context context, List<Gallery> galleries) {
        this.mGalleries = galleries;
        this.mContext = context;
        // The inflater field is static, so this assignment replaces the inflater shared by every
        // instance of this adapter.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    //endregion

    //region BaseAdapter
    @Override
    public int getCount() {
        return mGalleries.size();
    }

    @Override
    public Gallery getItem(int position) {
        return mGalleries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // ViewHolder
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.list_item_gallery_catagory, null);

            holder.mNameTextView = (TextView) view.findViewById(R.id.name_textView);
            holder.mDescriptionTextView = (TextView) view.findViewById(R.id.description_textView);
            holder.mIconImageView = (ImageView) view.findViewById(R.id.icon_imageView);

            view.setTag(holder);
        } else
            holder = (Holder) view.getTag();

        // Binding data
        Gallery gallery = getItem(position);

        holder.mNameTextView.setText(gallery.getName());
        holder.mDescriptionTextView.setText(gallery.getDescription());
        // A null picture and an empty picture both take the launcher-icon branch. Loading that
        // icon explicitly replaces any image left in a recycled row, and error() covers URLs that
        // fail to load. No fit() is applied here, so Picasso does not resize the image to the
        // view.
        if (gallery.getPicture() != null && !gallery.getPicture().isEmpty())
            Picasso.get().load(gallery.getPicture()).error(com.welromex.pikup.R.mipmap.ic_launcher).into(holder.mIconImageView);
        else
            Picasso.get().load(com.welromex.pikup.R.mipmap.ic_launcher).into(holder.mIconImageView);

        return view;
    }
    //endregion

    //region CLASS
    public class Holder {
        TextView
                mNameTextView,
                mDescriptionTextView;
        ImageView
                mIconImageView;
    }
    //endregion
}
