/*
 * Shows a blurred dialog listing the application's shared staff list. Tapping a row passes that
 * staff member to the host activity according to its type, then closes the dialog; the close
 * button only closes it. Blur settings match the other popups in this package.
 */
package com.welromex.content.ui.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.welromex.content.adapter.StaffAdapter;
import com.welromex.content.object.Staff;
import com.welromex.content.ui.mobilepos.ScheduleAppointmentActivity;
import com.welromex.content.ui.reservation.ReservationActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.util.List;

public class StaffDialogFragment extends BlurDialogFragment {

    /**
     * The fully qualified class name, usable as a tag when showing this fragment.
     */
    public static final String TAG = StaffDialogFragment.class.getName();

    public static StaffDialogFragment newInstance() {
        return new StaffDialogFragment();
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
    protected boolean isDebugEnable() {
        return false;
    }

    @Override
    protected boolean isDimmingEnable() {
        return false;
    }

    @Override
    protected float getDownScaleFactor() {
        return 2.0f;
    }

    @Override
    protected int getBlurRadius() {
        return 3;
    }

    @Override
    protected boolean isActionBarBlurred() {
        return true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_select_staff_layout, null);

        ListView staffListView = view.findViewById(R.id.staff_listView);
        // The field is passed by reference, so the adapter and the click handler share one list
        // and a tapped position indexes the row shown.
        final List<Staff> mStaffs = NailSpaApplication.getApplication().mStaffs;
        staffListView.setAdapter(new StaffAdapter(getActivity(), mStaffs));
        staffListView.setOnItemClickListener((parent, view1, position, id) -> {

            // A ReservationActivity host also receives true as the second argument. A
            // ScheduleAppointmentActivity host gets the staff member only, and any other host gets
            // nothing, though the dialog still closes.
            if (getActivity() instanceof ReservationActivity) {
                ((ReservationActivity) getActivity()).setCurrentStaff(mStaffs.get(position), true);
            } else if (getActivity() instanceof ScheduleAppointmentActivity) {
                ((ScheduleAppointmentActivity) getActivity()).setStaff(mStaffs.get(position));
            }

            dismissDialog();
        });
        Button closeDialogBtn = view.findViewById(R.id.close_dialog_btn);
        // The close button dismisses without passing any staff selection to the host.
        closeDialogBtn.setOnClickListener(view12 -> dismissDialog());
        builder.setView(view);


        return builder.create();
    }

    private void dismissDialog() {
        dismiss();
    }
}
