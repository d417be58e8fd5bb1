/*
 * Drives the cashier step of a loyalty payment. It shows a customer's point balance and coupons,
 * and lets staff enter the original bill and the points to spend. It shows the amount still to pay
 * and submits the transaction through Retrofit. The host calls setCashierData before the fragment
 * starts, and onStart then copies those values into the views through loadCustomerInfo. The two
 * text watchers recompute the amount to pay whenever either field changes, with mTotalPoints (the
 * balance plus chosen coupon values) as the shared cap on the points field. The host must be a
 * CashierActivity that also implements OnFragmentInteractionListener, since the code makes both
 * casts.
 */
package com.welromex.content.ui.loyalty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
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

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.CouponAdapter;
import com.welromex.content.object.Coupon;
import com.welromex.content.object.Service;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.NumberTextWatcher;
import com.welromex.content.ui.DetailBillActivity;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CashierProcessFragment extends Fragment {
    @BindView(R.id.points_label)
    TextView mPointsLabel;
    @BindView(R.id.process_label)
    TextView mProcessLabel;
    @BindView(R.id.restart_label)
    TextView mRestartLabel;
    @BindView(R.id.cancel_label)
    TextView mCancelLabel;

    @BindView(R.id.total_pay_label)
    TextView mTotalPayLabel;
    @BindView(R.id.total_pay_point_textView)
    TextView mTotalPayTextView;

    @BindView(R.id.customer_id_label)
    TextView mCustomerIdLabel;
    @BindView(R.id.customer_id_textView)
    TextView mCustomerIdTextView;
    @BindView(R.id.wow_point_textView)
    TextView mWowPointTextView;
    @BindView(R.id.customer_coupons_label)
    TextView mCouponsLabel;
    @BindView(R.id.customer_coupons_listView)
    ListView mCouponsListView;
    @BindView(R.id.amount_to_pay_textView)
    TextView mAmountPayTextView;
    @BindView(R.id.original_bill_label)
    TextView mOriginalBillLabel;
    @BindView(R.id.i_want_to_pay_ediText)
    EditText mIWantPayEditText;

    @BindView(R.id.original_bill_value_editText)
    EditText mOriginalEditText;
    @BindView(R.id.process_button)
    Button mProcessButton;
    @BindView(R.id.value_label)
    TextView mValueLabel;

    @BindView(R.id.exp_date_label)
    TextView mExpDateLabel;
    @BindView(R.id.i_want_to_pay_label)
    TextView mWantToPayLabel;

    @BindView(R.id.amount_to_pay_label)
    TextView mAmountLabel;
    @BindView(R.id.detail_bill_button)
    Button mDetailBillButton;

    private String mCustomerId = "";
    /**
     * Point balance passed in through setCashierData; it is the starting value of mTotalPoints.
     */
    private float mBalance = 0;
    private List<Coupon> mCoupons;
    private int mCartId;

    /**
     * Upper limit for the want-to-pay field: mBalance alone after loadCustomerInfo, or mBalance
     * plus chosen coupon values after calculatorWantPay.
     */
    private float mTotalPoints = 0;
    /**
     * Original bill value, written into the original bill field by loadCustomerInfo and by
     * onActivityResult.
     */
    private float mAmount;
    /**
     * Points to pre-fill into the want-to-pay field when the customer info loads.
     */
    private float mUsingPoint;
    /**
     * While false, OriginalBillNumberTextWatcher skips its recalculation so a programmatic setText
     * does not trigger it.
     */
    private boolean enableOriginalWatcher = true;
    /**
     * Set true just before the detail bill screen opens; onStart reads it to decide whether to
     * reload the customer info.
     */
    public boolean isActivityCallBack = false;

    private OnFragmentInteractionListener mListener;

    public CashierProcessFragment() {
        // Required empty public constructor
    }

    public static CashierProcessFragment newInstance() {
        return new CashierProcessFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener or attaching fails at once with a RuntimeException,
        // rather than failing later in onButtonPressed.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cashier_process_backup, container, false);
        ButterKnife.bind(this, view);
        setLanguage();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 22 is the same request code passed when the detail bill screen is started from onClick,
        // and "totals" carries the recomputed bill value.
        if (resultCode == Activity.RESULT_OK && requestCode == 22 && data != null) {
            // Muted so the setText below does not recalculate through the watcher; the explicit
            // calculateAndShowAmount call does it once instead.
            enableOriginalWatcher = false;
            mAmount = data.getFloatExtra("totals", 0);
            // onStart has already run and skipped loadCustomerInfo by now, so the flag is cleared
            // to let later returns from other screens reload normally.
            isActivityCallBack = false;
            mOriginalEditText.setText(Utils.formatFloat(mAmount));
            calculateAndShowAmount();
            // Re-enable the original bill watcher once the text change above has settled
            new Handler().postDelayed(() -> enableOriginalWatcher = true, 500);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A services type other than 0 enables the detail bill screen; with 0 the button is hidden
        // and the layout collapses its space.
        if (NailSpaApplication.getInstance().getCompanyProfile().getServicesType() != 0) {
            mDetailBillButton.setVisibility(View.VISIBLE);
        } else {
            mDetailBillButton.setVisibility(View.GONE);
        }
        // An empty customer id means setCashierData was never called with real data, so the user
        // is told to retry and sent back to the scan screen.
        if (mCustomerId.isEmpty()) {
            Utils.showDialog(getActivity(),
                NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("please_try_again"),
                (dialog, which) -> {
                    ((CashierActivity) getActivity()).showScanFragment();
                });
        }

        mIWantPayEditText.addTextChangedListener(
            new CashierNumberTextWatcher(mIWantPayEditText,
                NailSpaApplication.getInstance().getCompanyProfile().getFormatDigitString()));
        mOriginalEditText.addTextChangedListener(
            new OriginalBillNumberTextWatcher(mOriginalEditText,
                NailSpaApplication.getInstance().getCompanyProfile().getFormatDigitString()));

        // On Done, an empty field becomes "0" and a value above mTotalPoints is clamped to it;
        // each setText also runs CashierNumberTextWatcher.
        mIWantPayEditText.setOnEditorActionListener(((v1, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mIWantPayEditText.clearFocus();
                Utils.hideKeyboard(getActivity());
                if (mIWantPayEditText.getText().toString().isEmpty()) {
                    mIWantPayEditText.setText("0");
                } else {
                    float wantPoint=Utils.parseNumber(mIWantPayEditText.getText().toString());
                    if(wantPoint>mTotalPoints){
                        mIWantPayEditText.setText(Utils.formatFloat(mTotalPoints));
                    }
                }
                return true;
            }
            return false;
        }));
        mOriginalEditText.setOnEditorActionListener(((v1, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mOriginalEditText.clearFocus();
                Utils.hideKeyboard(getActivity());
                // Only empty input is replaced here; the original bill has no upper cap.
                if (mOriginalEditText.getText().toString().isEmpty()) {
                    mOriginalEditText.setText("0");
                }
                return true;
            }
            return false;
        }));
    }

    /**
     * Stores values only and touches no views, so it can be called before onCreateView; the views
     * are filled in onStart. Call it before the fragment starts, or onViewCreated shows the retry
     * dialog.
     */
    public void setCashierData(int cartId,String cId, float balance, List<Coupon> coupons, float amount, float usingPoint) {
        mCartId = cartId;
        mCustomerId = cId;
        mBalance = balance;
        mCoupons = coupons;
        mAmount = amount;
        mUsingPoint = usingPoint;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart also runs when coming back from other activities. The customer data is loaded
        // only when not returning from the detail bill screen.
        if (!isActivityCallBack) {
            loadCustomerInfo();
        }
        isActivityCallBack = false;
    }

    private void setLanguage() {
        mPointsLabel.setText(String.format(NailSpaApplication.getInstance().getStringTranslated("my_s"),
            NailSpaApplication.getInstance().getPointsString()));
        mTotalPayLabel.setText(String.format(NailSpaApplication.getInstance().getStringTranslated("total_payable_point"),
            NailSpaApplication.getInstance().getPointsString()));
        mCustomerIdLabel.setText(String.format(Locale.getDefault(), "%s: ",
            NailSpaApplication.getInstance().getStringTranslated("customer_id")));
        mCouponsLabel.setText(NailSpaApplication.getInstance().getStringTranslated("customer_coupons_"));
        mValueLabel.setText(NailSpaApplication.getInstance().getStringTranslated("value"));
        mExpDateLabel.setText(NailSpaApplication.getInstance().getStringTranslated("exp_date"));
        mWantToPayLabel.setText(NailSpaApplication.getInstance().getStringTranslated("i_want_to_pay"));
        mOriginalBillLabel.setText(NailSpaApplication.getInstance().getStringTranslated("original_bill_value"));
        mAmountLabel.setText(NailSpaApplication.getInstance().getStringTranslated("amount_to_pay"));
        mProcessLabel.setText(NailSpaApplication.getInstance().getStringTranslated("process"));
        mRestartLabel.setText(NailSpaApplication.getInstance().getStringTranslated("restart"));
        mCancelLabel.setText(NailSpaApplication.getInstance().getStringTranslated("cancel"));
        mDetailBillButton.setText(NailSpaApplication.getInstance().getStringTranslated("detail_bill"));
    }

    private void calculateAndShowAmount() {
        calculateAndShowAmount(mIWantPayEditText.getText().toString(), mOriginalEditText.getText().toString());
    }

    private void calculateAndShowAmount(String wantPayString, String originalBillString) {
        calculateAndShowAmount(Utils.parseNumber(wantPayString), Utils.parseNumber(originalBillString));
    }

    /**
     * Amount left to pay is the bill minus the points used, floored at zero. For example, wantPay
     * 30 and bill 100 gives 70, while wantPay 120 and bill 100 gives 0 instead of -20.
     */
    private void calculateAndShowAmount(float wantPay, float originalBill) {
        float amount = wantPay < originalBill ? originalBill - wantPay : 0;
        mAmountPayTextView.setText(Utils.formatNumber(amount));
    }

    private void loadCustomerInfo() {
        mCustomerIdTextView.setText(mCustomerId);
        mWowPointTextView.setText(Utils.formatNumber(mBalance));
        // A single empty Coupon is added when the list is null or empty, so the adapter always has
        // at least one row.
        if (mCoupons == null) {
            mCoupons = new ArrayList<>();
            mCoupons.add(new Coupon());
        } else if (mCoupons.isEmpty()) {
            mCoupons.add(new Coupon());
        }
        CouponAdapter couponAdapter = new CouponAdapter(getActivity(), mCoupons, this);
        mCouponsListView.setAdapter(couponAdapter);
        // Must run before the want-pay field is set below, so that its watcher clamps against the
        // fresh balance rather than a stale coupon total.
        mTotalPoints = mBalance;
        // Each setText here fires the matching text watcher, which recomputes the amount to pay
        // without an explicit call.
        mOriginalEditText.setText(Utils.formatFloat(mAmount));
        mIWantPayEditText.setText(Utils.formatFloat(mUsingPoint));
        mTotalPayTextView.setText(Utils.formatNumber(mTotalPoints));
        couponAdapter.notifyDataSetChanged();
    }

    /**
     * Re-derives the cap from the coupons whose isChoosed flag is set and puts their sum into the
     * want-to-pay field. For example, a balance of 50 with chosen coupons worth 10 and 20 gives a
     * sum of 30 and a cap of 80, and the field shows 30. The sum is held in an int.
     */
    public void calculatorWantPay() {
        int selectedCoupon = 0;
        for (Coupon coupon : mCoupons) {
            if (coupon.isChoosed()) {
                selectedCoupon += coupon.getValue();
            }
        }
        mTotalPoints = mBalance + selectedCoupon;
        mTotalPayTextView.setText(Utils.formatNumber(mTotalPoints));
        mIWantPayEditText.setText(Utils.formatNumber((float) selectedCoupon));
        // The setText above already fires the watcher; this call recalculates once more against
        // the updated field text.
        calculateAndShowAmount(mIWantPayEditText.getText().toString(), mOriginalEditText.getText().toString());
    }

    private void processCashier() {
        // Disables the process button and shows the progress dialog until a response or failure
        // arrives, so the request is not sent twice.
        showProcessing(true);
        String using = "";
        for (Coupon coupon : mCoupons) {
            if (coupon.isChoosed()) {
                using +=  coupon.getCouponId() + ",";
            }
        }
        // Drops the trailing comma, so chosen coupons 5 and 9 give "5,9". With no chosen coupons
        // the string stays empty.
        if (using.length() > 1) {
            using = using.substring(0, using.length() - 1);
        }

        // Builds a JSON object keyed by service id for every service with a selected count. For
        // example, id 12, count 2 and unit count 1 add "12":{"price":"…","amount":2,"unit":1}.
        // Locale.US keeps the integers in ASCII digits.
        String services = "{";
        for (Service service : NailSpaApplication.getInstance().getServices()) {
            if (service.getCountSelected() > 0) {
                services += String.format(Locale.US, "\"%d\":{\"price\":\"%s\",\"amount\":%d,\"unit\":%d},", service.getId(), Utils.formatFloat(service.getValue(true)), service.getCountSelected(), service.getUnitCount());
            }
        }
        // Removes the last comma only when at least one entry was added; with none the result is
        // "{}".
        if (services.length() > 1) {
            services = services.substring(0, services.length() - 1);
        }
        services += "}";

        Call<CartData.BillResponse> proceedCashier;
        // A non-zero cart id uses the overload that also sends the cart id. Otherwise the cart
        // argument is left out.
        if(mCartId != 0) {
            proceedCashier = RetrofitAPI.getInstance(getActivity()).proceedCashier(APIs.getApplicationId(getActivity()),
                NailSpaApplication.getInstance().getUser_2().getId(),
                mCustomerId,
                using,
                Utils.parseNumber(mOriginalEditText.getText().toString()),
                Utils.parseNumber(mIWantPayEditText.getText().toString()),
                Utils.parseNumber(mAmountPayTextView.getText().toString()),
                services,
                mCartId,
                mCustomerId,
                NailSpaApplication.getInstance().getUser_2().getId());
        } else {
            proceedCashier = RetrofitAPI.getInstance(getActivity()).proceedCashier(APIs.getApplicationId(getActivity()),
                NailSpaApplication.getInstance().getUser_2().getId(),
                mCustomerId,
                using,
                Utils.parseNumber(mOriginalEditText.getText().toString()),
                Utils.parseNumber(mIWantPayEditText.getText().toString()),
                Utils.parseNumber(mAmountPayTextView.getText().toString()),
                services,
                NailSpaApplication.getInstance().getUser_2().getId(),
                mCustomerId);
        }
        proceedCashier.enqueue(new Callback<CartData.BillResponse>() {
            @Override
            public void onResponse(@NonNull Call<CartData.BillResponse> call, @NonNull Response<CartData.BillResponse> response) {
                // The response may arrive after the fragment is detached; without this check the
                // dialogs and casts below would run with no activity.
                if (getActivity() == null) {
                    return;
                }
                // Success needs an HTTP success code, a body, and the body's own success flag;
                // anything else is treated as an error.
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                  showProcessing(false);
                  // If building the detailed message with the new balance throws, a generic
                  // success dialog is shown instead, so a completed payment is still reported.
                  try {
                    Utils.showDialog(getActivity(),NailSpaApplication.getInstance().getStringTranslated("successfully"),
                        String.format(NailSpaApplication.getInstance().getStringTranslated("cashier_successfully"),
                            NailSpaApplication.getInstance().getPointsString(),
                            Utils.formatNumber(response.body().getBalance())), (dialog, which) -> {
                              // Clears the bill field before returning to the scan screen, so the
                              // next customer starts from an empty bill.
                              mOriginalEditText.setText("");
                              ((CashierActivity) getActivity()).showScanFragment();
                         });
                  } catch(Exception e){
                    e.printStackTrace();
                    Utils.showDialog(getActivity(),
                        NailSpaApplication.getInstance().getStringTranslated("congratulations"),
                        NailSpaApplication.getInstance().getStringTranslated("successfully"),
                        (dialog, which) -> {
                              mOriginalEditText.setText("");
                              ((CashierActivity) getActivity()).showScanFragment();
                        });
                  }
                } else {
                    processError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CartData.BillResponse> call, @NonNull Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                processError();
            }
        });

    }

    /**
     * Re-enables the process button and shows a retry dialog; it runs both for rejected responses
     * and for network failures.
     */
    final void processError() {
        showProcessing(false);
        Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"),
            NailSpaApplication.getInstance().getStringTranslated("please_try_again"), null);
    }

    final void showProcessing(boolean show) {
        // The button stays disabled for as long as the progress dialog is shown.
        mProcessButton.setEnabled(!show);
        if (show) {
            ((CashierActivity) getActivity()).showProgressDialog();
        } else {
            ((CashierActivity) getActivity()).dismissProgressDialog();
        }
    }


    public void showDetailPoints() {
        Intent intent = new Intent(getActivity(), DetailPointsActivity.class);
        // The customer id is passed as the "c_id" extra to the points history screen.
        intent.putExtra("c_id", mCustomerId);
        startActivity(intent);
    }

    @OnClick({R.id.process_button, R.id.cancel_button, R.id.wow_points_view, R.id.detail_bill_button, R.id.restart_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wow_points_view:
                showDetailPoints();
                break;
            case R.id.restart_button:
                mOriginalEditText.setText("");
                ((CashierActivity) getActivity()).showScanFragment();
                break;
            case R.id.process_button:
                processCashier();
                break;
            case R.id.cancel_button:
                // Cancel closes the whole host activity, not just this step.
                getActivity().finish();
                break;
            case R.id.detail_bill_button:
                Intent intent = new Intent(getActivity(), DetailBillActivity.class);
                // onStart skips the reload once on return, so the current selection is kept.
                isActivityCallBack = true;
                // Started on the activity with request code 22, which onActivityResult checks for.
                getActivity().startActivityForResult(intent, 22);
                break;
        }
    }

    /**
     * Forwards a Uri to the host through the listener set in onAttach; after onDetach the listener
     * is null and the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private class CashierNumberTextWatcher extends NumberTextWatcher {

        CashierNumberTextWatcher(EditText editText, String typeFormat) {
            super(editText, typeFormat);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
        }

        /**
         * If the entered points exceed mTotalPoints, the field is reset to the cap. That setText
         * runs this watcher again, and the second pass finds the value within the cap and stops.
         * For example, with a cap of 80, typing 95 becomes 80 and the amount to pay is then
         * recomputed.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);
            float wantPay=Utils.parseNumber(mIWantPayEditText.getText().toString());
            if(wantPay>mTotalPoints){
                mIWantPayEditText.setText(Utils.formatFloat(mTotalPoints));
            }
            calculateAndShowAmount(mIWantPayEditText.getText().toString(), mOriginalEditText.getText().toString());
        }


    }

    private class OriginalBillNumberTextWatcher extends NumberTextWatcher {

        OriginalBillNumberTextWatcher(EditText editText, String typeFormat) {
            super(editText, typeFormat);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);
            // While onActivityResult has the flag cleared, the programmatic bill update does not
            // recalculate here.
            if (enableOriginalWatcher) {
                calculateAndShowAmount(mIWantPayEditText.getText().toString(), mOriginalEditText.getText().toString());
            }
        }

    }

}
