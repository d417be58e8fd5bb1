package com.welromex.content.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.products.ProductList;
import com.welromex.content.products.ProductsAdapter;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The products of the category in the "category_id" extra, under the "title" extra; a tapped
 * product (ProductViewHolders calls viewDetailProduct) opens ProductDetailActivity.
 */
public class ProductsActivity extends AppCompatActivity {

    private final List<ProductList.Product> mProducts = new ArrayList<>();
    private ProductsAdapter mProductsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        RecyclerView recyclerView = findViewById(R.id.products_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mProductsAdapter = new ProductsAdapter(this, mProducts);
        recyclerView.setAdapter(mProductsAdapter);
        loadProducts(getIntent().getIntExtra("category_id", 0));
    }

    private void loadProducts(int categoryId) {
        final ProgressBar progressBar = findViewById(R.id.loading_progressBar);
        RetrofitAPI.getInstance(this).getProductByCategoryID(categoryId).enqueue(new Callback<ProductList>() {
            @Override
            public void onResponse(@NonNull Call<ProductList> call, @NonNull Response<ProductList> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                    mProducts.addAll(response.body().data);
                    mProductsAdapter.notifyDataSetChanged();
                }
                if (mProducts.isEmpty())
                    Toast.makeText(ProductsActivity.this, NailSpaApplication.getInstance().getStringTranslated("data_empty"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(@NonNull Call<ProductList> call, @NonNull Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ProductsActivity.this, NailSpaApplication.getInstance().getStringTranslated("can_not_get_data_from_server"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The details screens read the product, and the related products, from the application.
     */
    public void viewDetailProduct(int position) {
        if (position < 0 || position >= mProducts.size())
            return;
        NailSpaApplication.getInstance().mCurrentProduct = mProducts.get(position);
        NailSpaApplication.getInstance().mCurrentProducts = mProducts;
        startActivity(new Intent(this, ProductDetailActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
