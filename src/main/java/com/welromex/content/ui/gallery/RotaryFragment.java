/*
 * Shows a list of ImageModel items in a horizontal carousel and asks a Main2Activity host to open
 * the details of the centered item when any item is tapped. The host must implement
 * OnFragmentInteractionListener or attaching fails. The list must be given through setImageModels
 * before onActivityCreated, where the adapter is built from it. A center-item listener stores the
 * centered index in mCurrentPosition, which the tap handler sends, and updates that item's entry
 * in the adapter's mPosition array.
 */
package com.welromex.content.ui.gallery;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.gallery.RotaryAdapter;
import com.welromex.content.shared.RecyclerItemClickListener;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link RotaryFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link RotaryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RotaryFragment extends Fragment {

    /**
     * Set to the host in onAttach and cleared in onDetach, so onButtonPressed does nothing while
     * detached.
     */
    private OnFragmentInteractionListener mListener;
    private ArrayList<ImageModel> mImageModels = new ArrayList<>();
    /**
     * Index of the centered carousel item, 0 until the first center change.
     */
    private int mCurrentPosition = 0;

    public RotaryFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments; the image list comes later through setImageModels.
     */
    public static RotaryFragment newInstance() {
        RotaryFragment fragment = new RotaryFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_rotary, container, false);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws a RuntimeException naming the context when the host does not implement the
        // listener.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is the view returned by onCreateView, which runs before this method.
        final RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.rotary_recyclerView);
        final CarouselLayoutManager layoutManager  = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false);
        // The adapter gets the list held at this moment; a later setImageModels only replaces the
        // field, so taps would then send the new list while the carousel still has the old one.
        final RotaryAdapter RotaryAdapter = new RotaryAdapter(getActivity(), mImageModels);
        //Does nice scale effect when swipe
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(RotaryAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position){
                // Only a Main2Activity host opens details; it receives the whole list and the
                // centered index, not the tapped position.
                if(getActivity() instanceof Main2Activity){
                    ((Main2Activity)getActivity()).onOpenDetails(mImageModels, mCurrentPosition);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        // enable center post scrolling
        recyclerView.addOnScrollListener(new CenterScrollListener());

        layoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {

            @Override
            public void onCenterItemChanged(final int adapterPosition) {
            // Positions that are negative or past the end of mPosition are ignored before
            // indexing.
            if (adapterPosition >= 0 && RotaryAdapter.mPosition.length > adapterPosition) {
                final int hoveredItemPosition = adapterPosition;
                final int pos = RotaryAdapter.mPosition[hoveredItemPosition];
                // Adds one to the tens part and keeps the units digit, so 4 becomes 14 and 14
                // becomes 24, then the item is rebound.
                final int newPos = (pos / 10 + 1) * 10 + pos % 10;
                RotaryAdapter.mPosition[hoveredItemPosition] = newPos;
                RotaryAdapter.notifyItemChanged(hoveredItemPosition);

                mCurrentPosition = hoveredItemPosition;
            }
            }
        });
    }

    /**
     * Keeps the caller's list object itself; call before onActivityCreated for the carousel to
     * show it.
     */
    public void setImageModels(ArrayList<ImageModel> imageModels) {
        mImageModels = imageModels;
    }
}
