/*
 * Shows a dialog listing staff from the hosting CreateReservationActivity, filtered to those whose
 * is_technician matches typeStaff. The user taps one row and presses done, and the choice is
 * stored on service as its consultant or technician. Callers must set service and typeStaff before
 * the dialog's activity is created, because onActivityCreated reads both. The adapter and row
 * holders share the selection through mCurrentSelected and mSelectedImageView. Dismissal is
 * forwarded to an optional external listener.
 */
package com.welromex.content.ui.reservation.steps;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.welromex.content.object.Service;
import com.welromex.content.object.Staff;
import com.welromex.content.ui.reservation.CreateReservationActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReservationStaffFragment extends DialogFragment {
    private OnFragmentInteractionListener mListener;

    /**
     * Must be set by the caller before onActivityCreated; it supplies the title and receives the
     * chosen staff.
     */
    public Service service;

    @BindView(R.id.staff_recyclerView)
    RecyclerView mStaffRecyclerView;
    @BindView(R.id.title_textView)
    TextView mTitleTextView;
    @BindView(R.id.title2_textView)
    TextView mTitle2TextView;
    private List<Staff> mStaffs;
    /**
     * Adapter position of the chosen row, or -1 when nothing is chosen; reset on every
     * onActivityCreated.
     */
    public int mCurrentSelected = -1;

    /**
     * Checkmark of the row last shown as selected, kept so that a new tap can hide it.
     */
    public ImageView mSelectedImageView;

    /**
     * Optional; called after the dialog's own dismissal handling.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    public ReservationStaffFragment() {
        // Required empty public constructor
    }

    /**
     * No argument bundle is set, so service and typeStaff must be assigned directly on the
     * returned instance.
     */
    public static ReservationStaffFragment newInstance() {
        ReservationStaffFragment fragment = new ReservationStaffFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog window's title bar is removed, so only the layout's own title views show.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_reservation_staff, container, false);
        // Fills the three bound views and attaches the done and dismiss click handlers.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Does nothing when no host listener is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // For example, typeStaff 1 puts the translated "technician_staff" into the "choose_x"
        // format; any other value uses "consultant_staff".
        mTitle2TextView.setText(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("choose_x"), NailSpaApplication.getInstance().getStringTranslated((typeStaff == 1 ? "technician_staff" : "consultant_staff"))));
        mTitleTextView.setText(service.getName());
        // init data

        this.mCurrentSelected = -1;

        // The list is reused and cleared, so a second onActivityCreated does not add duplicate
        // entries.
        if (mStaffs == null) mStaffs = new ArrayList<>();
        else mStaffs.clear();
        // Assumes the host is a CreateReservationActivity; any other host gives a
        // ClassCastException.
        for (Staff staff : ((CreateReservationActivity) getActivity()).mStaffs
                ) {
            // Keeps only staff whose is_technician equals typeStaff. For example, typeStaff 1
            // keeps only the entries with is_technician 1.
            if (staff.is_technician == this.typeStaff) mStaffs.add(staff);
        }

        mStaffRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mStaffRecyclerView.setAdapter(new StaffAdapter());
    }

    /**
     * Selects which staff are listed, which title is shown and which field of service receives the
     * choice.
     */
    public int typeStaff;

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    @OnClick(R.id.done_imageView)
    public void doneStaff() {
        // When the index is -1 or outside the list, service is left unchanged, but the dialog
        // still closes.
        if (mCurrentSelected >= 0 && mCurrentSelected < mStaffs.size()) {
            // Staff.CONSULTANT writes consultantStaff; every other typeStaff value writes
            // techStaff.
            if (typeStaff == Staff.CONSULTANT) service.consultantStaff = mStaffs.get(mCurrentSelected);
            else service.techStaff = mStaffs.get(mCurrentSelected);
        }
        dismiss();
    }

    @OnClick(R.id.dismiss_imageView)
    public void dismissStaff() {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the DialogFragment's own dismissal, for both the done path and the dismiss
        // path.
        if (onDismissListener != null) onDismissListener.onDismiss(dialog);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity once the fragment is detached.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Reads mStaffs directly, so it shows whatever onActivityCreated collected.
     */
    private class StaffAdapter extends RecyclerView.Adapter<StaffHolder> {
        @Override
        public StaffHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new StaffHolder(LayoutInflater.from(getActivity()).inflate(R.layout.list_item_staff_choose, null));
        }

        @Override
        public void onBindViewHolder(StaffHolder staffHolder, int i) {
            Staff staff = mStaffs.get(i);
            // A null or empty picture skips the Picasso load entirely.
            if (staff.getPicture() != null && !staff.getPicture().isEmpty())
                Picasso.get().load(staff.getPicture()).fit().centerInside().into(staffHolder.avatar_imageView);
            staffHolder.name_textView.setText(staff.getName());
            staffHolder.description_textView.setText(staff.getWorkingHour());

            // Rebinding the selected row records its checkmark, so a later tap on another row can
            // hide it.
            if (mCurrentSelected == i) {
                staffHolder.selected_imageView.setVisibility(View.VISIBLE);
                mSelectedImageView = staffHolder.selected_imageView;
            } else {
                staffHolder.selected_imageView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mStaffs.size();
        }
    }

    /**
     * Each row is clickable as a whole and updates the shared selection state.
     */
    private class StaffHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView avatar_imageView;
        TextView name_textView;
        TextView description_textView;
        View content_view;
        ImageView selected_imageView;

        public StaffHolder(View itemView) {
            super(itemView);

            avatar_imageView = (ImageView) itemView.findViewById(R.id.avatar_imageView);
            name_textView = (TextView) itemView.findViewById(R.id.name_textView);
            description_textView = (TextView) itemView.findViewById(R.id.description_textView);
            selected_imageView = itemView.findViewById(R.id.selected_imageView);

            content_view = itemView.findViewById(com.welromex.pikup.R.id.content_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            selected_imageView.setVisibility(View.VISIBLE);
            // getAdapterPosition can return -1 while the adapter is updating; doneStaff's range
            // check then ignores it.
            mCurrentSelected = getAdapterPosition();

            // Hides the checkmark remembered from the previous selection, then remembers this one.
            if (mSelectedImageView != null) mSelectedImageView.setVisibility(View.INVISIBLE);
            mSelectedImageView = selected_imageView;
        }
    }
}
