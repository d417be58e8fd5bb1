/*
 * Shows a borderless, full-width dialog with a date picker and reports the picked day as a
 * month/day/year string. The listener is normally given to newInstance. When none is set, onCreate
 * falls back to the parent fragment and then to the host activity, so the callback can still be
 * found after the fragment is recreated. OK formats the picker's current fields and passes the
 * result on before dismissing, while Cancel only dismisses.
 */
package com.welromex.content.ui.saigontaste.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welromex.nailsandspa.R;

import java.util.Date;

public class DatePickerPopup extends DialogFragment implements View.OnClickListener {
    /**
     * Listener held by this dialog instance; after a restore it is taken from the host when the host implements it.
     */
    private OnDateChangeListener mListerning;
    private TextView bt_ok;
    private TextView bt_cancel;
    private Date date;
    private DatePicker datePicker;
    private String dateSelected = new String();

    public static DatePickerPopup newInstance(OnDateChangeListener mListener) {
        DatePickerPopup dialog = new DatePickerPopup();
        dialog.mListerning = mListener;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A listener set by newInstance is kept; the host is searched only when it is null.
        if (mListerning == null) {
            // The parent fragment is checked before the activity, so when both implement the
            // interface the fragment wins. If neither does, OK only dismisses.
            if (getParentFragment() instanceof OnDateChangeListener) {
                mListerning = (OnDateChangeListener) getParentFragment();
            } else if (getActivity() instanceof OnDateChangeListener) {
                mListerning = (OnDateChangeListener) getActivity();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the title bar, clears the window background and sizes the window to full width
        // with its height fitted to the content.
        View view = inflater.inflate(R.layout.layout_dialog_date_picker_spinner, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bt_cancel = (TextView) view.findViewById(R.id.bt_cancel_id);
        bt_ok = (TextView) view.findViewById(R.id.bt_ok_id);
        bt_cancel.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
        // No minimum or maximum date is set here, so the picker keeps its default range and
        // starting day.
        datePicker = view.findViewById(R.id.datePicker_id);
        return view;
    }

    /**
     * Builds MM/dd/yyyy from the picker fields, adding 1 to the month because DatePicker months
     * start at 0. Example: day 5 and month index 2 give "03/05/" followed by the year.
     */
    private String getDateFromDatePicket(DatePicker datePicker) {
        int day = datePicker.getDayOfMonth();
        int month = datePicker.getMonth() + 1;
        int year = datePicker.getYear();
        StringBuilder builder = new StringBuilder();
        builder.append(String.format("%02d", month)).append("/");
        builder.append(String.format("%02d", day)).append("/");
        // The year is appended without padding.
        builder.append(String.valueOf(year));
        return builder.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel_id:
                dismiss();
                break;
            case R.id.bt_ok_id:
                if (mListerning != null) {
                    // The string is built at click time from the picker's current fields; no
                    // earlier selection is stored.
                    mListerning.dateSelected(getDateFromDatePicket(datePicker));
                }
                // Dismisses after the callback, and also when no listener was found.
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnDateChangeListener {
        /**
         * Receives the date as a zero-padded month/day/year string.
         */
        void dateSelected(String dateString);
    }
}
