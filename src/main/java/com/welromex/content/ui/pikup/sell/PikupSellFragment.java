/*
 * Fetches the driver's products with getListPikupProductByDriver, using the application id and the
 * signed-in user's id, into a list that the grid adapter reads directly. Each resume starts a new
 * request and shows the spinner. On reply it replaces the list contents and notifies the adapter,
 * and item clicks come back through onItemClick.
 */
package com.welromex.content.ui.pikup.sell;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.products.Product2;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.menu.mystore.MyStoreAdapter;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the products the signed-in driver sells. A product opens PikupEditProductActivity to edit
 * or remove it; the add button opens it empty for a new product. The list reloads on every resume,
 * so it shows the changes made there.
 */
public class PikupSellFragment extends Fragment implements MyStoreAdapter.OnItemClickListener {
    /**
     * This is the same list object the adapter was built with, so it is only cleared and refilled,
     * never replaced, and every change is followed by notifyDataSetChanged.
     */
    private final List<Product2> productList = new ArrayList<>();
    private MyStoreAdapter adapter;
    private ProgressBar pbLoading;

    public static PikupSellFragment newInstance() {
        return new PikupSellFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pikup_sell, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pbLoading = view.findViewById(R.id.pb_loading);
        RecyclerView rv = view.findViewById(R.id.rv);
        // The column count comes from an integer resource, so it can differ per screen
        // configuration.
        rv.setLayoutManager(new GridLayoutManager(getContext(),
                getResources().getInteger(R.integer.recycler_grid_columns), RecyclerView.VERTICAL, false));
        adapter = new MyStoreAdapter(productList);
        adapter.setOnItemClickListener(this);
        rv.setAdapter(adapter);
        Button bAdd = view.findViewById(R.id.b_add);
        bAdd.setText(NailSpaApplication.getInstance().getStringTranslated("add_product"));
        // No extra is put here, so the edit screen gets no product and starts empty.
        bAdd.setOnClickListener(v -> startActivity(new Intent(getContext(), PikupEditProductActivity.class)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs when returning from the edit screen, so each return refetches the
        // whole list.
        loadProducts();
    }

    private void loadProducts() {
        pbLoading.setVisibility(View.VISIBLE);
        RetrofitAPI.getInstance(getContext())
                .getListPikupProductByDriver(APIs.getApplicationId(getContext()), NailSpaApplication.getInstance().getUser_2().getId())
                .enqueue(new Callback<Product2.ListProductOfSite>() {
                    @Override
                    public void onResponse(Call<Product2.ListProductOfSite> call, Response<Product2.ListProductOfSite> response) {
                        // The reply may arrive after the fragment is detached; its views and
                        // context are then not touched.
                        if (!isAdded()) return;
                        pbLoading.setVisibility(View.GONE);
                        // The list is cleared before the body is checked, so a null body or
                        // isSuccess false leaves an empty grid rather than the old items.
                        productList.clear();
                        if (response.body() != null && response.body().isSuccess()) {
                            productList.addAll(response.body().data);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<Product2.ListProductOfSite> call, Throwable t) {
                        t.printStackTrace();
                        // On failure the list keeps what it had; only the spinner is hidden.
                        if (!isAdded()) return;
                        pbLoading.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onItemClick(Product2 product) {
        Intent intent = new Intent(getContext(), PikupEditProductActivity.class);
        // The clicked product travels in the EXTRA_PRODUCT extra, unlike the add button's intent,
        // which carries none.
        intent.putExtra(PikupEditProductActivity.EXTRA_PRODUCT, product);
        startActivity(intent);
    }
}
