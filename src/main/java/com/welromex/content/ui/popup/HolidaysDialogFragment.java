/*
 * Shows a blurred popup listing a shop's holidays, one row per Shop.Holiday showing its
 * description and its date. The caller assigns mHolidays, and onCreateDialog hands that list to
 * the inner HolidaysAdapter. The adapter inflates a two-line row for each entry or reuses a
 * recycled one. A close button dismisses the dialog, and the trailing overrides configure the blur
 * drawn behind it.
 */
package com.welromex.content.ui.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welromex.content.object.Shop;
import com.welromex.nailsandspa.R;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.util.List;

public class HolidaysDialogFragment extends BlurDialogFragment {

    /**
     * Must be set before the dialog is created; the adapter keeps this list, and a null list is
     * drawn as empty.
     */
    public List<Shop.Holiday> mHolidays;

    public static HolidaysDialogFragment newInstance() {

        HolidaysDialogFragment dialogFragment = new HolidaysDialogFragment();
        return dialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        @SuppressLint("InflateParams")
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_holidays_layout, null);

        ListView holidaysListView = dialogView.findViewById(R.id.holidays_listView);
        // The adapter keeps the list it receives here. Assigning a different list to mHolidays
        // afterwards does not change the rows shown.
        holidaysListView.setAdapter(new HolidaysAdapter(getActivity(), mHolidays));

        dialogView.findViewById(R.id.close_dialog_btn).setOnClickListener(v -> dismissDialog());

        builder.setView(dialogView);
        return builder.create();
    }

    private void dismissDialog() {

        this.dismiss();
    }

    /**
     * Same blur settings as the other popups: no debug output or dimming, the action bar blurred,
     * 2x downscale and radius 3.
     */
    @Override
    protected boolean isDebugEnable() {
        return false;
    }

    @Override
    protected boolean isDimmingEnable() {
        return false;
    }

    @Override
    protected boolean isActionBarBlurred() {
        return true;
    }

    @Override
    protected float getDownScaleFactor() {
        return 2f;
    }

    @Override
    protected int getBlurRadius() {
        return 3;
    }

    /**
     * Holds its own reference to the list. Because getCount reports 0 for null, ListView never
     * asks getItem or getView for a row when no list was given.
     */
    private class HolidaysAdapter extends BaseAdapter {

        private List<Shop.Holiday> mHolidays;

        private LayoutInflater inflater=null;

        HolidaysAdapter(Context context, List<Shop.Holiday> holidays) {

            mHolidays = holidays;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mHolidays == null ? 0 : mHolidays.size();
        }

        @Override
        public Shop.Holiday getItem(int position) {
            return mHolidays.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, so an id stays tied to a holiday only while the
            // list keeps its order.
            return position;
        }

        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means no recycled row is available, so a row is inflated and its
            // two text views are cached in a ViewHolder tag. A reused row reads that tag and skips
            // the findViewById lookups.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.list_item_two_item, null);
                holder = new ViewHolder();
                holder.mNameTextView = convertView.findViewById(R.id.name_textView);
                holder.mDescriptionTextView = convertView.findViewById(R.id.description_textView);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            Shop.Holiday holiday = getItem(position);

            // The holiday's description fills the name view and its date fills the description
            // view.
            holder.mNameTextView.setText(holiday.getDescription());
            holder.mDescriptionTextView.setText(holiday.getDate());

            return convertView;
        }

        class ViewHolder {

            TextView mNameTextView;
            TextView mDescriptionTextView;
        }

    }
}
