/*
 * Shows a list of Lottery results, one row per draw with its date and six numbers, on alternating
 * row colours. Each number is zero-padded to two digits. Rows are recycled through a tagged
 * ViewHolder and fully rebound every time.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welromex.content.object.Lottery;
import com.welromex.nailsandspa.R;

import java.util.List;
import java.util.Locale;

public class ResultsLotteryAdapter extends BaseAdapter {
    private List<Lottery> mLotteries;
    /**
     * Shared static inflater, replaced on each constructor call.
     */
    private static LayoutInflater inflater = null;

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ResultsLotteryAdapter(Context context, List<Lottery> lotteries) {
        this.mLotteries = lotteries;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Assumes the list is not null.
        return this.mLotteries.size();
    }

    @Override
    public Lottery getItem(int i) {
        return this.mLotteries.get(i);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if(view == null) {
            // Inflated without a parent, so layout attributes on the row's root element are not
            // applied.
            view = inflater.inflate(R.layout.list_item_results_lottery, null);
            holder = new ViewHolder();
            holder.row_view = view.findViewById(R.id.row_view);
            holder.on_date_textView = view.findViewById(R.id.on_date_textView);
            holder.pair1_textView = view.findViewById(R.id.pair1_textView);
            holder.pair2_textView = view.findViewById(R.id.pair2_textView);
            holder.pair3_textView = view.findViewById(R.id.pair3_textView);
            holder.pair4_textView = view.findViewById(R.id.pair4_textView);
            holder.pair5_textView = view.findViewById(R.id.pair5_textView);
            holder.pair6_textView = view.findViewById(R.id.pair6_textView);

            view.setTag(holder);
        } else {
            holder  = (ViewHolder) view.getTag();
        }

        // The background is set on every bind because a recycled row still carries its previous
        // colour. Position 0 gets GrayLight, position 1 gets Light2Pink, and the colours keep
        // alternating from there.
        if(position % 2 == 1) {
            holder.row_view.setBackgroundResource(com.welromex.pikup.R.color.Light2Pink);
        } else {
            holder.row_view.setBackgroundResource(com.welromex.pikup.R.color.GrayLight);
        }
        Lottery lottery = getItem(position);
        holder.on_date_textView.setText(lottery.getOnDate());
        // %02d pads single digits, so 7 prints as "07" while 42 stays "42"; values of 100 or more
        // print in full.
        holder.pair1_textView.setText(String.format(Locale.getDefault(),"%02d", lottery.getPair1()));
        holder.pair2_textView.setText(String.format(Locale.getDefault(),"%02d", lottery.getPair2()));
        holder.pair3_textView.setText(String.format(Locale.getDefault(),"%02d", lottery.getPair3()));
        holder.pair4_textView.setText(String.format(Locale.getDefault(),"%02d", lottery.getPair4()));
        holder.pair5_textView.setText(String.format(Locale.getDefault(),"%02d", lottery.getPair5()));
        holder.pair6_textView.setText(String.format(Locale.getDefault(),"%02d", lottery.getPair6()));


        return view;
    }
    /**
     * Holds the row background, the date field and the six number fields of
     * list_item_results_lottery.
     */
    public class ViewHolder {
        View row_view;
        TextView on_date_textView;
        TextView pair1_textView;
        TextView pair2_textView;
        TextView pair3_textView;
        TextView pair4_textView;
        TextView pair5_textView;
        TextView pair6_textView;
    }
}
