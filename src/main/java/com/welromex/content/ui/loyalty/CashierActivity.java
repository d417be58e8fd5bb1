/*
 * Looks up a customer from a scanned or typed code and then opens a bill fragment for them.
 * findCustomer parses the code, and the steps then run in order: getCustomerBalance,
 * getCustomerCoupons, getCustomerInfo (services bills only) and customerReady. Each step starts
 * the next from its response callback. customerReady shows the bill and offers the customer's open
 * carts, and a chosen cart replaces the bill through loadCartData. The customer fields below are
 * filled along this chain and read when the bill fragment is built. mProcessFragment being null is
 * the single marker for "scanning" versus "billing", and the camera, back key and result
 * forwarding all depend on it.
 */
package com.welromex.content.ui.loyalty;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.zxing.Result;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.object.Coupon;
import com.welromex.content.object.CouponList;
import com.welromex.content.object.Service;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.barcodescanner.ZXingScannerView;
import com.welromex.content.ui.popup.CartDataChooseFragment;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Cashier (tiles CASHIER/CASHIERTREE): the cashier scans or types the customer's code, the
 * customer's points and coupons are loaded, and the bill is made in CashierProcessFragment (company
 * without structured services: the bill value is typed) or CashierProcessFragmentNew (services and
 * staff are picked). An open cart of the customer can be chosen to fill the bill.
 * With the extra " request_customer" the screen only picks a customer and returns "customer_id",
 * "customer_name" and "balance", or "walk-in".
 * A customer's loyalty code reads "customerId;amount;couponId;...;" (or just the customer id).
 */
public class CashierActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler,
        CashierProcessFragment.OnFragmentInteractionListener, CashierProcessFragmentNew.OnFragmentInteractionListener {

    /**
     * Request code for the camera permission; only this code restarts the camera in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 1;

    /**
     * Scan-and-buy mode: a finished bill closes this screen with RESULT_OK instead of printing.
     */
    public boolean mIsScanBy = false;

    /**
     * Set once from the intent. In this mode the chain stops after the balance lookup and returns
     * the customer to the caller.
     */
    private boolean isRequestCustomer;
    private View mScanView;
    private ZXingScannerView mScannerView;
    private EditText mCustomerIdEditText;
    private ACProgressFlower mACProgressFlower;
    /**
     * Null while the scan view is showing; set to the bill fragment while billing.
     */
    private Fragment mProcessFragment;

    private String mUserId;
    private User mCustomer;
    /**
     * Loyalty balance from the server. Walk-in sets it to 0.
     */
    private float mBalance;
    /**
     * Amount taken from the second field of the scanned code, 0 when that field is absent or not a
     * number. It becomes the points to use when no cart is chosen.
     */
    private float mWantToPay;
    private List<Coupon> mCoupons;
    /**
     * Coupon ids from the third field of the code onward, used to pre-select the customer's
     * coupons.
     */
    private List<String> mScannedCouponIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        isRequestCustomer = getIntent().getBooleanExtra(" request_customer", false);

        NailSpaApplication app = NailSpaApplication.getInstance();
        mScanView = findViewById(R.id.scan_view);
        mCustomerIdEditText = findViewById(R.id.customer_id_editText);
        mCustomerIdEditText.setHint(app.getStringTranslated("customer_id"));
        Button findButton = findViewById(R.id.find_customer_button);
        findButton.setText(app.getStringTranslated("search"));
        findButton.setOnClickListener(v -> {
            Utils.hideKeyboard(this);
            findCustomer(mCustomerIdEditText.getText().toString());
        });
        Button walkInButton = findViewById(R.id.walk_in_button);
        walkInButton.setText(app.getStringTranslated("walk_in"));
        walkInButton.setOnClickListener(v -> walkIn());
        // the typed-bill cashier needs a customer, so walk-in is offered only with services
        if (!isRequestCustomer && !isServicesBill()) {
            walkInButton.setVisibility(View.GONE);
        }

        mScannerView = new ZXingScannerView(this);
        ((ViewGroup) findViewById(R.id.content_frame)).addView(mScannerView);
        mScannerView.setResultHandler(this);
        // Without the permission the request is made here. The camera is then started in
        // onRequestPermissionsResult, not in onResume.
        if (!hasCameraPermission())
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);

        showScanFragment();
    }

    private boolean isServicesBill() {
        return NailSpaApplication.getInstance().getCompanyProfile().getServicesType() == CompanyProfile.SERVICE_STRUCTURED;
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera runs only while scanning and only with permission.
        if (mProcessFragment == null && hasCameraPermission())
            mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Always stopped when leaving the screen, whether or not it was running.
        mScannerView.stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Covers a grant that arrives after onResume has already run without permission.
        if (requestCode == REQUEST_CAMERA && mProcessFragment == null && hasCameraPermission())
            mScannerView.startCamera();
    }

    /**
     * The bill screens start other screens from this activity, so their results are passed on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while a bill is showing; during scanning they are dropped.
        if (mProcessFragment != null)
            mProcessFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back from a bill returns to scanning instead of closing the screen.
        if (mProcessFragment != null)
            showScanFragment();
        else
            super.onBackPressed();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * Back to scanning for the next customer; what was picked for the previous bill is cleared.
     */
    public void showScanFragment() {
        if (mProcessFragment != null) {
            // Allows state loss because this can run from network callbacks after the activity
            // state has been saved, where a plain commit would throw.
            getSupportFragmentManager().beginTransaction().remove(mProcessFragment).commitAllowingStateLoss();
            mProcessFragment = null;
        }
        // Shared state on the application object that the bill uses; it is reset to -1 whenever a
        // new bill or scan begins.
        NailSpaApplication.getInstance().mCashierUsedPoint = -1;
        NailSpaApplication.getInstance().restartSelectedServices();
        mCustomerIdEditText.setText("");
        mScanView.setVisibility(View.VISIBLE);
        // onResume starts the camera when the screen is not showing yet
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED) && hasCameraPermission()) {
            mScannerView.startCamera();
            mScannerView.resumeCameraPreview(this);
        }
    }

    @Override
    public void handleResult(Result result) {
        // A scanned code goes through the same parsing and lookup as a typed one.
        findCustomer(result.getText());
    }

    private void findCustomer(String code) {
        // For "42;10.5;7;9;", split drops the trailing empty string and gives
        // ["42","10.5","7","9"]: customer 42, amount 10.5 and coupons "7" and "9". An empty code
        // gives [""] and ends as not found.
        String[] parts = code.trim().split(";");
        if (parts[0].trim().isEmpty()) {
            customerNotFound();
            return;
        }
        mWantToPay = 0;
        if (parts.length > 1) {
            try {
                mWantToPay = Float.parseFloat(parts[1].trim());
            } catch (NumberFormatException e) {
                mWantToPay = 0;
            }
        }
        // A code with fewer than three fields leaves no coupons pre-selected.
        mScannedCouponIds = parts.length > 2 ? Arrays.asList(parts).subList(2, parts.length) : new ArrayList<>();

        showProgressDialog();
        String appId = APIs.getApplicationId(this);
        // The application id is passed twice and the lookup field is "customer_id". Only the first
        // match in the result is used.
        RetrofitAPI.getInstance(this).findCustomer(appId, appId, "customer_id", parts[0].trim())
                .enqueue(new Callback<User.UserShort.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<User.UserShort.Response> call, @NonNull Response<User.UserShort.Response> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().success
                                && response.body().data != null && !response.body().data.isEmpty()) {
                            getCustomerBalance(response.body().data.get(0));
                        } else {
                            customerNotFound();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<User.UserShort.Response> call, @NonNull Throwable t) {
                        customerNotFound();
                    }
                });
    }

    private void customerNotFound() {
        showScanError(NailSpaApplication.getInstance().getStringTranslated("customer_id_not_exists"));
    }

    private void showScanError(String message) {
        dismissProgressDialog();
        // Scanning resumes only after the dialog is closed, so the next code is not read while the
        // error is showing.
        Utils.showDialog(this, "", message, (dialog, which) -> mScannerView.resumeCameraPreview(this));
    }

    private void getCustomerBalance(User.UserShort customer) {
        RetrofitAPI.getInstance(this).getTotalLoyaltyByUserObject(APIs.getApplicationId(this), customer.user_id)
                .enqueue(new Callback<User.Loyalty.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<User.Loyalty.Response> call, @NonNull Response<User.Loyalty.Response> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                            mUserId = customer.user_id;
                            mBalance = response.body().data.getBalance();
                            // In request mode the balance is the last step: coupons, user info and
                            // bill are skipped, and the id, name and balance go back to the
                            // caller.
                            if (isRequestCustomer) {
                                dismissProgressDialog();
                                setResult(RESULT_OK, new Intent().putExtra("customer_id", customer.user_id)
                                        .putExtra("customer_name", customer.fullname).putExtra("balance", mBalance));
                                finish();
                            } else {
                                getCustomerCoupons();
                            }
                        } else {
                            balanceError();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<User.Loyalty.Response> call, @NonNull Throwable t) {
                        balanceError();
                    }
                });
    }

    private void balanceError() {
        showScanError(NailSpaApplication.getInstance().getStringTranslated("can_not_get_customer_points"));
    }

    /**
     * The coupons the customer chose in the loyalty code start chosen.
     */
    private void getCustomerCoupons() {
        RetrofitAPI.getInstance(this).getCouponByCustomer(APIs.getApplicationId(this), mUserId)
                .enqueue(new Callback<CouponList>() {
                    @Override
                    public void onResponse(@NonNull Call<CouponList> call, @NonNull Response<CouponList> response) {
                        // A fresh list on every lookup, so coupons of a previous customer never
                        // carry over; a failed request gives an empty list.
                        mCoupons = new ArrayList<>();
                        if (response.isSuccessful() && response.body() != null && response.body().success && response.body().coupons != null) {
                            mCoupons.addAll(response.body().coupons);
                        }
                        for (Coupon coupon : mCoupons) {
                            // Coupons whose id appears in the scanned code start chosen; all
                            // others are set unchosen.
                            coupon.setChoosed(mScannedCouponIds.contains(coupon.getId()));
                        }
                        getCustomerInfo();
                    }

                    @Override
                    public void onFailure(@NonNull Call<CouponList> call, @NonNull Throwable t) {
                        mCoupons = new ArrayList<>();
                        getCustomerInfo();
                    }
                });
    }

    /**
     * The services bill shows the customer's name, so the full user is loaded for it.
     */
    private void getCustomerInfo() {
        // The typed-value bill needs only the id, balance and coupons, so the user-info request is
        // skipped for it.
        if (!isServicesBill()) {
            customerReady();
            return;
        }
        RetrofitAPI.getInstance(this).getUserInfo(mUserId).enqueue(new Callback<User.Response>() {
            @Override
            public void onResponse(@NonNull Call<User.Response> call, @NonNull Response<User.Response> response) {
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().user != null) {
                    mCustomer = response.body().user;
                    customerReady();
                } else {
                    customerNotFound();
                }
            }

            @Override
            public void onFailure(@NonNull Call<User.Response> call, @NonNull Throwable t) {
                customerNotFound();
            }
        });
    }

    private void customerReady() {
        dismissProgressDialog();
        // The bill opens first without a cart; the carts request then runs, and choosing a cart
        // rebuilds the bill.
        showProcessFragment(null);
        loadCustomerCarts();
    }

    private void walkIn() {
        if (isRequestCustomer) {
            setResult(RESULT_OK, new Intent().putExtra("walk-in", true));
            finish();
            return;
        }
        // All customer fields are cleared so values from a previous customer are not billed to the
        // walk-in.
        mUserId = null;
        mCustomer = null;
        mBalance = 0;
        mWantToPay = 0;
        mCoupons = new ArrayList<>();
        showProcessFragment(null);
    }

    /**
     * Open carts of the customer can be billed: the cashier picks one in CartDataChooseFragment.
     */
    private void loadCustomerCarts() {
        // Sends the id of the application's getUser_2() together with the customer's id; a failed
        // request silently leaves the plain bill.
        RetrofitAPI.getInstance(this).getCartDataByCustomerId(APIs.getApplicationId(this),
                String.valueOf(NailSpaApplication.getInstance().getUser_2().getId()), mUserId)
                .enqueue(new Callback<CartData>() {
                    @Override
                    public void onResponse(@NonNull Call<CartData> call, @NonNull Response<CartData> response) {
                        // The checks drop the answer if the screen is closing or the cashier has
                        // gone back to scanning, so the cart picker never appears over the scan
                        // view.
                        if (!isFinishing() && mProcessFragment != null && response.isSuccessful() && response.body() != null
                                && response.body().success && response.body().data != null && !response.body().data.isEmpty()) {
                            CartDataChooseFragment fragment = CartDataChooseFragment.newInstance();
                            fragment.setMobileOrderBills(response.body().data);
                            fragment.show(getFragmentManager(), "cart_data");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<CartData> call, @NonNull Throwable t) {
                    }
                });
    }

    /**
     * The chosen cart fills the bill of the current customer.
     */
    public void loadCartData(CartData.Cart cart) {
        NailSpaApplication.getInstance().mCashierUsedPoint = -1;
        showProcessFragment(cart);
    }

    private void showProcessFragment(CartData.Cart cart) {
        // Without a cart, the bill starts at id 0 and amount 0 and uses the amount from the
        // scanned code as points. With a cart, the cart's own values are used.
        int cartId = cart == null ? 0 : cart.id;
        float amount = cart == null ? 0 : cart.amount;
        float usingPoint = cart == null ? mWantToPay : cart.point_used;
        Fragment fragment;
        if (isServicesBill()) {
            CashierProcessFragmentNew processFragment = CashierProcessFragmentNew.newInstance();
            processFragment.setCashierData(cartId, mCustomer, mBalance, mCoupons, amount, usingPoint, getCartServices(cart),
                    cart == null || cart.description == null ? "" : cart.description,
                    cart == null ? null : cart.sales_place, cart == null ? 0 : cart.reservation_id);
            fragment = processFragment;
        } else {
            CashierProcessFragment processFragment = CashierProcessFragment.newInstance();
            processFragment.setCashierData(cartId, mUserId, mBalance, mCoupons, amount, usingPoint);
            fragment = processFragment;
        }
        // The camera is stopped before the bill covers the scan view, so it does not keep scanning
        // behind the fragment.
        mScannerView.stopCamera();
        mScanView.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.cashier_container, fragment).commitAllowingStateLoss();
        // Setting this marks the screen as billing for onResume, onBackPressed, onActivityResult
        // and the carts check.
        mProcessFragment = fragment;
    }

    private List<Service> getCartServices(CartData.Cart cart) {
        List<Service> services = new ArrayList<>();
        if (cart == null || cart.items == null)
            return services;
        for (CartData.Item item : cart.items) {
            Service service = new Service();
            service.setId(item.id);
            service.setName(item.name);
            service.setPicture(item.image);
            // The displayed price is rounded, for example 12.5 gives "13" and 12.4 gives "12". The
            // new price keeps the exact value.
            service.setPrice(String.valueOf(Math.round(item.price)));
            service.setNewPrice(item.price);
            service.setCountSelected(item.amount);
            service.mStaffs = item.getStaff();
            services.add(service);
        }
        return services;
    }

    public void showProgressDialog() {
        if (isFinishing())
            return;
        // Built once and reused for every step of the lookup chain.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY)
                    .build();
            // Not cancelable, so the cashier cannot dismiss it while a request chain is still
            // running.
            mACProgressFlower.setCancelable(false);
        }
        // Steps can call this again while it is already showing; the check keeps it from being
        // shown twice.
        if (!mACProgressFlower.isShowing())
            mACProgressFlower.show();
    }

    public void dismissProgressDialog() {
        // Safe to call before the dialog was ever built or after it was already dismissed.
        if (mACProgressFlower != null && mACProgressFlower.isShowing())
            mACProgressFlower.dismiss();
    }
}
