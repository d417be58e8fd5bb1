/*
 * Shows a loyalty points history as numbered rows with date, credit, debit, type and description.
 * getView takes each Loyalty by position, reuses rows through a Holder stored in the view's tag,
 * and alternates the row background.
 */
package com.welromex.content.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welromex.content.object.Loyalty;
import com.welromex.nailsandspa.R;

import java.util.List;

public class DetailPointsAdapter extends BaseAdapter {
    private List<Loyalty> mLoyalties;
    /**
     * Static, so each new adapter replaces the inflater shared by all instances; the Context is
     * used only to get it and is not kept.
     */
    private static LayoutInflater inflater = null;

    public DetailPointsAdapter(Context mContext, List<Loyalty> mLoyalties) {
        this.mLoyalties = mLoyalties;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class Holder {
        View mRowView;
        TextView mNoTextView;
        TextView mDateTextView;
        TextView mCreditTextView;
        TextView mDebitTextView;
        TextView mTypeTextView;
        TextView mDescriptionTextView;
    }

    @SuppressLint("SetTextI18n")
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        final Holder holder;
        final Loyalty mLoyalty = getItem(position);
        // Views are looked up only for a newly inflated row; recycled rows return their Holder
        // from the tag.
        if (convertView == null) {
            holder = new Holder();
            v = inflater.inflate(R.layout.list_item_detail_points, null);
            holder.mRowView = v.findViewById(R.id.row_view);
            holder.mNoTextView = v.findViewById(R.id.no_textView);
            holder.mDateTextView = v.findViewById(R.id.date_textView);
            holder.mCreditTextView = v.findViewById(R.id.credit_textView);
            holder.mDebitTextView = v.findViewById(R.id.debit_textView);
            holder.mTypeTextView = v.findViewById(R.id.type_textView);
            holder.mDescriptionTextView = v.findViewById(R.id.description_textView);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (Holder) v.getTag();
        }
        // Odd positions get Light2Pink and even ones GrayLight, e.g. the first row (position 0) is
        // GrayLight and the second Light2Pink.
        if (position % 2 == 1) {
            holder.mRowView.setBackgroundResource(com.welromex.pikup.R.color.Light2Pink);
        } else {
            holder.mRowView.setBackgroundResource(com.welromex.pikup.R.color.GrayLight);
        }
        // Numbering is 1-based, so position 0 shows "1".
        holder.mNoTextView.setText((position + 1) + "");
        holder.mDateTextView.setText(mLoyalty.getTransactionDate());
        // String.valueOf turns each value into text; an int passed straight to setText would
        // instead be looked up as a string resource.
        holder.mCreditTextView.setText(String.valueOf(mLoyalty.getCredit()));
        holder.mDebitTextView.setText(String.valueOf(mLoyalty.getDebit()));
        holder.mTypeTextView.setText(String.valueOf(mLoyalty.getType()));
        holder.mDescriptionTextView.setText(mLoyalty.getDescription());
        return v;
    }

    @Override
    public int getCount() {
        return mLoyalties.size();
    }

    @Override
    public Loyalty getItem(int position) {
        return mLoyalties.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
