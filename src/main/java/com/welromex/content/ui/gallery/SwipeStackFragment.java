/*
 * Shows the image models from setImageModels as a swipeable card stack and acts as that stack's
 * listener. onActivityCreated attaches the adapter and registers this fragment. After that, an
 * emptied stack is reset so swiping can start over, and a tap opens details through Main2Activity
 * when that is the host. As in the grid fragment, onAttach throws unless the host implements
 * OnFragmentInteractionListener.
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

import com.welromex.content.adapter.SwipeStackAdapter;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;

import link.fls.swipestack.SwipeStack;

public class SwipeStackFragment extends Fragment implements SwipeStack.SwipeStackListener {

    private OnFragmentInteractionListener mListener;
    /**
     * Starts as an empty list. setImageModels swaps the reference, and the adapter wraps whichever
     * list is held when onActivityCreated runs.
     */
    private ArrayList<ImageModel> mImageModels;
    private SwipeStack mSwipeStackView;

    public SwipeStackFragment() {
        mImageModels = new ArrayList<>();
    }

    public static SwipeStackFragment newInstance() {
        return new SwipeStackFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_swipe_stack, container, false);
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
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Swipes in either direction need no handling here.
     */
    @Override
    public void onViewSwipedToLeft(int position) {

    }

    @Override
    public void onViewSwipedToRight(int position) {

    }

    @Override
    public void onStackEmpty() {
        // The null check covers an empty-stack event that arrives before onActivityCreated has
        // stored the view. Resetting keeps the stack from staying empty.
        if (mSwipeStackView != null) {
            mSwipeStackView.resetStack();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Only Main2Activity can open details; with any other host the tap does nothing.
        if (getActivity() instanceof Main2Activity) {
            ((Main2Activity) getActivity()).onOpenDetails(mImageModels, position);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mSwipeStackView = getView().findViewById(R.id.swipeStack);

        SwipeStackAdapter mSwipeStackAdapter = new SwipeStackAdapter(getActivity(), mImageModels);
        mSwipeStackView.setAdapter(mSwipeStackAdapter);
        // Registering this fragment routes the swipe, click and empty-stack events to the methods
        // above.
        mSwipeStackView.setListener(this);
    }

    public void setImageModels(ArrayList<ImageModel> imageModels) {
        mImageModels = imageModels;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
