/*
 * Builds the work-place menu screen: it filters the application-wide list of graphical menu
 * entries by their code and by the current user and company, shows what is left in a RecyclerView
 * grid, and opens the matching screen when an entry is tapped. The view references are looked up
 * and the list is built in onActivityCreated, so the user info view and the list exist only after
 * that callback. onStart and onResume then refresh the avatar and the points balance from the user
 * held by NailSpaApplication. The host activity must implement OnFragmentInteractionListener,
 * which is held only between attach and detach.
 */
package com.welromex.content.ui.fragment.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.adapter.WorkPlaceAdapter;
import com.welromex.content.gallery.RecyclerItemClickListener;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.ui.customview.UserInfoView;
import com.welromex.content.ui.loyalty.CashierActivity;
import com.welromex.content.ui.loyalty.ItemsActivity;
import com.welromex.content.ui.loyalty.LoyaltyActivity;
import com.welromex.content.ui.mycart.MyCartActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

public class WorkPlaceFragment extends Fragment {

    /**
     * Host activity callback; it is non-null only between onAttach and onDetach.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Creates the fragment without an arguments bundle; everything it shows is read from
     * NailSpaApplication at runtime.
     */
    public static WorkPlaceFragment newInstance() {
        WorkPlaceFragment fragment = new WorkPlaceFragment();
        return fragment;
    }

    private RecyclerView mRecyclerView;

    private WorkPlaceAdapter mWorkPlaceAdapter;

    /**
     * Entries left after filtering in loadGraphicalStuff. The adapter and the click handler both
     * index this same list, so a tapped position maps straight to its entry.
     */
    private List<GraphicalStuff> mGraphicalStuffs;

    private UserInfoView mUserInfoView;

    /**
     * Android re-creates fragments through this public no-argument constructor, so it must stay.
     */
    public WorkPlaceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_place, container, false);
        return view;
    }

    /**
     * Forwards to the host only while attached; calls made after onDetach are silently dropped.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, rather than on the first callback, when the host lacks the
        // interface.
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is non-null here because onCreateView returned the inflated layout.
        View rootView = getView();
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mUserInfoView = rootView.findViewById(R.id.user_info_view);

        // The list must be filled before setupRecyclerView, which picks the column count from its
        // length.
        loadGraphicalStuff();

        setupRecyclerView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no user the avatar is left as it is.
        if (NailSpaApplication.getInstance().getUser_2() != null) {
            mUserInfoView.showAvatarUrl(NailSpaApplication.getInstance().getUser_2().getAvatarUrl()
                    , getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a user the points shown are not touched.
        if (NailSpaApplication.getInstance().getUser_2() != null) {
            updateMyPoints(NailSpaApplication.getInstance().getUser_2().getBalanceFormated());
        }
    }

    /**
     * May be called from any thread: the update is posted to the UI thread, and the method returns
     * early when the fragment is no longer attached to an activity.
     */
    public void updateMyPoints(final String points) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUserInfoView.setPointsValue(points);
            }
        });
    }

    /**
     * Needs mUserInfoView, which is set only in onActivityCreated; calling this earlier throws a
     * NullPointerException.
     */
    public void reloadMyPoints(Activity activity) {
        mUserInfoView.loadMyPoints(activity, true);
    }

    /**
     * Keeps entries in the order NailSpaApplication returns them. Any code other than the five
     * handled below is dropped, and LOYALTY and CART are always kept.
     */
    private void loadGraphicalStuff() {
        mGraphicalStuffs = new ArrayList<>();
        for (GraphicalStuff item : NailSpaApplication.getInstance().getGraphicalStuffs()) {
            switch (item.getCode()) {
                case "LOYALTY": {
                    mGraphicalStuffs.add(item);
                }
                break;
                case "CASHIER":
                case "CASHIERTREE": {
                    // cashier entries are shown only to admins of a loyalty-enabled company
                    if (NailSpaApplication.getInstance().getCompanyProfile().isLoyalty()
                            && NailSpaApplication.getInstance().getUser_2() != null) {
                        // The null check above runs first, so isAdmin is never called on a missing
                        // user.
                        if (NailSpaApplication.getInstance().getUser_2().isAdmin()) {
                            mGraphicalStuffs.add(item);
                        }
                    }
                }
                break;
                case "ITEMS": {
                    // ITEMS is shown only when the application reports that items exist.
                    if (NailSpaApplication.getInstance().isHasItems()) {
                        mGraphicalStuffs.add(item);
                    }
                }
                break;
                case "CART": {
                    mGraphicalStuffs.add(item);
                }
                break;
            }
        }
    }

    private void setupRecyclerView() {
        GridLayoutManager glm;
        // Two columns when there are at least two entries; a single entry, such as one LOYALTY
        // tile, gets the full width.
        if (mGraphicalStuffs.size() > 1) {
            glm = new GridLayoutManager(getActivity(), 2);
        } else {
            glm = new GridLayoutManager(getActivity(), 1);
        }
        mRecyclerView.setLayoutManager(glm);
        mRecyclerView.setHasFixedSize(true);
        mWorkPlaceAdapter = new WorkPlaceAdapter(getActivity(), mGraphicalStuffs);
        mRecyclerView.setAdapter(mWorkPlaceAdapter);
        // Taps are caught by one touch listener on the RecyclerView rather than on each row, so
        // the position is resolved against mGraphicalStuffs here.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each code opens its own activity with the entry's name passed as the "title"
                // extra; CASHIER and CASHIERTREE share CashierActivity.
                switch (mGraphicalStuffs.get(position).getCode()) {
                    case "LOYALTY": {
                        Intent intent = new Intent(getActivity(), LoyaltyActivity.class);
                        intent.putExtra("title", mGraphicalStuffs.get(position).getName());
                        startActivity(intent);
                    }
                    break;
                    case "CASHIER":
                    case "CASHIERTREE": {
                        Intent intent = new Intent(getActivity(), CashierActivity.class);
                        intent.putExtra("title", mGraphicalStuffs.get(position).getName());
                        startActivity(intent);
                    }
                    break;
                    case "ITEMS": {
                        Intent intent = new Intent(getActivity(), ItemsActivity.class);
                        intent.putExtra("title", mGraphicalStuffs.get(position).getName());
                        startActivity(intent);
                    }
                    break;
                    case "CART": {
                        Intent intent = new Intent(getActivity(), MyCartActivity.class);
                        intent.putExtra("title", mGraphicalStuffs.get(position).getName());
                        startActivity(intent);
                    }
                    break;
                }
            }
        }));
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
