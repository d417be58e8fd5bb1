/*
 * Shows the shop categories as image tiles: a two-column grid when shop_startup_type is 2, one
 * column otherwise. The categories live in a list held by the application object, not by this
 * fragment. The adapter reads size and items straight from that list. loadPackageServicesList
 * fetches the categories only while that list is empty, appends the response and refreshes the
 * adapter, so later instances reuse the stored categories without a request. A tap hands the row
 * position to the host activity's categories fragment.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.object.ShopCategory;
import com.welromex.content.object.ShopCategoryResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopCategoryIconFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, so onButtonPressed does nothing while detached.
     */
    private OnFragmentInteractionListener mListener;

    private RecyclerView mCategoryRecyclerView;

    public static ShopCategoryIconFragment newInstance() {
        ShopCategoryIconFragment fragment = new ShopCategoryIconFragment();
        return fragment;
    }

    public ShopCategoryIconFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shop_category_icon, container, false);
        // Only located here; it is configured in onActivityCreated.
        mCategoryRecyclerView = (RecyclerView) rootView.findViewById(R.id.shop_category_recyclerView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mCategoryRecyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager mStaggeredGridLayoutManager;
        // onCreateViewHolder repeats this test to choose the matching row layout; both must agree.
        if (NailSpaApplication.getInstance().getCompanyProfile().shop_startup_type == 2) {
            mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        } else {
            mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        }
        mCategoryRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
        // The adapter is set before loading, so categories already stored show at once.
        mCategoryRecyclerView.setAdapter(new ShopPackageIconAdapter());
        loadPackageServicesList();
    }

    private void loadPackageServicesList() {
        // Requests only when the application-wide list is empty; otherwise the stored categories
        // are used as they are.
        if (NailSpaApplication.getInstance().mShopCategories.isEmpty()) {
            RetrofitAPI.getInstance(getActivity()).
                    getListShopCategories(APIs.getApplicationId(getActivity()))
                    .enqueue(new Callback<ShopCategoryResponse>() {
                        @Override
                        public void onResponse(Call<ShopCategoryResponse> call,
                                               Response<ShopCategoryResponse> response) {
                            // Appends into the shared list and refreshes this adapter. On any
                            // other outcome showErrorGetPackages is called, and the list stays
                            // empty, so the next creation requests again.
                            if (response.isSuccessful() && response.body().success) {
                                for (ShopCategory category : response.body().data) {
                                    NailSpaApplication.getInstance().mShopCategories.add(category);
                                }
                                mCategoryRecyclerView.getAdapter().notifyDataSetChanged();
                            } else {
                                showErrorGetPackages();
                            }
                        }

                        @Override
                        public void onFailure(Call<ShopCategoryResponse> call, Throwable t) {
                            showErrorGetPackages();
                        }
                    });
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener or attaching throws.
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void showErrorGetPackages() {

    }

    class ShopPackageIconHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name_textView;
        public ImageView background_imageView;

        public ShopPackageIconHolders(View itemView) {
            super(itemView);
            // The whole item view takes taps.
            itemView.setOnClickListener(this);

            background_imageView = (ImageView) itemView.findViewById(R.id.background_imageView);
            name_textView = (TextView) itemView.findViewById(R.id.name_textView);
        }

        /**
         * Casts the host to Main2Activity and passes the adapter position, which indexes the
         * shared application category list.
         */
        @Override
        public void onClick(View view) {
            ((Main2Activity) getActivity()).mCategoriesShopFragment.showShopOfCategory(getAdapterPosition());
        }
    }

    private class ShopPackageIconAdapter extends RecyclerView.Adapter<ShopPackageIconHolders> {

        @Override
        public ShopPackageIconHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View mLayoutView;
            if (NailSpaApplication.getInstance().getCompanyProfile().shop_startup_type == 2) {
                mLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_package_product, null);
            } else {
                mLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_package_product_one_line, null);
            }
            ShopPackageIconHolders viewHolder = new ShopPackageIconHolders(mLayoutView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ShopPackageIconHolders holder, int position) {
            // The position indexes the application-wide category list, the same one getItemCount
            // measures.
            ShopCategory category = NailSpaApplication.getInstance().mShopCategories.get(position);
            // A category without a logo shows the company profile logo instead; both loads fall
            // back to the launcher icon on error.
            if (!category.logo.isEmpty()) {
                Picasso.get().load(category.logo)
                        .fit().centerCrop()
                        .error(com.welromex.pikup.R.mipmap.ic_launcher)
                        .into(holder.background_imageView);
            } else {
                Picasso.get().load(NailSpaApplication.getInstance().getCompanyProfile().logoUrl)
                        .fit().centerCrop()
                        .error(com.welromex.pikup.R.mipmap.ic_launcher)
                        .into(holder.background_imageView);
            }
            holder.name_textView.setText(category.name);
        }

        @Override
        public int getItemCount() {
            return NailSpaApplication.getInstance().mShopCategories.size();
        }
    }
}
