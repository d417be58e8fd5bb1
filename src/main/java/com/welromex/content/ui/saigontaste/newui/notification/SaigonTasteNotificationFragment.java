/*
 * Shows a paged list of notifications, fetched as Reservation records through
 * RetrofitAPI.getListNotification, and opens ChatViewActivity for the one tapped. Each onResume
 * calls reloadCRMList, which clears the list, resets the paging counters and requests a first page
 * of 30. loadCRMList then appends each response to mReservationList, which the inner
 * NotificationAdapter reads directly. mItemLoaded is both the count of rows received and the
 * offset for the next request. mTotalItem keeps the server total from the first successful page to
 * decide when the end is reached.
 */
package com.welromex.content.ui.saigontaste.newui.notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Reservation;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.reservation.ChatViewActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaigonTasteNotificationFragment extends Fragment {

    /**
     * Page size; reloadCRMList asks for twice this, so the first page holds up to 30 rows.
     */
    private static final int LENGTH_LOAD_MORE = 15;

    private OnFragmentInteractionListener mListener;
    private boolean isLoading = true;
    /**
     * Becomes true once loaded rows reach the server total, or when a request fails before any
     * total is known.
     */
    private boolean isEndList = false;
    private int mItemLoaded = 0;
    /**
     * -1 means the total is not yet known; only the first successful response after a reload sets
     * it.
     */
    private int mTotalItem = -1;
    /**
     * Backing list shared by mAdapter and the click handler; only reloadCRMList and the response
     * callback change it.
     */
    private List<Reservation> mReservationList = new ArrayList<>();
    private NotificationAdapter mAdapter = new NotificationAdapter();

    private RecyclerView recyclerView;

    public static SaigonTasteNotificationFragment newInstance() {
        SaigonTasteNotificationFragment fragment = new SaigonTasteNotificationFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_saigon_taste_notification, container, false);
        recyclerView = rootView.findViewById(R.id.rv);
        return rootView;
    }

    /**
     * Does nothing unless onAttach found that the host context implements
     * OnFragmentInteractionListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // recyclerView is assigned in onCreateView, so this setup relies on that callback having
        // run first.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadCRMList();
    }

    public void reloadCRMList() {
        // getActivity() must be non-null, so this works only while attached. The reset and the
        // adapter notify happen before the new request is sent.
        getActivity().runOnUiThread(() -> {
            isEndList = false;
            mItemLoaded = 0;
            mTotalItem = -1;
            mReservationList.clear();
            mAdapter.notifyDataSetChanged();
            loadCRMList(LENGTH_LOAD_MORE * 2);
        });
    }

    private void loadCRMList() {
        loadCRMList(LENGTH_LOAD_MORE);
    }

    private void loadCRMList(int limit) {
        isLoading = true;
        // The user id is 0 when getUser_2 returns null. The third argument is the fixed string
        // 4,6, and the last two are the offset and the limit.
        RetrofitAPI.getInstance(getActivity())
                .getListNotification(APIs.getApplicationId(getActivity()),
                        NailSpaApplication.getInstance().getUser_2() == null ? 0 : NailSpaApplication.getInstance().getUser_2().getId(),
                        String.format(Locale.getDefault(), "%d,%d", 4, 6),
                        mItemLoaded,
                        limit)
                .enqueue(new Callback<Reservation.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<Reservation.Response> call, @NonNull Response<Reservation.Response> response) {

                        // Rows are appended only for a body with success true and non-null data;
                        // any other result goes to errorGetReservationList.
                        if (response.body() != null && response.body().success && response.body().data != null) {
                            for (Reservation reservation : response.body().data) {
                                mItemLoaded++;
                                mReservationList.add(reservation);
                            }
                            // The total is taken once per reload, so later pages cannot move the
                            // end condition.
                            if (mTotalItem == -1) {
                                mTotalItem = response.body().total_data;
                            }
                            // Example: with a total of 40, a first page of 30 keeps isEndList
                            // false; a second page of 10 brings mItemLoaded to 40 and ends the
                            // list.
                            if (mItemLoaded >= mTotalItem) {
                                isEndList = true;
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            errorGetReservationList();
                        }
                        isLoading = false;
                    }

                    @Override
                    public void onFailure(@NonNull Call<Reservation.Response> call, @NonNull Throwable t) {
                        errorGetReservationList();
                        isLoading = false;
                    }
                });
    }

    /**
     * Ends the list only if the loaded count already meets the known total. On a first-page
     * failure mTotalItem is still -1, so 0 >= -1 holds and the list is marked ended.
     */
    private void errorGetReservationList() {
        if (mItemLoaded >= mTotalItem) {
            isEndList = true;
        }
    }

    private class NotificationAdapter extends RecyclerView.Adapter<NotificationHolder> {

        @NonNull
        @Override
        public NotificationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NotificationHolder(LayoutInflater.from(getActivity()).inflate(R.layout.list_item_saigon_taste_notification, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull NotificationHolder holder, int position) {
            Reservation item = mReservationList.get(position);
            // getSubject must not return null; an empty subject makes the last message serve as
            // the title.
            if (item.getSubject().isEmpty()) {
                holder.tv_name.setText(item.mLastMessage);
            } else {
                holder.tv_name.setText(item.getSubject());
            }
            holder.tv_description.setText(item.mLastMessage);
            try {
                // The created time is expected as yyyy-MM-dd HH:mm:ss; if Utils.formatDateString
                // throws ParseException, the raw string is shown instead.
                holder.tv_time.setText(Utils.formatDateString(item.getCreated(), "yyyy-MM-dd HH:mm:ss", "HH:mm - dd/MM/yyy"));
            } catch (ParseException e) {
                e.printStackTrace();
                holder.tv_time.setText(item.getCreated());
            }
        }

        @Override
        public int getItemCount() {
            return mReservationList.size();
        }
    }

    private class NotificationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_name, tv_description, tv_time;
        public NotificationHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_description = itemView.findViewById(R.id.tv_description);
            tv_time = itemView.findViewById(R.id.tv_time);
        }

        @Override
        public void onClick(View v) {
            // The bounds check skips clicks on rows that no longer exist, such as right after a
            // reload cleared the list.
            if (getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < mReservationList.size()) {
                // The chosen reservation reaches ChatViewActivity through the application's
                // mReservation field rather than intent extras, so it must be set before
                // startActivity.
                NailSpaApplication.getInstance().mReservation = mReservationList.get(getAdapterPosition());
                Intent intent = new Intent(getActivity(), ChatViewActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Lets the hosting activity receive interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
