/*
 * Renders one plot's dated steps as colored rows, followed by one footer row for adding a step.
 * Row color, icon and status text come from is_skip, the status constants and the Step date
 * checks, and a date of today overrides them. The footer's label, and the footer click in
 * LandRegisteredStepHolders, depend on whether every step in the allSteps catalog already appears
 * among the shown steps. Each holder gets the same list and plot references so its clicks index
 * into the list rendered here.
 */
package com.welromex.content.ui.bigdatatrace.landregistered;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.Locale;

public class LandRegisteredStepAdapter extends RecyclerView.Adapter<LandRegisteredStepHolders> {


    private ArrayList<LandRegistered.Step> mSteps;
    private ArrayList<LandRegistered.Step> mAllSteps;
    private Context mContext;
    private LandRegistered mLandRegistered;
    /**
     * Set by LandRegisteredAdapter: true when every step of the plot has an arable_date.
     */
    private boolean isHarvest = false;
    private static final int VIEW_TYPE_STEP = 1;
    private static final int VIEW_TYPE_ADD = 2;

    public LandRegisteredStepAdapter (Context context, ArrayList<LandRegistered.Step> steps, LandRegistered landRegistered, ArrayList<LandRegistered.Step> allSteps, boolean isHarvest) {
        this.mSteps = steps;
        this.mAllSteps = allSteps;
        this.mContext = context;
        this.mLandRegistered = landRegistered;
        this.isHarvest = isHarvest;
    }

    /**
     * The footer sits at index mSteps.size(), one past the last step. With a null list it is the
     * only row.
     */
    @Override
    public int getItemViewType(int position) {
        if (mSteps == null) return VIEW_TYPE_ADD;
        else if (position == mSteps.size()) return VIEW_TYPE_ADD;

        return VIEW_TYPE_STEP;
    }

    @Override
    public LandRegisteredStepHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        boolean isFooterAddStep = false;
        View view;

        if (viewType == VIEW_TYPE_STEP)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_land_registered_steps, null);
        else {
            isFooterAddStep = true;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_land_add_footer, null);
        }

        // The layouts are inflated without a parent, so these params give the row full width and
        // wrapped height in place of the XML root's lost sizing.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        // isFooterAddStep tells the holder which views to look up and which click path to take.
        return new LandRegisteredStepHolders(view, mSteps, mContext, mLandRegistered, isFooterAddStep, mAllSteps);
    }

    @Override
    public void onBindViewHolder(LandRegisteredStepHolders holder, int position) {
        if (mSteps == null || position >= mSteps.size()) {
            //them step

            int numberMatch = 0;
            // Counts catalog steps whose code appears among the shown steps, ignoring case. The
            // break keeps a code shown twice from being counted twice. Example: catalog 1, 2, 3
            // with shown 1, 2 gives 2 < 3 and the cultivation label, while shown 1, 2, 3 gives 3
            // and the harvest label. An empty catalog gives 0 >= 0 and the harvest label.
            for(LandRegistered.Step step : mAllSteps){
                for(LandRegistered.Step stepDoing : mSteps){
                    if(stepDoing.step.equalsIgnoreCase(step.step)){
                        numberMatch += 1;
                        break;
                    }
                }
            }

            if(numberMatch >= mAllSteps.size()) {
                holder.add_step_textView.setText("Thêm bước thu hoạch");
            }else{
                holder.add_step_textView.setText("Thêm bước canh tác");
            }
            return;
        }
        LandRegistered.Step step = mSteps.get(position);
        // Text defaults to white. Only the pending, not-yet-late case switches it to the primary
        // text color, and the today check can switch it back.
        int textColor = ContextCompat.getColor(mContext, com.welromex.pikup.R.color.White);
        // A skipped step gets the refused look whatever its status.
        if (step.is_skip == 1) {
            holder.root_view.setBackgroundColor(ContextCompat.getColor(mContext, com.welromex.pikup.R.color.status_refuse));
            holder.date_imageView.setImageResource(com.welromex.pikup.R.drawable.ic_calendar_white);
            holder.status_textView.setText("Đã bỏ qua");
        } else {
            switch (step.status) {
                case LandRegistered.Step.STATUS_PENDING:
                    // While isTooThanDay holds, a pending step gets the waiting background with
                    // dark text and icon. Once it fails, the row shows as overdue in the error
                    // color.
                    if (step.isTooThanDay()) {
                        holder.root_view.setBackgroundColor(ContextCompat.getColor(mContext, com.welromex.pikup.R.color.status_waiting));
                        textColor = ContextCompat.getColor(mContext, com.welromex.pikup.R.color.textPrimary);
                        holder.date_imageView.setImageResource(com.welromex.pikup.R.drawable.ic_calendar);
                        holder.status_textView.setText("");
                    } else {
                        holder.root_view.setBackgroundColor(ContextCompat.getColor(mContext, com.welromex.pikup.R.color.status_error));
                        holder.date_imageView.setImageResource(com.welromex.pikup.R.drawable.ic_calendar_white);
                        holder.status_textView.setText("Đã quá ngày");
                    }
                    break;
                case LandRegistered.Step.STATUS_ACTIVE:
                    holder.root_view.setBackgroundColor(ContextCompat.getColor(mContext, com.welromex.pikup.R.color.status_active));
                    holder.date_imageView.setImageResource(com.welromex.pikup.R.drawable.ic_calendar_white);
                    holder.status_textView.setText("");
                    break;
                case LandRegistered.Step.STATUS_LOCKED:
                    holder.root_view.setBackgroundColor(ContextCompat.getColor(mContext, com.welromex.pikup.R.color.status_error));
                    holder.date_imageView.setImageResource(com.welromex.pikup.R.drawable.ic_calendar_white);
                    holder.status_textView.setText("Đã khóa");
                    break;
                case LandRegistered.Step.STATUS_REJECTED:
                    holder.root_view.setBackgroundColor(ContextCompat.getColor(mContext, com.welromex.pikup.R.color.status_refuse));
                    holder.date_imageView.setImageResource(com.welromex.pikup.R.drawable.ic_calendar_white);
                    holder.status_textView.setText("Đã từ chối");
                    break;
                case LandRegistered.Step.STATUS_COMPLETED:
                    holder.root_view.setBackgroundColor(ContextCompat.getColor(mContext, com.welromex.pikup.R.color.status_done));
                    holder.date_imageView.setImageResource(com.welromex.pikup.R.drawable.ic_calendar_white);
                    holder.status_textView.setText("");
                    break;
            }
        }

        // Shows the 1-based number set by LandRegisteredAdapter, not the adapter position.
        holder.step_textView.setText(step.displayIndex+"");
        holder.name_textView.setText(step.step_name);
        holder.description_textView.setText(step.step_content);
        if(step.step_icon != null && !step.step_icon.isEmpty()) {
            Picasso.get().load(step.step_icon).fit().centerInside().into(holder.icon_imageView);
            holder.icon_imageView.setVisibility(View.VISIBLE);
        }else{
            // GONE rather than INVISIBLE, so a missing icon takes no space in the row.
            holder.icon_imageView.setVisibility(View.GONE);
        }
        // A step dated today gets the translated today suffix, a white icon, white text and,
        // unless skipped, the active background, replacing what the status branch chose.
        if(step.isToday()){
            holder.date_textView.setText(String.format(Locale.getDefault(), "%s (%s)", step.arable_date, NailSpaApplication.getInstance().getStringTranslated("today")));
            if (step.is_skip == 0) holder.root_view.setBackgroundColor(ContextCompat.getColor(mContext, com.welromex.pikup.R.color.status_active));
            holder.date_imageView.setImageResource(com.welromex.pikup.R.drawable.ic_calendar_white);
            textColor = ContextCompat.getColor(mContext, com.welromex.pikup.R.color.White);
        }else {
            holder.date_textView.setText(step.arable_date);
        }

        // Colors are applied last so every text view uses the final textColor after the status and
        // today branches.
        holder.step_textView.setTextColor(textColor);
        holder.name_textView.setTextColor(textColor);
        holder.status_textView.setTextColor(textColor);
        holder.description_textView.setTextColor(textColor);
        holder.date_textView.setTextColor(textColor);
    }

    @Override
    public int getItemCount() {
        // Always one more than the step count, for the footer.
        return mSteps == null ? 1 : mSteps.size()+1;
    }

}
