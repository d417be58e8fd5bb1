/*
 * Holds either a step row or the add-step footer row and turns taps into calls on the hosting
 * LandRegisteredActivity. A step tap opens that step's detail. A footer tap calls addStep with a
 * harvest flag found by the same catalog count that LandRegisteredStepAdapter uses for the footer
 * label. The context passed in must be a LandRegisteredActivity, since both paths cast it.
 */
package com.welromex.content.ui.bigdatatrace.landregistered;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.ui.bigdatatrace.LandRegisteredActivity;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;

public class LandRegisteredStepHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Step-row views stay null in a footer holder, and add_step_textView stays null in a step
     * holder.
     */
    public View root_view;
    public TextView name_textView, step_textView;
    public TextView description_textView;
    public TextView date_textView, add_step_textView, status_textView;
    public ImageView date_imageView, icon_imageView;

    public View item_layout;
    /**
     * These are the same list instances the adapter renders, so getAdapterPosition() indexes the
     * step shown in this row.
     */
    private ArrayList<LandRegistered.Step> mSteps;
    private ArrayList<LandRegistered.Step> mAllSteps;
    private Context mContext;
    private LandRegistered mLandRegistered;
    private boolean isAddFooter = false;
    /**
     * Built once here and reused by hideLayout, which collapses the row by changing only its
     * height.
     */
    final LinearLayout.LayoutParams params;

    public LandRegisteredStepHolders(View itemView, ArrayList<LandRegistered.Step> steps, Context context, LandRegistered landRegistered, boolean isAddFooterStep, ArrayList<LandRegistered.Step> allSteps) {
        super(itemView);
        // The whole row is clickable, for step rows and the footer alike.
        itemView.setOnClickListener(this);
        isAddFooter = isAddFooterStep;
        mSteps = steps;
        mAllSteps = allSteps;
        mContext = context;
        mLandRegistered = landRegistered;

        if (!isAddFooterStep) {
            step_textView = (TextView) itemView.findViewById(R.id.step_textView);
            name_textView = (TextView) itemView.findViewById(R.id.name_textView);
            root_view = (View) itemView.findViewById(R.id.root_view);
            description_textView = (TextView) itemView.findViewById(R.id.description_textView);
            date_textView = (TextView) itemView.findViewById(R.id.date_textView);
            status_textView = (TextView) itemView.findViewById(R.id.status_textView);
            date_imageView = (ImageView) itemView.findViewById(R.id.date_imageView);
            icon_imageView = (ImageView) itemView.findViewById(R.id.icon_imageView);
        } else {
            add_step_textView = (TextView) itemView.findViewById(R.id.add_step_textView);
        }

        // Looked up for both row kinds, since hideLayout acts on it whatever the row type.
        item_layout = (View) itemView.findViewById(R.id.item_layout);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Collapses the row by giving item_layout zero height while keeping its match-parent width.
     */
    public void hideLayout() {
        params.height = 0;
        item_layout.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Skipped steps (is_skip == 1) ignore clicks. getAdapterPosition() may be -1 during layout
        // changes, and such row clicks are ignored.
        if (!isAddFooter) {//click item
            if (getAdapterPosition() >= 0 && mSteps.get(getAdapterPosition()).is_skip == 0) {
                ((LandRegisteredActivity)mContext).showDetailStep(mLandRegistered, mSteps, mSteps.get(getAdapterPosition()).step, mSteps.get(getAdapterPosition()).oridinal, mSteps.get(getAdapterPosition()));
            }
        } else {//click add
            // With no catalog, or no valid position, addStep is called with the harvest flag
            // false.
            if(mAllSteps == null || mAllSteps.isEmpty()) {
                //Chưa có danh sách công đoạn
                ((LandRegisteredActivity)mContext).addStep(mLandRegistered, mAllSteps, null, false);
            }else{
                if(getAdapterPosition() < 0){
                    //Khi ko lấy được gì
                    ((LandRegisteredActivity)mContext).addStep(mLandRegistered, mAllSteps, null, false);
                }else{
                    //Kiểm tra có công đoạn chưa
                    int numberMatch = 0;
                    // Uses the same count as the footer label: the harvest flag is true only when
                    // every catalog step code is found among the shown steps, ignoring case. For
                    // example, catalog 1, 2, 3 with shown 1, 3 calls addStep with false.
                    for(LandRegistered.Step step : mAllSteps){
                        for(LandRegistered.Step stepDoing : mSteps){
                            if(stepDoing.step.equalsIgnoreCase(step.step)){
                                numberMatch += 1;
                                break;
                            }
                        }
                    }

                    if(numberMatch >= mAllSteps.size()){
                        //TH bước thu hoạch
                        ((LandRegisteredActivity)mContext).addStep(mLandRegistered, mAllSteps, null, true);
                    }else{
                        //TH bước canh tác
                        ((LandRegisteredActivity)mContext).addStep(mLandRegistered, mAllSteps, null, false);
                    }

                }
            }


        }

    }
}
