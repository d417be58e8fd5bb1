/*
 * Cover flow of images in a horizontal RecyclerView. onActivityCreated wires a
 * CarouselLayoutManager whose post-layout lambda turns and shrinks each picture by its distance
 * from the centre, a RotaryAdapter over mImageModels, centring on scroll, and a tap listener. As
 * in the carousel, the host must implement OnFragmentInteractionListener, checked in onAttach.
 * setImageModels must come before onActivityCreated, because both the adapter and the tap handler
 * use the list.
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
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.gallery.RecyclerItemClickListener;
import com.welromex.content.gallery.RotaryAdapter;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;

/**
 * Shows the image list as a cover flow: the centred picture faces the user and the ones beside it
 * are turned away and shrunk. Taps open details in Main2Activity.
 */
public class CoverFlowFragment extends Fragment {

    /**
     * Turn, in degrees, of a picture one place or more away from the centre.
     */
    private static final float MAX_ROTATION = 45f;

    /**
     * Non-null only between onAttach and onDetach.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Replaced by setImageModels; the adapter is built from this reference in onActivityCreated,
     * so the list has to be set before then.
     */
    private ArrayList<ImageModel> mImageModels = new ArrayList<>();

    public CoverFlowFragment() {
    }

    public static CoverFlowFragment newInstance() {
        return new CoverFlowFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cover_flow, container, false);
    }

    /**
     * A no-op while detached, because mListener is then null.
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
        // Cleared so the fragment holds no reference to a finished activity.
        mListener = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView is set by now, since onCreateView returned the layout.
        RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
        CarouselLayoutManager layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false);
        // Pictures right of the centre turn to the left and those left of it to the right,
        // growing smaller as they turn.
        layoutManager.setPostLayoutListener((child, itemPositionToCenterDiff) -> {
            // The distance is clamped to [-1, 1], so pictures further out look like those one
            // place away. For example, 0.5 gives a turn of -22.5 degrees and a scale of 0.9, and 2
            // is clamped to 1, giving -45 degrees and 0.8.
            float diff = Math.max(-1f, Math.min(1f, itemPositionToCenterDiff));
            child.setRotationY(-MAX_ROTATION * diff);
            // The scale runs from 1 at the centre to 0.8 at one place away, on both axes, so the
            // aspect ratio is kept.
            float scale = 1f - 0.2f * Math.abs(diff);
            child.setScaleX(scale);
            child.setScaleY(scale);
        });
        recyclerView.setLayoutManager(layoutManager);
        // The RecyclerView's own size does not depend on the adapter's contents, so it is not
        // measured again when items change.
        recyclerView.setHasFixedSize(true);
        // The adapter gets the list held now; a later setImageModels does not reach it.
        recyclerView.setAdapter(new RotaryAdapter(getActivity(), mImageModels));
        // glides the nearest picture into the centre when a swipe ends
        recyclerView.addOnScrollListener(new CenterScrollListener());

        // A tap passes the same list the adapter was built with, together with the tapped
        // position, so the index matches that list as long as the field has not been replaced
        // since.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), (view, position) -> {
                    // Taps are ignored unless the host is Main2Activity.
                    if (getActivity() instanceof Main2Activity) {
                        ((Main2Activity) getActivity()).onOpenDetails(mImageModels, position);
                    }
                })
        );
    }

    public void setImageModels(ArrayList<ImageModel> imageModels) {
        // Replaces the field only; the adapter made earlier keeps the list it was given.
        mImageModels = imageModels;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
