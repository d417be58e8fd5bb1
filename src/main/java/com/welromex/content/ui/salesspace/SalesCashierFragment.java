/*
 * Shows the bill of one sales order and lets the user settle it. After the activity is created, it
 * loads the cart for the order id and fills the item list and amount. It then follows a chain of
 * requests: the cart's user id, that user's profile, then the loyalty balance, ending in
 * changeUserInfo. One progress dialog is shown at the start of the chain and dismissed wherever
 * the chain stops. The customer can be replaced through CashierActivity, which posts the choice to
 * the server. The points field lowers the amount to pay, and the payment button submits the sale
 * or, for non-cashiers, only shows a printer message.
 */
package com.welromex.content.ui.salesspace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.android.material.textfield.TextInputLayout;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.fragment.OrderMapsFragment;
import com.welromex.content.ui.loyalty.CashierActivity;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesCashierFragment extends Fragment {

    @BindView(R.id.detail_bill_label)
    TextView mDetailBillLabel;
    @BindView(R.id.customer_info_view)
    View mCustomerInfoView;
    @BindView(R.id.walk_in_label)
    TextView mWalkInLabel;
    @BindView(R.id.name_label)
    TextView mNameLabel;
    @BindView(R.id.customer_id_label)
    TextView mCustomerIdLabel;
    @BindView(R.id.amount_label)
    TextView mAmountLabel;
    @BindView(R.id.customer_info_label)
    TextView mCustomerInfoLabel;
    @BindView(R.id.edit_label)
    TextView mEditLabel;
    @BindView(R.id.items_listView)
    ListView mItemsListView;
    @BindView(R.id.amount_textView)
    TextView mAmountTextView;
    @BindView(R.id.point_textView)
    TextView mPointTextView;
    @BindView(R.id.using_point_editText)
    EditText mUsingPointEditText;
    @BindView(R.id.point_using_textView)
    TextView mUsingPointsTextView;
    @BindView(R.id.amount_to_pay_textView)
    TextView mAmountToPayTextView;
    @BindView(R.id.payment_button)
    Button mPaymentButton;
    @BindView(R.id.customer_id_textView)
    TextView mCustomerIdTextView;
    @BindView(R.id.using_point_label)
    TextInputLayout mUsingPointLabel;
    @BindView(R.id.name_textView)
    TextView mNameTextView;
    @BindView(R.id.point_label)
    TextView mPointLabel;
    @BindView(R.id.status_textView)
    TextView mStatusTextView;
    @BindView(R.id.status_view)
    View mStatusView;
    @BindView(R.id.retry_textView)
    TextView mRetryTextView;

    /**
     * Request code matched in onActivityResult for the customer picker started by editCustomer.
     */
    private final static int REQUEST_CUSTOMER = 11;
    /**
     * Read from the arguments in onCreate; used as the cart id in the cart requests, the customer
     * update and the sale.
     */
    private int mOrderId;
    private int mTableId;
    /**
     * newInstance stores "0" in place of null, and onCreate reads with a "0" default, so the sale
     * gets a value whenever arguments exist.
     */
    private String mMergeCartId;

    /**
     * Cart total from the last successful order load; base for the amount to pay and for the sale
     * amounts.
     */
    private float mAmount = 0;
    /**
     * Loyalty balance of the shown customer; upper limit for the points typed into the points
     * field.
     */
    private float mBalance = 0;

    /**
     * Chosen in onActivityCreated from the user's cashier role; decides what proceedCashier does.
     */
    private boolean isPayment = true;
    /**
     * Created on the first show and reused for every later show and dismiss.
     */
    private ACProgressFlower mACProgressFlower;

    private OnFragmentInteractionListener mListener;

    public SalesCashierFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SalesCashierFragment.
     */
    public static SalesCashierFragment newInstance(int orderId, int tableId, String mergeCartId) {
        SalesCashierFragment fragment = new SalesCashierFragment();
        Bundle args = new Bundle();
        args.putInt("order_id", orderId);
        args.putInt("table_id", tableId);
        // A null merge cart id is stored as "0", so a value is always available to send with the
        // sale.
        args.putString("merge_cart_id", mergeCartId != null ? mergeCartId : "0");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mOrderId = getArguments().getInt("order_id");
            mTableId = getArguments().getInt("table_id");
            // The "0" default also covers arguments built without this key.
            mMergeCartId = getArguments().getString("merge_cart_id", "0");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sales_cashier, container, false);
        // Binding fills the @BindView fields and hooks up the @OnClick methods, so neither works
        // before this line runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the asynchronous order load; its results arrive in callbacks after this method
        // returns.
        getOrderData();

        // Cashiers get a payment button; other users get a print-bill button that only shows a
        // message.
        if (NailSpaApplication.getInstance().getUser_2().isCashier()) {
            isPayment = true;
            mPaymentButton.setText(NailSpaApplication.getInstance().getStringTranslated("payment"));
        } else {
            isPayment = false;
            mPaymentButton.setText(NailSpaApplication.getInstance().getStringTranslated("print_bill"));
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three outcomes: walk-in chosen, a customer chosen, or no usable result. Only the first
        // two post an update to the server.
        if (requestCode == REQUEST_CUSTOMER) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.getBooleanExtra("walk-in", false)) {
                    mWalkInLabel.setVisibility(View.VISIBLE);
                    mCustomerInfoView.setVisibility(View.GONE);
                    // A walk-in is sent to the server as user id "0".
                    updateCustomerInfo("0");
                } else {
                    String customerId = data.getStringExtra("customer_id");
                    String customerName = data.getStringExtra("customer_name");
                    // A missing balance extra counts as 0, which hides the points field in
                    // changeUserInfo.
                    Float balance = data.getFloatExtra("balance", 0);
                    changeUserInfo(customerId, customerName, balance);
                    updateCustomerInfo(customerId);
                }

            } else {
                // Cancelling the picker shows the walk-in label on screen without changing the
                // cart on the server.
                mWalkInLabel.setVisibility(View.VISIBLE);
                mCustomerInfoView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the customer block, stores the balance and installs the handlers of the points field.
     * It is called both from the picker result and from the end of the load chain.
     */
    private void changeUserInfo(String customerId, String customerName, Float balance) {
        mCustomerInfoView.setVisibility(View.VISIBLE);
        mWalkInLabel.setVisibility(View.GONE);

        mCustomerIdTextView.setText(customerId);
        mNameTextView.setText(customerName);

        mBalance = balance;
        mPointTextView.setText(Utils.formatNumber(mBalance));

        // With no balance there are no points to use, so the points input is hidden.
        if (mBalance == 0) {
            mUsingPointLabel.setVisibility(View.GONE);
        } else {
            mUsingPointLabel.setVisibility(View.VISIBLE);
        }

        // Recomputes the points used and the amount to pay after every edit of the points field.
        mUsingPointEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                float usingPoint = 0;
                if (!mUsingPointEditText.getText().toString().isEmpty()) {
                    // An input that is not a number, such as "." alone, counts as no points
                    // here.
                    try {
                        usingPoint = Float.parseFloat(mUsingPointEditText.getText().toString());
                    } catch (NumberFormatException e) {
                        usingPoint = 0;
                    }
                }

                // Points used can't exceed the customer's balance
                if (usingPoint > mBalance) {
                    // Writing the capped value fires this watcher again. On that pass the value
                    // equals mBalance, so no further rewrite happens. Example: amount 100, balance
                    // 80, typed 150 gives a field of 80.0 and an amount to pay of 20.
                    mUsingPointEditText.setText(String.valueOf(mBalance));
                    usingPoint = mBalance;
                }

                // Example: an amount of 100 with 30 points used shows 70 followed by the currency
                // unit.
                mAmountToPayTextView.setText(Utils.formatNumber(mAmount - usingPoint) + " " + NailSpaApplication.getInstance().mCurrencyUnit);
                mUsingPointsTextView.setText(Utils.formatNumber(usingPoint));
            }
        });

        // Done only clears focus; returning false lets the default Done handling run as well.
        mUsingPointEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mUsingPointEditText.clearFocus();
            }
            return false;
        });
    }

    /**
     * Posts the chosen user id for this cart as a multipart form. A failure only shows a dialog
     * and leaves the chosen customer on screen.
     */
    private void updateCustomerInfo(String customerId) {
        showProgressDialog();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        builder.addFormDataPart("app_id", APIs.getApplicationId(getActivity()));
        builder.addFormDataPart("cart_id", String.valueOf(mOrderId));
        builder.addFormDataPart("user_id", customerId);

        RetrofitAPI.getInstance(getActivity())
                .updateUserCartData(builder.build())
                .enqueue(new Callback<RetrofitAPI.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                        // Both conditions must hold, so an HTTP success whose body reports failure
                        // is also treated as an error.
                        if (!(response.isSuccessful() && response.body().success)) {
                            // The server's message is shown when present; otherwise
                            // addCustomerError falls back to a translated default.
                            addCustomerError(response.body() != null ? response.body().message : null);
                        }

                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                        addCustomerError(null);

                        dismissProgressDialog();
                    }
                });
    }

    private void addCustomerError(String message) {
        // Null means there is no server message, as after a network failure.
        if (message == null) {
            message = NailSpaApplication.getInstance().getStringTranslated("grand_customer_error");
        }

        Utils.showDialog(getActivity(),
                NailSpaApplication.getInstance().getStringTranslated("sorry"),
                message,
                null);
    }

    /**
     * Second step of the load chain: fetches the cart again to read its user id. A missing or
     * empty id leaves no customer to look up, so the chain ends and the dialog is dismissed.
     */
    private void getCustomerOfOrder() {
        RetrofitAPI.getInstance(getActivity())
                .getCartDataByOrderID(mOrderId)
                .enqueue(new Callback<CartData.Cart.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<CartData.Cart.Response> call, @NonNull Response<CartData.Cart.Response> response) {
                        if (response.isSuccessful() && response.body().success) {
                            String userId = response.body().data.user_id;
                            if (userId != null && !userId.isEmpty()) {
                                getCustomerFromId(userId);
                            } else {
                                dismissProgressDialog();
                            }
                        } else {
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<CartData.Cart.Response> call, @NonNull Throwable t) {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Third step: turns the cart's user id into the customer id and full name shown on screen.
     */
    private void getCustomerFromId(String userId) {
        RetrofitAPI.getInstance(getActivity())
                .getUserInfo(userId)
                .enqueue(new Callback<User.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<User.Response> call, @NonNull Response<User.Response> response) {
                        // A missing user object ends the chain just like a failed request.
                        if (response.isSuccessful() && response.body().success && response.body().user != null) {
                            getCustomerBalance(userId, response.body().user.getCustomerId(), response.body().user.getFullName());
                        } else {
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<User.Response> call, @NonNull Throwable t) {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Last step: loads the loyalty balance by user id and, on success, shows the customer with
     * that balance. The dialog is dismissed on every outcome.
     */
    private void getCustomerBalance(String userId, String customerId, String fullName) {

        RetrofitAPI.getInstance(getActivity())
                .getTotalLoyaltyByUserObject(APIs.getApplicationId(getActivity()), userId)
                .enqueue(new Callback<User.Loyalty.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<User.Loyalty.Response> call, @NonNull Response<User.Loyalty.Response> response) {
                        if (response.isSuccessful() && response.body().success) {
                            changeUserInfo(customerId, fullName, response.body().data.getBalance());
                        }

                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(@NonNull Call<User.Loyalty.Response> call, @NonNull Throwable t) {
                        dismissProgressDialog();
                    }
                });
    }

    @OnClick(R.id.edit_label)
    public void editCustomer() {
        Intent intent = new Intent(getActivity(), CashierActivity.class);
        intent.putExtra(" request_customer", true);
        // Started for a result, so the choice comes back through onActivityResult under
        // REQUEST_CUSTOMER.
        startActivityForResult(intent, REQUEST_CUSTOMER);
    }

    /**
     * First step of the load chain, also used as the retry action. It hides any earlier error
     * status before requesting.
     */
    private void getOrderData() {
        showProgressDialog();
        mStatusView.setVisibility(View.GONE);

        RetrofitAPI.getInstance(getActivity())
                .getCartDataByOrderID(mOrderId)
                .enqueue(new Callback<CartData.Cart.Response>() {
                    @Override
                    public void onResponse(Call<CartData.Cart.Response> call, Response<CartData.Cart.Response> response) {
                        if (response.isSuccessful() && response.body().success) {
                            CartData.Cart cart = response.body().data;
                            if (cart != null) {
                                // Items are listed with the adapter defined in OrderMapsFragment.
                                mItemsListView.setAdapter(new OrderMapsFragment.ItemsAdapter(cart.items, getActivity()));

                                // Before any points are entered, the amount to pay equals the
                                // total.
                                mAmount = cart.amount;
                                String amountString = Utils.formatNumber(mAmount) + " " + NailSpaApplication.getInstance().mCurrencyUnit;
                                mAmountTextView.setText(amountString);
                                mAmountToPayTextView.setText(amountString);

                                // The dialog stays up here; the customer steps dismiss it when
                                // they end.
                                getCustomerOfOrder();
                            } else {
                                getOrderDataError();
                            }
                        } else {
                            getOrderDataError();
                        }
                    }

                    @Override
                    public void onFailure(Call<CartData.Cart.Response> call, Throwable t) {
                        getOrderDataError();
                    }
                });
    }

    /**
     * Shows the status area with a retry link that restarts getOrderData, and dismisses the
     * dialog.
     */
    private void getOrderDataError() {
        mStatusView.setVisibility(View.VISIBLE);
        mStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("get_order_data_error"));
        mRetryTextView.setText(NailSpaApplication.getInstance().getStringTranslated("retry"));
        mRetryTextView.setOnClickListener(view -> getOrderData());
        dismissProgressDialog();
    }

    @OnClick(R.id.payment_button)
    public void proceedCashier() {
        if (isPayment) {
            showProgressDialog();

            // Parsed as in the watcher, so an empty or non-numeric field sends 0 points.
            float usingPoint = 0;
            if (!mUsingPointEditText.getText().toString().isEmpty()) {
                try {
                    usingPoint = Float.parseFloat(mUsingPointEditText.getText().toString());
                } catch (NumberFormatException e) {
                    usingPoint = 0;
                }
            }

            int cashier = NailSpaApplication.getInstance().getUser_2().getId();
            int shop = NailSpaApplication.getInstance().getUser_2().getId();
            // The customer sent follows the screen: "0" while the walk-in label is visible,
            // otherwise the customer id shown.
            String customerId = mWalkInLabel.getVisibility() == View.VISIBLE ? "0" : mCustomerIdTextView.getText().toString();

            // Amounts are sent as strings from String.valueOf. Example: a total of 100 with 30
            // points sends "100.0", "30.0" and "70.0".
            RetrofitAPI.getInstance(getActivity())
                    .proceedCashierSales(APIs.getApplicationId(getActivity()),
                            cashier,
                            customerId,
                            "",
                            String.valueOf(mAmount),
                            String.valueOf(usingPoint),
                            String.valueOf(mAmount - usingPoint),
                            mOrderId,
                            mTableId,
                            0,
                            mMergeCartId,
                            shop)
                    .enqueue(new Callback<CartData.BillResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<CartData.BillResponse> call, @NonNull Response<CartData.BillResponse> response) {
                            if (response.isSuccessful() && response.body().success) {
                                Utils.showDialog(getActivity(),
                                        NailSpaApplication.getInstance().getStringTranslated("congratulations"),
                                        NailSpaApplication.getInstance().getStringTranslated("your_order_payment_successfully"),
                                        (dialogInterface, which) -> getActivity().onBackPressed());
                            } else {
                                cashierError();
                            }

                            dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(@NonNull Call<CartData.BillResponse> call, @NonNull Throwable t) {
                            cashierError();

                            dismissProgressDialog();
                        }
                    });
        } else {
            // Non-cashier users see only a printer message; nothing is sent.
            Utils.showDialog(getActivity(),
                    NailSpaApplication.getInstance().getStringTranslated("print"),
                    NailSpaApplication.getInstance().getStringTranslated("printer_not_yet_setup"),
                    null);
        }
    }

    /**
     * Shows the same retry message for a rejected sale and for a failed request.
     */
    final void cashierError() {
        Utils.showDialog(getActivity(),
                NailSpaApplication.getInstance().getStringTranslated("error"),
                NailSpaApplication.getInstance().getStringTranslated("please_try_again"),
                null);
    }

    /**
     * Keeps at most one dialog. It is built once and set non-cancelable so the user can't close it
     * during a request. It is shown only when not already showing, so repeated calls don't stack.
     */
    public void showProgressDialog() {
        if (!getActivity().isFinishing()) {
            if (mACProgressFlower == null) {
                mACProgressFlower = new ACProgressFlower.Builder(getActivity())
                        .direction(100)
                        .themeColor(Color.WHITE)
                        .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                        .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                        .fadeColor(Color.DKGRAY).build();

                mACProgressFlower.setCancelable(false);
            }

            if (!mACProgressFlower.isShowing()) {
                mACProgressFlower.show();
            }
        }
    }

    public void dismissProgressDialog() {
        // getActivity is null once the fragment is detached, so a late network callback skips the
        // dismiss instead of failing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mACProgressFlower != null) {
                mACProgressFlower.dismiss();
            }
        }
    }

    /**
     * Host activities implement this; onButtonPressed forwards a Uri to it while the fragment is
     * attached.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
