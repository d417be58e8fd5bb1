/*
 * Runs the shop-choice step of the reservation wizard. Shops come from the application-wide list
 * and show in a vertical RecyclerView. Choosing a shop records its adapter position in
 * mCurrentShopSelected and its id in mShopId. These are seeded from CreateReservationActivity in
 * onActivityCreated and updated by row clicks and row binding. When Next is pressed and the choice
 * differs from the activity's, the fragment loads that shop's services, flattens them into one
 * list, stores it on the activity and advances. If the choice is unchanged, it advances straight
 * away.
 */
package com.welromex.content.ui.reservation.steps;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.object.ServicesResponse;
import com.welromex.content.object.Shop;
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

public class Step3Fragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; it is used only by onButtonPressed.
     */
    private OnFragmentInteractionListener mListener;
    @BindView(R.id.next_button)
    Button mNextButton;

    @BindView(R.id.shops_recyclerView)
    RecyclerView mShopsRecyclerView;

    /**
     * Adapter position of the chosen shop. onActivityCreated overwrites this start value with the
     * activity's value, and nextStep treats any negative value as no choice.
     */
    private int mCurrentShopSelected = 1;
    /**
     * Check mark of the row last shown as selected, kept so the next click can hide it without
     * rebinding the list.
     */
    private ImageView mCurrentImageViewShopSelected;
    /**
     * Id of the shop at mCurrentShopSelected. It stays 0 until that row is bound or a row is
     * clicked, and it is the id sent in the services URL.
     */
    private int mShopId = 0;

    public Step3Fragment() {
        // Required empty public constructor
    }

    public static Step3Fragment newInstance() {
        return new Step3Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reservation_step3, container, false);
        // Fills mNextButton and mShopsRecyclerView and routes next_button clicks to nextStep
        // through Step3Fragment_ViewBinding; onActivityCreated depends on these fields being set
        // here first.
        ButterKnife.bind(this, v);
        return v;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, so a wrong host fails at attach time rather than
        // later on a null listener.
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
        translateLanguage();
        // Must run before the adapter is created, because binding reads this position to mark the
        // row and to resolve mShopId; it also restores the earlier choice when the user returns to
        // this step.
        mCurrentShopSelected = ((CreateReservationActivity) getActivity()).mCurrentShopSelected;
        initShopsRecyclerView();
    }

    private void translateLanguage() {
        mNextButton.setText(((CreateReservationActivity) getActivity()).getNextTitleButton());
    }

    private void initShopsRecyclerView() {
        mShopsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mShopsRecyclerView.setAdapter(new ChooseShopAdapter());
    }

    @OnClick(R.id.next_button)
    public void nextStep() {

        // A negative position means no shop is chosen, so the else branch only shows a prompt and
        // does not advance.
        if (mCurrentShopSelected > -1) {
            // Services are fetched only when the choice differs from the activity's, and the
            // activity's position is updated at once. If nothing changed, the services already on
            // the activity are reused.
            if (((CreateReservationActivity) getActivity()).mCurrentShopSelected != mCurrentShopSelected) {
                ((CreateReservationActivity) getActivity()).mCurrentShopSelected = mCurrentShopSelected;

                ((CreateReservationActivity) getActivity()).showProgressDialog();

                // Locale.UK keeps the %d digits ASCII whatever the device locale; for example,
                // mShopId 12 appends "/0/12/0/1".
                String url = APIs.getApiWithApplicationId(getActivity(), "getServices/");
                // the selected shop id goes into the second path segment
                url += String.format(Locale.UK, "/0/%d/0/1", mShopId);
                RetrofitAPI.getInstance(getActivity()).getServicesWithUrl(url).enqueue(new Callback<ServicesResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ServicesResponse> call, @NonNull Response<ServicesResponse> response) {

                        // Starts empty, so an unsuccessful, failed-flag or empty response still
                        // stores an empty list and the wizard advances.
                        List<Service> services = new ArrayList<>();

                        if (response.isSuccessful() && response.body().success && response.body().data != null && !response.body().data.isEmpty()) {
                            if (response.body().data != null && !response.body().data.isEmpty()) {

                                // Flattens one level: each parent with at least one child is
                                // added, followed at once by its children, and parents with no
                                // children are dropped. For example, A[a1,a2] and B[] give A, a1,
                                // a2.
                                for (Service service : response.body().data) {
                                    if (!service.getChilds().isEmpty()) {
                                        services.add(service);
                                        for (Service serviceChild : service.getChilds()) {
                                            services.add(serviceChild);
                                        }
                                    }
                                }
                            }
                        }
                        ((CreateReservationActivity) getActivity()).mServices = services;
                        ((CreateReservationActivity) getActivity()).nextStep(false);
                        ((CreateReservationActivity) getActivity()).dismissProgressDialog();

                    }

                    @Override
                    public void onFailure(@NonNull Call<ServicesResponse> call, @NonNull Throwable t) {
                        // On a network failure the user sees a message and the wizard advances
                        // only after the dialog is dismissed, with an empty service list.
                        ((CreateReservationActivity) getActivity()).mServices = new ArrayList<>();
                        Utils.showDialog(getActivity(),
                                "",
                                NailSpaApplication.getInstance().getStringTranslatedParse("Shop does not have any items"),
                                (dialogInterface, i) -> {
                                    ((CreateReservationActivity) getActivity()).nextStep(false);
                                });
                        ((CreateReservationActivity) getActivity()).dismissProgressDialog();
                    }
                });
            } else {
                ((CreateReservationActivity) getActivity()).nextStep(false);
            }
        } else {
            // With a null click listener the dialog only closes, and the user stays on this step
            // to pick a shop.
            Utils.showDialog(getActivity(),
                    "",
                    NailSpaApplication.getInstance().getStringTranslated("please_choose_shop"),
                    null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity so it is not held after detach.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Row for one shop; a tap on the row or its inner content view makes that shop the selection.
     */
    private class ChooseShopHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView icon_imageView;
        TextView name_textView, address_textView, distance_textView;
        ImageView selected_imageView;
        View content_view;

        public ChooseShopHolder(View itemView) {
            super(itemView);

            icon_imageView = itemView.findViewById(R.id.icon_imageView);
            name_textView = itemView.findViewById(R.id.name_textView);
            address_textView = itemView.findViewById(R.id.address_textView);
            distance_textView = itemView.findViewById(R.id.distance_textView);
            selected_imageView = itemView.findViewById(R.id.selected_imageView);
            content_view = itemView.findViewById(com.welromex.pikup.R.id.content_view);
            // Both views listen, so a tap that lands on the content view, which would otherwise
            // take the click, still selects the row.
            content_view.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps on the already-selected row are ignored. Otherwise position and id are taken
            // from the same application list the adapter binds from, so they match the row shown.
            if (mCurrentShopSelected != getAdapterPosition()) {
                mCurrentShopSelected = getAdapterPosition();
                mShopId = NailSpaApplication.getInstance().getShops().get(mCurrentShopSelected).id;
                // Shows the new mark, hides the previous one if any, and remembers the new one for
                // the next switch.
                selected_imageView.setVisibility(View.VISIBLE);
                if (mCurrentImageViewShopSelected != null) {
                    mCurrentImageViewShopSelected.setVisibility(View.INVISIBLE);
                }
                mCurrentImageViewShopSelected = selected_imageView;
            }
        }
    }

    /**
     * Reads NailSpaApplication's shop list on every call, so count, rows and ids all come from one
     * source.
     */
    private class ChooseShopAdapter extends RecyclerView.Adapter<ChooseShopHolder> {

        @Override
        public ChooseShopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the row root's layout_ attributes from XML are not
            // applied and RecyclerView supplies default layout params.
            return new ChooseShopHolder(LayoutInflater.from(getContext()).inflate(R.layout.list_item_choose_shop, null));
        }

        @Override
        public void onBindViewHolder(ChooseShopHolder holder, int position) {

            Shop shop = NailSpaApplication.getInstance().getShops().get(position);

            // Image source order is a non-empty logo, then any non-null picture, then the company
            // logo. For example, logo "" and picture null leave logoUrl "", and the company logo
            // is loaded.
            String logoUrl = "";
            if (shop.logo != null && !shop.logo.isEmpty()) {
                logoUrl = shop.logo;
            } else if (shop.getPicture() != null) {
                logoUrl = shop.getPicture();
            }

            if (!logoUrl.isEmpty()) {
                Picasso.get().load(logoUrl).fit().centerInside().into(holder.icon_imageView);
            } else {
                Picasso.get().load(NailSpaApplication.getInstance().getCompanyProfile().logoUrl).fit().centerInside().into(holder.icon_imageView);
            }

            holder.name_textView.setText(shop.getName());

            holder.address_textView.setText(shop.getAddress());

            holder.distance_textView.setText(shop.getDistanceString(true));

            // Selection is restored here on binding, so mShopId matches a seeded position only
            // once that row has been bound or clicked.
            if (mCurrentShopSelected == position) {
                holder.selected_imageView.setVisibility(View.VISIBLE);
                mCurrentImageViewShopSelected = holder.selected_imageView;
                mShopId = NailSpaApplication.getApplication().getShops().get(position).id;
            } else {
                // Recycled holders may still show a mark from an earlier position, so every
                // unselected row hides it explicitly.
                holder.selected_imageView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return NailSpaApplication.getInstance().getShops().size();
        }
    }
}
