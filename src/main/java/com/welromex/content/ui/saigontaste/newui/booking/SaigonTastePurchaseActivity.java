/*
 * Shows the shopping cart, lets the user change item quantities and enter delivery details, and
 * submits the order as a multipart form. loadOrderDetail copies NailSpaApplication's shared
 * mListProductOrderDB into a local list and builds the adapter. The adapter's quantity callbacks
 * change counts on that local list and then call calculatorTotalAmount, which recomputes the total
 * and writes the local list back to the shared one. The buy button validates the form, builds a
 * JSON object of the items with a count above zero, and hands it to saveCartDataToServer. On a
 * successful response the shared list is cleared and the activity closes with PURCHASE_FINISH;
 * pressing back instead syncs the list and returns RESULT_OK.
 */
package com.welromex.content.ui.saigontaste.newui.booking;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ExpandableListView;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.retrofit.APIUtils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.saigontaste.adapter.ProductsListAdapter;
import com.welromex.content.ui.saigontaste.popup.DateTimePickerPopup;
import com.welromex.nailsandspa.BaseActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaigonTastePurchaseActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.id_lv_order)
    ExpandableListView mLvOrder  ;
    @BindView(R.id.edt_address)
    EditText edtAddress;
    @BindView(R.id.edt_receiver_name)
    EditText edtReceiverName;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_delivery_date)
    TextView tvDeliveryDate;
    @BindView(R.id.edt_delivery_time)
    TextView tvDeliveryTime;
    @BindView(R.id.edt_order_note)
    EditText edtOrderNote;
    @BindView(R.id.tv_amount_id)
    TextView tvAmount;
    @BindView(R.id.btn_add_more_id)
    Button btnAddMoreProduct;
    @BindView(R.id.btn_buy_id)
    Button btnBuy;
    /**
     * Working copy of the cart; the shared mListProductOrderDB is refilled from it after every
     * quantity change and on back.
     */
    private  List<Service> mListProductOrder= new ArrayList<>();

    private ProductsListAdapter adapter;
    /**
     * Points at the most recently created instance, since onCreate overwrites it.
     */
    public static SaigonTastePurchaseActivity mSaigonTastePurchaseActivity;
    /**
     * Result code for a completed order, distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so
     * the caller can tell a purchase from a plain return.
     */
    public static final int PURCHASE_FINISH = -2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saigon_taste_purchase);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.tv_purchase));
        mSaigonTastePurchaseActivity = this;

        btnBuy.setOnClickListener(this);
        btnAddMoreProduct.setOnClickListener(this);
        tvDeliveryDate.setOnClickListener(this);
        tvDeliveryTime.setOnClickListener(this);
        // On the first start onResume runs right after this and calls loadOrderDetail again, so
        // the adapter is built twice.
        loadOrderDetail();

    }

    /**
     * Replaces the local list with the shared cart on every call, so changes made to the shared
     * list by other screens show up when this screen resumes.
     */
    private void loadOrderDetail() {
        mListProductOrder.clear();
        mListProductOrder.addAll(NailSpaApplication.getInstance().mListProductOrderDB);
        adapter = new ProductsListAdapter(this, mListProductOrder, new OnQtyChange() {
            @Override
            public void onAddProduct(Service service, int index) {
                // Writes to the local list entry at index rather than to the passed service, so
                // the change survives the copy back into the shared list.
                mListProductOrder.get(index).setCountSelected(service.getCountSelected() + 1);
                adapter.notifyDataSetChanged();
                calculatorTotalAmount();
            }

            @Override
            public void onRemoveProduct(Service service, int index) {
                // A count of 1 drops to 0 and goes through adapter.reloadData(index) rather than
                // notifyDataSetChanged; the count never goes below 0 along this path.
                if (service.getCountSelected() == 1) {
                    mListProductOrder.get(index).setCountSelected(0);
                    adapter.reloadData(index);
                } else {
                    mListProductOrder.get(index).setCountSelected(service.getCountSelected() - 1);
                    adapter.notifyDataSetChanged();
                }
                calculatorTotalAmount();
            }
        });
        mLvOrder.setAdapter(adapter);
        mLvOrder.setExpanded(true);
        calculatorTotalAmount();
    }

    /**
     * Sums price times count over every item, with zero-count items adding nothing. For example,
     * prices "25000" ×2 and "10000" ×1 give 60000. getPrice is parsed with Double.parseDouble, so
     * a non-numeric price throws NumberFormatException. The method also copies the local list into
     * the shared one, so every quantity change is saved there.
     */
    private void calculatorTotalAmount() {
        double amount = 0;
        for (Service service : mListProductOrder) {
            amount += (Double.parseDouble(service.getPrice()) * service.getCountSelected());
        }
        tvAmount.setText(String.format("%s đ", Utils.formatNumber(amount)));
        NailSpaApplication.getInstance().mListProductOrderDB.clear();
        NailSpaApplication.getInstance().mListProductOrderDB.addAll(mListProductOrder);
    }
    @Override
    public void onBackPressed() {
        // Syncs the shared cart before leaving, so the previous screen sees the current
        // quantities.
        NailSpaApplication.getInstance().mListProductOrderDB.clear();
        NailSpaApplication.getInstance().mListProductOrderDB.addAll(mListProductOrder);
        Intent output = new Intent();
        setResult(RESULT_OK, output);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadOrderDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy_id:
                // The check is on list size; a cart whose items all have count 0 is caught
                // after the item object is built.
                if (mListProductOrder.size() == 0) {
                    showDialogOK("", getString(R.string.msg_cart_is_empty), null);
                } else {
                    // Every field, the order note included, must be non-blank after trimming
                    // before anything is sent.
                    if ( TextUtils.isEmpty(edtAddress.getText().toString().trim())
                    || TextUtils.isEmpty(edtAddress.getText().toString().trim())
                    || TextUtils.isEmpty(edtReceiverName.getText().toString().trim())
                    || TextUtils.isEmpty(edtPhone.getText().toString().trim())
                    || TextUtils.isEmpty(edtOrderNote.getText().toString().trim())
                    || TextUtils.isEmpty(tvDeliveryDate.getText().toString().trim())
                    || TextUtils.isEmpty(tvDeliveryTime.getText().toString().trim()))
                        showDialogOK("",getString(R.string.required_msg),null
                                );
                    else {
                        // This total counts only items with a count above 0, which gives the same
                        // result as calculatorTotalAmount.
                        double amount = 0;
                        JSONObject itemJson = new JSONObject();
                        for (Service service : mListProductOrder) {
                            if (service.getCountSelected() > 0) {
                                amount += (Double.parseDouble(service.getPrice()) * service.getCountSelected());
                                try {
                                    JSONObject itemDetailJSON = new JSONObject();
                                    itemDetailJSON.put("price", service.getPrice());
                                    // Here "amount" is the item count, while the top-level amount
                                    // form field is the money total.
                                    itemDetailJSON.put("amount", String.valueOf(service.getCountSelected()));
                                    itemDetailJSON.put("unit", "1");
                                    // Keys are service ids, for example
                                    // {"12":{"price":"25000","amount":"2","unit":"1"}};
                                    // JSONObject.put replaces an existing key, so a repeated id
                                    // keeps only its last entry.
                                    itemJson.put(String.valueOf(service.getId()), itemDetailJSON);
                                } catch (JSONException e) {
                                }
                            }
                        }
                        if (itemJson.length() == 0) {
                            showDialogOK("", getString(R.string.msg_cart_is_empty), null);
                        } else {
                            saveCartDataToServer(itemJson.toString(), amount);
                        }
                    }
                }
                break;
            case R.id.btn_add_more_id:
                onBackPressed();
                break;
            case R.id.edt_delivery_date:
                // The second argument to newInstance is 1 here and 2 for the time field; the
                // selected string is written straight into the text view.
                DateTimePickerPopup datePickerPopup = DateTimePickerPopup.newInstance(new DateTimePickerPopup.OnDateChangeListener() {
                    @Override
                    public void dateTimeSelected(String date, int year) {
                        tvDeliveryDate.setText(date);

                    }
                }, 1);
                datePickerPopup.show(getSupportFragmentManager(), "DatePickerPopup");

                break;
            case R.id.edt_delivery_time:
                DateTimePickerPopup timePickerPopup = DateTimePickerPopup.newInstance(new DateTimePickerPopup.OnDateChangeListener() {
                    @Override
                    public void dateTimeSelected(String date, int year) {
                        tvDeliveryTime.setText(date);

                    }
                }, 2);
                timePickerPopup.show(getSupportFragmentManager(), "TimePickerPopup");
                break;

        }
    }


    /**
     * Sends the order with progress shown, filling the form from the current text fields at call
     * time, so the caller must already have validated them. The delivery date and time are joined
     * with a single space into delivery_time. Points, coupons and payment fields are sent as fixed
     * values.
     */
    public void saveCartDataToServer(String itemJsonStr, double amount) {
        showProgressDialog();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_id", APIs.getApplicationId(this));
        builder.addFormDataPart("itemJson", itemJsonStr);
        builder.addFormDataPart("point_used", "0");
        builder.addFormDataPart("couponIds", "");
        builder.addFormDataPart("description", edtOrderNote.getText().toString().trim());
        builder.addFormDataPart("quotation_only", "0");
        builder.addFormDataPart("order_paid", "0");
        builder.addFormDataPart("payment_type", "0");
        builder.addFormDataPart("amount", String.valueOf(amount));
        builder.addFormDataPart("delivery_address", edtAddress.getText().toString().trim());
        builder.addFormDataPart("delivery_time", String.format("%s %s",
                tvDeliveryDate.getText().toString().trim(), tvDeliveryTime.getText().toString().trim()));
        builder.addFormDataPart("receiver", edtReceiverName.getText().toString().trim());
        builder.addFormDataPart("delivery_phone", edtPhone.getText().toString().trim());
        builder.addFormDataPart("receive_address", "");

        // The same user id goes into three form fields; getUser_2() must return a user or this
        // line throws.
        String user_id = String.valueOf(NailSpaApplication.getInstance().getUser_2().getId());
        builder.addFormDataPart("current_user_id", user_id);
        builder.addFormDataPart("customer", user_id);
        builder.addFormDataPart("user_id", user_id);

        // The current location is added by APIUtils before the body is built, because the builder
        // cannot change after build().
        APIUtils.addCurrentLatLngToBuilder(builder, this);
        RetrofitAPI.getInstance(this).saveCartDataSaigonTaste(
                builder.build()).enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                // Only a non-null body with success set leads anywhere; any other response just
                // closes the progress dialog with no message.
                if (response.body() != null && response.body().success) {
                    showDialogOK(getString(R.string.title_order_success),
                            getString(R.string.msg_order_success),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The cart is cleared and the activity finished only after the
                                    // user confirms the success dialog, not when the response
                                    // arrives.
                                    NailSpaApplication.getInstance().mListProductOrderDB.clear();
                                    Intent output = new Intent();
                                    setResult(PURCHASE_FINISH, output);
                                    finish();
                                }
                            });
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                dismissProgressDialog();
            }
        });
    }
}
