/*
 * Feeds a RecyclerView with one numbered cell per page, highlighting the current page with an
 * accent background and white text. Cells are PagingHolders, whose clicks report the page back to
 * the activity.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.nailsandspa.R;

public class PagingsAdapter extends RecyclerView.Adapter<PagingHolders> {

    /**
     * Total page count and also the item count; a change shows once the adapter is notified.
     */
    public int mPagerNumber;
    private Context mContext;
    /**
     * Zero-based index of the highlighted page, starting at the first page.
     */
    public int mCurrentPagerNumber;

    public PagingsAdapter(Context context, int pagerNumber) {
        this.mPagerNumber = pagerNumber;
        this.mContext = context;
        mCurrentPagerNumber = 0;
    }

    @Override
    public PagingHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_paging, null);
        return new PagingHolders(view, mContext);
    }

    @Override
    public void onBindViewHolder(PagingHolders holder, int position) {
        // Labels are one-based: with mPagerNumber 3 and mCurrentPagerNumber 1, the cells read 1,
        // 2, 3 and "2" is highlighted.
        holder.pager_number_textView.setText(position + 1 + "");
        // Both branches set both colours, since a recycled cell may still carry the highlight.
        if (position == mCurrentPagerNumber) {
            holder.pager_number_textView.setTextColor(ContextCompat.getColor(mContext, com.welromex.pikup.R.color.White));
            holder.pager_number_textView.setBackgroundColor(ContextCompat.getColor(mContext, com.welromex.pikup.R.color.colorAccent));
        } else {
            holder.pager_number_textView.setTextColor(ContextCompat.getColor(mContext, com.welromex.pikup.R.color.textDarkPrimary));
            holder.pager_number_textView.setBackgroundColor(ContextCompat.getColor(mContext, com.welromex.pikup.R.color.White));
        }
    }

    @Override
    public int getItemCount() {
        return this.mPagerNumber;
    }
}
