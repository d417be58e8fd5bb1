/*
 * Spinner adapter over a fixed array of texts that marks one drop-down entry with an arrow icon.
 * setSelection stores the index of the marked entry and redraws the list so the mark moves.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welromex.pikup.R;

public class TimesSpinnerArrayAdapter extends ArrayAdapter<CharSequence> {

    /**
     * -1 means no entry is marked, so every drop-down row gets the padding drawable.
     */
    private int mSelectedIndex = -1;

    public TimesSpinnerArrayAdapter(Context ctx, int layoutId, CharSequence[] items) {
        super(ctx, layoutId, items);
    }

    public void setSelection(int position) {
        mSelectedIndex = position;
        notifyDataSetChanged();
    }

    public int getSelection() {
        return mSelectedIndex;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View v = super.getDropDownView(position, convertView, parent);
        // Every row gets some left drawable, so a recycled view never keeps the arrow of the
        // marked row. The cast needs the layout given to the constructor to have a TextView at its
        // root.
        if (position == mSelectedIndex) {
            ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_left_arrow, 0, 0, 0);
        } else {
            ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_left_arrow_padding, 0, 0, 0);
        }
        return v;
    }
}
