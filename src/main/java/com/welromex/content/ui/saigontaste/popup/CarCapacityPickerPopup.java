/*
 * Shows a borderless, full-width dialog whose number wheel offers three capacity labels, 4, 7 and
 * 9, and reports the chosen label. newInstance stores the callback, onCreateView builds the wheel
 * and wires both buttons to onClick, and OK reads the wheel position as an index into the label
 * list before dismissing. Cancel only dismisses.
 */
package com.welromex.content.ui.saigontaste.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welromex.nailsandspa.R;

import java.util.ArrayList;

public class CarCapacityPickerPopup extends DialogFragment implements View.OnClickListener {
    /**
     * Set by newInstance for this dialog only; it is not restored when the dialog is recreated.
     */
    private OnGenderListener mListerning;
    private TextView bt_ok;
    private TextView bt_cancel;
    private NumberPicker np;
    /**
     * Labels in the same order as the wheel values 0 to 2, so a wheel value is read back as an
     * index into this list.
     */
    private ArrayList<String> wapData = new ArrayList<>();

    public static CarCapacityPickerPopup newInstance(OnGenderListener mListener) {
        CarCapacityPickerPopup dialog = new CarCapacityPickerPopup();
        dialog.mListerning = mListener;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as GenderPickerPopup; the wheel and both buttons are looked up by
        // id in it.
        View view = inflater.inflate(R.layout.layout_dialog_gender_picker, container);
        // Drops the title bar, clears the window background and stretches the window to full
        // width, with its height fitted to the content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        np = (NumberPicker) view.findViewById(R.id.dataPicker_id);
        // The range 0..2 matches the three labels added below. NumberPicker rejects a
        // displayed-values array shorter than max - min + 1, so the range and the list must change
        // together.
        np.setMaxValue(2);
        np.setMinValue(0);
        np.setFocusable(true);
        np.setFocusableInTouchMode(true);
        // Without wrapping, scrolling stops at 4 and at 9 instead of cycling round.
        np.setWrapSelectorWheel(false);
        wapData.add("4");
        wapData.add("7");
        wapData.add("9");
        np.setDisplayedValues(wapData.toArray(new String[wapData.size()]));
        bt_cancel = (TextView) view.findViewById(R.id.bt_cancel_id);
        bt_ok = (TextView) view.findViewById(R.id.bt_ok_id);
        bt_cancel.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel_id:
                dismiss();
                break;
            case R.id.bt_ok_id:
                if (mListerning != null) {
                    // Example: a wheel value of 1 selects index 1, so the listener receives "7".
                    mListerning.genderSelected(String.valueOf(wapData.get(np.getValue())));
                }
                // Dismisses whether or not a listener was set.
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the chosen label, which is one of "4", "7" or "9".
     */
    public interface OnGenderListener {
        void genderSelected(String capacity);
    }
}
