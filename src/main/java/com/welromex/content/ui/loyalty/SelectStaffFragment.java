/*
 * Shows a dialog for picking one technician and one consultant to add to a service's staff list.
 * onActivityCreated picks the staff source, drops anyone already on mService.mStaffs, and splits
 * the rest into technician and consultant lists, each shown by its own RecyclerView adapter.
 * Tapping a row stores its position in mCurrentSelected or mCurrentConsultantSelected and moves
 * the check mark. doneStaff then appends the chosen entries to mService.mStaffs and dismisses.
 * mService must be assigned before onActivityCreated runs, and the dismiss listener lets the
 * caller react after the dialog closes.
 */
package com.welromex.content.ui.loyalty;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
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
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

public class SelectStaffFragment extends DialogFragment
{
    /**
     * Host activity, cast in onAttach and cleared in onDetach; onButtonPressed forwards to it only
     * while it is set.
     */
    private OnFragmentInteractionListener mListener;
    @BindView(R.id.title_textView)
    TextView mTitleTextView;

    @BindView(R.id.staff_recyclerView)
    RecyclerView mStaffRecyclerView;

    @BindView(R.id.consultant_recyclerView)
    RecyclerView mConsulStaffRecyclerView;

    @BindView(R.id.search_editText)
    EditText mSearchEditText;

    @BindView(R.id.tech_staff_label)
    TextView mTechStaffLabel;

    @BindView(R.id.consultant_staff_label)
    TextView mConStaffLabel;

    /**
     * Adapter position of the chosen technician row, or -1 when none is chosen; reset in
     * onActivityCreated and read by doneStaff and by the technician adapter when it binds rows.
     */
    public int mCurrentSelected = -1;
    public int mCurrentConsultantSelected = -1;
    /**
     * Check-mark view currently shown in each list, kept so a tap on another row can hide the old
     * mark without rebinding the whole list.
     */
    public ImageView mSelectedImageView, mSelectedConsultantImageView;

    /**
     * Filled in onActivityCreated; adapter row positions index directly into these lists.
     */
    private List<Staff> mTechStaffs, mConsStaffs;

    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * Service being edited; it must be set by the caller before onActivityCreated reads
     * mService.mStaffs, and doneStaff appends to that same list.
     */
    public Service mService;

    public static SelectStaffFragment newInstance()
    {

        return new SelectStaffFragment();
    }

    public SelectStaffFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState)
    {
        // Removes the dialog's title bar before the layout is inflated; the title is shown in
        // mTitleTextView instead.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_select_staff, container, false);
        // Binds the annotated fields and the done and dismiss clicks to views in this layout;
        // onActivityCreated relies on these fields already being set.
        ButterKnife.bind(this, view);

        return view;
    }

    public void onButtonPressed(Uri uri)
    {
        if (mListener != null)
        {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host must implement the listener; any other context makes attaching fail with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener)
        {
            mListener = (OnFragmentInteractionListener) context;
        }
        else
        {
            throw new RuntimeException(
                context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        mTitleTextView.setText(NailSpaApplication.getInstance().getStringTranslated("add_staff"));
        // Selections are reset each time the lists are rebuilt, since old positions would point
        // into the new lists.
        mCurrentSelected = -1;
        mCurrentConsultantSelected = -1;
        mTechStaffs = new ArrayList<>();
        mConsStaffs = new ArrayList<>();
        List<Staff> staffs;
        // The cast requires the host to be SelectServiceCashierActivity; its shop staff take
        // precedence, and the application-wide list is used only when that list is null or empty.
        if (((SelectServiceCashierActivity) getActivity()).mShopStaffs == null || ((SelectServiceCashierActivity) getActivity()).mShopStaffs.isEmpty())
        {
            staffs = NailSpaApplication.getInstance().mStaffs;
        }
        else
        {
            staffs = ((SelectServiceCashierActivity) getActivity()).mShopStaffs;
        }
        for (Staff staff : staffs)
        {
            // Staff already on the service are left out of both lists, so the same person is not
            // offered twice.
            if (!mService.mStaffs.contains(staff))
            {
                if(staff.is_technician == Staff.TECHNICIAN){
                    // A technician is offered when the count from getAllAmountStaffs(true) is 0 or
                    // below getCountSelected(); for example, with a count of 1 and 2 selected the
                    // row is added, but with 2 and 2 it is not.
                    int countStaff = mService.getAllAmountStaffs(true);
                    if(countStaff == 0){
                        mTechStaffs.add(staff);
                    }
                    else if(countStaff < mService.getCountSelected()){
                        mTechStaffs.add(staff);
                    }
                }else{
                    // Same rule for consultants, using getAllAmountStaffs(false).
                    int countStaff = mService.getAllAmountStaffs(false);
                    if(countStaff == 0){
                        mConsStaffs.add(staff);
                    }
                    else if(countStaff < mService.getCountSelected()){
                        mConsStaffs.add(staff);
                    }
                }
            }
        }
        // An empty list hides its label and never gets an adapter, so its RecyclerView shows
        // nothing.
        if (mTechStaffs.isEmpty())
        {
            mTechStaffLabel.setVisibility(View.GONE);
        }else{
            mTechStaffLabel.setVisibility(View.VISIBLE);
            mTechStaffLabel.setText(NailSpaApplication.getInstance().getStringTranslated("technician_staff"));
            mStaffRecyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mStaffRecyclerView.setAdapter(new StaffAdapter());
        }
        if (mConsStaffs.isEmpty())
        {
            mConStaffLabel.setVisibility(View.GONE);
        }else {
            mConStaffLabel.setVisibility(View.VISIBLE);
            mConStaffLabel.setText(NailSpaApplication.getInstance().getStringTranslated("consultant_staff"));
            mConsulStaffRecyclerView.setLayoutManager(
                    new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mConsulStaffRecyclerView.setAdapter(new ConsultantStaffAdapter());
        }
        // When neither list has entries, the technician label is reused to show the maximum_staff
        // message so the dialog is not blank.
        if(mTechStaffs.isEmpty() && mConsStaffs.isEmpty()){
            mTechStaffLabel.setVisibility(View.VISIBLE);
            mTechStaffLabel.setText(NailSpaApplication.getInstance().getStringTranslated("maximum_staff"));
        }

    }

    /**
     * The stored listener is invoked from onDismiss after either the done or the dismiss button
     * closes the dialog.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener)
    {
        this.onDismissListener = onDismissListener;
    }

    @OnClick(R.id.done_imageView)
    public void doneStaff()
    {
        if(mService.mStaffs == null){
            mService.mStaffs = new ArrayList<>();
        }
        // The bounds checks skip -1 (nothing chosen) and any position outside the list, so at most
        // one technician and one consultant are added per call.
        if (mCurrentSelected > -1 && mCurrentSelected < mTechStaffs.size()){
            mService.mStaffs.add(mTechStaffs.get(mCurrentSelected));
        }
        if (mCurrentConsultantSelected > -1 && mCurrentConsultantSelected < mConsStaffs.size())
        {
            mService.mStaffs.add(mConsStaffs.get(mCurrentConsultantSelected));
        }

        dismiss();
    }

    @OnClick(R.id.dismiss_imageView)
    public void dismissStaff()
    {
        // Closes without touching mService.mStaffs.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // Forwarded after the framework's own dismiss handling, so when the done button was used
        // the caller sees mService.mStaffs already updated by doneStaff.
        if (onDismissListener != null)
        {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding on to the detached activity.
        mListener = null;
    }

    private class StaffAdapter extends RecyclerView.Adapter<StaffHolder>
    {

        @Override
        public StaffHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {

            return new StaffHolder(LayoutInflater.from(getActivity())
                .inflate(R.layout.list_item_staff_choose, null));
        }

        @Override
        public void onBindViewHolder(StaffHolder holder, int position)
        {
            // Rows are rebuilt from mTechStaffs by position; the avatar is loaded only when a
            // non-empty picture path exists.
            Staff staff = mTechStaffs.get(position);
            if (staff.getPicture() != null && !staff.getPicture().isEmpty())
            {
                Picasso.get().load(staff.getPicture()).fit().centerInside()
                    .into(holder.avatar_imageView);
            }
            holder.name_textView.setText(staff.getName());
            holder.description_textView.setText(staff.getWorkingHour());
            // On rebind the selected row registers its mark again as mSelectedImageView, so a
            // later tap hides the view that is actually showing it.
            if (mCurrentSelected == position)
            {
                holder.selected_imageView.setVisibility(View.VISIBLE);
                mSelectedImageView = holder.selected_imageView;
            }
            else
            {
                holder.selected_imageView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount()
        {
            return mTechStaffs.size();
        }
    }

    private class StaffHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener
    {
        ImageView avatar_imageView, selected_imageView;
        TextView name_textView, description_textView;
        View content_view;

        public StaffHolder(View view)
        {
            super(view);
            avatar_imageView = view.findViewById(R.id.avatar_imageView);
            name_textView = view.findViewById(R.id.name_textView);
            description_textView = view.findViewById(R.id.description_textView);
            selected_imageView = view.findViewById(R.id.selected_imageView);

            content_view = view.findViewById(com.welromex.pikup.R.id.content_view);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            selected_imageView.setVisibility(View.VISIBLE);
            // getAdapterPosition returns -1 (NO_POSITION) if the row is not bound, which doneStaff
            // then treats as no selection.
            mCurrentSelected = getAdapterPosition();
            // The previous mark is hidden after the new one is shown. If the same row is tapped
            // again, the previous mark is the same view, so it is left visible.
            if (mSelectedImageView != null && mSelectedImageView != selected_imageView)
            {
                mSelectedImageView.setVisibility(View.INVISIBLE);
            }
            mSelectedImageView = selected_imageView;
        }
    }

    /**
     * Mirrors StaffAdapter but reads mConsStaffs and the consultant selection fields, so the two
     * lists keep independent selections.
     */
    private class ConsultantStaffAdapter extends RecyclerView.Adapter<ConsultantStaffHolder>
    {

        @Override
        public ConsultantStaffHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {

            return new ConsultantStaffHolder(LayoutInflater.from(getActivity())
                    .inflate(R.layout.list_item_staff_choose, null));
        }

        @Override
        public void onBindViewHolder(ConsultantStaffHolder holder, int position)
        {
            Staff staff = mConsStaffs.get(position);
            if (staff.getPicture() != null && !staff.getPicture().isEmpty())
            {
                Picasso.get().load(staff.getPicture()).fit().centerInside()
                        .into(holder.avatar_imageView);
            }
            holder.name_textView.setText(staff.getName());
            holder.description_textView.setText(staff.getWorkingHour());
            if (mCurrentConsultantSelected == position)
            {
                holder.selected_imageView.setVisibility(View.VISIBLE);
                mSelectedConsultantImageView = holder.selected_imageView;
            }
            else
            {
                holder.selected_imageView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount()
        {
            return mConsStaffs.size();
        }
    }

    private class ConsultantStaffHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener
    {
        ImageView avatar_imageView, selected_imageView;
        TextView name_textView, description_textView;
        View content_view;

        public ConsultantStaffHolder(View view)
        {
            super(view);
            avatar_imageView = view.findViewById(R.id.avatar_imageView);
            name_textView = view.findViewById(R.id.name_textView);
            description_textView = view.findViewById(R.id.description_textView);
            selected_imageView = view.findViewById(R.id.selected_imageView);

            content_view = view.findViewById(com.welromex.pikup.R.id.content_view);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            selected_imageView.setVisibility(View.VISIBLE);
            // Same selection steps as StaffHolder.onClick, applied to the consultant fields.
            mCurrentConsultantSelected = getAdapterPosition();
            if (mSelectedConsultantImageView != null && mSelectedConsultantImageView != selected_imageView)
            {
                mSelectedConsultantImageView.setVisibility(View.INVISIBLE);
            }
            mSelectedConsultantImageView = selected_imageView;
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p/>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnFragmentInteractionListener
    {
        /**
         * Receives the Uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
