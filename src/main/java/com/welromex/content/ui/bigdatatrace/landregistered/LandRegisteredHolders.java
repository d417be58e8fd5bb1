/*
 * Holds the views of one plot row: the thumbnail, the name and the nested RecyclerView that shows
 * the plot's steps.
 */
package com.welromex.content.ui.bigdatatrace.landregistered;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.nailsandspa.R;

public class LandRegisteredHolders extends RecyclerView.ViewHolder implements View.OnClickListener {


    ImageView thumbnail_imageView;
    TextView name_textView;
    /**
     * LandRegisteredAdapter gives it a new layout manager and step adapter on each bind.
     */
    RecyclerView child_recyclerView;

    public LandRegisteredHolders(View itemView) {
        super(itemView);
        thumbnail_imageView = (ImageView) itemView.findViewById(R.id.thumbnail_imageView);
        name_textView = (TextView) itemView.findViewById(R.id.name_textView);
        child_recyclerView = (RecyclerView) itemView.findViewById(R.id.child_recyclerView);
    }

    @Override
    public void onClick(View v) {
    }


}
