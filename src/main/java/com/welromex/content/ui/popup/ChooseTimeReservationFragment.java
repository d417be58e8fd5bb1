/*
 * Shows a blurred popup with a grid of reservation time slots. The caller supplies the slots
 * through setTimePickers, and onCreateDialog builds the grid adapter from that same list. Tapping
 * a slot whose canSelect flag is set sends its hour to the hosting ReservationActivity and closes
 * the dialog; taps on other slots are ignored. Labels are filled with translated strings from
 * NailSpaApplication, and the overrides at the end configure the blur drawn behind the dialog.
 */
package com.welromex.content.ui.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.adapter.TimePickerAdapter;
import com.welromex.content.gallery.RecyclerItemClickListener;
import com.welromex.content.object.TimePicker;
import com.welromex.content.shared.GridAutofitLayoutManager;
import com.welromex.content.ui.reservation.ReservationActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class ChooseTimeReservationFragment extends BlurDialogFragment {

    private RecyclerView mTimeRecyclerView;
    private TimePickerAdapter mTimePickerAdapter;

    /**
     * Shared by the adapter and the item click handler. The positions the grid reports therefore
     * index straight into this list.
     */
    private List<TimePicker> timePickers;

    public static ChooseTimeReservationFragment newInstance() {

        ChooseTimeReservationFragment dialogFragment = new ChooseTimeReservationFragment();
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

    /**
     * Must be called before the dialog is created; the same list feeds the adapter and the click
     * handler, and a null list leaves the grid empty.
     */
    public void setTimePickers(List<TimePicker> timePickers) {
        this.timePickers = timePickers;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        @SuppressLint("InflateParams")
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_choose_time_reservation_layout, null);

        mTimeRecyclerView = dialogView.findViewById(R.id.time_recyclerView);

        // The column width given to the layout manager is the time_picker_size dimension, already
        // converted to pixels.
        GridAutofitLayoutManager gridAutofitLayoutManager = new GridAutofitLayoutManager(getActivity(), getResources().getDimensionPixelSize(R.dimen.time_picker_size));
        mTimeRecyclerView.setLayoutManager(gridAutofitLayoutManager);

        // Lets RecyclerView skip a full relayout when the adapter changes. This relies on item
        // changes never altering the grid's own size.
        mTimeRecyclerView.setHasFixedSize(true);

        // Swapping a null list for an empty one leaves the adapter and the click handler sharing
        // one non-null list, which simply shows no slots.
        if (timePickers == null) {
            timePickers = new ArrayList<>();
        }
        mTimePickerAdapter = new TimePickerAdapter(timePickers);
        mTimeRecyclerView.setAdapter(mTimePickerAdapter);

        mTimeRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // position is valid here because the adapter was built from this same list. A slot
                // with canSelect false leaves the dialog open and reports nothing.
                if (timePickers.get(position).canSelect) {

                    ((ReservationActivity) getActivity()).setFromTimeSelected(timePickers.get(position).hour);

                    dismissDialog();
                }
            }
        }));

        dialogView.findViewById(R.id.close_dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismissDialog();
            }
        });

        ((TextView) dialogView.findViewById(R.id.service_details_title_textView)).setText(NailSpaApplication.getInstance().getStringTranslated("from_time"));
        ((Button) dialogView.findViewById(R.id.selected_button)).setSelected(true);
        ((TextView) dialogView.findViewById(R.id.free_time_textView)).setText(NailSpaApplication.getInstance().getStringTranslated("free_time"));
        ((TextView) dialogView.findViewById(R.id.close_time_textView)).setText(NailSpaApplication.getInstance().getStringTranslated("close_time"));
        ((TextView) dialogView.findViewById(R.id.selected_textView)).setText(NailSpaApplication.getInstance().getStringTranslated("selected_time"));


        builder.setView(dialogView);
        return builder.create();
    }

    /**
     * Both the close button and a successful slot pick end here.
     */
    private void dismissDialog() {

        this.dismiss();
    }

    /**
     * Blur settings: debug output and dimming are off, and the action bar is blurred too. The
     * background is downscaled by 2 and blurred with radius 3.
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

}
