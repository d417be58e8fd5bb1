/*
 * Shows a borderless, full-width dialog with a three-entry wheel of gender labels taken from
 * string resources and reports the chosen label. The callback comes from newInstance or, when none
 * was set, from the parent fragment or the host activity in onCreate. onCreateView fills the wheel
 * and wires both buttons to onClick. OK maps the wheel value to a label and passes it on before
 * dismissing, and Cancel only dismisses.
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

public class GenderPickerPopup extends DialogFragment implements View.OnClickListener {
    /**
     * Listener held by this dialog instance; after a restore it is taken from the host when the host implements it.
     */
    private OnGenderListener mListerning;
    private TextView bt_ok;
    private TextView bt_cancel;
    private NumberPicker np;
    /**
     * Labels in wheel order: male at 0, female at 1, other at 2.
     */
    private ArrayList<String> wapData = new ArrayList<>();

    public static GenderPickerPopup newInstance(OnGenderListener mListener) {
        GenderPickerPopup dialog = new GenderPickerPopup();
        dialog.mListerning = mListener;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A listener from newInstance is kept; the host is consulted only when it is null, and the
        // parent fragment is checked before the activity. If neither implements the interface, OK
        // only dismisses.
        if (mListerning == null) {
            if (getParentFragment() instanceof OnGenderListener) {
                mListerning = (OnGenderListener) getParentFragment();
            } else if (getActivity() instanceof OnGenderListener) {
                mListerning = (OnGenderListener) getActivity();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the title bar, clears the window background and sizes the window to full width
        // with its height fitted to the content.
        View view = inflater.inflate(R.layout.layout_dialog_gender_picker, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        np = (NumberPicker) view.findViewById(R.id.dataPicker_id);
        // The range 0..2 must stay in step with the three labels, because NumberPicker rejects a
        // displayed-values array shorter than the range.
        np.setMaxValue(2);
        np.setMinValue(0);
        np.setFocusable(true);
        np.setFocusableInTouchMode(true);
        // Without wrapping, scrolling stops at the first and last labels.
        np.setWrapSelectorWheel(false);
        // Labels come from resources, so the string passed on OK is the current locale's wording
        // rather than a fixed code.
        wapData.add(getString(R.string.gender_male));
        wapData.add(getString(R.string.gender_female));
        wapData.add(getString(R.string.gender_other));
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
                    // Example: a wheel value of 2 passes the gender_other string.
                    mListerning.genderSelected(String.valueOf(wapData.get(np.getValue())));
                }
                // Dismisses after the callback, and also when no listener was found.
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnGenderListener {
        /**
         * Receives the localized label of the chosen entry.
         */
        void genderSelected(String gender);
    }
}
