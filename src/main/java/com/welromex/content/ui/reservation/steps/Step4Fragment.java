/*
 * Runs the room-choice step of the reservation wizard. Rooms are Table items shown in a two-column
 * grid. The activity's cached mRooms are reused when non-empty; otherwise the sales places of the
 * activity's selected shop are requested. A failed or unsuccessful request skips straight to the
 * next step. A successful but empty one leaves an empty grid with no adapter. The chosen adapter
 * position is seeded from the activity and written back to it by nextStep before advancing.
 */
package com.welromex.content.ui.reservation.steps;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.solart.turbo.R;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.ImageLinearLayout;
import com.welromex.content.ui.reservation.CreateReservationActivity;
import com.welromex.content.ui.salesspace.Table;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Step4Fragment extends Fragment {

    private OnFragmentInteractionListener mListener;

    @BindView(com.welromex.nailsandspa.R.id.next_button)
    Button mNextButton;

    @BindView(com.welromex.nailsandspa.R.id.rooms_recyclerView)
    RecyclerView mRoomsRecyclerView;

    /**
     * Spinner shown while the rooms request is running and hidden in every callback path.
     */
    @BindView(R.id.loading_progress)
    ProgressBar mLoadingProgressBar;

    /**
     * The same list object as the activity's mRooms when that is non-null, so clearing and
     * refilling it also changes the activity's list. A list created here is not stored on the
     * activity.
     */
    private List<Table> mRooms;

    /**
     * Adapter position of the chosen room, seeded from the activity and handed back to it in
     * nextStep.
     */
    private int mCurrentSelectedRoom;
    /**
     * Check mark of the row last shown as selected, kept so the next click can hide it.
     */
    private ImageView mCurrentImageViewRoomImageView;

    public Step4Fragment() {
        // Required empty public constructor
    }

    public static Step4Fragment newInstance() {
        return new Step4Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(com.welromex.nailsandspa.R.layout.fragment_reservation_step4, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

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
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        translateLanguage();
        mCurrentSelectedRoom = ((CreateReservationActivity) getActivity()).mCurrentSelectedRoom;
        mRooms = ((CreateReservationActivity) getActivity()).mRooms;

        // A non-empty cached list is shown without a request; a null or empty one triggers
        // loading.
        if (mRooms != null && !mRooms.isEmpty()) {
            initRoomsRecyclerView();
        } else {
            getListSalesPlaces();
        }
    }

    private void translateLanguage() {
        mNextButton.setText(((CreateReservationActivity) getActivity()).getNextTitleButton());
    }

    private void initRoomsRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRoomsRecyclerView.setLayoutManager(layoutManager);
        // The grid's own size does not depend on adapter contents, so RecyclerView can skip
        // relayout of itself on item changes.
        mRoomsRecyclerView.setHasFixedSize(true);
        mRoomsRecyclerView.setAdapter(new RoomAdapter());

    }

    private void getListSalesPlaces() {
        mLoadingProgressBar.setVisibility(View.VISIBLE);

        // Needs the activity to have a selected shop, since its id is sent with the application
        // id.
        RetrofitAPI.getInstance(getActivity()).getListSalesPlacesShopId(APIs.getApplicationId(getActivity()), ((CreateReservationActivity) getActivity()).getShopSelected().getId()).enqueue(new Callback<Table.Response>() {
            @Override
            public void onResponse(@NonNull Call<Table.Response> call, @NonNull Response<Table.Response> response) {
                // A failed HTTP call or success flag skips this step via nextStep. A successful
                // empty list builds no adapter and leaves the user here. Data is copied into
                // mRooms and the grid is built.
                if (response.isSuccessful() && response.body().success) {
                    if (response.body().success) {
                        if (!response.body().data.isEmpty()) {
                            // Clearing in place keeps the list shared with the activity; a fresh
                            // list is made only when none exists.
                            if (mRooms != null) {
                                mRooms.clear();
                            } else {
                                mRooms = new ArrayList<>();
                            }
                            for (Table table : response.body().data) {
                                mRooms.add(table);
                            }
                            initRoomsRecyclerView();
                        }
                    } else {
                        nextStep();
                    }
                } else {
                    nextStep();
                }
                // Runs after any nextStep above, and isAdded in nextStep keeps that call harmless
                // once the step is gone.
                mLoadingProgressBar.setVisibility(View.GONE);
                mRoomsRecyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(@NonNull Call<Table.Response> call, @NonNull Throwable t) {
                // On a network failure the room step is skipped, and the seeded position is passed
                // on unchanged.
                nextStep();
                mLoadingProgressBar.setVisibility(View.GONE);
                mRoomsRecyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Writes the chosen room position back before advancing so the activity and later steps see
     * it. Does nothing once the step has left the screen, as when the rooms request ends after
     * the user went back.
     */
    @OnClick(com.welromex.nailsandspa.R.id.next_button)
    public void nextStep() {
        if (!isAdded()) return;
        ((CreateReservationActivity) getActivity()).mCurrentSelectedRoom = mCurrentSelectedRoom;
        ((CreateReservationActivity) getActivity()).nextStep(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Row for one room; a tap on the row or its content view selects it.
     */
    class RoomHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name_textView;
        ImageLinearLayout content_view;
        ImageView selected_imageView;

        RoomHolder(View itemView) {
            super(itemView);

            name_textView = itemView.findViewById(com.welromex.nailsandspa.R.id.name_textView);
            content_view = itemView.findViewById(com.welromex.pikup.R.id.content_view);
            selected_imageView = itemView.findViewById(com.welromex.nailsandspa.R.id.selected_imageView);
            // Both views listen, so a tap on the inner content view still selects the row.
            content_view.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps on the already-selected row are ignored; otherwise the new mark is shown and
            // the previous one hidden.
            if (mCurrentSelectedRoom != getAdapterPosition()) {
                mCurrentSelectedRoom = getAdapterPosition();
                selected_imageView.setVisibility(View.VISIBLE);
                if (mCurrentImageViewRoomImageView != null) {
                    mCurrentImageViewRoomImageView.setVisibility(View.INVISIBLE);
                }
                mCurrentImageViewRoomImageView = selected_imageView;
            }
        }
    }

    private class RoomAdapter extends RecyclerView.Adapter<RoomHolder> {

        @Override
        public RoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the row root's layout_ attributes from XML are not
            // applied.
            return new RoomHolder(LayoutInflater.from(getActivity()).inflate(com.welromex.nailsandspa.R.layout.list_item_room, null));
        }

        @Override
        public void onBindViewHolder(RoomHolder holder, int position) {

            Table table = mRooms.get(position);

            holder.name_textView.setText((table).name);

            // No image request is made when the picture is null or empty.
            if (table.picture != null && !table.picture.isEmpty()) {
                Picasso.get().load(table.picture).into(holder.content_view);
            }

            // Restores the mark for the seeded or clicked position, and explicitly hides it on
            // recycled rows bound to other positions.
            if (mCurrentSelectedRoom == position) {
                holder.selected_imageView.setVisibility(View.VISIBLE);
                mCurrentImageViewRoomImageView = holder.selected_imageView;
            } else {
                holder.selected_imageView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // mRooms is non-null here, because the adapter is created only after mRooms holds at
            // least one room.
            return mRooms.size();
        }
    }
}
