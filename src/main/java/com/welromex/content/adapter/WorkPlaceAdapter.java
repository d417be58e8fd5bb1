/*
 * Shows a list of GraphicalStuff items as rows, each with an icon and a name. Picasso loads each
 * picture scaled to fit inside its image view. Icons are tinted with the current skin's filter
 * color once per holder.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

public class WorkPlaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty list with its argument, so callers must pass a non-null
     * list. The list is read by reference on every bind and every getItemCount.
     */
    List<GraphicalStuff> data = new ArrayList<>();
    Context context;

    public WorkPlaceAdapter(Context context, List<GraphicalStuff> data) {
        this.context = context;
        this.data = data;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view_item = inflater.inflate(R.layout.list_item_work_place, parent, false);
        return new MyItemHolder(view_item);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // fit() waits until the view is measured and resizes the image to its bounds, and
        // centerInside keeps the whole picture visible.
        RequestCreator requestCreator = Picasso.get().load(data.get(position).getPicture()).fit().centerInside();
        MyItemHolder mHolder = (MyItemHolder) holder;
        requestCreator.into(mHolder.mImg);
        mHolder.mNameTextView.setText(data.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class MyItemHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mNameTextView;

        public MyItemHolder(@NonNull View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.icon_imageView);
            mNameTextView = itemView.findViewById(R.id.name_textView);
            // The tint is applied when the holder is created, so a later skin change affects only
            // holders created after it.
            mImg.setColorFilter(NailSpaApplication.getInstance().getSkin().getIconsFilterColor());
        }
    }
}
