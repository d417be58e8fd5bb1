/*
 * Shows service categories in a two-column grid whose header rows span the full width. The grid is
 * backed by the application-wide mPackageServices list and this fragment's own shopServices list.
 * onCreateView wires the error view and retry button, builds the grid in initCategoriesHaveShops,
 * then calls loadPackageServicesList. That method requests each list from the server only while it
 * is still empty and refreshes the adapter when data arrives. Because mPackageServices lives on
 * the application object, categories fetched once are reused by later instances without a new
 * request. PackageProductAdapter, PackageProductHolders and initCategoriesOnly offer a single-list
 * presentation whose taps hand a category to Main2Activity's mPackageServicesFragment.
 */
package com.welromex.content.ui.fragment;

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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.object.PackageServices;
import com.welromex.content.object.PackageServicesResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.fragment.recyclerviewheader.CategoriesAndShopCategoryAdapter;
import com.welromex.content.ui.fragment.recyclerviewheader.MarginDecoration;
import com.welromex.content.ui.fragment.recyclerviewheader.ShopServices;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A fragment for services category
 */
public class CategoriesServiceFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    private OnFragmentInteractionListener mListener;
    private View mErrorView;
    private Button mRetryButton;
    private TextView mCanNotGetTextView;
    private RecyclerView recyclerView;
    /**
     * Starts empty in every new instance and is filled by the shop-services request. The adapter
     * receives this same list object, so later additions appear once notifyDataSetChanged runs.
     */
    private List<ShopServices> shopServices = new ArrayList<>();

    public CategoriesServiceFragment() {
        // Required empty public constructor
    }

    public static CategoriesServiceFragment newInstance() {
        return new CategoriesServiceFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that does not implement the listener fails at attach time with a
        // RuntimeException instead of later.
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_categories_service,
                container, false);
        mErrorView = view.findViewById(R.id.error_view);
        mRetryButton = (Button) view.findViewById(R.id.retry_button);
        mCanNotGetTextView = (TextView) view.findViewById(R.id.can_not_get_textView);
        // The error view is hidden before reloading. Only lists that are still empty are requested
        // again, so a list that loaded earlier is not fetched twice.
        mRetryButton.setOnClickListener(view1 -> {
            mErrorView.setVisibility(View.GONE);
            loadPackageServicesList();
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.package_recyclerView);

        // The adapter must be set before loading, because both response callbacks call
        // recyclerView.getAdapter().notifyDataSetChanged().
        initCategoriesHaveShops();
        loadPackageServicesList();
        return view;
    }

    private void initCategoriesHaveShops() {

        recyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        recyclerView.setHasFixedSize(true);
        // Two spans per row; the lookup below decides how many spans each position takes.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(manager);
        final CategoriesAndShopCategoryAdapter adapter = new CategoriesAndShopCategoryAdapter(NailSpaApplication.getInstance().mPackageServices, shopServices, getActivity());

        recyclerView.setAdapter(adapter);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header takes every span, so with a span count of 2 it fills its own row while
                // other items sit two to a row.
                return (adapter.isHeader(position)) ? manager.getSpanCount() : 1;
            }
        });
    }

    private class PackageProductAdapter extends RecyclerView.Adapter<PackageProductHolders> {
        @Override
        public PackageProductHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // A service_showing_type of 3 selects the tile layout; any other value selects the
            // one-line row.
            if (NailSpaApplication.getInstance().getCompanyProfile().service_showing_type == 3) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_package_product, null);
            } else
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_package_product_one_line, null);
            return new PackageProductHolders(view);
        }

        @Override
        public void onBindViewHolder(PackageProductHolders holder, int position) {
            PackageServices packageServices = NailSpaApplication.getInstance().mPackageServices.get(position);
            // A null or empty picture falls back to the company logo. The launcher icon is shown
            // while loading and on error.
            if (packageServices.picture != null && !packageServices.picture.isEmpty()) {
                Picasso.get().load(packageServices.picture)
                        .fit().centerCrop()
                        .placeholder(com.welromex.pikup.R.mipmap.ic_launcher)
                        .error(com.welromex.pikup.R.mipmap.ic_launcher)
                        .into(holder.background_imageView);
            } else {
                Picasso.get().load(NailSpaApplication.getInstance().getCompanyProfile().logoUrl)
                        .fit().centerCrop()
                        .placeholder(com.welromex.pikup.R.mipmap.ic_launcher)
                        .error(com.welromex.pikup.R.mipmap.ic_launcher)
                        .into(holder.background_imageView);
            }
            holder.name_textView.setText(packageServices.name);
        }

        @Override
        public int getItemCount() {
            // The count is read from the shared list on each call, so it reflects changes made by
            // the load callbacks.
            return NailSpaApplication.getInstance().mPackageServices.size();
        }
    }

    class PackageProductHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView name_textView;
        public ImageView background_imageView;

        public PackageProductHolders(View itemView) {
            super(itemView);
            // The holder is its own click listener, so a tap resolves its category through
            // getAdapterPosition at tap time.
            itemView.setOnClickListener(this);
            background_imageView = (ImageView) itemView.findViewById(R.id.background_imageView);
            name_textView = (TextView) itemView.findViewById(R.id.name_textView);
        }

        /**
         * The tapped position indexes the shared category list. The category is passed with null
         * as the second argument and its own buy_online value as the third.
         */
        @Override
        public void onClick(View v) {
            ((Main2Activity) getActivity()).mPackageServicesFragment.showServicesOfCategory(NailSpaApplication.getInstance().mPackageServices.get(getAdapterPosition()), null, NailSpaApplication.getInstance().mPackageServices.get(getAdapterPosition()).buy_online);
        }
    }

    private void initCategoriesOnly() {
        recyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager staggeredGridLayoutManager;
        // Type 3 uses two staggered columns; any other value uses one.
        if (NailSpaApplication.getInstance().getCompanyProfile().service_showing_type == 3) {
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        } else
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(new PackageProductAdapter());
    }

    private void loadPackageServicesList() {
        // Shop services are fetched only when this list is empty and the company profile has
        // show_shop_service set to 1.
        if (shopServices.isEmpty() && NailSpaApplication.getInstance().getCompanyProfile().show_shop_service == 1) {
            RetrofitAPI.getInstance(getActivity()).getServicesOfShop(APIs.getApplicationId(getActivity())).enqueue(new Callback<ShopServices.Response>() {
                @Override
                public void onResponse(@NonNull Call<ShopServices.Response> call, @NonNull Response<ShopServices.Response> response) {
                    // Each returned item is appended; an unsuccessful response or a false success
                    // flag shows the error view.
                    if (response.isSuccessful() && response.body() != null && response.body().success) {
                        for (ShopServices shopServices : response.body().data)
                            CategoriesServiceFragment.this.shopServices.add(shopServices);
                        recyclerView.getAdapter().notifyDataSetChanged();
                    } else showErrorGetPackages();
                }

                @Override
                public void onFailure(@NonNull Call<ShopServices.Response> call, @NonNull Throwable t) {}
            });
        }

        // The shared list being empty is the only trigger for the category request.
        if (NailSpaApplication.getInstance().mPackageServices.isEmpty()) {
            RetrofitAPI.getInstance(getActivity()).getListCategories(APIs.getApplicationId(getActivity())).enqueue(new Callback<PackageServicesResponse>() {
                @Override
                public void onResponse(@NonNull Call<PackageServicesResponse> call, Response<PackageServicesResponse> response) {
                    // The callback may arrive after the fragment is detached. It returns early
                    // because the branches below need the activity.
                    if (getActivity() == null) return;
                    if (response.isSuccessful() && response.body().success) {
                        // A single category with show_shop_service 0 opens that category's
                        // services directly, passing 1 as the third argument. The shared list is
                        // not filled in this case, so the next load requests the categories again.
                        if (response.body().data.size() == 1 && NailSpaApplication.getInstance().getCompanyProfile().show_shop_service == 0) {
                            // A single category without shop services opens its services directly
                            ((Main2Activity) getActivity()).mPackageServicesFragment.showServicesOfCategory(response.body().data.get(0), null, 1);
                        } else {
                            // Clearing first makes the response replace the list's contents
                            // instead of appending to them.
                            NailSpaApplication.getInstance().mPackageServices.clear();
                            for (PackageServices packageServices : response.body().data)
                                NailSpaApplication.getInstance().mPackageServices.add(packageServices);
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    } else {
                        showErrorGetPackages();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<PackageServicesResponse> call, @NonNull Throwable t) {
                    // A network failure shows the same error view as an unsuccessful response,
                    // giving the user the retry button.
                    showErrorGetPackages();
                }
            });
        }
    }

    private void showErrorGetPackages() {
        // The translated template is filled with the configured name for services under the
        // device's default locale.
        mCanNotGetTextView.setText(String.format(Locale.getDefault(),
                NailSpaApplication.getInstance().getStringTranslated("can_not_get_x_from_server"),
                NailSpaApplication.getInstance().getServicesName()));
        mErrorView.setVisibility(View.VISIBLE);
    }

    public void onButtonPressed(Uri uri) {
        // The listener is null after onDetach, so the call is skipped then.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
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
