/*
 * Shows a list of Land records as cards in a RecyclerView, with at most one card expanded at a
 * time. Status badges and action areas are shown or hidden depending on the land's status, the
 * isEdit flag and whether the land has been harvested. onBindViewHolder fills each card and
 * installs a click handler that moves mExpandedPosition and asks the RecyclerView to redraw the
 * affected rows with a transition. LandHolders routes taps on the action areas inside a card to
 * methods of LandListActivity, passing the card's adapter position.
 */
package com.welromex.content.ui.bigdatatrace.adapter;

import android.content.Context;
import android.os.Build;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.bigdatatrace.LandListActivity;
import com.welromex.content.ui.bigdatatrace.object.Land;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;
import java.util.Locale;

public class LandsAdapter extends RecyclerView.Adapter<LandsAdapter.LandHolders> {
    private Context mContext;

    private List<Land> mLandList;
    /**
     * Index of the single expanded row; -1 means no row is expanded.
     */
    public int mExpandedPosition = -1;
    /**
     * When true, rows whose land is not active show the delete button in place of the expand
     * button.
     */
    public boolean isEdit = false;
    /**
     * Root for the expand and collapse transition started on each click.
     */
    private RecyclerView recyclerView;


    public LandsAdapter(Context mContext, List<Land> landlist, RecyclerView recyclerView) {
        this.mLandList = landlist;
        this.mContext = mContext;
        this.recyclerView = recyclerView;
    }

    @Override
    public LandHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_land, null);
        return new LandsAdapter.LandHolders(row, mContext);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onBindViewHolder(LandHolders holder, final int position) {
        final Land land = mLandList.get(position);
        holder.name_textView.setText(land.name);

        // Captured by the click listener below, so the listener acts on the state the row had when
        // it was last bound.
        final boolean isExpanded = position == mExpandedPosition;
        holder.expand_view.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.itemView.setActivated(isExpanded);

        // A click first refreshes the old expanded row so it collapses. mExpandedPosition then
        // becomes -1 if this row was open, or this row's index otherwise, and the new row is
        // refreshed. For example, with row 2 open, tapping row 5 refreshes 2, sets 5 and refreshes
        // 5. Tapping row 5 again refreshes 5 and sets -1.
        View.OnClickListener onClickListener = v -> {
            // Refresh the previously expanded row before switching
            if (mExpandedPosition > -1) {
                notifyItemChanged(mExpandedPosition);
            }
            mExpandedPosition = isExpanded ? -1 : position;
            // Started before the newly expanded row is refreshed, so its visibility change is
            // animated.
            TransitionManager.beginDelayedTransition(recyclerView);
            if (mExpandedPosition > -1) {
                notifyItemChanged(mExpandedPosition);
            }
            // On the last row, the argument follows the expansion: hideFabButton(true) when the
            // row opens and false when it closes. Every other row passes false.
            if (position == mLandList.size() - 1) {
                ((LandListActivity) mContext).hideFabButton(!isExpanded);
            } else {
                ((LandListActivity) mContext).hideFabButton(false);
            }
        };
        holder.itemView.setOnClickListener(onClickListener);
        holder.collapseButton.setOnClickListener(onClickListener);
        // The arrow icon follows the same isExpanded state as expand_view.
        int imageResource = isExpanded ? R.drawable.ic_expand_less_black_24dp : R.drawable.ic_expand_more_black_24dp;

        holder.collapseButton.setImageDrawable(ContextCompat.getDrawable(mContext, imageResource));




        holder.address_textView.setText(String.format(Locale.getDefault(), "%s: %s",
                NailSpaApplication.getInstance().getStringTranslated("address"), land.address));

        // Utils.fromHtml renders the sup and small tags, so the unit shows as a superscript 2
        // after the formatted area.
        holder.area_textView.setText(Utils.fromHtml(String.format(Locale.getDefault(), "%s: %s m<sup><small>2</small></sup>",
                NailSpaApplication.getInstance().getStringTranslated("area"),
                Utils.formatNumber(land.area))));


        holder.status_res_textView.setText(land.status_reg_string);
        // status_reg equal to 1 takes priority over the string. Otherwise the colour is chosen by
        // comparing status_reg_string, ignoring case, against two literal labels, and any other
        // text gets the green colour.
        if (land.status_reg == 1) {
            holder.status_res_textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.status_active));
        } else if (land.status_reg_string.
                equalsIgnoreCase("Chưa đăng ký")) {
            holder.status_res_textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.status_refuse));
        } else if (land.status_reg_string.equalsIgnoreCase("Quá ngày")) {
            holder.status_res_textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.status_error));
        } else holder.status_res_textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.status_active_green));


        // Status values other than the three constants leave the status text, colour and both
        // action areas as the recycled view last had them.
        switch (land.status) {
            case Land.STATUS_WAITING:
                holder.status_textView.setText("Đang Chờ");
                holder.status_textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.status_active));
                holder.provide_view.setVisibility(View.VISIBLE);
                holder.register_view.setVisibility(View.VISIBLE);
                break;
            case Land.STATUS_ACTIVE:
                holder.status_textView.setText("Hoạt Động");
                holder.status_textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.status_active_green));
                holder.provide_view.setVisibility(View.VISIBLE);
                holder.register_view.setVisibility(View.VISIBLE);
                break;
            case Land.STATUS_LOCK:
                holder.status_textView.setText("Khóa");
                holder.status_textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.status_error));
                holder.provide_view.setVisibility(View.GONE);
                holder.register_view.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Active lands never show delete, even in edit mode. The two buttons swap with INVISIBLE
        // rather than GONE, so each keeps its space in the row.
        if (isEdit && land.status != Land.STATUS_ACTIVE) {
            holder.delete_button.setVisibility(View.VISIBLE);
            holder.collapseButton.setVisibility(View.INVISIBLE);
        } else {
            holder.delete_button.setVisibility(View.INVISIBLE);
            holder.collapseButton.setVisibility(View.VISIBLE);
        }
        // Runs after the status switch and can override register_view: harvested lands always hide
        // it, and unharvested active lands show it again.
        if (!land.is_harvest) {
            holder.stamp_view.setVisibility(View.GONE);
            if (land.status == Land.STATUS_ACTIVE) {
                holder.register_view.setVisibility(View.VISIBLE);
            }
        } else {
            holder.stamp_view.setVisibility(View.VISIBLE);
            holder.register_view.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {

        return mLandList.size();
    }

    /**
     * Ids are just positions, so an item's id changes when items before it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Holds the views of one card and routes clicks on its action areas and delete button to the
     * activity. The expand click is set on each binding in onBindViewHolder instead.
     */
    class LandHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name_textView, address_textView,
                area_textView, status_textView, status_res_textView;
        View expand_view;
        ImageButton collapseButton;
        Button delete_button;
        View edit_view, stamp_view, measure_view, register_view, provide_view;
        private Context mContext;


        public LandHolders(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            name_textView = (TextView) itemView.findViewById(R.id.name_textView);
            address_textView = (TextView) itemView.findViewById(R.id.address_textView);
            area_textView = (TextView) itemView.findViewById(R.id.area_textView);
            status_textView = (TextView) itemView.findViewById(R.id.status_textView);
            status_res_textView = (TextView) itemView.findViewById(R.id.status_res_textView);

            expand_view = itemView.findViewById(R.id.expand_view);
            collapseButton = (ImageButton) itemView.findViewById(R.id.collapseButton);
            delete_button = (Button) itemView.findViewById(R.id.delete_button);
            delete_button.setOnClickListener(this);
            edit_view = itemView.findViewById(R.id.edit_view);
            measure_view = itemView.findViewById(R.id.measure_view);
            register_view = itemView.findViewById(R.id.register_view);
            provide_view = itemView.findViewById(R.id.provide_view);
            stamp_view = itemView.findViewById(R.id.stamp_view);

            edit_view.setOnClickListener(this);
            measure_view.setOnClickListener(this);
            register_view.setOnClickListener(this);
            provide_view.setOnClickListener(this);
            stamp_view.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored unless the holder's context is a LandListActivity.
            // getAdapterPosition is read at click time, so the index is the row's current
            // position, not the one it had when bound.
            if (mContext instanceof LandListActivity) {
                switch (view.getId()) {
                    case R.id.edit_view:
                        ((LandListActivity) mContext).editLand(getAdapterPosition());
                        break;
                    case R.id.measure_view:
                        ((LandListActivity) mContext).measureLand(getAdapterPosition());
                        break;
                    case R.id.provide_view:
                        ((LandListActivity) mContext).provided(getAdapterPosition());
                        break;
                    case R.id.register_view:
                        ((LandListActivity) mContext).registerLand(getAdapterPosition());
                        break;
                    case R.id.stamp_view:
                        ((LandListActivity) mContext).registryStamp(getAdapterPosition());
                        break;
                    case R.id.delete_button:
                        ((LandListActivity) mContext).delLand(getAdapterPosition());
                        break;
                }
            }
        }
    }
}
