/*
 * Copies the services (entries whose parent id is not 0) from the hosting
 * CreateReservationActivity's list into its own list and shows them as plain text tiles in a grid.
 * The copies are the same Service objects, so the counts a tap or long press changes are the ones
 * the activity and the other steps see. Each tile shows the name, plus "xN" once it has been
 * counted. The host must implement OnFragmentInteractionListener, otherwise attaching throws.
 */
package com.welromex.content.ui.reservation.steps;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.welromex.content.object.Service;
import com.welromex.content.ui.reservation.CreateReservationActivity;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The services of the hosting CreateReservationActivity as a grid of tiles: a tap adds one of the
 * service, a long press takes one away.
 */
public class ReservationServicesFragment extends Fragment {

    RecyclerView mProductsRecyclerView;
    int mColumns;

    private OnFragmentInteractionListener mListener;
    /**
     * Holds references to the activity's Service objects, not copies, with the category entries
     * filtered out.
     */
    private final List<Service> mServices = new ArrayList<>();

    public ReservationServicesFragment() {
        // Required empty public constructor
    }

    public static ReservationServicesFragment newInstance() {
        return new ReservationServicesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reservation_services, container, false);
        // Binds any annotated view fields of this fragment to the inflated layout.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the listener fails straight away with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host is cast to CreateReservationActivity; if its service list is still null, the
        // grid stays empty.
        List<Service> services = ((CreateReservationActivity) getActivity()).mServices;
        if (services != null) {
            for (Service service : services) {
                // A parent id of 0 marks a category heading, which cannot be counted, so it is
                // left out.
                if (service.getParentID() != 0) mServices.add(service);
            }
        }
        mProductsRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), mColumns));
        mProductsRecyclerView.setAdapter(new ServicesAdapter());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private class ServicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // one-line text layout.
            return new RecyclerView.ViewHolder(LayoutInflater.from(getActivity()).inflate(android.R.layout.simple_list_item_1, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Service service = mServices.get(position);
            // e.g. "Manicure x2"
            ((TextView) holder.itemView).setText(service.getCountSelected() > 0
                    ? String.format(Locale.getDefault(), "%s x%d", service.getName(), service.getCountSelected())
                    : service.getName());
            // The listeners are replaced on every bind, so a recycled tile always acts on the
            // service it shows now. The position is read at tap time so the right row is redrawn.
            holder.itemView.setOnClickListener(v -> {
                service.upCountSelected();
                notifyItemChanged(holder.getAdapterPosition());
            });
            holder.itemView.setOnLongClickListener(v -> {
                service.downCountSelected();
                notifyItemChanged(holder.getAdapterPosition());
                // Returning true uses up the long press, so it is not also handled as a tap.
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return mServices.size();
        }
    }
}
