/*
 * Shows a list of services handed in by the caller and opens a details screen for the chosen one.
 * The caller supplies the list through setServiceList; onCreateView reads it once to fill the
 * ListView, so a later call does not refresh a view already shown. Row clicks and the adapter's
 * image callback both serialise the chosen Service to JSON under the "service_json" extra and
 * start ServiceDetailsActivity, the image path with a shared-element transition. The host activity
 * must implement OnFragmentInteractionListener, which is checked on attach.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.welromex.content.adapter.ServicesAdapter;
import com.welromex.content.object.Service;
import com.welromex.content.ui.ServiceDetailsActivity;
import com.welromex.nailsandspa.R;

import java.util.List;

public class ServicesFragment extends Fragment implements ServiceDetailsActivity.AnimalItemClick {

    /**
     * Host activity cast on attach and cleared on detach, so it is null whenever the fragment is
     * not attached.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Stays null until setServiceList is called; a null or empty list leaves the ListView with no
     * adapter and no click listener.
     */
    private List<Service> mServiceList;

    public ServicesFragment() {
        // Required empty public constructor
    }


    public static ServicesFragment newInstance() {
        ServicesFragment fragment = new ServicesFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface fails at attach time with a RuntimeException instead of
        // failing later on an interaction.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_services, container, false);

        if (mServiceList != null && !mServiceList.isEmpty()) {
            ListView listView = (ListView) view.findViewById(R.id.service_listView);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Service service = mServiceList.get(position);
                    // Entries with parent ID 0 act as group headers here and open nothing when
                    // clicked; every other entry opens its details.
                    if (service.getParentID() == 0) {
                        // nothing to do;
                    } else {
                        if (mServiceList != null && position < mServiceList.size()) {
                            showServiceDetail(mServiceList.get(position));
                        }
                    }
                }
            });

            // The fragment is passed to the adapter as its AnimalItemClick callback, whose handler
            // is OnAnimalItemClick below.
            listView.setAdapter(new ServicesAdapter(getActivity(), mServiceList, this));
        }

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Takes effect only if called before the view is created, since the list is read only in
     * onCreateView.
     */
    public void setServiceList(List<Service> serviceList) {
        mServiceList = serviceList;
    }

    private void showServiceDetail(Service service) {
        Gson gson = new Gson();
        Intent intent = new Intent(getActivity(), ServiceDetailsActivity.class);
        intent.putExtra("service_json", gson.toJson(service));
        startActivity(intent);
    }


    /**
     * Forwards a URI to the host only while attached; with no listener the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    @Override
    public void OnAnimalItemClick(int position, Service service, ImageView sharedImageView) {
        Gson gson = new Gson();
        Intent intent = new Intent(getActivity(), ServiceDetailsActivity.class);
        intent.putExtra("service_json", gson.toJson(service));
        // The same transition name goes into the extra and into the scene transition below, so
        // both sides of the animation refer to one name.
        intent.putExtra("animal_image_transition_name", ViewCompat.getTransitionName(sharedImageView));

        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                sharedImageView,   // The view which starts the transition
                ViewCompat.getTransitionName(sharedImageView)    // The transitionName of the view we’re transitioning to
        );
        startActivity(intent, activityOptionsCompat.toBundle());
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
}
