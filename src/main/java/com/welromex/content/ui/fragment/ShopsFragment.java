/*
 * Shows the stored shops in a list and opens a details screen for the one tapped. On attach it
 * takes the shop list from the application's in-memory cache, falls back to the local database
 * when that gives null or an empty list, and fills in the distance from the device's current
 * position for each shop still marked -1. onCreateView then binds the list view and hands the same
 * list to the adapter. A tap sends the chosen shop as JSON, with its id and name, to the details
 * activity. The host must implement the interaction listener, which is held only between attach
 * and detach.
 */
package com.welromex.content.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.FindUsAdapter;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.Shop;
import com.welromex.content.ui.ShopDetailsActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.List;
import java.util.Locale;

/**
 * Store information screen
 */
public class ShopsFragment extends Fragment {

    // ListView
    @BindView(R.id.findus_listView)
    ListView mFindUsListView;

    /**
     * Host activity, set in onAttach and cleared in onDetach so the fragment does not keep it
     * after detaching.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * The click handler indexes this list by list position, so it relies on the adapter showing
     * the shops in this same order.
     */
    private List<Shop> mShops;
    /**
     * Intent extra keys under which a tapped shop is passed to the details screen.
     */
    public static final String EXTRA_SHOP_JSON = "shop";
    public static final String EXTRA_SHOP_NAME = "name";
    public static final String EXTRA_SHOP_ID = "id";


    public ShopsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ShopsFragment.
     */
    public static ShopsFragment newInstance() {
        return new ShopsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here makes a host without the listener fail at attach time rather than later.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        // Cached list first; the database is read only when the cache gives null or an empty list.
        mShops = NailSpaApplication.getInstance().getShops();
        if (mShops == null || mShops.isEmpty()) {
            mShops = new DBHelper(getActivity()).getAllShops();
        }

        // When neither source has any shops, the GPS lookup is skipped entirely.
        if (mShops != null && !mShops.isEmpty()) {
            GPSTracker tracker = new GPSTracker(getActivity());
            LatLng currentLatLng = tracker.getPosition();

            // Store info
            for (Shop s : mShops) {
                // if distance not calculate yet
                if (s.getDistance() == -1) {
                    // Calculate distance between current location and store location to update
                    float distance = Utils.calculateDistance(currentLatLng, s.getLatLng());
                    // Writing the distance back on the Shop means a later pass over the same
                    // object sees a value other than -1 and skips it.
                    s.setDistance(distance);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shops, container, false);
        // Fills mFindUsListView from the inflated layout; it must run before the listener and
        // adapter are set on it.
        ButterKnife.bind(this, view);

        // Open the details of the selected shop
        mFindUsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ShopDetailsActivity.class);
                // The whole shop is sent as a Gson JSON string, so the receiver must parse it back
                // into a Shop; id and name also travel as separate extras.
                intent.putExtra(EXTRA_SHOP_JSON, new Gson().toJson(mShops.get(position)));
                intent.putExtra(EXTRA_SHOP_ID, mShops.get(position).getId());
                intent.putExtra(EXTRA_SHOP_NAME, mShops.get(position).getName());
                startActivity(intent);
            }
        });

        // binding data to ListView
        FindUsAdapter adapter = new FindUsAdapter(getActivity(), mShops);
        // The adapter gets the same list the click handler indexes by position.
        mFindUsListView.setAdapter(adapter);

        return view;
    }

    /**
     * Forwards a URI to the host; does nothing once onDetach has cleared the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Calculate distance between 2 locations
     *
     * @param currentLatLng - current location
     * @param shopLatLng    - Location of store
     * @return distance between 2 locations
     */
    @SuppressLint("DefaultLocale")
    private String calculateDistance(LatLng currentLatLng, LatLng shopLatLng) {
        // Show distance
        if (shopLatLng == null || shopLatLng.latitude == 0 || shopLatLng.longitude == 0) {
            // N/A distance
            return NailSpaApplication.getInstance().getStringTranslated("distance") + " " + NailSpaApplication.getInstance().getStringTranslated("na");
        }

        // Fallback text kept when the current position is missing or the distance can't be
        // computed; reached only with a shop position that is non-null and has both coordinates
        // non-zero.
        String distanceTxt = NailSpaApplication.getInstance().getStringTranslated("distance_disable");
        if (currentLatLng != null && shopLatLng != null) {
            try {
                Location currentLoc = new Location("Current Location");
                currentLoc.setLatitude(currentLatLng.latitude);
                currentLoc.setLongitude(currentLatLng.longitude);
                Location distanceLoc = new Location("Distance Location");
                distanceLoc.setLatitude(shopLatLng.latitude);
                distanceLoc.setLongitude(shopLatLng.longitude);
                // distanceTo returns metres, so dividing by 1000 gives kilometres; for example
                // 2530 m becomes 2.53 and the format prints it with one decimal as 2.5.
                double distance = currentLoc.distanceTo(distanceLoc) / 1000.0f;
                // A locale must be specified, just like here:
                distanceTxt = String.format(Locale.getDefault(), "%s: %.1f%s",
                        NailSpaApplication.getInstance().getStringTranslated("distance"),
                        distance,
                        NailSpaApplication.getInstance().getStringTranslated("km"));
            } catch (Exception e) {
            }
        }

        return distanceTxt;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference makes onButtonPressed a no-op once detached.
        mListener = null;
    }

    /**
     * Must be implemented by any activity hosting this fragment, or onAttach throws.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
