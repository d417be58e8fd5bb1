/*
 * Lists suppliers for the host activity to choose from, fetching them once through Retrofit and
 * caching the result on the NailSpaApplication singleton so later instances skip the request.
 * onCreateView binds the views and resets the application's supplier packages and services.
 * onActivityCreated then calls getSuppliers, which either reuses the cache or enqueues the
 * request. showSuppliers picks a path from the result: a clickable list when there are several
 * suppliers, or a direct call to showSelectSupplier otherwise. The host must implement
 * OnFragmentInteractionListener, or onAttach throws.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.adapter.SupplierAdapter;
import com.welromex.content.object.Suppliers;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupplierFragment extends Fragment {

    @BindView(R.id.progress_bar)
    AVLoadingIndicatorView mAVLoadingIndicatorView;
    @BindView(R.id.supplier_listView)
    ListView mSupplierListView;

    // Suppliers object gotten from App API
    private Suppliers mSuppliers;

    private OnFragmentInteractionListener mListener;

    public SupplierFragment() {
    }

    public static SupplierFragment newInstance() {
        return new SupplierFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supplier, container, false);
        ButterKnife.bind(this, view);
        // Each new view drops the packages and services held on the application, so selections
        // from an earlier visit do not carry over.
        NailSpaApplication.getInstance().mSupplierPackages = null;
        NailSpaApplication.getInstance().mSupplierServices.clear();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
            // Failing at attach time makes a host without the listener crash at once, rather than
            // later when onButtonPressed runs.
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
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView has bound the views, which getSuppliers needs because it shows
        // the progress bar before requesting.
        getSuppliers();
    }

    private void showSelectSupplier(String appId, String name) {
    }

    private void showSupplierListView() {
        //Load adapter
        mAVLoadingIndicatorView.setVisibility(View.GONE);
        SupplierAdapter adapter = new SupplierAdapter(getActivity(), mSuppliers);
        mSupplierListView.setAdapter(adapter);
        // Row positions index straight into mSuppliers.data, so each click passes the app_id and
        // name of the supplier at that position.
        mSupplierListView.setOnItemClickListener((parent, view, position, id) -> showSelectSupplier(mSuppliers.data.get(position).app_id, mSuppliers.data.get(position).name));
    }

    private void getSuppliers() {
        // A non-null cached value means an earlier instance already fetched suppliers, so no
        // request is made.
        if (NailSpaApplication.getInstance().mSuppliers == null) {
            mAVLoadingIndicatorView.setVisibility(View.VISIBLE);
            RetrofitAPI.getInstance(getActivity()).getListSuppliers(APIs.getApplicationId(getActivity())).enqueue(new Callback<Suppliers>() {
                @Override
                public void onResponse(@NonNull Call<Suppliers> call, @NonNull Response<Suppliers> response) {
                    if (response.isSuccessful()) {
                        mSuppliers = response.body();
                        // Caching the body here lets later instances reuse it through the else
                        // branch below.
                        NailSpaApplication.getInstance().mSuppliers = mSuppliers;
                        showSuppliers();
                    } else {
                        // An unsuccessful HTTP status and a network failure both fall back to the
                        // fixed id "examplesupplier" with an empty name.
                        showSelectSupplier("examplesupplier", "");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Suppliers> call, @NonNull Throwable t) {
                    showSelectSupplier("examplesupplier", "");
                }
            });
        } else {
            mSuppliers = NailSpaApplication.getInstance().mSuppliers;
            showSuppliers();
        }
    }

    private void showSuppliers() {
        //If suppliers is empty, select default supplier
        if (mSuppliers.success && mSuppliers.data.size() > 1) {
            showSupplierListView();
        } else if (mSuppliers.data.size() == 1) {
            showSelectSupplier(mSuppliers.data.get(0).app_id, "");
        } else {
            showSelectSupplier("examplesupplier", "");
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
