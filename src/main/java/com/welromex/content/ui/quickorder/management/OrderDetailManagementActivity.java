/*
 * On create, the activity reads the order id, looks up its views and requests the order. When the
 * order arrives, showOrder fills the header text and the item list, and only then asks for the
 * status names. Setting the status adapter on the spinner both fills it and marks the screen ready
 * for updates. The update button sends the spinner position as the new status and does nothing
 * until the status list has loaded. Every callback checks isFinishing first so no dialog is shown
 * on a closing activity. A failed order load shows a dialog whose button closes the screen.
 */
package com.welromex.content.ui.quickorder.management;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.fragment.OrderMapsFragment;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One order for the shop staff (push type 7, extra "content_id" = order id): who ordered, when,
 * where to deliver, the lines and the amount (getOrderById), with its status, which can be changed
 * to another one of getOrderStatus (updateStatusOrder).
 */
public class OrderDetailManagementActivity extends AppCompatActivity {

    /**
     * The order id comes from the content_id extra. It is 0 when the extra is missing, and 0 is
     * still sent to getOrderById.
     */
    private int mOrderId;
    private TextView mTitleTextView, mDetailTextView;
    private ListView mItemsListView;
    private Spinner mStatusSpinner;
    private Button mUpdateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_management);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        // The action bar is non-null here because setSupportActionBar was called just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("order"));

        mOrderId = getIntent().getIntExtra("content_id", 0);
        mTitleTextView = findViewById(R.id.title_textView);
        mDetailTextView = findViewById(R.id.detail_textView);
        mItemsListView = findViewById(R.id.products_listView);
        mStatusSpinner = findViewById(R.id.status_spinner);
        mUpdateButton = findViewById(R.id.update_button);
        mUpdateButton.setText(NailSpaApplication.getInstance().getStringTranslated("update_order"));
        // A tap calls updateStatus, which returns early until the status adapter exists.
        mUpdateButton.setOnClickListener(v -> updateStatus());

        loadOrder();
    }

    private void loadOrder() {
        RetrofitAPI.getInstance(this).getOrderById(mOrderId).enqueue(new Callback<CartData.Cart.Response>() {
            @Override
            public void onResponse(@NonNull Call<CartData.Cart.Response> call, @NonNull Response<CartData.Cart.Response> response) {
                // The response can arrive after the user has left, so a finishing activity ignores
                // it.
                if (isFinishing()) return;
                // Showing the order requires an HTTP success, a body, the body's success flag and
                // non-null data. Any miss leads to the can't-get-data dialog, whose button
                // finishes the activity because there is nothing to display.
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                    showOrder(response.body().data);
                } else {
                    Utils.showDialogCanNotGetData(OrderDetailManagementActivity.this, (dialog, which) -> finish());
                }
            }

            @Override
            public void onFailure(@NonNull Call<CartData.Cart.Response> call, @NonNull Throwable t) {
                // On a network failure, the activity shows the same dialog and also finishes when
                // it is dismissed.
                if (!isFinishing())
                    Utils.showDialogCanNotGetData(OrderDetailManagementActivity.this, (dialog, which) -> finish());
            }
        });
    }

    private void showOrder(CartData.Cart cart) {
        NailSpaApplication app = NailSpaApplication.getInstance();
        mTitleTextView.setText(Utils.fromHtml(cart.getName()));
        StringBuilder detail = new StringBuilder();
        detail.append(app.getStringTranslated("order_date")).append(" ").append(Utils.formatDateString(cart.getOrderDate(), "dd MMMM, yyyy HH:mm"));
        // The name falls back in order: customer_name when it is non-empty, otherwise receiver,
        // otherwise an empty string. For example, an empty customer_name with a receiver set shows
        // the receiver.
        detail.append("\n").append(app.getStringTranslated("name")).append(": ")
                .append(cart.customer_name == null || cart.customer_name.isEmpty() ? (cart.receiver == null ? "" : cart.receiver) : cart.customer_name);
        // Optional lines are appended only when their value is non-null and non-empty, so missing
        // data leaves no bare label.
        if (cart.delivery_phone != null && !cart.delivery_phone.isEmpty())
            detail.append("\n").append(app.getStringTranslated("phone")).append(": ").append(cart.delivery_phone);
        if (cart.delivery_address != null && !cart.delivery_address.isEmpty())
            detail.append("\n").append(app.getStringTranslated("send_to")).append(": ").append(cart.delivery_address);
        if (cart.delivery_time != null && !cart.delivery_time.isEmpty())
            detail.append("\n").append(app.getStringTranslated("receiving_time")).append(": ").append(cart.delivery_time);
        if (cart.description != null && !cart.description.isEmpty())
            detail.append("\n").append(app.getStringTranslated("order_note")).append(": ").append(cart.description);
        // This line takes the form "label number unit", separated by spaces and without a colon.
        // For example, a fee of 20000 prints the translated fee label, the formatted number and
        // app.mCurrencyUnit.
        detail.append("\n").append(String.format(Locale.getDefault(), "%s %s %s", app.getStringTranslated("fee_ship"),
                Utils.formatNumber(cart.getFeeShip()), app.mCurrencyUnit));
        detail.append("\n").append(app.getStringTranslated("total")).append(": ").append(Utils.formatNumber(cart.getAmount()))
                .append(" ").append(app.mCurrencyUnit);
        mDetailTextView.setText(detail);
        // A null item list is replaced with an empty one so the adapter always receives a list.
        mItemsListView.setAdapter(new OrderMapsFragment.ItemsAdapter(cart.items == null ? new ArrayList<>() : cart.items, this));

        // The status names are requested only after the order is shown, so cart.status is known
        // and the spinner can preselect it.
        RetrofitAPI.getInstance(this).getOrderStatus().enqueue(new Callback<RetrofitAPI.ResponseStringList>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.ResponseStringList> call, @NonNull Response<RetrofitAPI.ResponseStringList> response) {
                if (isFinishing()) return;
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                    // The status id is the position in the list.
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(OrderDetailManagementActivity.this,
                            R.layout.default_spinner_item, response.body().data);
                    adapter.setDropDownViewResource(R.layout.default_spinner_dropdown_item);
                    mStatusSpinner.setAdapter(adapter);
                    // The bounds check keeps setSelection in range. For example, a status of 5
                    // with four names leaves the spinner on position 0.
                    if (cart.status >= 0 && cart.status < response.body().data.size())
                        mStatusSpinner.setSelection(cart.status);
                }
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.ResponseStringList> call, @NonNull Throwable t) {
            }
        });
    }

    private void updateStatus() {
        // No adapter means the status names never loaded, so there is no valid position to send.
        if (mStatusSpinner.getAdapter() == null) return;
        NailSpaApplication app = NailSpaApplication.getInstance();
        // The selected position is sent as the status id, matching the position-equals-id rule
        // used when the adapter was filled.
        RetrofitAPI.getInstance(this).updateStatusOrder(mOrderId, mStatusSpinner.getSelectedItemPosition()).enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                if (isFinishing()) return;
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    Utils.showDialog(OrderDetailManagementActivity.this, "", app.getStringTranslated("successfully"), null);
                } else {
                    // The server's message is shown when the body carries one. Otherwise the
                    // generic try-again text appears, which includes the case where Retrofit gives
                    // no body for a non-2xx reply.
                    Utils.showDialog(OrderDetailManagementActivity.this, app.getStringTranslated("sorry"),
                            response.body() != null && response.body().message != null ? response.body().message : app.getStringTranslated("please_try_again"), null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                if (!isFinishing())
                    Utils.showDialog(OrderDetailManagementActivity.this, app.getStringTranslated("sorry"), app.getStringTranslated("please_try_again"), null);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
