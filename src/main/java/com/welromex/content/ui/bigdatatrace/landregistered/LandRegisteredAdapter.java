/*
 * Binds the list of registered plots, each row showing the plot's name, a thumbnail and a nested
 * list of its steps. On every bind it keeps only the steps that have an arable_date and numbers
 * them through displayIndex. It then hands them, with the plot and its allSteps catalog, to a new
 * LandRegisteredStepAdapter.
 */
package com.welromex.content.ui.bigdatatrace.landregistered;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welromex.content.shared.CustomLinearLayoutManager;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

public class LandRegisteredAdapter extends RecyclerView.Adapter<LandRegisteredHolders> {

    private List<LandRegistered> mLandRegisteredList;
    private Context mContext;

    public LandRegisteredAdapter(Context context, List<LandRegistered> landRegisteredItems) {
        this.mLandRegisteredList = landRegisteredItems;
        this.mContext = context;
    }

    @Override
    public LandRegisteredHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_land_registered, null);
        return new LandRegisteredHolders(view);
    }

    @Override
    public void onBindViewHolder(final LandRegisteredHolders holder, final int position) {
        LandRegistered landRegistered = mLandRegisteredList.get(position);
        holder.name_textView.setText(landRegistered.name);
        if(landRegistered.image != null && !landRegistered.image.isEmpty()) {
            Picasso.get().load(landRegistered.image).fit().centerCrop()
                    .error(com.welromex.pikup.R.mipmap.ic_launcher)
                    .into(holder.thumbnail_imageView);
        } else {
            // Cancelling first stops a Picasso load started for the recycled row's previous plot
            // from landing on this row after the gray fill is set.
            Picasso.get().cancelRequest(holder.thumbnail_imageView);
            holder.thumbnail_imageView.setImageResource(R.color.GrayLight);
        }

        // A new layout manager and child adapter are built on every bind, so the nested list shows
        // this plot and not the recycled row's previous one.
        CustomLinearLayoutManager linearLayoutManager =
                new CustomLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        holder.child_recyclerView.setLayoutManager(linearLayoutManager);
        holder.child_recyclerView.setHasFixedSize(false);
        ArrayList<LandRegistered.Step> currentLandRegisteredSteps = new ArrayList<>();
        int stepCount = 0;
        int index = 1;

        // This writes displayIndex onto the shared Step objects. Example: four steps where only
        // the second lacks arable_date give three rows numbered 1, 2, 3 and stepCount 3, so the
        // last argument is false. It is true only when every step has a date.
        for(LandRegistered.Step step : landRegistered.getStep_info()){
            if(step.arable_date != null) {
                //xet ngày
                currentLandRegisteredSteps.add(step);
                stepCount++;
                step.displayIndex = index;
                index++;
            }
        }

        LandRegisteredStepAdapter childItemAdapter =
                new LandRegisteredStepAdapter(mContext, currentLandRegisteredSteps, landRegistered, landRegistered.allSteps, stepCount == landRegistered.getStep_info().size());
        holder.child_recyclerView.setAdapter(childItemAdapter);

    }

    @Override
    public int getItemCount() {
        return mLandRegisteredList.size();
    }

}
