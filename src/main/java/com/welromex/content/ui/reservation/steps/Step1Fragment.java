/*
 * Service step of CreateReservationActivity. It registers itself on the activity and loads the
 * shop's services into the activity's shared list unless they are already there. That list is
 * flattened so each category that has children is followed by them. It also loads the staff list
 * when the activity's list is empty. The adapter draws categories as headings and services with
 * price, count buttons and, once counted, technician and consultant buttons. Each count change
 * recomputes the totals on the activity. The staff buttons open ReservationStaffFragment, and when
 * it is dismissed the list is redrawn.
 */
package com.welromex.content.ui.reservation.steps;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.object.ServicesResponse;
import com.welromex.content.object.Shop;
import com.welromex.content.object.Staff;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.reservation.CreateReservationActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reservation step for the services: the chosen shop's services (each category followed by its
 * services) with a count per service and, once counted, a technician and a consultant to pick.
 * The totals (minutes and amount) are kept on the hosting CreateReservationActivity.
 */
public class Step1Fragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    /**
     * Only set in onActivityCreated; every use comes from that point on or from later callbacks.
     */
    private CreateReservationActivity mActivity;
    private Button mNextButton;
    private TextView mTotalTextView;
    private RecyclerView mServicesRecyclerView;

    public Step1Fragment() {
        // Required empty public constructor
    }

    public static Step1Fragment newInstance() {
        return new Step1Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reservation_step1, container, false);
        mNextButton = view.findViewById(R.id.next_button);
        mTotalTextView = view.findViewById(R.id.total_textView);
        mServicesRecyclerView = view.findViewById(R.id.services_recyclerView);
        // The lambda reads mActivity when the button is tapped, by which time onActivityCreated
        // has set it.
        mNextButton.setOnClickListener(v -> mActivity.nextStep(false));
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
        mActivity = (CreateReservationActivity) getActivity();
        // Lets the activity reach this step's instance.
        mActivity.mStep1Fragment = this;
        mNextButton.setText(mActivity.getNextTitleButton());
        mServicesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The shop step loads the services; when the server puts this step first they are loaded
        // here for the chosen shop, or for all shops (id 0).
        if (mActivity.mServices == null) {
            loadServices();
        } else {
            showServices();
        }
        // Only an empty list triggers a load; a list that is already filled is reused as it is.
        if (mActivity.mStaffs.isEmpty()) {
            loadStaffs();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private int getShopId() {
        // 0 when no shop is chosen, which loadServices and loadStaffs treat as "all shops".
        Shop shop = mActivity.getShopSelected();
        return shop == null ? 0 : shop.getId();
    }

    private void loadServices() {
        mActivity.showProgressDialog();
        // The shop id fills the second of four path segments after "getServices/". Locale.UK keeps
        // the digits ASCII whatever the device language.
        String url = APIs.getApiWithApplicationId(getActivity(), "getServices/") + String.format(Locale.UK, "/0/%d/0/1", getShopId());
        RetrofitAPI.getInstance(getActivity()).getServicesWithUrl(url).enqueue(new Callback<ServicesResponse>() {
            @Override
            public void onResponse(@NonNull Call<ServicesResponse> call, @NonNull Response<ServicesResponse> response) {
                // Categories with no child services are dropped, and each kept category comes
                // right before its children, which is the order the adapter shows.
                List<Service> services = new ArrayList<>();
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                    for (Service service : response.body().data) {
                        if (!service.getChilds().isEmpty()) {
                            services.add(service);
                            services.addAll(service.getChilds());
                        }
                    }
                }
                // Even an empty result is stored as a list, not null, so the next
                // onActivityCreated shows it rather than loading again.
                mActivity.mServices = services;
                mActivity.dismissProgressDialog();
                // The reply can arrive after the fragment is detached, and showServices touches
                // its views, so it only runs while the fragment is added.
                if (isAdded()) showServices();
            }

            @Override
            public void onFailure(@NonNull Call<ServicesResponse> call, @NonNull Throwable t) {
                // On failure an empty list is stored, so the step shows no services and a total of
                // zero.
                mActivity.mServices = new ArrayList<>();
                mActivity.dismissProgressDialog();
                if (isAdded()) showServices();
            }
        });
    }

    /**
     * The staff list the technician and consultant pickers choose from (ReservationStaffFragment
     * reads it from the activity).
     */
    private void loadStaffs() {
        String appId = APIs.getApplicationId(getActivity());
        // A positive shop id asks for that shop's staff; 0 asks for the whole application's staff.
        Call<Staff.Response> call = getShopId() > 0
                ? RetrofitAPI.getInstance(getActivity()).getListStaffShopId(appId, getShopId())
                : RetrofitAPI.getInstance(getActivity()).getListStaff(appId);
        call.enqueue(new Callback<Staff.Response>() {
            @Override
            public void onResponse(@NonNull Call<Staff.Response> call, @NonNull Response<Staff.Response> response) {
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                    // Clearing and refilling keeps the same list object, so anything holding the
                    // activity's list sees the new staff. A failed call leaves the list unchanged.
                    mActivity.mStaffs.clear();
                    mActivity.mStaffs.addAll(response.body().data);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Staff.Response> call, @NonNull Throwable t) {
            }
        });
    }

    private void showServices() {
        // A new adapter is set each time, so the list is redrawn from the activity's current
        // services.
        mServicesRecyclerView.setAdapter(new ServicesAdapter());
        updateTotal();
    }

    /**
     * Sums the counted services, e.g. 2 x (30 min, 100) and 1 x (45 min, 50) give 105 minutes and
     * 250.
     */
    private void updateTotal() {
        // Category rows (parent id 0) are skipped, so only counted services add minutes and price.
        int minutes = 0;
        float amount = 0;
        for (Service service : mActivity.mServices) {
            if (service.getParentID() != 0) {
                minutes += service.getServiceTime() * service.getCountSelected();
                amount += service.getNewPrice() * service.getCountSelected();
            }
        }
        // Stored on the activity so later steps can read the totals.
        mActivity.mTotalMinutes = minutes;
        mActivity.mAmount = amount;
        // fromHtml is needed so the amount shows in bold, followed by the currency unit, then the
        // minutes.
        mTotalTextView.setText(Utils.fromHtml(String.format(Locale.getDefault(), "%s: <b>%s</b> %s - %d %s",
                NailSpaApplication.getInstance().getStringTranslated("total"), Utils.formatNumber(amount),
                NailSpaApplication.getInstance().mCurrencyUnit, minutes, NailSpaApplication.getInstance().getStringTranslated("minutes"))));
    }

    private void chooseStaff(Service service, int typeStaff) {
        ReservationStaffFragment fragment = ReservationStaffFragment.newInstance();
        // The service and the staff role are handed over through public fields on the picker
        // rather than through arguments.
        fragment.service = service;
        fragment.typeStaff = typeStaff;
        // On dismiss the whole list is redrawn, so a button now shows the name of the staff member
        // just chosen.
        fragment.setOnDismissListener(dialog -> mServicesRecyclerView.getAdapter().notifyDataSetChanged());
        fragment.show(getActivity().getFragmentManager(), "choose_staff");
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Caches the row's views so binding does not look them up each time.
     */
    private class ServiceHolder extends RecyclerView.ViewHolder {
        TextView name_textView, price_textView, count_textView;
        Button down_button, up_button, technician_button, consultant_button;
        View count_view;

        ServiceHolder(View itemView) {
            super(itemView);
            name_textView = itemView.findViewById(R.id.name_textView);
            price_textView = itemView.findViewById(R.id.price_textView);
            count_textView = itemView.findViewById(R.id.count_textView);
            down_button = itemView.findViewById(R.id.down_button);
            up_button = itemView.findViewById(R.id.up_button);
            technician_button = itemView.findViewById(R.id.technician_button);
            consultant_button = itemView.findViewById(R.id.consultant_button);
            count_view = itemView.findViewById(R.id.count_view);
        }
    }

    private class ServicesAdapter extends RecyclerView.Adapter<ServiceHolder> {
        @NonNull
        @Override
        public ServiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ServiceHolder(LayoutInflater.from(getActivity()).inflate(R.layout.list_item_reservation_service, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ServiceHolder holder, int position) {
            Service service = mActivity.mServices.get(position);
            holder.name_textView.setText(service.getName());
            // a category row is only a heading
            boolean isCategory = service.getParentID() == 0;
            // Visibility is set both ways because recycled rows move between category and service
            // positions.
            holder.price_textView.setVisibility(isCategory ? View.GONE : View.VISIBLE);
            holder.count_view.setVisibility(isCategory ? View.GONE : View.VISIBLE);
            // Category rows stop here: they get no price text, count or listeners.
            if (isCategory) return;

            holder.price_textView.setText(String.format(Locale.getDefault(), "%s %s - %d %s", Utils.formatNumber(service.getNewPrice()),
                    NailSpaApplication.getInstance().mCurrencyUnit, service.getServiceTime(), NailSpaApplication.getInstance().getStringTranslated("minutes")));
            holder.count_textView.setText(String.valueOf(service.getCountSelected()));
            // The technician and consultant buttons appear only while the service is counted at
            // least once.
            boolean counted = service.getCountSelected() > 0;
            holder.technician_button.setVisibility(counted ? View.VISIBLE : View.GONE);
            holder.consultant_button.setVisibility(counted ? View.VISIBLE : View.GONE);
            holder.technician_button.setText(service.techStaff != null ? service.techStaff.getName() : NailSpaApplication.getInstance().getStringTranslated("technician_staff"));
            holder.consultant_button.setText(service.consultantStaff != null ? service.consultantStaff.getName() : NailSpaApplication.getInstance().getStringTranslated("consultant_staff"));

            holder.up_button.setOnClickListener(v -> {
                service.upCountSelected();
                // The row is redrawn for the new count and button visibility, then the totals are
                // recomputed over the whole list.
                notifyItemChanged(holder.getAdapterPosition());
                updateTotal();
            });
            holder.down_button.setOnClickListener(v -> {
                service.downCountSelected();
                notifyItemChanged(holder.getAdapterPosition());
                updateTotal();
            });
            // Both buttons open the same picker and differ only in the staff role passed.
            holder.technician_button.setOnClickListener(v -> chooseStaff(service, Staff.TECHNICIAN));
            holder.consultant_button.setOnClickListener(v -> chooseStaff(service, Staff.CONSULTANT));
        }

        @Override
        public int getItemCount() {
            // The count includes the category heading rows, since the adapter shows the flattened
            // list as it is.
            return mActivity.mServices.size();
        }
    }
}
