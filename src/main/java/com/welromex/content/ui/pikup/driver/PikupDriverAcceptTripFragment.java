/*
 * Shows one offered trip with accept and deny buttons and reports the choice to an
 * OnFragmentInteractionListener. The listener comes from newInstance. If none was given, it is
 * taken on attach from the parent fragment, or else from the host activity. onViewCreated fills in
 * the texts, always wires deny, and wires accept only when a trip exists. onClick sends accept to
 * onAccept with the trip and deny to onDeny.
 */
package com.welromex.content.ui.pikup.driver;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welromex.content.ui.pikup.model.Trip;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

/**
 * Offers a trip to the driver: pickup address, destination and price, with accept and deny. With
 * no trip (null) the panel is empty and only deny works.
 */
public class PikupDriverAcceptTripFragment extends Fragment implements View.OnClickListener {
    private Trip trip;
    private OnFragmentInteractionListener listener;

    /**
     * Trip and listener live only in fields, like PikupDriverGetContactFragment.
     */
    public static PikupDriverAcceptTripFragment newInstance(Trip trip, OnFragmentInteractionListener listener) {
        PikupDriverAcceptTripFragment f = new PikupDriverAcceptTripFragment();
        // These are plain fields, not arguments. A fragment the system recreates through the
        // no-argument constructor therefore has trip null and shows the empty panel.
        f.trip = trip;
        f.listener = listener;
        return f;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A listener given to newInstance takes priority, and the parent fragment is preferred
        // over the activity.
        if (listener == null && getParentFragment() instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) getParentFragment();
        } else if (listener == null && context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pikup_driver_accept_trip, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NailSpaApplication app = NailSpaApplication.getInstance();
        Button bAccept = view.findViewById(R.id.b_accept);
        Button bDeny = view.findViewById(R.id.b_deny);
        bAccept.setText(app.getStringTranslated("accept"));
        bDeny.setText(app.getStringTranslated("deny"));
        bDeny.setOnClickListener(this);
        if (trip == null) {
            // Accept stays disabled and gets no click listener, so this fragment never calls
            // onAccept with a null trip.
            bAccept.setEnabled(false);
            return;
        }
        ((TextView) view.findViewById(R.id.tv_original)).setText(trip.org_address);
        ((TextView) view.findViewById(R.id.tv_destination)).setText(trip.dest_address);
        // A counter-offer already made for this trip is shown instead of the rider's price.
        Long price = (trip.other_price != null && trip.other_price > 0) ? trip.other_price : trip.expected_price;
        // For example, other_price 0 with expected_price 120 shows 120, and other_price 150 shows
        // 150. With both null the price view keeps its layout text.
        if (price != null) {
            ((TextView) view.findViewById(R.id.tv_price)).setText(price + " " + app.mCurrencyUnit);
        }
        bAccept.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until a listener has been found.
        if (listener == null) {
            return;
        }
        if (view.getId() == R.id.b_accept) {
            listener.onAccept(trip);
        } else if (view.getId() == R.id.b_deny) {
            listener.onDeny();
        }
    }

    public interface OnFragmentInteractionListener {
        void onAccept(Trip trip);

        void onDeny();
    }
}
