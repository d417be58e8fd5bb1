/*
 * Shows the products of the category passed as the parcelable "category" extra, one page at a
 * time. onCreate asks for the first page. The scroll listener asks for another page whenever the
 * last row comes into view. loadProducts skips the request while one is already running or once
 * every product is loaded. Its callback appends the page, works out mTotal, and updates the status
 * text. Tapping a product opens ServiceDetailsActivity with that product serialized to JSON.
 */
package com.welromex.content.ui.martargi;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.ServicesOnlyAdapter;
import com.welromex.content.object.PackageServices;
import com.welromex.content.object.Service;
import com.welromex.content.object.ServicesResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.ServiceDetailsActivity;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Products of one agri market category (extra "category"), loaded 30 at a time as the list
 * scrolls; a product opens its detail screen, where it can be put in the cart.
 */
public class AgriProductsCategoryActivity extends AppCompatActivity {
    /**
     * Number of products asked for per request. A page shorter than this also marks the end of the
     * list.
     */
    private static final int PAGE_SIZE = 30;

    private PackageServices mCategory;
    private final List<Service> mProducts = new ArrayList<>();
    private ServicesOnlyAdapter mAdapter;
    private TextView mStatusTextView;
    /**
     * True while a request is running, so that repeated scroll callbacks do not start overlapping
     * loads.
     */
    private boolean isLoading = false;
    /**
     * Total number of products. -1 means unknown, which is the case before the first successful
     * response.
     */
    private int mTotal = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agri_products_category);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        // Without a category the screen cannot load anything, so it closes at once.
        mCategory = getIntent().getParcelableExtra("category");
        if (mCategory == null) {
            finish();
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(mCategory.name);
        }

        mStatusTextView = findViewById(R.id.status_textView);
        ListView listView = findViewById(R.id.products_listView);
        mAdapter = new ServicesOnlyAdapter(this, mProducts);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, ServiceDetailsActivity.class);
            // The product travels as JSON, and the category name goes with it as "package_name".
            intent.putExtra("service_json", new Gson().toJson(mProducts.get(position)));
            intent.putExtra("package_name", mCategory.name);
            startActivity(intent);
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires many times while the last row is visible, and loadProducts
                // filters out the repeats. The check for more than zero items keeps an empty list
                // from triggering a load; the first load is started in onCreate instead.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount)
                    loadProducts();
            }
        });
        loadProducts();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadProducts() {
        // Stops once the known total is reached. For example, with mTotal 45 and 45 products
        // loaded, no further request is made.
        if (isLoading || (mTotal >= 0 && mProducts.size() >= mTotal))
            return;
        isLoading = true;
        mStatusTextView.setVisibility(View.VISIBLE);
        mStatusTextView.setText("Đang tải...");
        // The offset is the number already loaded, so requests ask for offsets 0, 30, 60 and so
        // on. The trailing argument is always an empty string.
        RetrofitAPI.getInstance(this).getListProductByCategoryID(APIs.getApplicationId(this), mCategory.id,
                mProducts.size(), PAGE_SIZE, "").enqueue(new Callback<ServicesResponse>() {
            @Override
            public void onResponse(@NonNull Call<ServicesResponse> call, @NonNull Response<ServicesResponse> response) {
                isLoading = false;
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    if (response.body().data != null)
                        mProducts.addAll(response.body().data);
                    // A short page means the end, whatever total_data says.
                    mTotal = response.body().data == null || response.body().data.size() < PAGE_SIZE
                            ? mProducts.size() : response.body().total_data;
                    mAdapter.notifyDataSetChanged();
                    // This text stays hidden unless the list is still empty.
                    mStatusTextView.setText("Chưa có sản phẩm nào");
                    mStatusTextView.setVisibility(mProducts.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    // mTotal and the list are left unchanged, so the next scroll to the end tries
                    // the same page again. The status row stays visible and shows the error.
                    mStatusTextView.setText("Lỗi! Không thể tải danh sách sản phẩm.");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ServicesResponse> call, @NonNull Throwable t) {
                isLoading = false;
                // A network failure also clears isLoading, which allows a retry on the next scroll
                // to the end.
                mStatusTextView.setText("Lỗi! Không thể tải danh sách sản phẩm.");
            }
        });
    }
}
