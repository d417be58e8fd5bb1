/*
 * Shows a list of image models supplied by the host through setImageModels, either as
 * single-column tiles or as a grid whose column count comes from the application. newInstance
 * stores the tile choice as a fragment argument, and onCreate reads it before onActivityCreated
 * picks the layout and adapter. The host must implement OnFragmentInteractionListener, or onAttach
 * throws. A tap opens details through Main2Activity when that is the host.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.gallery.GalleryAdapter;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.gallery.RecyclerItemClickListener;
import com.welromex.content.gallery.TileSliderAdapter;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;

public class SliderFragment extends Fragment {

    private OnFragmentInteractionListener mListener;

    /**
     * The adapter receives this reference in onActivityCreated. setImageModels replaces the
     * reference instead of filling the list, so only a list set before that point reaches the
     * adapter.
     */
    private ArrayList<ImageModel> mImageModels = new ArrayList<>();
    private boolean isTile = false;
    private static final String ARG_IS_TILE = "tile";

    public SliderFragment() {
    }

    /**
     * The flag is kept in the arguments bundle, so it survives when the system recreates the
     * fragment through the no-argument constructor.
     */
    public static SliderFragment newInstance(boolean isTileEnable) {
        SliderFragment fragment = new SliderFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_TILE, isTileEnable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isTile = getArguments().getBoolean(ARG_IS_TILE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_slider, container, false);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context without the listener interface fails at once with a
        // RuntimeException rather than later at use.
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
        // Cleared on detach, which makes onButtonPressed a no-op until the next attach.
        mListener = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RecyclerView mRecyclerView = getView().findViewById(R.id.recyclerView);

        // Tile mode uses one column with TileSliderAdapter. Otherwise GalleryAdapter uses the
        // column count from getAdvColumnsNumber(false, activity).
        if (isTile) {
            GridLayoutManager lLayout = new GridLayoutManager(getActivity(), 1);
            mRecyclerView.setLayoutManager(lLayout);
            mRecyclerView.setHasFixedSize(true);

            TileSliderAdapter adapter = new TileSliderAdapter(getActivity(), mImageModels);
            mRecyclerView.setAdapter(adapter);
        } else {
            GridLayoutManager lLayout = new GridLayoutManager(getActivity(),
                    NailSpaApplication.getInstance().getAdvColumnsNumber(false, getActivity()));
            mRecyclerView.setLayoutManager(lLayout);
            mRecyclerView.setHasFixedSize(true);

            GalleryAdapter adapter = new GalleryAdapter(getActivity(), mImageModels);
            mRecyclerView.setAdapter(adapter);
        }

        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), (view, position) -> {
                    // Taps are ignored unless the host is Main2Activity. In that case the full
                    // list and the tapped index are passed on, so details can open at that item.
                    if (getActivity() instanceof Main2Activity) {
                        ((Main2Activity) getActivity()).onOpenDetails(mImageModels, position);
                    }
                })
        );
    }

    public void setImageModels(ArrayList<ImageModel> imageModels) {
        mImageModels = imageModels;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
