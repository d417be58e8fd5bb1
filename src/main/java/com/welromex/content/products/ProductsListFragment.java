package com.welromex.content.products;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Activities that create an instance of this fragment must
 * implement the {@link ProductsListFragment.OnFragmentInteractionListener}
 * interface.
 */
public class ProductsListFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    private OnFragmentInteractionListener mListener;

    @BindView(R.id.products_recyclerView)
    RecyclerView mProductsRecyclerView;
    @BindView(R.id.loading_progressBar)
    ProgressBar mProgressBar;

    /*
     Category Id, must be set when fragment is attach to activity
     When this fragment get items of a category, its using to query server
     */
    public int mCategoryId;
    /**
     * Created on the first load and then cleared and refilled in place, because the adapter keeps
     * a reference to this same list.
     */
    public List<ProductList.Product> mProducts;
    private ProductsAdapter mProductsAdapter;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;

    public ProductsListFragment() {
        // Required empty public constructor
    }

    public static ProductsListFragment newInstance() {
        ProductsListFragment fragment = new ProductsListFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_services_category_list, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Does nothing while the fragment is detached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast on attach if the host does not implement the listener.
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

        // mCategoryId has to be set before this point. If it is never set, the request uses the
        // default 0.
        getProductByCategoryID(mCategoryId);
    }

    /*
     Refresh list of product in RecyclerView by mCategoryId
     This action must be run on Main Thread
     */
    private void getProductByCategoryID(int categoryID) {
        // Shows the spinner and hides the list until the callback runs.
        mProgressBar.setVisibility(View.VISIBLE);
        mProductsRecyclerView.setVisibility(View.GONE);

        // Retrofit delivers the callbacks on the Android main thread. The callbacks can still
        // arrive after the view is destroyed, and then they touch the bound views.
        RetrofitAPI.getInstance(getActivity())
                .getProductByCategoryID(categoryID)
                .enqueue(new Callback<ProductList>() {
                    @Override
                    public void onResponse(Call<ProductList> call, Response<ProductList> response) {
                        if (response.isSuccessful()) {
                            // body() can be null on a successful response with no content, and
                            // then the check below throws NullPointerException.
                            ProductList productList = response.body();
                            if (productList.success) {
                                updateServicesRecyclerView(productList.data);
                            } else {
                                showErrorLoadProducts();
                            }
                        } else {
                            showErrorLoadProducts();
                        }
                    }

                    @Override
                    public void onFailure(Call<ProductList> call, Throwable t) {
                        showErrorLoadProducts();
                    }
                });
    }

    /**
     * Only hides the spinner. The list stays GONE, so a failed load leaves an empty screen.
     */
    private void showErrorLoadProducts() {
        mProgressBar.setVisibility(View.GONE);
    }

    private void updateServicesRecyclerView(List<ProductList.Product> products) {
        mProgressBar.setVisibility(View.GONE);
        mProductsRecyclerView.setVisibility(View.VISIBLE);

        if (mProducts == null) {
            mProducts = new ArrayList<>();
        } else {
            mProducts.clear();
        }
        // products must not be null, or this loop throws.
        for (ProductList.Product product : products) {
            mProducts.add(product);
        }

        // The adapter and layout manager are created on the first successful load and again when
        // the view has been recreated. Other loads reuse the same list and only call
        // notifyDataSetChanged().
        if (mProductsAdapter == null || mProductsRecyclerView.getAdapter() != mProductsAdapter) {
            mProductsAdapter = new ProductsAdapter(getActivity(), mProducts);
            mProductsRecyclerView.setHasFixedSize(true);
            // One span, vertical, so the grid shows as a single column.
            mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

            mProductsRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
            mProductsRecyclerView.setAdapter(mProductsAdapter);
        } else {
            mProductsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
