/*
 * Holds one page-number cell of a RecyclerView and forwards taps on it to CRMBusinessActivity.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.ui.CRMBusinessActivity;
import com.welromex.nailsandspa.R;

public class PagingHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context mContext;

    TextView pager_number_textView;

    public PagingHolders(View itemView, Context context) {
        super(itemView);
        itemView.setOnClickListener(this);
        mContext = context;

        pager_number_textView = (TextView) itemView.findViewById(R.id.pager_number_textView);
    }

    @Override
    public void onClick(View view) {
        // Taps do nothing unless the context is a CRMBusinessActivity; the zero-based adapter
        // position is passed, and RecyclerView reports it as NO_POSITION (-1) while it cannot be
        // worked out.
        if (mContext instanceof CRMBusinessActivity) {
            ((CRMBusinessActivity) mContext).showPagerNumber(getAdapterPosition());
        }
    }
}
