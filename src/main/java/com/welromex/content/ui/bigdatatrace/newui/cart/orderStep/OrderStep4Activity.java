/*
 * Shows the final order confirmation: it reads the shared delivery address and cart from the
 * application singleton, builds a list with a shipping-fee row at the start of each run of
 * products from one supplier, and totals prices plus fees. Pressing done sends the order as a
 * multipart form, and a progress dialog stays up until the callback's call to showSaveResult
 * dismisses it. On success the shared cart is cleared, and confirming the dialog sets RESULT_OK,
 * schedules an order-status check alarm and opens the main screen. A failure shows an error dialog
 * and keeps the cart.
 */
package com.welromex.content.ui.bigdatatrace.newui.cart.orderStep;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.crashlytics.android.Crashlytics;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.APIUtils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.services.CheckOrderService;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.bigdatatrace.newui.cart.CartProductAdapter;
import com.welromex.content.ui.bigdatatrace.newui.cart.address.Address;
import com.welromex.content.ui.bigdatatrace.object.Product;
import com.welromex.content.ui.quickorder.CartDataResponse;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderStep4Activity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; of these views, only the done button also has a
     * click handler.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.done_button)
    Button nextButton;
    @BindView(R.id.name_textView)
    TextView nameTextView;
    @BindView(R.id.phone_textView)
    TextView phoneTextView;
    @BindView(R.id.address_textView)
    TextView addressTextView;
    @BindView(R.id.amount_textView)
    TextView amountTextView;

    /**
     * Order total: price times countSelected for every cart product, plus one shipping fee per
     * supplier group, filled once by initUIs and sent as the amount field. Example: items of one
     * supplier at 50000 x 2 and 30000 x 1 with normal delivery give 130000 + 10000 = 140000.
     */
    private Float amount = 0f;
    /**
     * Display list for the adapter, built from the cart. Each group is a fee row (isStoreOnly
     * true) followed by the products of the group.
     */
    private List<Product> products = new ArrayList<>();
    /**
     * Created on the first showProgressDialog call and reused afterwards.
     */
    private ACProgressFlower mACProgressFlower;

    /**
     * Request code of the status-check PendingIntent, the same for every order.
     */
    public static final int REQUEST_ALARM = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_step4);
        // Must come after setContentView so the bound views exist; initUIs dereferences them.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        // Home-as-up is handled in onOptionsItemSelected, which just finishes the screen.
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Xác nhận đặt hàng");
        }


        initUIs();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initUIs() {
        // The address chosen in an earlier step; without it there is nothing to confirm, so the
        // screen closes before any view is filled.
        Address address = NailSpaApplication.getInstance().addressCart;
        if(address==null) {
            finish();
            return;
        }

        nameTextView.setText(address.receiver);
        phoneTextView.setText(address.phone_number);
        addressTextView.setText(address.address);

        // Items only; the shipping fees are added below.
        for (Product product : NailSpaApplication.getInstance().productsCart) {
            amount = amount + product.getPrice() * product.countSelected;
        }

        //Thêm dịch vụ ship
        if(!NailSpaApplication.getInstance().productsCart.isEmpty()){
            // The first product always opens the first group: a fee row copying its category, then
            // the product itself. Each group adds 20000 with quick delivery, otherwise 10000.
            Product product = NailSpaApplication.getInstance().productsCart.get(0);
            Product productFee = new Product();
            productFee.isStoreOnly = true;
            productFee.category = product.category;
            products.add(productFee);

            // isStoreOnly false marks a real product row; getItemsJson skips rows where it is set.
            product.isStoreOnly = false;
            products.add(product);
            if (NailSpaApplication.getInstance().quickDelivery){
                amount = amount + 20000f;
            }
            else {
                amount = amount + 10000f;
            }
        }


        // Each time the supplier (getSupplierId) differs from the previous item's, a new group
        // starts with another fee row and another charge. Groups depend on cart order: suppliers
        // A, B, A give three fees. Every later product follows its group's fee row.
        Product product_save = null;
        // product_save is null on the first pass, so the first product, already added above, is
        // not added again.
        for (Product product : NailSpaApplication.getInstance().productsCart) {
            if(product_save!=null){
                if(!product.getSupplierId().equalsIgnoreCase(product_save.getSupplierId())){
                    Product productFee = new Product();
                    productFee.isStoreOnly = true;
                    productFee.category = product.category;
                    products.add(productFee);

                    if (NailSpaApplication.getInstance().quickDelivery){
                        amount = amount + 20000f;
                    }
                    else {
                        amount = amount + 10000f;
                    }
                }
                product.isStoreOnly = false;
                products.add(product);
            }
            // Holds the previous cart item, so only neighbouring products are compared.
            product_save = product;
        }

        amountTextView.setText(Utils.formatNumber(amount) + " " + NailSpaApplication.getInstance().mCurrencyUnit);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter gets the grouped products list, not productsCart, so fee rows appear between
        // groups.
        recyclerView.setAdapter(new CartProductAdapter(products, this, true));
    }

    @OnClick({R.id.change_address_textView, R.id.change_payment_textView ,R.id.done_button})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.done_button:
                saveCartData();
                break;
            // The address link returns RESULT_OK so the caller can tell it from the payment link,
            // which finishes with no result set.
            case R.id.change_address_textView:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.change_payment_textView:
                finish();
                break;
        }

    }

    /**
     * Builds a JSON object keyed by product id, with one entry for each cart product whose
     * isStoreOnly is false. Each entry holds the price from Utils.formatFloat, countSelected as
     * amount and unit fixed at 1. Example: ids 5 and 9 give {"5":{...},"9":{...}}. An empty cart
     * gives {}.
     */
    public String getItemsJson() {
        StringBuilder json = new StringBuilder("{");
        for (Product product : NailSpaApplication.getInstance().productsCart) {
            if (!product.isStoreOnly)
                json.append(String.format(Locale.getDefault(), "\"%s\":{\"price\":\"%s\",\"amount\":%d,\"unit\":%d},", product.getId(), Utils.formatFloat(product.getPrice()), product.countSelected, 1));
        }
        StringBuilder itemsJson;
        // A length over 1 means at least one entry was written, so the last character is a
        // trailing comma to drop.
        if (json.length() > 1)
            itemsJson = new StringBuilder(json.substring(0, json.length() - 1));
        else itemsJson = json;
        itemsJson.append("}");
        return itemsJson.toString();
    }

    private void saveCartData() {
        // Shown before the request is built; every callback path dismisses it through
        // showSaveResult.
        showProgressDialog();

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_id", APIs.getApplicationId(this));

        builder.addFormDataPart("itemJson", getItemsJson());
        // Fixed values: no points, coupons or description, quotation_only 1, unpaid, and payment
        // type 0.
        builder.addFormDataPart("point_used", String.valueOf(0));
        builder.addFormDataPart("couponIds", "");
        builder.addFormDataPart("description", "");
        builder.addFormDataPart("quotation_only", "1");
        builder.addFormDataPart("order_paid", "0");
        builder.addFormDataPart("payment_type", String.valueOf(0));
        // String.valueOf on a float uses exponent form from 10^7 upwards, for example 1.4E7. Going
        // through BigDecimal.toPlainString sends 14000000 instead.
        builder.addFormDataPart("amount", new BigDecimal(String.valueOf(amount)).toPlainString());
        Address address = NailSpaApplication.getInstance().addressCart;
        builder.addFormDataPart("delivery_time", Utils.getDateTimeNowWithFormat());

        builder.addFormDataPart("receiver", address.receiver);
        builder.addFormDataPart("delivery_phone", address.phone_number);
        // fee_ship carries a single fee, the same 20000 or 10000 chosen in initUIs, while amount
        // already holds one fee per supplier group.
        if (NailSpaApplication.getInstance().quickDelivery){
            builder.addFormDataPart("fee_ship", String.valueOf(20000));
        }
        else {
            builder.addFormDataPart("fee_ship", String.valueOf(10000));
        }


        builder.addFormDataPart("receive_address", address.address);
        builder.addFormDataPart("receive_province", address.province);
        builder.addFormDataPart("receive_district", address.district);
        builder.addFormDataPart("receive_ward",  address.ward);

        //Standard fields
        String user_id = NailSpaApplication.getInstance().getUser_2().getId() + "";
        // The same user id fills current_user_id, customer and user_id.
        builder.addFormDataPart("current_user_id", user_id);
        builder.addFormDataPart("customer", user_id);
        builder.addFormDataPart("user_id", user_id);
        APIUtils.addCurrentLatLngToBuilder(builder, this);

        MultipartBody requestBody = builder.build();

        // This call uses a client built with a timeout of 60; sendEmailOrder uses the plain
        // getInstance.
        RetrofitAPI.RESTful api = RetrofitAPI.getInstanceWithTimeOut(this,60);
        api.saveCartData(requestBody).enqueue(new Callback<CartDataResponse>() {
            @Override
            public void onResponse(@NonNull Call<CartDataResponse> call, @NonNull Response<CartDataResponse> response) {
                // A non-2xx status or an empty body is reported as a failure with the default
                // message.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().success) {
                        // Only the first MobileOrderBillApplication entry supplies the order id
                        // and code.
                        showSaveResult(true, response.body().data.MobileOrderBillApplication.get(0).id, response.body().data.MobileOrderBillApplication.get(0).order_code, null, amount);
                        // The follow-up email runs only when the server returns a non-empty
                        // list_email, and its outcome is only logged.
                        if (response.body().list_email != null && !response.body().list_email.isEmpty())
                            sendEmailOrder(response.body().order_id, response.body().list_email);
                    }
                    else {
                        // A null server message becomes an empty string, so the error dialog shows
                        // an empty body rather than showSaveResult's please-try-again default.
                        String message = response.body().message == null ? "" : response.body().message;
                        showSaveResult(false, 0,"", message, 0f);
                    }
                }
                else
                    showSaveResult(false, 0, "",null, 0f);
            }

            @Override
            public void onFailure(@NonNull Call<CartDataResponse> call, @NonNull Throwable t) {
                // A network failure is reported as an error, so the cart is kept and the
                // please-try-again dialog is shown.
                showSaveResult(false, 0,"", null, 0f);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Sends the order id from the save response as user_id and list_email as description; success
     * and failure are only logged.
     */
    private void sendEmailOrder(int user_id, String description) {
        RetrofitAPI.RESTful api = RetrofitAPI.getInstance(this);
        api.sendEmailOrder(user_id, description).enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                if(response.isSuccessful() && response.body().success)
                    Log.d("Send Email", "-> Success");
                else Log.d("Send Email", "-> Error");
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                Log.d("Send Email", "-> Error");
            }
        });
    }

    private void showSaveResult(boolean success, final int order_id, final String order_code, String error, float amount) {
        // Runs first on every path, so the spinner never outlives the request.
        dismissProgressDialog();
        if (success) {
            // The shared cart is cleared as soon as the save succeeds, before the user confirms
            // the dialog.
            NailSpaApplication.getInstance().productsCart.clear();
            final OrderStep4Activity activity = this;
            Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("congratulations"),
                    NailSpaApplication.getInstance().getStringTranslated("order_your_saved"),
                    (dialogInterface, i) -> {
                        // RESULT_OK is set only when the dialog button is pressed.
                        activity.setResult(RESULT_OK);

            //Start Alarm kiểm tra trạng thái đơn hàng
                        if (order_id > 0)
                           activity.startCheckOrderByAlarm(order_id, order_code);

                        // Main2Activity is started with a fixed application_id extra, and this
                        // activity is not finished here.
                        Intent intent = new Intent(activity, Main2Activity.class);
                        intent.putExtra("application_id", "pharmacyvietnam");
                        activity.startActivity(intent);
                    });
        }
        else {
            // A null error, from HTTP or network failures, falls back to the translated
            // please_try_again text.
            if (error == null)
                error = NailSpaApplication.getInstance().getStringTranslated("please_try_again");
            // No action is attached to the error dialog, so the cart and screen stay as they were
            // and the user can retry.
            Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"), error, null);
        }
    }

    /**
     * Hàm thực hiện đặt lịch để kiểm tra trạng thái đơn hàng sau khi đặt
     */
    private void startCheckOrderByAlarm(int order_id, String order_code) {
        // The alarm fires 15 minutes from now in wall-clock time, and RTC_WAKEUP lets it wake the
        // device.
        Calendar calendar = Calendar.getInstance();
        int MINUTE = 15;         // số phút kể từ lúc hiện tại
        calendar.add(Calendar.MINUTE, MINUTE);

        // The extras carry the order code as name and the order id as id.
        Intent intent = new Intent(getBaseContext(), CheckOrderService.class);
        intent.putExtra("name",order_code);
        intent.putExtra("id",order_id);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), REQUEST_ALARM, intent, 0);
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // set is inexact on newer platforms, so delivery may come later than the 15 minutes.
        alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    public void showProgressDialog() {
        if (mACProgressFlower == null) {
            // Not cancelable, so the user cannot dismiss it while the save is running.
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        // Skipped when already showing or when the activity is finishing.
        if (!mACProgressFlower.isShowing() && !this.isFinishing())
            mACProgressFlower.show();
    }

    public void dismissProgressDialog() {
        // Does nothing once the activity is finishing, or when the dialog was never created.
        if (this.isFinishing())
            return;
        if (mACProgressFlower != null && mACProgressFlower.isShowing())
            mACProgressFlower.dismiss();
    }
}
