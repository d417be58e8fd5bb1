/*
 * Carousel of image tiles set up once the activity exists. onActivityCreated gives the
 * RecyclerView a horizontal CarouselLayoutManager with the zoom listener, fixed size, a
 * TileSliderAdapter over mImageModels and centring on scroll. The host must implement
 * OnFragmentInteractionListener: onAttach enforces this and onDetach drops the reference, so
 * onButtonPressed does nothing while detached. Expected order: newInstance, then setImageModels,
 * then adding the fragment.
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
import com.welromex.content.gallery.TileSliderAdapter;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;

/**
 * Shows the image list as a horizontal carousel of tiles, the centred one full size and its
 * neighbours smaller. TileSliderAdapter opens details in Main2Activity on a tap.
 */
public class CarouselFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; null whenever the fragment is detached.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Replaced by setImageModels; the adapter is built from this reference in onActivityCreated,
     * so the list has to be set before then.
     */
    private ArrayList<ImageModel> mImageModels = new ArrayList<>();

    public CarouselFragment() {
    }

    public static CarouselFragment newInstance() {
        return new CarouselFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carousel, container, false);
    }

    /**
     * Forwards to the host only while attached; otherwise the uri is dropped.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener, or attaching throws.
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
        // Dropping the host keeps the fragment from holding an activity that may be destroyed.
        mListener = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView is non-null here because onCreateView has already returned the inflated layout.
        RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
        CarouselLayoutManager layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false);
        // The zoom listener scales each tile by its distance from the centre, giving the full-size
        // middle tile and smaller neighbours.
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
        recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // measuring itself again.
        recyclerView.setHasFixedSize(true);
        // The adapter gets the list held at this moment; a later setImageModels only changes the
        // field.
        recyclerView.setAdapter(new TileSliderAdapter(getActivity(), mImageModels));
        // glides the nearest tile into the centre when a swipe ends
        recyclerView.addOnScrollListener(new CenterScrollListener());
    }

    public void setImageModels(ArrayList<ImageModel> imageModels) {
        // Swaps the reference without copying and without notifying any adapter.
        mImageModels = imageModels;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
