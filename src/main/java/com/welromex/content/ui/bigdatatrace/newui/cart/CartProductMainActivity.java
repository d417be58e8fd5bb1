package com.welromex.content.ui.bigdatatrace.newui.cart;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.Utilities.NavigationUtils;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.newui.cart.address.Address;
import com.welromex.content.ui.bigdatatrace.newui.cart.address.District;
import com.welromex.content.ui.bigdatatrace.newui.cart.address.Province;
import com.welromex.content.ui.bigdatatrace.newui.cart.address.Ward;
import com.welromex.content.ui.bigdatatrace.newui.cart.orderStep.OrderStep4Activity;
import com.welromex.content.ui.bigdatatrace.object.Product;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The product cart (NailSpaApplication.productsCart): change counts or remove products, give the
 * delivery address and choose quick delivery, then confirm in OrderStep4Activity. Once the order
 * is placed (the cart is empty again) this screen closes with RESULT_OK.
 */
public class CartProductMainActivity extends AppCompatActivity {

    private static final int REQUEST_CONFIRM = 1;

    private RecyclerView mRecyclerView;
    private TextView mTotalTextView;
    private EditText mReceiverEditText, mPhoneEditText, mAddressEditText, mProvinceEditText, mDistrictEditText, mWardEditText;
    private CheckBox mQuickDeliveryCheckBox;
    private List<Province> mProvinces = new ArrayList<>();
    private List<District> mDistricts = new ArrayList<>();
    private List<Ward> mWards = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_product_main);
        NailSpaApplication app = NailSpaApplication.getInstance();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(app.getStringTranslated("my_cart"));

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new CartProductAdapter(app.productsCart, this, false));
        mTotalTextView = findViewById(R.id.total_textView);
        mReceiverEditText = findViewById(R.id.receiver_editText);
        mPhoneEditText = findViewById(R.id.phone_editText);
        mAddressEditText = findViewById(R.id.address_editText);
        mProvinceEditText = findViewById(R.id.province_editText);
        mDistrictEditText = findViewById(R.id.district_editText);
        mWardEditText = findViewById(R.id.ward_editText);
        mQuickDeliveryCheckBox = findViewById(R.id.quick_delivery_checkBox);
        mReceiverEditText.setHint(app.getStringTranslated("receiver_name"));
        mPhoneEditText.setHint(app.getStringTranslated("phone_number"));
        mAddressEditText.setHint(app.getStringTranslated("address"));
        mQuickDeliveryCheckBox.setChecked(app.quickDelivery);
        mQuickDeliveryCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            app.quickDelivery = isChecked;
            showTotal();
        });
        findViewById(R.id.next_button).setOnClickListener(v -> confirm());
        // The province, then one of its districts, then one of its wards are picked from the
        // server's lists; a new pick empties the levels below it.
        mProvinceEditText.setOnClickListener(v -> pick(mProvinceEditText, mProvinces, (dialog, which) -> {
            mDistrictEditText.setText("");
            mWardEditText.setText("");
            loadDistricts(mProvinces.get(which).id);
        }));
        mDistrictEditText.setOnClickListener(v -> pick(mDistrictEditText, mDistricts, (dialog, which) -> {
            mWardEditText.setText("");
            loadWards(mDistricts.get(which).id);
        }));
        mWardEditText.setOnClickListener(v -> pick(mWardEditText, mWards, null));

        // The last address used, else the user's own name and phone.
        Address address = app.addressCart;
        User user = app.getUser_2();
        if (address != null) {
            mReceiverEditText.setText(address.receiver);
            mPhoneEditText.setText(address.phone_number);
            mAddressEditText.setText(address.address);
            mProvinceEditText.setText(address.province);
            mDistrictEditText.setText(address.district);
            mWardEditText.setText(address.ward);
        } else if (user != null) {
            mReceiverEditText.setText(user.getFullName());
            mPhoneEditText.setText(user.getPhone());
        }
        showTotal();
        loadProvinces();
    }

    private <T> void pick(EditText field, List<T> items, @Nullable DialogInterface.OnClickListener picked) {
        if (items.isEmpty()) return;
        new AlertDialog.Builder(this)
                .setTitle(field.getHint())
                .setAdapter(new ArrayAdapter<>(this, android.R.layout.select_dialog_item, items), (dialog, which) -> {
                    field.setText(items.get(which).toString());
                    if (picked != null) picked.onClick(dialog, which);
                }).show();
    }

    /**
     * The lists below keep the levels of an address used before: its province asks again for
     * its districts, its district for its wards.
     */
    private void loadProvinces() {
        RetrofitAPI.getInstance(this).getListProvince().enqueue(new Callback<Province.Responses>() {
            @Override
            public void onResponse(@NonNull Call<Province.Responses> call, @NonNull Response<Province.Responses> response) {
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                    mProvinces = response.body().data;
                    for (Province province : mProvinces)
                        if (province.name.equals(mProvinceEditText.getText().toString())) loadDistricts(province.id);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Province.Responses> call, @NonNull Throwable t) {
            }
        });
    }

    private void loadDistricts(String provinceId) {
        mDistricts = new ArrayList<>();
        mWards = new ArrayList<>();
        RetrofitAPI.getInstance(this).getListDistrictByProvinceId(provinceId).enqueue(new Callback<District.Responses>() {
            @Override
            public void onResponse(@NonNull Call<District.Responses> call, @NonNull Response<District.Responses> response) {
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                    mDistricts = response.body().data;
                    for (District district : mDistricts)
                        if (district.name.equals(mDistrictEditText.getText().toString())) loadWards(district.id);
                }
            }

            @Override
            public void onFailure(@NonNull Call<District.Responses> call, @NonNull Throwable t) {
            }
        });
    }

    private void loadWards(String districtId) {
        mWards = new ArrayList<>();
        RetrofitAPI.getInstance(this).getListWardByDistrictId(districtId).enqueue(new Callback<Ward.Responses>() {
            @Override
            public void onResponse(@NonNull Call<Ward.Responses> call, @NonNull Response<Ward.Responses> response) {
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                    mWards = response.body().data;
                }
            }

            @Override
            public void onFailure(@NonNull Call<Ward.Responses> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Goods total plus one shipping fee per run of products of one supplier in cart order, as
     * OrderStep4Activity counts it.
     */
    public void showTotal() {
        NailSpaApplication app = NailSpaApplication.getInstance();
        float total = 0;
        String supplier = null;
        for (Product product : app.productsCart) {
            total += product.getPrice() * product.countSelected;
            if (supplier == null || !supplier.equalsIgnoreCase(product.getSupplierId())) {
                total += app.quickDelivery ? 20000f : 10000f;
            }
            supplier = product.getSupplierId();
        }
        mTotalTextView.setText(String.format("%s: %s %s", app.getStringTranslated("total"), Utils.formatNumber(total), app.mCurrencyUnit));
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private void confirm() {
        NailSpaApplication app = NailSpaApplication.getInstance();
        if (app.productsCart.isEmpty()) return;
        if (app.getUser_2() == null) {
            NavigationUtils.moveToLogin(this);
            return;
        }
        boolean valid = true;
        for (EditText required : new EditText[]{mReceiverEditText, mPhoneEditText, mAddressEditText}) {
            if (required.getText().toString().trim().isEmpty()) {
                required.setError(app.getStringTranslated("is_required"));
                valid = false;
            }
        }
        if (!valid) return;
        Address address = new Address();
        address.receiver = mReceiverEditText.getText().toString().trim();
        address.phone_number = mPhoneEditText.getText().toString().trim();
        address.address = mAddressEditText.getText().toString().trim();
        address.province = mProvinceEditText.getText().toString().trim();
        address.district = mDistrictEditText.getText().toString().trim();
        address.ward = mWardEditText.getText().toString().trim();
        app.addressCart = address;
        startActivityForResult(new Intent(this, OrderStep4Activity.class), REQUEST_CONFIRM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK with products still in the cart asks to change the address here.
        if (NailSpaApplication.getInstance().productsCart.isEmpty()) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == REQUEST_CONFIRM && resultCode == RESULT_OK) {
            mAddressEditText.requestFocus();
        }
        showTotal();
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
