/*
 * Hosts the courier's order screens and swaps a map screen and an order-history screen inside
 * R.id.root_view as child fragments. Once its view exists, it registers itself on Main2Activity
 * and opens the map screen first. mShowingMaps records which screen was requested last. Attaching
 * needs a context that implements its listener interface.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.R;

public class OrderShipperFragment extends Fragment {
    private static final String TAG_MAPS = "fm_maps";
    private static final String TAG_ORDER_LIST = "fm_order_list";
    /**
     * Set to true by showMaps and false by showOrderHistory, as soon as the transaction is queued
     * and before it runs.
     */
    public boolean mShowingMaps = true;
    private OnFragmentInteractionListener mListener;

    public static OrderShipperFragment newInstance() {
        return new OrderShipperFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_order_shipper, container, false);
    }


    /**
     * Each view creation, including after recreation, stores this fragment on the activity and
     * queues a map transaction. The cast requires the host to be a Main2Activity.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((Main2Activity) getActivity()).mOrderShipperFragment = this;

        showMaps();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing fast here means mListener is non-null for the whole time the fragment is
        // attached; it is set back to null only in onDetach.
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
     * Reuses a map fragment already registered under TAG_MAPS so its state survives switching, and
     * creates one only when none exists.
     */
    public void showMaps() {
        mShowingMaps = true;
        OrderMapsFragment fragment;
        FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction();
        fragment = (OrderMapsFragment) getChildFragmentManager().findFragmentByTag(TAG_MAPS);
        if (fragment == null) {
            fragment = OrderMapsFragment.newInstance();
        }
        fragmentTransaction.replace(R.id.root_view, fragment, TAG_MAPS);
        // Each call adds one back-stack entry named by the tag, so back navigation returns to the
        // screen that was shown before.
        fragmentTransaction.addToBackStack(TAG_MAPS);
        // commitAllowingStateLoss does not throw if it runs after the state is saved, but in that
        // case the change may be missing when the fragment is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Mirror of showMaps for the history screen, with its own tag, so each screen keeps one
     * reusable instance.
     */
    public void showOrderHistory() {
        mShowingMaps = false;
        OrderHistoryFragment fragment;
        FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction();
        fragment = (OrderHistoryFragment) getChildFragmentManager().findFragmentByTag(TAG_ORDER_LIST);
        if (fragment == null) {
            fragment = OrderHistoryFragment.newInstance();
        }
        fragmentTransaction.replace(R.id.root_view, fragment, TAG_ORDER_LIST);
        fragmentTransaction.addToBackStack(TAG_ORDER_LIST);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
