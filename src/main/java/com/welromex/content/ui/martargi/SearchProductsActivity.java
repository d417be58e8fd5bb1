/*
 * Searches products by keyword from a search field and lists the matches. The keyboard's search
 * action calls search with the trimmed text. search sends the request, and its callback replaces
 * the whole result list and updates the status line. Tapping a result opens ServiceDetailsActivity
 * with the product serialized to JSON.
 */
package com.welromex.content.ui.martargi;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.ServicesOnlyAdapter;
import com.welromex.content.object.Service;
import com.welromex.content.object.ServicesResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.ServiceDetailsActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches the agri market products by keyword; a result opens its detail screen.
 */
public class SearchProductsActivity extends AppCompatActivity {
    private final List<Service> mProducts = new ArrayList<>();
    private ServicesOnlyAdapter mAdapter;
    private EditText mSearchEditText;
    private TextView mStatusTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_products);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("search"));
        }

        mStatusTextView = findViewById(R.id.status_textView);
        mStatusTextView.setVisibility(View.GONE);
        mSearchEditText = findViewById(R.id.search_editText);
        // Only the keyboard's search action is handled. Other actions return false, so the field's
        // default handling still applies.
        mSearchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH)
                return false;
            search(v.getText().toString().trim());
            return true;
        });
        ListView listView = findViewById(R.id.products_listView);
        mAdapter = new ServicesOnlyAdapter(this, mProducts);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, ServiceDetailsActivity.class);
            // Unlike the category screen, no "package_name" extra is sent here.
            intent.putExtra("service_json", new Gson().toJson(mProducts.get(position)));
            startActivity(intent);
        });
        // The keyboard opens as soon as the screen does, ready for typing.
        Utils.showKeyboard(mSearchEditText, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void search(String keyword) {
        // A blank keyword does nothing, and the previous results stay on screen.
        if (keyword.isEmpty())
            return;
        // The keyboard is hidden so that the results can be seen.
        Utils.hideKeyboard(this);
        mStatusTextView.setVisibility(View.VISIBLE);
        mStatusTextView.setText("Đang tìm...");
        // One request returns every match, with no paging. Each new search replaces the previous
        // results.
        RetrofitAPI.getInstance(this).searchAllByKeyword(APIs.getApplicationId(this), keyword).enqueue(new Callback<ServicesResponse>() {
            @Override
            public void onResponse(@NonNull Call<ServicesResponse> call, @NonNull Response<ServicesResponse> response) {
                // The list is cleared on every response. An unsuccessful reply or a missing data
                // field therefore ends with an empty list and the "not found" text.
                mProducts.clear();
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null)
                    mProducts.addAll(response.body().data);
                mAdapter.notifyDataSetChanged();
                mStatusTextView.setText("Không tìm thấy sản phẩm nào");
                // The status text is shown only when nothing matched.
                mStatusTextView.setVisibility(mProducts.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<ServicesResponse> call, @NonNull Throwable t) {
                // On a network failure the previous results stay, and only the status line
                // changes.
                mStatusTextView.setText("Lỗi! Không thể tìm kiếm lúc này.");
            }
        });
    }
}
