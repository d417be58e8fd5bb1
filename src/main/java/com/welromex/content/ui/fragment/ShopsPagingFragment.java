/*
 * Lists shops from the host activity's mShopsListMapsFragment.mShopList in a RecyclerView and
 * opens a details screen when a shop is chosen. onViewCreated builds the adapter over that list,
 * and whoever changes the list is expected to call notifyDataSetChanged or the loading methods
 * here. A company profile setting picks one or two staggered columns. The host must implement
 * OnFragmentInteractionListener. The host must also be Main2Activity or FindUsActivity, because
 * any host that is not Main2Activity is cast to FindUsActivity.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.welromex.content.adapter.ShopsAdapter;
import com.welromex.content.object.Shop;
import com.welromex.content.ui.FindUsActivity;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.ShopDetailsActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class ShopsPagingFragment extends Fragment{
    private OnFragmentInteractionListener mListener;
    private ShopsAdapter mShopsAdapter;
    private AVLoadingIndicatorView mLoadingView;

    public static ShopsPagingFragment newInstance() {
        return new ShopsPagingFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // Failing here stops a wrong host at attach time rather than at the first
            // onButtonPressed call.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_paging, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When the activity is gone or finishing, setup stops here and neither the loading view
        // nor the adapter is created.
        if (getActivity() == null || getActivity().isFinishing())
            return;

        mLoadingView = (AVLoadingIndicatorView) view.findViewById(R.id.loading_view);

        RecyclerView recyclerView1 = (RecyclerView) view.findViewById(R.id.shops_recyclerView);
        recyclerView1.setHasFixedSize(true);
        StaggeredGridLayoutManager layoutManager;
        // A shop_startup_type of 2 gives two columns, and any other value gives a single column.
        if (NailSpaApplication.getInstance().getCompanyProfile().shop_startup_type == 2) {
            layoutManager = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        } else {
            layoutManager = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
        }
        recyclerView1.setLayoutManager(layoutManager);
        // Both hosts keep the list in the same field, so the adapter reads the same source
        // whichever host is present; this fragment is passed along so the adapter can call back
        // into it.
        if (getActivity() instanceof Main2Activity)
            mShopsAdapter = new ShopsAdapter(getActivity(), ((Main2Activity)getActivity()).mShopsListMapsFragment.mShopList, this);
        else
            mShopsAdapter = new ShopsAdapter(getActivity(), ((FindUsActivity)getActivity()).mShopsListMapsFragment.mShopList, this);
        recyclerView1.setAdapter(mShopsAdapter);
    }

    /**
     * Shows the indicator and then asks the list fragment for more shops; the indicator is hidden
     * again by notifyDataSetChanged or hideLoading. Only Main2Activity is handled here.
     */
    private void loadMore() {
        if (mLoadingView != null)
            mLoadingView.setVisibility(View.VISIBLE);
        ((Main2Activity)getActivity()).mShopsListMapsFragment.getMoreShops();
    }

    /**
     * The indicator is hidden before the redraw, so new rows never appear under a spinning loader.
     */
    public void notifyDataSetChanged() {
        hideLoading();
        mShopsAdapter.notifyDataSetChanged();
    }

    /**
     * The null check covers calls made before onViewCreated assigned the view or after it returned
     * early.
     */
    public void hideLoading() {
        if (mLoadingView != null)
            mLoadingView.setVisibility(View.GONE);
    }

    /**
     * The list is redrawn only for a search; otherwise only the indicator changes.
     */
    public void showLoadingMore(boolean isSearch) {
        if (mLoadingView != null)
            mLoadingView.setVisibility(View.VISIBLE);
        if (isSearch)
            mShopsAdapter.notifyDataSetChanged();
    }

    public void showShopDetail(int position) {
        List<Shop> shops;
        // The list is looked up again on each call instead of being cached, so the position is
        // checked against its current contents.
        if (getActivity() instanceof Main2Activity)
            shops = ((Main2Activity)getActivity()).mShopsListMapsFragment.mShopList;
        else
            shops = ((FindUsActivity)getActivity()).mShopsListMapsFragment.mShopList;
        // A position past the end is ignored, for example 5 in a list of five shops.
        if (position < shops.size()) {
            Intent intent = new Intent(getActivity(), ShopDetailsActivity.class);
            // The whole shop travels as a Gson JSON string, and its id and name are also added as
            // separate extras.
            intent.putExtra("shop", new Gson().toJson(shops.get(position)));
            intent.putExtra("id", shops.get(position).getId());
            intent.putExtra("name", shops.get(position).getName());
            startActivity(intent);
        }
    }

    /**
     * The uri reaches the host only while the fragment is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is cleared so the detached activity is no longer referenced or called back.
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
}
