/*
 * Lets the user search products by name and open one of the results. Pressing the keyboard search
 * action with non-blank text calls searchProductByName. That method shows a spinner, queries the
 * backend through RetrofitAPI, and on a non-empty successful reply copies the items into the
 * products list that the inner adapter reads; any other outcome shows the empty-result text.
 * Tapping a row's content view stores the chosen Product on the application singleton and opens
 * the detail screen. The clear button, shown only while the input holds non-blank text, empties
 * both the input and the list.
 */
package com.welromex.content.ui.bigdatatrace.search;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.object.Product;
import com.welromex.content.ui.bigdatatrace.product.ProductDetailBigDatatraceActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchProductActivity extends AppCompatActivity {

    // BIND VIEW
    @BindView(R.id.result_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.search_result_textView)
    TextView resultTextView;
    @BindView(R.id.editText)
    EditText inputEditText;
    @BindView(R.id.cancel_button)
    ImageButton clearButton;
    @BindView(cc.solart.turbo.R.id.loading_progress)
    ProgressBar loadingProgress;

    // VARIABLE
    private List<Product> products;

    // FUNCTION
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        // Must run before any bound field is used: initUIs and the listeners below dereference
        // recyclerView, inputEditText and clearButton.
        ButterKnife.bind(this);
        // Created before initUIs so the adapter's getItemCount never reads a null list.
        products = new ArrayList<>();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initUIs();
        // A query starts only for the IME search action with non-blank text; returning true
        // consumes the action, and false lets the system handle it, as for "   " or another
        // action. The untrimmed text is sent, so "  rice " is queried with its spaces.
        inputEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (!inputEditText.getText().toString().trim().isEmpty() && actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchProductByName(inputEditText.getText().toString());
                return true;
            }
            return false;
        });

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit: typing "a" shows the clear button, and deleting
                // back to "" or to only spaces hides it again.
                if (inputEditText.getText().toString().trim().isEmpty()) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Handles both bound clicks by view id: the back arrow closes the activity, and the clear
     * button resets the text, which also hides the button through the TextWatcher above, then
     * empties the results.
     */
    @OnClick({R.id.back_imageView, R.id.cancel_button})
    public void back(View view) {
        switch (view.getId()) {
            case R.id.back_imageView:
                finish();
                break;
            case R.id.cancel_button:
                inputEditText.setText("");
                // restartSearch only empties the list; it leaves the spinner and empty-text
                // visibility as the previous search set them.
                restartSearch();
                break;
            default:
        }
    }

    private void initUIs() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new SearchProductsAdapter());
    }

    /**
     * The spinner, the list and the empty text are shown one at a time; this helper, showEmpty and
     * the success branch of onResponse each leave exactly one of them visible.
     */
    private void showLoading() {
        loadingProgress.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        resultTextView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        resultTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Asynchronous: enqueue returns at once, and Retrofit on Android delivers the callbacks on the
     * main thread, so they update views directly.
     */
    private void searchProductByName(String name) {
        showLoading();
        RetrofitAPI.getInstance(this)
                .searchProductByName(name)
                .enqueue(new Callback<Product.Response>() {
                    @Override
                    public void onResponse(Call<Product.Response> call, Response<Product.Response> response) {
                        // Results show only if all four checks pass: HTTP success, a body, its
                        // mSuccess flag and at least one product. A successful reply with zero
                        // products takes the else branch, so the previous items stay in the list
                        // but are hidden behind the empty text.
                        if (response.isSuccessful() && response.body() != null && response.body().mSuccess && !response.body().products.isEmpty()) {
                            // Clearing first replaces old results instead of appending to them;
                            // notifyDataSetChanged then rebinds every row.
                            products.clear();
                            for (Product product : response.body().products) {
                                products.add(product);
                            }
                            recyclerView.getAdapter().notifyDataSetChanged();
                            recyclerView.setVisibility(View.VISIBLE);
                            resultTextView.setVisibility(View.GONE);
                            loadingProgress.setVisibility(View.GONE);
                            Utils.hideKeyboard(SearchProductActivity.this, true);
                        } else {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onFailure(Call<Product.Response> call, Throwable t) {
                        // Network and parsing failures end the same way as an empty result.
                        t.printStackTrace();
                        showEmpty();
                    }
                });
    }

    private class SearchProductsAdapter extends RecyclerView.Adapter<SearchProductHolder> {

        @Override
        @NonNull
        public SearchProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SearchProductHolder(LayoutInflater.from(SearchProductActivity.this).inflate(R.layout.list_item_product_search_bd, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SearchProductHolder holder, int position) {
            // Reads the shared list directly, so the position must be below products.size(), which
            // getItemCount guarantees.
            Product product = products.get(position);
            holder.name_textView.setText(product.getName());

            String priceStr;
            // If Utils.formatNumber throws for any reason, the raw price concatenated with "" is
            // shown instead.
            try {
                priceStr = Utils.formatNumber(product.getPrice());
            } catch (Exception ex) {
                priceStr = product.getPrice() + "";
            }
            holder.total_money_textView.setText(priceStr);
            holder.currency_textView.setText(NailSpaApplication.getInstance().mCurrencyUnit);
            holder.time_textView.setText(product.packing);

            String strImage = product.getPicture();
            // A null or empty picture URL falls back to the launcher icon. cancelRequest stops a
            // load still pending for a recycled row, so it cannot later overwrite that fallback.
            if (strImage != null && !strImage.isEmpty()) {
                Picasso.get()
                        .load(strImage)
                        .fit()
                        .centerInside()
                        .placeholder(com.welromex.pikup.R.mipmap.ic_launcher)
                        .error(com.welromex.pikup.R.mipmap.ic_launcher)
                        .into(holder.icon_imageView);
            } else {
                Picasso.get().cancelRequest(holder.icon_imageView);
                holder.icon_imageView.setImageDrawable(ContextCompat.getDrawable(SearchProductActivity.this, com.welromex.pikup.R.mipmap.ic_launcher));
            }

            // Transition names exist only from API 21 on; here each row's icon is named after its
            // product id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.icon_imageView.setTransitionName(String.valueOf(product.getId()));
            }
        }

        @Override
        public int getItemCount() {
            return products.size();
        }
    }

    /**
     * Looks up the row's views once per inflated item; clicks are taken only on content_view.
     */
    private class SearchProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView icon_imageView;
        public TextView name_textView;
        public TextView time_textView;
        public TextView total_money_textView;
        public TextView currency_textView;


        /*-----------------------------Constructors-----------------------------*/
        SearchProductHolder(View itemView) {
            super(itemView);
            name_textView = itemView.findViewById(R.id.name_textView);
            icon_imageView = itemView.findViewById(R.id.icon_imageView);

            total_money_textView = itemView.findViewById(R.id.total_textView);
            time_textView = itemView.findViewById(R.id.minutes_textView);
            currency_textView = itemView.findViewById(R.id.currency_textView);

            View contentView = itemView.findViewById(com.welromex.pikup.R.id.content_view);
            contentView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns -1 while the adapter has pending updates;
            // showProductDetail rejects it.
            showProductDetail(getAdapterPosition(), icon_imageView);
        }
    }

    private void restartSearch() {
        products.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Passes the product through NailSpaApplication.mProduct rather than intent extras, so the
     * detail screen has to read it from there.
     */
    public void showProductDetail(int position, ImageView iconImageView) {
        // Also rejects positions that became stale after the list was cleared or refilled.
        if (position > -1 && position < products.size()) {
            NailSpaApplication.getInstance().mProduct = products.get(position);
            startActivity(new Intent(this, ProductDetailBigDatatraceActivity.class));
        }
    }
}
