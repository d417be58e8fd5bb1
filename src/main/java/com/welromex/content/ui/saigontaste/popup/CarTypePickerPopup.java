/*
 * Shows a borderless, full-width dialog with a two-entry wheel for Car and Bike and reports both
 * the label and its position. The labels are passed through the application's
 * getStringTranslatedParse. The callback set by newInstance is called from onClick when OK is
 * pressed, after which the dialog is dismissed; Cancel only dismisses.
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

import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;

public class CarTypePickerPopup extends DialogFragment implements View.OnClickListener {
    /**
     * Set by newInstance for this dialog only; it is not restored when the dialog is recreated.
     */
    private OnGenderListener mListerning;
    private TextView bt_ok;
    private TextView bt_cancel;
    private NumberPicker np;
    /**
     * Labels for wheel values 0 and 1, in that order.
     */
    private ArrayList<String> wapData = new ArrayList<>();

    public static CarTypePickerPopup newInstance(OnGenderListener mListener) {
        CarTypePickerPopup dialog = new CarTypePickerPopup();
        dialog.mListerning = mListener;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_gender_picker, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        np = (NumberPicker) view.findViewById(R.id.dataPicker_id);
        // The range 0..1 must match the two labels added below, since the wheel shows one label
        // per value and NumberPicker rejects a shorter list.
        np.setMaxValue(1);
        np.setMinValue(0);
        np.setFocusable(true);
        np.setFocusableInTouchMode(true);
        np.setWrapSelectorWheel(false);
        // Index 0 is Car and index 1 is Bike. The position sent on OK follows this order, so any
        // listener that branches on the position depends on it.
        wapData.add(NailSpaApplication.getApplication().getStringTranslatedParse("Car"));
        wapData.add(NailSpaApplication.getApplication().getStringTranslatedParse("Bike"));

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
                    // Example: a wheel value of 1 sends the second label with position 1. Callers
                    // can therefore test the position without comparing translated text.
                    mListerning.genderSelected(String.valueOf(wapData.get(np.getValue())), np.getValue());
                }
                // Dismisses after the callback, and also when no listener was set.
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the shown label and its wheel position, which is 0 or 1.
     */
    public interface OnGenderListener {
        void genderSelected(String carType, int position);
    }


}
