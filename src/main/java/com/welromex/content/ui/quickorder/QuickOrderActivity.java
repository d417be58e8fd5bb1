/*
 * Loads the user's orders into a list shared with a CartDataAdapter and shows the empty text when
 * none come back. A row, or the "id" extra, opens an OrderDetailsFragment for that order.
 * moveToEditQuickOrder and cancelOrder are the entry points for editing and cancelling; both end
 * in reloadOrderList, and an edit does so only through the RESULT_OK result.
 */
package com.welromex.content.ui.quickorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.NavigationUtils;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.CartDataAdapter;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.popup.OrderDetailsFragment;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's orders (getCartDataByUser). A row opens its details, where a waiting order
 * can be edited in CreateQuickOrderActivity or cancelled (cancelCartData). Extra "id": an order
 * to open once the list is loaded (from a push).
 */
public class QuickOrderActivity extends AppCompatActivity {

    /**
     * Request code that ties the edit screen's result to onActivityResult.
     */
    private static final int REQUEST_EDIT = 1;

    /**
     * This is the same list the adapter holds, so it is cleared and refilled in place before each
     * notify.
     */
    private final List<CartData.Cart> mCarts = new ArrayList<>();
    private CartDataAdapter mAdapter;
    private TextView mEmptyTextView;
    /**
     * Id of the order to open after loading; 0 means none, which is also the default when the
     * extra is absent.
     */
    private int mOpenId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_order);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("my_order"));

        // Checked before anything reads getUser_2(), which reloadOrderList and cancelOrder rely
        // on.
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            NavigationUtils.moveToLogin(this);
            finish();
            return;
        }

        mOpenId = getIntent().getIntExtra("id", 0);
        mEmptyTextView = findViewById(R.id.empty_textView);
        mEmptyTextView.setText(String.format(NailSpaApplication.getInstance().getStringTranslated("no_x_to_display"),
                NailSpaApplication.getInstance().getStringTranslated("order")));
        ListView listView = findViewById(R.id.orders_listView);
        mAdapter = new CartDataAdapter(this, mCarts, null);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> viewOrder(position));

        reloadOrderList();
    }

    public void reloadOrderList() {
        RetrofitAPI.getInstance(this).getCartDataByUser(APIs.getApplicationId(this),
                String.valueOf(NailSpaApplication.getInstance().getUser_2().getId())).enqueue(new Callback<CartData>() {
            @Override
            public void onResponse(@NonNull Call<CartData> call, @NonNull Response<CartData> response) {
                // Replies that arrive after the screen started finishing are dropped.
                if (isFinishing()) return;
                // The list is cleared first, so an error reply or missing data shows an empty list
                // with the empty text rather than the old rows.
                mCarts.clear();
                if (response.isSuccessful() && response.body() != null && response.body().data != null) {
                    mCarts.addAll(response.body().data);
                }
                mAdapter.notifyDataSetChanged();
                mEmptyTextView.setVisibility(mCarts.isEmpty() ? View.VISIBLE : View.GONE);
                // The order named by the push is opened once.
                for (int i = 0; i < mCarts.size() && mOpenId != 0; i++) {
                    if (mCarts.get(i).id == mOpenId) {
                        mOpenId = 0;
                        viewOrder(i);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CartData> call, @NonNull Throwable t) {
                if (!isFinishing())
                    Utils.showDialogCanNotGetData(QuickOrderActivity.this, null);
            }
        });
    }

    public void viewOrder(int position) {
        OrderDetailsFragment fragment = OrderDetailsFragment.newInstance();
        // The cart is set on the fragment's field right after it is created, not through
        // arguments, and the dialog is shown with the platform getFragmentManager rather than a
        // support manager.
        fragment.mCart = mCarts.get(position);
        fragment.show(getFragmentManager(), "order_details");
    }

    public void moveToEditQuickOrder(CartData.Cart cart) {
        Intent intent = new Intent(this, CreateQuickOrderActivity.class);
        intent.putExtra("cart", cart);
        // The result comes back to onActivityResult under REQUEST_EDIT.
        startActivityForResult(intent, REQUEST_EDIT);
    }

    public void cancelOrder(CartData.Cart cart) {
        NailSpaApplication app = NailSpaApplication.getInstance();
        // Nothing is sent until the user answers yes; any other answer leaves the order as it is.
        Utils.showDialogYesNo(this, "", String.format(app.getStringTranslated("cancel_x"), app.getStringTranslated("order")) + "?",
                (dialog, which) -> {
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    builder.setType(MultipartBody.FORM);
                    builder.addFormDataPart("app_id", APIs.getApplicationId(this));
                    builder.addFormDataPart("user_id", String.valueOf(app.getUser_2().getId()));
                    // The order is named by cart.id and sent together with the signed-in user id.
                    builder.addFormDataPart("cart_id", String.valueOf(cart.id));
                    RetrofitAPI.getInstance(this).cancelCartData(builder.build()).enqueue(new Callback<RetrofitAPI.Response>() {
                        @Override
                        public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                            if (isFinishing()) return;
                            if (response.isSuccessful() && response.body() != null && response.body().success) {
                                // A successful cancel refetches the whole list, so the rows match
                                // the server afterwards.
                                reloadOrderList();
                            } else {
                                String message = response.body() != null ? response.body().message : null;
                                Utils.showDialog(QuickOrderActivity.this, app.getStringTranslated("sorry"),
                                        message == null || message.isEmpty() ? app.getStringTranslated("please_try_again") : message, null);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                            if (!isFinishing())
                                Utils.showDialog(QuickOrderActivity.this, app.getStringTranslated("sorry"),
                                        app.getStringTranslated("please_try_again"), null);
                        }
                    });
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a saved edit (RESULT_OK) reloads; backing out of the edit screen leaves the list as
        // it is.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            reloadOrderList();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen directly with finish rather than going through onBackPressed.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
